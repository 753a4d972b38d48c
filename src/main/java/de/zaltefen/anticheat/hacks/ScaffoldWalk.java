/*
 * Scores block placements below the player's feet for signs that the player was not looking at the
 * block being built on. check runs for each online player in the task that onTick schedules, and
 * counts how many checks in a row the player kept the same block in view. onBlockPlace compares
 * each placement with that record and with the player's pitch and position, and passes points to
 * dontLookAtBlockAdd. That method adds up the points and acts once the total passes 10.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class ScaffoldWalk implements Listener {

    public static HashMap<Player, Integer> lookAtBlock = new HashMap<Player, Integer>();
    public static HashMap<Player, Location> lookAtBlockLoc= new HashMap<Player, Location>();
    public static HashMap<Player, Integer> dontLookAtBlockVal = new HashMap<Player, Integer>();

    public static void onTick() {
        // runTask runs only once, on the next tick, so onTick has to be called again for every
        // round of checks.
        Bukkit.getScheduler().runTask(LNC.instance, new Runnable() {
            @Override
            public void run() {
                for(Player all : Bukkit.getOnlinePlayers()) {
                    check(all);
                }
            }
        });
    }

    public static void check(final Player p) {
    	if (LNC.ignore.contains(p) )
            return;
    	if (Speed.ignoreCheck.containsKey(p))
    		return;
    	if(!lookAtBlock.containsKey(p)) {
    		lookAtBlock.put(p, 0);
				lookAtBlockLoc.put(p, getBlockAtView(p));
    		return;
    	}
		// The count grows while the same block stays in view and drops back to 0 as soon as the
		// view moves to another block.
		if(getBlockAtView(p).equals(lookAtBlockLoc.get(p))) {
			lookAtBlock.put(p, lookAtBlock.get(p)+1);
		} else {
    		lookAtBlock.put(p, 0);
    		lookAtBlockLoc.put(p, getBlockAtView(p));
    	}
    }

    
/**
 * add New Scaffold Violation Value
 */
    public static void dontLookAtBlockAdd(final Player p, final int amount) {
    	int val = amount;
    	if(dontLookAtBlockVal.containsKey(p)) {
    		val+=dontLookAtBlockVal.get(p);
    	}
    	dontLookAtBlockVal.put(p, val);
    	// Example: additions of 4, 5 and 3 reach 12, which is reported and halved to 6. The later
    	// take-backs of 4 and 5 then bring it to 2 and then 0, and the 3 is never taken back.
    	if(val > 10) {
    		Tower.block.add(p);
            if(LNC.logFlags) {
                for(Player all : Bukkit.getOnlinePlayers()) {
                    if(all.hasPermission("LNC.Seeflags")) {
                        all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Scaffold(Scaffold:83)");
                    }
                }
            }
    		Hacked.PlayerHack(p, "Scaffold Walk", val);
    		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
				@Override
				public void run() {
					Tower.block.remove(p);
				}
			}, 40);
    		if(dontLookAtBlockVal.containsKey(p)) {
    			dontLookAtBlockVal.put(p, dontLookAtBlockVal.get(p)/2);
    		}
    	} else {
			Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
				@Override
				public void run() {
					// After 100 ticks this call's addition is taken back, not below zero. Other
					// additions stay until their own take-back.
					if(dontLookAtBlockVal.containsKey(p)) {
						dontLookAtBlockVal.put(p, Math.max(0, dontLookAtBlockVal.get(p)-amount));
					}
				}
			}, 100);
    		
    	}
    }
    
    public static Location getBlockAtView(Player p) {
			// A null set makes only air see-through, and the search stops after 4 blocks.
			return p.getTargetBlock((Set<Material>) null, 4).getLocation();
    }
    @EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p) )
			return;
		// Only blocks placed directly under the block the player's feet are in are judged, and
		// only while the player is on the ground and the block is not placed on top of the block
		// it is set against.
		if(e.getBlockPlaced().getLocation().getY() == e.getPlayer().getLocation().getBlock().getLocation().getY()-1) {
			if(p.isOnGround() && e.getBlockAgainst().getFace(e.getBlockPlaced()) != BlockFace.UP) {

				if(!are2BlocksNearby(e.getBlockPlaced().getLocation())) {
					if(lookAtBlockLoc.containsKey(p)) {
						if(lookAtBlockLoc.get(p).equals(e.getBlockAgainst().getLocation())) {
							// When the block built against was in view for 0 to 3 checks, the
							// score gains 4 minus that count, so 0 checks add 4 and 3 checks add
							// 1. A longer view adds nothing.
							if(lookAtBlock.get(p) <= 3) {
							dontLookAtBlockAdd(p, 4 - lookAtBlock.get(p));
							}
						} else {
							 // lookAtBlock != LastBlock
							dontLookAtBlockAdd(p, 4);
						}
					}
				}
				// Pitch grows as the player looks down, so a pitch below 50 means the player was
				// not looking steeply down.
				if(e.getPlayer().getLocation().getPitch() < 50.f && !are2BlocksNearby(e.getBlockPlaced().getLocation())) {
						dontLookAtBlockAdd(p, 5);
                        if(LNC.logFlags) {
                            for(Player all : Bukkit.getOnlinePlayers()) {
                                if(all.hasPermission("LNC.Seeflags")) {
                                    all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for ScaffoldWrongPitch(Scaffold:120)");
                                }
                            }
                        }
				}

				// Adds 3 when the player's feet are closer to the top centre of the block built
				// against than to the middle of the placed block.
				if(e.getPlayer().getLocation().distance(e.getBlockAgainst().getLocation().add(0.5d, 1.d, 0.5d)) < e.getPlayer().getLocation().distance(e.getBlockPlaced().getLocation().add(0.5d, 0.52d, 0.5d))) {
						dontLookAtBlockAdd(p, 3);
                        if(LNC.logFlags) {
                            for(Player all : Bukkit.getOnlinePlayers()) {
                                if(all.hasPermission("LNC.Seeflags")) {
                                    all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for ScaffoldWrongPosition(Scaffold:130)");
                                }
                            }
                        }
				}

			}
		}
	}

    public static boolean are2BlocksNearby(Location l) {
        int blockcount = 0;
        // each neighbour is checked on a copy, since Location.add changes the location itself
        if(l.clone().add(1d,0d,0d).getBlock().getType() != Material.AIR)
            blockcount++;
        if(l.clone().add(-1d,0d,0d).getBlock().getType() != Material.AIR)
            blockcount++;
        if(l.clone().add(0d,0d,1d).getBlock().getType() != Material.AIR)
            blockcount++;
        if(l.clone().add(0d,0d,-1d).getBlock().getType() != Material.AIR)
            blockcount++;
        // Returns true when at least 2 of the 4 horizontal neighbours are not air.
        if(blockcount >= 2)
            return true;
        else
            return false;
    }
}
