/*
 * Judges each hit a player lands in two ways. The first is the distance from 1.8 above the
 * attacker's feet to 1 above the target's feet. The second is a score in hits that rises with
 * repeated hits on moving targets. The task that init starts runs every 2 ticks: it lowers scores
 * and samples lastLoc and standstill. onInteract lowers a player's score for left clicks.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.HashMap;
import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class Reach implements Listener {

	@EventHandler(priority = EventPriority.MONITOR)
	public void onEDamage(EntityDamageByEntityEvent e) {
		if(!(e.getDamager() instanceof Player)) {
			return;
		}
		Player p = (Player)e.getDamager();

		if (LNC.ignore.contains(p) )
                return;
		Entity target = e.getEntity();
		Location face = p.getLocation().add(0, 1.8, 0);
		Location targetL = target.getLocation().add(0, 1, 0);
		// The score is judged only once the player has a previous target; the very first hit just
		// records it.
		if(targets.containsKey(p)) {
			if(hits.containsKey(p)) {
				if(!(target instanceof Player)) { // Only SelectedEntity (MOBS)
					// The score is checked before this hit's points are added; a score of 75 is
					// reported as 75 − 81 = −6.
					if(hits.get(p) > 71) {
                        Hacked.PlayerHack(p, "Killaura", (hits.get(p) - 81));
                        if(LNC.logFlags) {
                            for(Player all : Bukkit.getOnlinePlayers()) {
                                if(all.hasPermission("LNC.Seeflags")) {
                                    all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Aura(Reach:45)");
                                }
                            }
                        }
					}
				} else { // Only Player
					Location lastTargetLoc = lastLoc.get(target);
                    double diff = lastTargetLoc.distance(target.getLocation()) * 3;
					// 40 divided by the no-damage ticks is integer division, so 20 gives 2. A
					// target that moved 0.5 gives diff 1.5 and a threshold of 2 × 61 / 1.5 ≈ 81.3,
					// while a target that did not move gives diff 0 and an infinite threshold.
					if(hits.get(p) > 40/((Player) target ).getMaximumNoDamageTicks() * (61/diff)) {
                        Hacked.PlayerHack(p, "Killaura (100% Hits)", 30/((Player) target ).getMaximumNoDamageTicks() * (61/diff));
                        if(LNC.logFlags) {
                            for(Player all : Bukkit.getOnlinePlayers()) {
                                if(all.hasPermission("LNC.Seeflags")) {
                                    all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Aura(Reach:52)");
                                }
                            }
                        }
					}
				}
				// Points are added only for moving targets and events that are not cancelled: 25
				// for the same player again, 8 for another player, 15 for the same mob, and 5 for
				// another mob.
				if(!standstill.contains(target) && !e.isCancelled()) {	
					if(target instanceof Player) {
						if(target.equals(targets.get(p))) {
							hits.put(p, hits.get(p)+25);
						} else {
							hits.put(p, hits.get(p)+8);
						}
					} else {
						if(target.equals(targets.get(p))) {
							hits.put(p, hits.get(p)+15);
						} else {
							hits.put(p, hits.get(p)+5);
						}
					}
				}
			} else {
				hits.put(p, 1);
			}			
		}
		targets.put(p, target);
		if(p.getGameMode() != GameMode.CREATIVE) {	
			// The ping term uses integer division, so a ping of 119 adds 1 block and a ping below
			// 60 adds nothing. Hits beyond the limit are cancelled and reported, while hits
			// between 4.0 and the limit are only cancelled.
			if(face.distance(targetL) > 4.0 + ((CraftPlayer)p).getHandle().ping / 60) {
				e.setCancelled(true);
				Hacked.PlayerHack(p, "Reach / Aura", face.distance(targetL) - 3.8);
                if(LNC.logFlags) {
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        if(all.hasPermission("LNC.Seeflags")) {
                            all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Reach(Reach:80)");
                        }
                    }
                }
			} else if(face.distance(targetL) > 4.0){
				e.setCancelled(true);
			}
		} else {
			// Creative players have fixed limits: beyond 5.4 a hit is cancelled and reported as
			// the distance minus 5, and between 4.7 and 5.4 it is only cancelled.
			if(face.distance(targetL) > 5.4 ) {
				e.setCancelled(true);
				Hacked.PlayerHack(p, "Reach / Aura", face.distance(targetL) - 5);
                if(LNC.logFlags) {
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        if(all.hasPermission("LNC.Seeflags")) {
                            all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for CreativeReach(Reach:90)");
                        }
                    }
                }
			} else if(face.distance(targetL) > 4.7){
				e.setCancelled(true);
			}
		}
	}
	public static HashMap<Player, Entity> targets = new HashMap<>();
	public static HashMap<Player, Integer> hits = new HashMap<>();
	public static HashSet<Player> standstill = new HashSet<Player>();
	public static HashMap<Player, Location> lastLoc = new HashMap<Player, Location>();
	public static void init() {
		Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				for(Player all : hits.keySet()) {
					// A score of −9 still drops to −11, so scores never go below −11.
					if(hits.get(all) > -10) {
						hits.put(all, hits.get(all)-2);
					}
				}
				for(Player all : Bukkit.getOnlinePlayers()) {
					if(lastLoc.containsKey(all)) {
						// Location.equals also compares yaw and pitch, so turning the head alone
						// does not count as standing still.
						if(all.getLocation().equals(lastLoc.get(all))) {
							standstill.add(all);
						} else {
							standstill.remove(all);
						}
					}
					lastLoc.put(all, all.getLocation());
				}
				
			}
		}, 2, 2);
	}


	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
			Player p = e.getPlayer();
			if (LNC.ignore.contains(p) )
                return;
			// Every left click into the air or at a block lowers a score above 10 by 8.
			if(hits.containsKey(p)) {
				if(hits.get(p) > 10) {
					hits.put(p, hits.get(p)-8);
				}
			}
		}
	}
	
}
