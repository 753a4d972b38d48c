/*
 * Checks that players move in the direction of the knockback they receive. On a velocity event,
 * the dominant horizontal direction of the push is queued in que as a shouldMove, plus UP for an
 * upward push, if the player's feet and head blocks have air on that side. Every move records the
 * player's recent movement in move and removes queued directions the move covered. Other entries
 * count up waiting, and one that waits past a ping-based limit is a miss. A first miss is logged
 * and marks the player in verdacht for 60 ticks; a second miss inside that window is reported to
 * Hacked.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

  public class Velocity implements Listener {
    /**
     * Pending expected directions per player. Entries leave when matched or expired, and the key
     * is removed once its list is empty.
     */
    public static HashMap<Player, ArrayList<shouldMove>> que = new HashMap<>();
    /**
     * Latest move delta, with X and Z halved and Y whole. It is added to the knockback vector, so
     * ongoing movement shifts the expected direction.
     */
    public static HashMap<Player, Double[]> move = new HashMap<>();
    /**
     * Players with a move since the last onTick; it can hold duplicates until onTick clears it.
     */
    public static ArrayList<Player> updated = new ArrayList<>();

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
      Player p = e.getPlayer();
  
      if(LNC.ignore.contains(p))
        return;
  
      Double[] moveArray = new Double[3];
      moveArray[0] = (e.getTo().getX() - e.getFrom().getX()) / 2;
      moveArray[1] = e.getTo().getY() - e.getFrom().getY();
      moveArray[2] = (e.getTo().getZ() - e.getFrom().getZ()) / 2;
  
      move.put(p, moveArray);
  
      // One call per axis the player moved along, so a diagonal move checks the queue twice and
      // raises waiting twice on unmatched entries.
      for (BlockFace bl : getBlockFaces(e.getFrom(), e.getTo())) {
        moveIncoming(p, bl);
      }
      updated.add(p);
    }
  
    /**
     * Drops the move delta of every player with no move since the previous call, so stale movement
     * is not added to a later knockback.
     */
    public static void onTick() {
      ArrayList<Player> players = new ArrayList<>();
      for (Player all : move.keySet())
        players.add(all);
      for (Player p : players) {
        if (!updated.contains(p))
          move.remove(p);
      }
      updated.clear();
    }
  
    @EventHandler
    public void onKnockback(PlayerVelocityEvent e) {
      Player p = e.getPlayer();

      if(LNC.ignore.contains(p))return;
  
      Double[] moveArray;
      if (!move.containsKey(p)) {
        moveArray = new Double[3];
        moveArray[0] = 0.0;
        moveArray[1] = 0.0;
        moveArray[2] = 0.0;
      } else {
        moveArray = move.get(p);
      }
  
      // The push is measured from the origin, so getBlockFace reads velocity plus recent movement
      // as a direction. For example, velocity X 0.4 and Z -0.1 with no movement gives EAST.
      Location start = new Location(p.getWorld(), 0, 0, 0);
      Location end = new Location(p.getWorld(), e.getVelocity().getX() + moveArray[0],
          e.getVelocity().getY() + moveArray[1], e.getVelocity().getZ() + moveArray[2]);
  
      // A copy of the queue: each shouldMove also adds itself to the list in que, which this copy
      // replaces below, so every entry is queued once.
      ArrayList<shouldMove> queArray = new ArrayList<>();
      if (que.containsKey(p))
        queArray = new ArrayList<>(que.get(p));
  
      BlockFace bf = getBlockFace(start, end);
  
      if (bf != null) {
        // Nothing is queued when the target block at the feet or head is not air, since the player
        // could be stopped there.
        if (!isInThisDirectionAir(p.getLocation().getBlock().getLocation(), bf))
          return;
        if (!isInThisDirectionAir(p.getLocation().add(0, 1, 0).getBlock().getLocation(), bf))
          return;
        queArray.add(new shouldMove(bf, p));
  
        if (e.getVelocity().getY() > 0.1)
          queArray.add(new shouldMove(BlockFace.UP, p));
        que.put(p, queArray);
      }
    }
  
    public static void moveIncoming(Player p, BlockFace face) {
      if (que.containsKey(p)) {
        ArrayList<shouldMove> queArray = que.get(p);
        // Iterates a copy so entries can be removed from the stored list inside the loop.
        ArrayList<shouldMove> cloned = (ArrayList<shouldMove>) queArray.clone();
  
        for (shouldMove sm : cloned) {
          if (sm.direction.equals(face)) {
            queArray.remove(sm);
          } else {
            sm.waiting++;
            // Allowed wait grows with the player's ping
            if (sm.waiting > ((((CraftPlayer)p).getHandle().ping * 2) + 1) / 20 + 10) {
              // In integer math the limit at a ping of 100 is 201 / 20 + 10 = 20 moves, and at
              // ping 0 it is 10.
              queArray.remove(sm);
              // The value passed is 5 minus the queue size before this pass, for example 3 with
              // two entries queued.
              wrongMoveIncoming(p, face, sm.direction, 5 - cloned.size());
            }
          }
        }
  
        if (queArray.size() <= 0) {
          que.remove(p);
        } else {
          que.put(p, queArray);
        }
      }
    }
    public static ArrayList<Player> verdacht = new ArrayList<>();
    /**
     * Rechecks that the expected side is still open at the feet and head and that no cobweb is
     * near, then logs the miss.
     */
    public static void wrongMoveIncoming(Player p, BlockFace hasMoved, BlockFace shouldMove, double val) {
  
      if (!isInThisDirectionAir(p.getLocation().getBlock().getLocation(), shouldMove))
        return;
      if (!isInThisDirectionAir(p.getLocation().add(0, 1, 0).getBlock().getLocation(), shouldMove))
        return;
  
      if (Fly.isBlockNearby(p.getLocation(), Material.WEB)) return;
      if (Fly.isBlockNearby(p.getLocation().add(0, 1, 0), Material.WEB)) return;
      if(LNC.logFlags) {
        for(Player all : Bukkit.getOnlinePlayers()) {
          if(all.hasPermission("LNC.Seeflags")) {
            all.sendMessage(LNC.PREFIX 
            + "Player " + p.getName() + " was flagged for WrongOrNo(Velocity:120)");
          }
        }
      }
      // Only a miss while the player is still marked from an earlier one is reported. Every miss
      // re-marks the player and schedules an unmark 60 ticks later.
      if(verdacht.contains(p)) {
        Hacked.PlayerHack(p, "Velocity/NoKnockback (Moved " + hasMoved + " instead of moving " + shouldMove + ")"
        , val);
      }
      verdacht.add(p);
      Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
        @Override
        public void run() {
          verdacht.remove(p);
        }
      }, 60);
    }
  
    /**
     * Moves the given Location itself one block toward face (NORTH is -Z, SOUTH is +Z), so callers
     * pass a fresh block location. Any other face checks the block at l unchanged. Air means a
     * type in Fly.air().
     */
    public static boolean isInThisDirectionAir(Location l, BlockFace face) {
      if (face == BlockFace.UP) {
        l.add(0, 1, 0);
      } else if (face == BlockFace.EAST) {
        l.add(1, 0, 0);
      } else if (face == BlockFace.WEST) {
        l.add(-1, 0, 0);
      } else if (face == BlockFace.NORTH) {
        l.add(0, 0, -1);
      } else if (face == BlockFace.SOUTH) {
        l.add(0, 0, 1);
      }
  
      if (Fly.air().contains(l.getBlock().getType())) {
        return true;
      }
  
      return false;
    }
  
    /**
     * Returns every axis direction from start to end. The Y axis yields only UP, never DOWN, and
     * an unchanged coordinate adds nothing.
     */
    public static ArrayList<BlockFace> getBlockFaces(Location start, Location end) {
      ArrayList<BlockFace> bl = new ArrayList<>();
  
      double xs = start.getX();
      double ys = start.getY();
      double zs = start.getZ();
      double xe = end.getX();
      double ye = end.getY();
      double ze = end.getZ();
  
      if (xe > xs) {
        bl.add(BlockFace.EAST);
      } else if (xs > xe) {
        bl.add(BlockFace.WEST);
      }
  
      if (ye > ys) {
        bl.add(BlockFace.UP);
      }
  
      if (ze > zs) {
        bl.add(BlockFace.SOUTH);
      } else if (zs > ze) {
        bl.add(BlockFace.NORTH);
      }
  
      return bl;
    }
  
    /**
     * Picks the horizontal axis with the larger change. On a tie X wins, since Z must be strictly
     * larger. Returns null when start and end share both X and Z.
     */
    public static BlockFace getBlockFace(Location start, Location end) {
      BlockFace bl = null;
  
      double xs = start.getX();
      double zs = start.getZ();
      double xe = end.getX();
      double ze = end.getZ();
  
      double val = 0;
  
      if (xe > xs) {
        if (Math.abs(xe - xs) > val) {
          bl = BlockFace.EAST;
          val = Math.abs(xe - xs);
        }
      } else if (xs > xe) {
        if (Math.abs(xe - xs) > val) {
          bl = BlockFace.WEST;
          val = Math.abs(xe - xs);
        }
      }
  
      if (ze > zs) {
        if (Math.abs(ze - zs) > val) {
          bl = BlockFace.SOUTH;
          val = Math.abs(ze - zs);
        }
      } else if (zs > ze) {
        if (Math.abs(ze - zs) > val) {
          bl = BlockFace.NORTH;
          val = Math.abs(ze - zs);
        }
      }
  
      return bl;
    }

  }
