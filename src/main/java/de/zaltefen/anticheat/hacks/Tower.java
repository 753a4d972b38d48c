/*
 * Detects towering, which is placing blocks straight up beneath oneself too fast. An upward
 * placement adds 1 to upVal when the player stands above their last ground position
 * (LongJump.lastBottom) and above the block stored in startLoc. impulse lowers every score by
 * 0.115 per call. Once a score passes 2, the player is logged and reported to Hacked. They are
 * also kept in block, which cancels their placements, until a delayed task removes them.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

  public class Tower implements Listener {


    /**
     * Per-player score; impulse removes entries once they reach 0 or below.
     */
    public static HashMap<Player, Double> upVal = new HashMap<>();
    public static ArrayList<Player> block = new ArrayList<>();
    public static HashMap<Player, Location> startLoc = new HashMap<>();

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlace(BlockPlaceEvent e) {
      Player p = e.getPlayer();

      if(LNC.ignore.contains(p)) return;
      // A placement that another plugin cancelled did not happen, so it is not counted.
      if (e.isCancelled()) return;
      if (block.contains(p)) {
        e.setCancelled(true);
        return;
      }
  
      // startLoc holds a block-aligned location. Each counted step up moves it to the player's new
      // block, so the next placement counts only if the player has risen again.
      if (!startLoc.containsKey(p))
        startLoc.put(p, p.getLocation().getBlock().getLocation());
  
      if (LongJump.lastBottom.containsKey(p) && startLoc.containsKey(p)) {
  

        if (p.getLocation().getY() > LongJump.lastBottom.get(p).getY()) {
          if (startLoc.get(p).getY() < p.getLocation().getBlock().getLocation().getY()) {
            // Only blocks placed on the top face of the block they were placed against count.
            if(e.getBlockAgainst().getFace(e.getBlockPlaced()) == BlockFace.UP) {
  
  
              if (upVal.containsKey(p)) {
                upVal.put(p, upVal.get(p) + 1);
              } else {
                upVal.put(p, 1D);
              }
              startLoc.put(p, p.getLocation().getBlock().getLocation());
  
              // With no impulse call between placements, the third counted one gives 3 and flags,
              // which blocks placing for 20 * (3 - 2) * 10 = 200 ticks. impulse calls between
              // placements can keep the score at or below 2.
              if (upVal.get(p) > 2) {
                block.add(p);
  
                if(LNC.logFlags) {
                  for(Player all : Bukkit.getOnlinePlayers()) {
                    if(all.hasPermission("LNC.Seeflags")) {
                      all.sendMessage(LNC.PREFIX 
                      + "Player " + p.getName() + " was flagged for Tower(Tower:43)");
                    }
                  }
                }
                Hacked.PlayerHack(p, "Tower", upVal.get(p));
                // Block placing for a time that grows with how far the value exceeds the limit
                Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
                  @Override
                  public void run() {
                    block.remove(p);
                  }
                }, (long) (20 * (upVal.get(p) - 2) * 10));
              }
            }
          }
        }
      }
  
      // Dropping more than one block below startLoc moves it down to the player's current block,
      // so a new tower is counted from there.
      if (p.getLocation().getBlock().getY() < startLoc.get(p).getY() - 1) {
        startLoc.put(p, p.getLocation().getBlock().getLocation());
      }
    }

  
    /**
     * Lowers every score by 0.115. Players whose score reaches 0 or below are collected in a
     * separate list and removed afterwards, because removing keys while iterating the key set
     * would throw ConcurrentModificationException.
     */
    public static void impulse() {
      ArrayList<Player> rmv = new ArrayList<>();
      for (Player p : upVal.keySet()) {
        upVal.put(p, upVal.get(p) - 0.115);
        if (upVal.get(p) <= 0) rmv.add(p);
      }
  
      for (Player all : rmv) upVal.remove(all);
    }

  }
