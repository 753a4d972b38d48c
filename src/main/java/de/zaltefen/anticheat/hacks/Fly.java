/*
 * Detects and undoes unnatural airborne movement for Bukkit players, driven by event handlers and
 * by a static tick entry point. Moves and stationary ticks both go through calcPlayer, which first
 * catches hovering at one exact height and rising inside cobwebs, then asks checkFly whether the
 * ground under all four corners of the player is open. When it is, the rise above the last safe
 * spot in saveLoc is compared with a jump limit, and descent is tracked for slow gliding;
 * otherwise the spot becomes the new safe one. Per-player state lives in static maps keyed by
 * Player, which joins, teleports, velocity, slime blocks, riding and allowed flight clear or
 * pause. Flags go to Hacked.PlayerHack and to online players holding the see permissions.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * All state is static, so the listener instance and the static tick path read and write the same
 * maps.
 */
public class Fly implements Listener {

	/**
	 * Last position accepted as supported; teleportBack returns the player here, and the rise in
	 * calcPlayer is measured from its Y.
	 */
	public static HashMap<Player, Location> saveLoc = new HashMap<Player, Location>();
	/**
	 * Players skipped by calcPlayer for a while; this is separate from LNC.ignore, which is
	 * checked before it everywhere. Scheduled tasks remove entries after a fixed number of ticks.
	 */
	public static ArrayList<Player> ignore = new ArrayList<Player>();

	@EventHandler
	public void onFakeDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player))
			return;
		final Player p = (Player) e.getEntity();
		if (LNC.ignore.contains(p))
			return;

		// Fall damage triggers a fresh checkFly; if the corners are still over open space, holders
		// of LNC.see get a warning, and one second (20 ticks) later the player is taken off the
		// ignore list.
		if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
			if (checkFly(p)) {
				for (Player a : Bukkit.getOnlinePlayers()) {
					if (a.hasPermission("LNC.see"))
						a.sendMessage(LNC.PREFIX + "\u00a7eThe player \u00a7a" + p.getName() + " \u00a7emoved like a hacker!");
				}
				Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable(){

					@Override
					public void run() {
						ignore.remove(p);
						
					}
					
				}, 20L);
			}
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		if (LNC.ignore.contains(p))
			return;
		// A joining player is exempt for 100 ticks, five seconds at 20 ticks per second; the task
		// then wipes the saved tracking so the first checked move starts fresh.
		ignore.add(p);
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			public void run() {
				ignore.remove(p);
				saveLoc.remove(p);
				highLoc.remove(p);
				glideHigh.remove(p);
				goUpBefore.remove(p);
			}
		}, 100);
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p))
			return;
		if (ignore.contains(p))
			return;
		// A teleport made while the player stands in a cobweb keeps the stored state.
		if (p.getLocation().getBlock().getType() == Material.WEB)
			return;
		// Clears every tracker so the new position is not compared with positions from before the
		// teleport.
		saveLoc.remove(p);
		ignore.remove(p);
		glideHigh.remove(p);
		highLoc.remove(p);
		glideHigh.remove(p);
		goUpBefore.remove(p);
		PlayerLastLoc.remove(p);
		PlayersY.remove(p);

	}

	@EventHandler
	public void onVelocity(PlayerVelocityEvent e) {
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p))
			return;
		// The exemption grows with upward speed: a Y velocity of 1.0 gives (long) 20.0 + 5 = 25
		// ticks before checks resume and the safe spot is dropped.
		ignore.add(p);
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			public void run() {

				ignore.remove(p);
				saveLoc.remove(p);
			}
		}, (long) (e.getVelocity().getY() * 20D) + 5L);

	}

	/**
	 * Delegates to checkPlayers.
	 */
	public static void impulse() {
		checkPlayers();
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p))
			return;
		// Standing one block above a slime block exempts the player for 40 ticks and skips the
		// check for this move.
		if (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.SLIME_BLOCK) {
			ignore.add(p);
			Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {

				@Override
				public void run() {
					saveLoc.remove(p);
					ignore.remove(p);
				}

			}, 40L);
			return;
		}
		calcPlayer(p);
	}

	/**
	 * Moves are checked by onMove; each tick checks only players whose place has not changed since
	 * the previous tick, such as one hovering without sending moves.
	 */
	public static void checkPlayers() {
		for (Player all : Bukkit.getOnlinePlayers()) {
			Location now = all.getLocation();
			// put returns the location stored on the previous tick, so equality means the player
			// has not moved since; on the first tick it returns null and nothing is checked.
			if (now.equals(PlayerTickLoc.put(all, now)))
				calcPlayer(all);
		}
	}

	/**
	 * Y seen on the previous calcPlayer call that passed the ignore checks.
	 */
	public static HashMap<Player, Double> PlayersY = new HashMap<Player, Double>();
	/**
	 * Consecutive calls in which an airborne player stayed at exactly the same Y; any change of Y
	 * resets it to 0.
	 */
	public static HashMap<Player, Integer> PlayersYcount = new HashMap<Player, Integer>();
	/**
	 * Last spot where the player was on the ground or next to a cobweb, preferred over saveLoc as
	 * the return point for hovering.
	 */
	public static HashMap<Player, Location> PlayerLastLoc = new HashMap<Player, Location>();
	/**
	 * Location from the previous tick, compared in checkPlayers.
	 */
	public static HashMap<Player, Location> PlayerTickLoc = new HashMap<Player, Location>();

	/**
	 * Looks at the block containing l and its eight horizontal neighbours at the same height, nine
	 * blocks in all; blocks above or below are not checked.
	 */
	public static boolean isBlockNearby(Location l, Material block) {
		Location s = l.getBlock().getLocation();
		ArrayList<Location> locs = new ArrayList<Location>();
		locs.add(s.clone());
		locs.add(s.clone().add(1, 0, 0));
		locs.add(s.clone().add(-1, 0, 0));
		locs.add(s.clone().add(0, 0, -1));
		locs.add(s.clone().add(0, 0, 1));
		locs.add(s.clone().add(1, 0, 1));
		locs.add(s.clone().add(-1, 0, 1));
		locs.add(s.clone().add(1, 0, -1));
		locs.add(s.clone().add(-1, 0, -1));
		for (Location loc : locs) {
			if (loc.getBlock().getType() == block) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Needs a Y from an earlier call, so the first call after a reset does nothing. The player is
	 * flagged when the block 0.1 below the feet is a cobweb and they stand higher than on the
	 * previous call.
	 */
	public static void checkCobWebFly(final Player p) {
		if (!PlayersY.containsKey(p))
			return;
		if (p.isFlying())
			return;
		if (p.getLocation().add(0, -0.1, 0).getBlock().getType() == Material.WEB && p.getLocation().getY() > PlayersY.get(p)) {
			// The player is pulled to 0.09 below the previous Y at once, then restored to PlayersY
			// after two ticks; the task reads PlayersY when it runs, by which time calcPlayer has
			// stored a newer Y.
			p.teleport(new Location(p.getWorld(), p.getLocation().getX(), PlayersY.get(p) - 0.09, p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch()));

			if (LNC.logFlags) {
				for (Player all : Bukkit.getOnlinePlayers()) {
					if (all.hasPermission("LNC.Seeflags"))
						all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for CobwebFly(Fly:165)");
				}
			}

			// Severity is the current hover count, or 0 when none is stored.
			Hacked.PlayerHack(p, "Fly / Cobweb-Hack", PlayersYcount.containsKey(p) ? PlayersYcount.get(p) : 0);

			Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {

				@Override
				public void run() {
					p.teleport(new Location(p.getWorld(), p.getLocation().getX(), PlayersY.get(p), p.getLocation().getZ(), p.getLocation().getYaw(), p.getLocation().getPitch()));
				}

			}, 2);
		}
	}

	public static void calcPlayer(Player p) {
		if(LNC.ignore.contains(p))
			return;
		if (ignore.contains(p))
			return;
		// A probe 0.49 below the feet; anything solid there ends a glide, so the glide counter
		// starts over.
		Location sensor = p.getLocation().add(0, -0.49, 0);
		if (!air().contains(sensor.getBlock().getType()))
			glideAmount.remove(p);
		checkCobWebFly(p);
		if (PlayersY.containsKey(p)) {
			if (!ignore.contains(p)) {
				if (!ignoreBl().contains(p.getLocation().getBlock().getType())) {
					// Only moves in the air, away from cobwebs, that differ from the saved safe
					// spot and repeat the previous Y exactly are counted.
					if (!p.isOnGround() && !isBlockNearby(p.getLocation(), Material.WEB)) {
						if (saveLoc.containsKey(p)) {
							if (!saveLoc.get(p).equals(p.getLocation())) {
								if (PlayersY.get(p) == p.getLocation().getY()) {
									if (PlayersYcount.containsKey(p)) {
										PlayersYcount.put(p, PlayersYcount.get(p) + 1);
									} else {
										PlayersYcount.put(p, 1);
									}
									// Example: five calls in a row at Y 70.0 make the count 5,
									// which exceeds 4 and sends the player back; each further call
									// at that height repeats the teleport.
									if (PlayersYcount.get(p) > 4) {
										if (!ignore.contains(p)) {
											if (PlayerLastLoc.containsKey(p)) {
												p.teleport(PlayerLastLoc.get(p));
												if (LNC.logFlags) {
													for (Player all : Bukkit.getOnlinePlayers()) {
														if (all.hasPermission("LNC.Seeflags"))
															all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for WrongWalk(Fly:218)");
													}
												}
											} else {
												p.teleport(saveLoc.get(p));
												if (LNC.logFlags) {
													for (Player all : Bukkit.getOnlinePlayers()) {
														if (all.hasPermission("LNC.Seeflags"))
															all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for WrongWalk(Fly:225)");
													}
												}
											}
										}

									}

									// Past 20 repeats the player is reported and frozen by walk
									// speed 0 for two ticks, then given 0.2 again.
									if (PlayersYcount.get(p) > 20) {
										Hacked.PlayerHack(p, "Wrong Movement / OnGroundFly", PlayersYcount.get(p));
										p.setWalkSpeed(0F);

										Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
											public void run() {
												p.setWalkSpeed(0.2F);
											}
										}, 2L);
									}
								} else {
									PlayersYcount.put(p, 0);
								}
							}
						}

					} else {
						// Reached when the player is on the ground or beside a web, recording a
						// return point for the hover check.
						PlayerLastLoc.put(p, p.getLocation());
					}
				}
			}
		}

		// Stored before the riding and flying returns below, so the next call compares against
		// this call's height.
		PlayersY.put(p, p.getLocation().getY());

		// Scans every entity in every world on each call; a rider of any entity has its airborne
		// tracking cleared and is not checked. Any exception here is swallowed and the checks
		// continue.
		try {
			// players riding an entity are not checked
			for (World world : Bukkit.getWorlds()) {
				for (Entity all : world.getEntities()) {
					if (all.getPassenger() != null) {
						if (all.getPassenger().equals(p)) {
							saveLoc.remove(p);
							highLoc.remove(p);
							glideHigh.remove(p);
							goUpBefore.remove(p);
							return;
						}
					}
				}
			}
		} catch (Exception ex) {

		}
		// Allowed flight clears the safe spot and glide tracking so landing later starts a new
		// measurement.
		if (p.isFlying()) {
			saveLoc.remove(p);
			glideHigh.remove(p);
			highLoc.remove(p);
			return;
		}

		if (p.isDead())
			return;

		Material b1 = p.getLocation().getBlock().getType();
		Material b2 = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 1D, p.getLocation().getZ()).getBlock().getType();
		Material b3 = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 2D, p.getLocation().getZ()).getBlock().getType();

		// Liquids, ladders, vines and the other listed blocks at the feet, at head height or one
		// above make the current spot safe and end any glide.
		if (ignoreBl().contains(b1) || ignoreBl().contains(b2) || ignoreBl().contains(b3)) {
			saveLoc.put(p, p.getLocation());
			highLoc.put(p, p.getLocation());
			glideHigh.remove(p);
			goUpBefore.remove(p);
			return;
		}
		if (!saveLoc.containsKey(p))
			saveLoc.put(p, p.getLocation());
		// While airborne saveLoc is not moved, so the rise keeps being measured from the last
		// supported spot.
		if (checkFly(p)) {
			double high = p.getLocation().getY() - saveLoc.get(p).getY();
			double Ahigh = 1.354;
			for (PotionEffect pe : p.getActivePotionEffects()) {
				if (pe.getType().equals(PotionEffectType.JUMP)) {
					// Each Jump level adds 0.7: Jump II has amplifier 1, giving 1.354 + 1.4 =
					// 2.754 blocks.
					Ahigh += 0.7D * (pe.getAmplifier() + 1);
				}
			}

			if (high >= Ahigh) {
				teleportBack(p);

				if (LNC.logFlags) {
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (all.hasPermission("LNC.Seeflags"))
							all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Fly(Fly:315)");
					}
				}

				// Severity scales with the excess: a rise of 2.0 without a potion gives (2.0 -
				// 1.354) * 10 = 6.46.
				double value = high - Ahigh;
				Hacked.PlayerHack(p, "FLY", value * 10);

			} else {

				// Below the limit the rise is passed on to peak and glide tracking.
				flyImpulse(p);
			}

			return;
		}
		// A supported move becomes the new safe spot and all airborne tracking is cleared.
		saveLoc.put(p, p.getLocation());
		bodyImpulse(p);
	}

	public static void teleportBack(Player p) {
		if (saveLoc.containsKey(p))
			p.teleport(saveLoc.get(p));
	}

	/**
	 * Returns true only when the player seems unsupported: false in chests, soul sand, cobwebs and
	 * ender chests, or when any corner probe touches an ignored block or has something
	 * non-passable 0.1 below it.
	 */
	public static boolean checkFly(Player p) {
		if (p.getLocation().getBlock().getType() == Material.CHEST)
			return false;
		if (p.getLocation().getBlock().getType() == Material.SOUL_SAND || p.getLocation().add(0, -0.5, 0).getBlock().getType() == Material.SOUL_SAND) {
			// On soul sand the stored safe spot is raised 0.2 above the player.
			saveLoc.put(p, p.getLocation().add(0, 0.2, 0));
			return false;
		}
		if (p.getLocation().getBlock().getType() == Material.WEB)
			return false;
		if (p.getLocation().getBlock().getType() == Material.ENDER_CHEST)
			return false;

		Location l = p.getLocation();

		double tr = 0.5D;

		// Four probes 0.5 out along both X and Z, the corners of a box around the player at feet
		// height.
		Location l1 = new Location(p.getWorld(), l.getX() + tr, l.getY(), l.getZ() + tr);
		Location l2 = new Location(p.getWorld(), l.getX() + tr, l.getY(), l.getZ() - tr);
		Location l3 = new Location(p.getWorld(), l.getX() - tr, l.getY(), l.getZ() + tr);

		Location l4 = new Location(p.getWorld(), l.getX() - tr, l.getY(), l.getZ() - tr);

		// air() builds a new list on every call, so adding fences here does not change what other
		// callers see.
		ArrayList<Material> a = air();

		for (Material fences : fences()) {
			a.add(fences);
		}

		// A corner whose block is not passable is moved far below the player, and the later checks
		// on that corner look at that point instead.
		if (!a.contains(l1.getBlock().getType())) {
			l1 = l1.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l2.getBlock().getType())) {
			l2 = l2.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l3.getBlock().getType())) {
			l3 = l3.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l4.getBlock().getType())) {
			l4 = l4.add(0, -Integer.MAX_VALUE, 0);
		}

		if (ignoreBl().contains(l1.getBlock().getType())) {
			return false;

		}

		if (ignoreBl().contains(l2.getBlock().getType())) {
			return false;

		}
		if (ignoreBl().contains(l3.getBlock().getType())) {
			return false;

		}

		if (ignoreBl().contains(l4.getBlock().getType())) {
			return false;

		}

		// Each corner is tested 0.1 lower; one non-passable block there counts as support and ends
		// the check.
		if (a.contains(l1.add(0, -0.1D, 0).getBlock().getType())) {
		} else {
			return false;
		}
		if (a.contains(l2.add(0, -0.1D, 0).getBlock().getType())) {
		} else {
			return false;
		}

		if (a.contains(l3.add(0, -0.1D, 0).getBlock().getType())) {
		} else {
			return false;
		}

		if (a.contains(l4.add(0, -0.1D, 0).getBlock().getType())) {
		} else {
			return false;
		}

		// With all four corners open, the decision passes to a second probe set half a block
		// higher.
		return checkSlapFly(p);
	}

	/**
	 * Fences and walls count as passable in the corner probes; checkSlapFly handles standing on
	 * top of one.
	 */
	public static ArrayList<Material> fences() {
		ArrayList<Material> a = new ArrayList<Material>();
		a.add(Material.COBBLE_WALL);
		a.add(Material.FENCE);
		a.add(Material.FENCE_GATE);
		a.add(Material.ACACIA_FENCE);
		a.add(Material.ACACIA_FENCE_GATE);
		a.add(Material.BIRCH_FENCE);
		a.add(Material.BIRCH_FENCE_GATE);
		a.add(Material.DARK_OAK_FENCE);
		a.add(Material.DARK_OAK_FENCE_GATE);
		a.add(Material.JUNGLE_FENCE);
		a.add(Material.JUNGLE_FENCE_GATE);
		a.add(Material.NETHER_FENCE);
		a.add(Material.SPRUCE_FENCE);
		a.add(Material.SPRUCE_FENCE_GATE);
		return a;
	}

	/**
	 * Returns false when the player stands on a fence with no fence above the head, or on farmland
	 * or carpet; otherwise true only when all four corners probed half a block up, after the same
	 * far-below move and 0.1 step, are passable.
	 */
	public static boolean checkSlapFly(Player p) {
		Location l = p.getLocation();

		double tr = 0.5D;

		Location l1 = new Location(p.getWorld(), l.getX() + tr, l.getY() + 0.5, l.getZ() + tr);
		Location l2 = new Location(p.getWorld(), l.getX() + tr, l.getY() + 0.5, l.getZ() - tr);
		Location l3 = new Location(p.getWorld(), l.getX() - tr, l.getY() + 0.5, l.getZ() + tr);
		Location l4 = new Location(p.getWorld(), l.getX() - tr, l.getY() + 0.5, l.getZ() - tr);

		ArrayList<Material> a = air();

		for (Material fences : fences()) {
			a.add(fences);
		}

		if (fences().contains(p.getLocation().add(0, -1, 0).getBlock().getType()) && !fences().contains(p.getLocation().add(0, 1, 0).getBlock().getType())) {
			return false;
		}

		if (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.SOIL) {
			return false;
		}
		
		if (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.CARPET) {
			return false;
		}

		if (!a.contains(l1.getBlock().getType())) {
			l1 = l1.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l2.getBlock().getType())) {
			l2 = l2.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l3.getBlock().getType())) {
			l3 = l3.add(0, -Integer.MAX_VALUE, 0);
		}

		if (!a.contains(l4.getBlock().getType())) {
			l4 = l4.add(0, -Integer.MAX_VALUE, 0);
		}

		if (a.contains(l1.add(0, -0.1D, 0).getBlock().getType()) && a.contains(l2.add(0, -0.1D, 0).getBlock().getType()) && a.contains(l3.add(0, -0.1D, 0).getBlock().getType())
				&& a.contains(l4.add(0, -0.1D, 0).getBlock().getType())) {
			return true;
		}

		return false;
	}

	/**
	 * Blocks where normal falling does not apply; any of them near the player stops or softens the
	 * checks.
	 */
	public static ArrayList<Material> ignoreBl() {
		ArrayList<Material> a = new ArrayList<Material>();
		a.add(Material.WATER);
		a.add(Material.STATIONARY_WATER);
		a.add(Material.STATIONARY_LAVA);
		a.add(Material.LADDER);
		a.add(Material.VINE);
		a.add(Material.LAVA);
		a.add(Material.WEB);
		a.add(Material.SKULL);
		a.add(Material.SOIL);
		a.add(Material.IRON_FENCE);
		a.add(Material.TRAP_DOOR);
		a.add(Material.FLOWER_POT);
		a.add(Material.STAINED_GLASS_PANE);
		a.add(Material.THIN_GLASS);
		a.add(Material.WATER_LILY);

		return a;
	}

	/**
	 * Blocks that give no support to the corner probes; a new list is built on each call.
	 */
	public static ArrayList<Material> air() {
		ArrayList<Material> a = new ArrayList<Material>();
		a.add(Material.AIR);
		a.add(Material.SAPLING);
		a.add(Material.WATER_LILY);
		a.add(Material.SIGN);
		a.add(Material.SIGN_POST);
		a.add(Material.WALL_SIGN);
		a.add(Material.getMaterial(31));
		a.add(Material.getMaterial(32));
		a.add(Material.getMaterial(37));
		a.add(Material.getMaterial(38));
		a.add(Material.SNOW);
		a.add(Material.getMaterial(175));
		a.add(Material.LONG_GRASS);
		a.add(Material.DOUBLE_PLANT);
		a.add(Material.WATER);
		a.add(Material.STATIONARY_WATER);
		a.add(Material.SKULL);
		a.add(Material.RED_MUSHROOM);
		a.add(Material.BROWN_MUSHROOM);
		a.add(Material.TORCH);
		a.add(Material.REDSTONE_TORCH_OFF);
		a.add(Material.REDSTONE_TORCH_ON);
		a.add(Material.WHEAT);
		a.add(Material.FLOWER_POT);
		a.add(Material.LEVER);
		a.add(Material.STONE_BUTTON);
		a.add(Material.WOOD_BUTTON);
		a.add(Material.WEB);
		a.add(Material.REDSTONE_WIRE);
		a.add(Material.CARPET);
		a.add(Material.RAILS);
		a.add(Material.ACTIVATOR_RAIL);
		a.add(Material.DETECTOR_RAIL);
		a.add(Material.POWERED_RAIL);
		a.add(Material.GOLD_PLATE);
		a.add(Material.IRON_PLATE);
		a.add(Material.WOOD_PLATE);
		a.add(Material.STONE_PLATE);

		return a;
	}

	/**
	 * highLoc holds the previous airborne location, and goUpBefore turns true once a move no
	 * longer goes higher, meaning the peak is behind the player.
	 */
	public static HashMap<Player, Location> highLoc = new HashMap<Player, Location>();
	public static HashMap<Player, Boolean> goUpBefore = new HashMap<Player, Boolean>();

	/**
	 * The first call seeds highLoc one block lower, so the first airborne move counts as rising.
	 * Example: seeded at 70, Y 71 keeps goUpBefore false; a second move at 71 is not higher, so it
	 * becomes true and later moves go to GlideImpulse.
	 */
	public static void flyImpulse(Player p) {
		if (goUpBefore.containsKey(p) && goUpBefore.get(p)) {
			GlideImpulse(p);
			return;
		}
		if (!highLoc.containsKey(p))
			highLoc.put(p, p.getLocation().add(0, -1, 0));
		if (!goUpBefore.containsKey(p))
			goUpBefore.put(p, false);
		if (!(p.getLocation().getY() > highLoc.get(p).getY())) {
			goUpBefore.put(p, true);
		}
		highLoc.put(p, p.getLocation());
	}

	/**
	 * Called for supported moves; drops all peak and glide tracking.
	 */
	public static void bodyImpulse(Player p) {
		highLoc.remove(p);
		goUpBefore.remove(p);
		glideAmount.remove(p);
		glideHigh.remove(p);
	}

	/**
	 * Y from the previous glide check during descent.
	 */
	public static HashMap<Player, Double> glideHigh = new HashMap<Player, Double>();

	public static void GlideImpulse(Player p) {

		// Seeding 99 blocks above makes the first comparison fail, so the first descending move
		// only records a height.
		if (!glideHigh.containsKey(p))
			glideHigh.put(p, p.getLocation().getY() + 99D);
		// Triggers when the player fell less than 0.155232 since the last check. Example: previous
		// 75.0, now 74.9 gives 75.055 > 75.0, so it counts; now 74.7 gives 74.855, which does not.
		if (p.getLocation().getY() + 0.155232D > glideHigh.get(p)) {
			calcGlide(p);
		}
		glideHigh.put(p, p.getLocation().getY());
	}

	/**
	 * Counts slow-descent moves; cleared by support under the feet in calcPlayer and by
	 * bodyImpulse.
	 */
	public static HashMap<Player, Byte> glideAmount = new HashMap<Player, Byte>();

	public static void calcGlide(final Player p) {
		Location l = p.getLocation();

		double tr = 0.5D;

		Location l1 = new Location(p.getWorld(), l.getX() + tr, l.getY() + 0.5, l.getZ() + tr);
		Location l2 = new Location(p.getWorld(), l.getX() + tr, l.getY() + 0.5, l.getZ() - tr);
		Location l3 = new Location(p.getWorld(), l.getX() - tr, l.getY() + 0.5, l.getZ() + tr);
		Location l4 = new Location(p.getWorld(), l.getX() - tr, l.getY() + 0.5, l.getZ() - tr);

		// Any ignored block at a corner half a block up skips this move without counting it.
		if (ignoreBl().contains(l1.getBlock().getType())) {
			return;
		}

		if (ignoreBl().contains(l2.getBlock().getType())) {
			return;
		}
		if (ignoreBl().contains(l3.getBlock().getType())) {
			return;
		}

		if (ignoreBl().contains(l4.getBlock().getType())) {
			return;
		}
		if (!glideAmount.containsKey(p))
			glideAmount.put(p, (byte) 0);

		glideAmount.put(p, (byte) (glideAmount.get(p) + 1));
		int check = 5;
		
		try {
			
			// Players already listed in Hacked.hacking get the lower limit of 3 instead of 5.
			if(Hacked.hacking.contains(p)) check = 3;

			// Example: the sixth slow move gives 6 > 5 and a teleport back; from the eighth on the
			// player is also reported and pushed down.
			if (glideAmount.get(p) > check) {
				teleportBack(p);

				if (LNC.logFlags) {
					for (Player all : Bukkit.getOnlinePlayers()) {
						if (all.hasPermission("LNC.Seeflags"))
							all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for Glide(Fly:608)");
					}
				}

				if (glideAmount.get(p) > 7) {

					p.sendMessage(LNC.PREFIX + "\u00a7cYour position was fixed!");

					Hacked.PlayerHack(p, "GLIDE", glideAmount.get(p));

					// Multiplying the facing by 0 removes horizontal speed, leaving only the
					// downward push of 2.2.
					Vector v = p.getLocation().getDirection().multiply(0);
					v.setY(-2.2);
					p.setVelocity(v);
				}
			}
		} catch (Exception ex) {
			// Any failure is broadcast to everyone and printed, and the move passes without
			// further action.
			Bukkit.broadcastMessage("Error by checking glide by " + p.getName());
			ex.printStackTrace();
		}
	}
}
