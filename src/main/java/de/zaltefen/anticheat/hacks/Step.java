/*
 * Catches vertical movement too fast for a normal step. Each move compares the player's height
 * with a baseline position in lastLoc, which the teleport, respawn and move handlers keep current.
 * A rise of 3 blocks or more is undone, the player is lowered onto solid ground and Hacked is
 * told. A rise of 0.9 or more is only undone and logged. The ignore map holds per-player
 * countdowns of moves that skip these checks; join, knockback and slime blocks set them.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

  public class Step implements Listener {


    /**
     * Baseline per player, static and shared by every instance. It is removed while flying, riding
     * or dead, and reseeded from the current location on the next checked move.
     */
    public static HashMap<Player, Location> lastLoc = new HashMap<>();
    /**
     * Countdown of moves that skip the step checks. Each skipped move lowers it by one, and the
     * entry is removed once it reaches zero or below.
     */
    public HashMap<Player, Integer> ignore = new HashMap<>();
  
    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
      Player p = e.getPlayer();
  
      if (e.getTo() != null && e.getFrom() != null && lastLoc.containsKey(p)) {
        // Teleports landing within 0.5 blocks of the stored position keep it, so only real
        // relocations, such as into another world, reset the baseline.
        if(e.getTo().getWorld() != lastLoc.get(p).getWorld() || e.getTo().distance(lastLoc.get(p)) > 0.5) {
          lastLoc.put(p, e.getTo());
        }
      }
    }
  
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
      Player p = e.getPlayer();
  
      // Exempts the first 100 moves after joining.
      ignore.put(p, 100);
    }
  
    @EventHandler
    public void respawn(PlayerRespawnEvent e) {
      Player p = e.getPlayer();
  
      lastLoc.put(p, e.getRespawnLocation());
    }
  
    @EventHandler
    public void onVelocity(PlayerVelocityEvent e) {
      double y = e.getVelocity().getY();
  
      // The exemption scales with the upward push: a Y of 0.42 gives (int) 3.78 = 3 moves. A zero
      // or downward velocity gives 0 or less, which is removed after one move. This replaces any
      // join countdown still running.
      ignore.put(e.getPlayer(), (int) (y * 9));
    }

  
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
      Player p = e.getPlayer();

      if(LNC.ignore.contains(p))return;
  
      if (p.isFlying()) {
        lastLoc.remove(p);
        return;
      }
  
      if (p.isInsideVehicle()) {
        lastLoc.remove(p);
        return;
      }
  
      if (p.isDead()) {
        lastLoc.remove(p);
        return;
      }
  
      // With no baseline yet (first move, or after flying, riding or dying), the current position
      // becomes the baseline, so this move sees a rise of 0.
      if (!lastLoc.containsKey(p))
        lastLoc.put(p, p.getLocation());
  
      double oldY = lastLoc.get(p).getY();
      double newY = p.getLocation().getY();
  

      // This check runs before the slime and ignore exemptions, so neither excuses a rise of 3
      // blocks or more; such a rise is not checked again as a step.
      if (newY - oldY >= 3) {
        p.teleport(lastLoc.get(p));
  
        // Drops the player in 0.5-block steps until the block below is not air. If the feet reach
        // block Y 0 or lower, the player is put one block under the event's start position
        // instead.
        while (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.AIR) {
          if (p.getLocation().getBlockY() <= 0) {
            p.teleport(e.getFrom().add(0, -1, 0));
            break;
          }
          p.teleport(p.getLocation().add(0, -0.5, 0));
        }
        Hacked.PlayerHack(p, "Step / Teleport / FastMoveUp"
        , (newY - oldY));

        if(LNC.logFlags) {
          for(Player all : Bukkit.getOnlinePlayers()) {
            if(all.hasPermission("LNC.Seeflags")) {
              all.sendMessage(LNC.PREFIX 
              + "Player " + p.getName() + " was flagged for WrongMoveUp(Step:55)");
            }
          }
        }
        return;
      }

      // Standing on slime restarts a 20-move exemption and leaves the baseline where it is.
      if (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.SLIME_BLOCK) {
        ignore.put(p, 20);
        return;
      }
      if (ignore.containsKey(p)) {
        ignore.put(p, ignore.get(p) - 1);
        if (ignore.get(p) <= 0)
          ignore.remove(p);
        lastLoc.put(p, p.getLocation());
        return;
      }
  
      // The baseline is normally updated on every move, so this is a per-move rise: going from Y
      // 64.0 to 65.0 gives 1.0 and is flagged. This branch only resets and logs; it does not call
      // Hacked.
      if (newY - oldY >= 0.9) {
        p.teleport(lastLoc.get(p));
        while (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.AIR && p.getLocation().getBlockY() > 0) {
          p.teleport(p.getLocation().add(0, -0.5, 0));
        }
        if(LNC.logFlags) {
          for(Player all : Bukkit.getOnlinePlayers()) {
            if(all.hasPermission("LNC.Seeflags")) {
              all.sendMessage(LNC.PREFIX 
              + "Player " + p.getName() + " was flagged for Step(Step:80)");
            }
          }
        }
        return;
      }
  
      // This branch and the final line both store the current position as the new baseline.
      if (Fly.air().contains(p.getLocation().add(0, -0.1, 0).getBlock().getType())) {
        lastLoc.put(p, p.getLocation());
        return;
      }
  
      lastLoc.put(p, p.getLocation());
    }
  
  }
