/*
 * Flags players who move horizontally faster than an allowed limit, by two routes. A timed route
 * (impulse → checkPlayers → checkPlayer → calc → speedDetected) compares each player's position
 * with the one stored at the previous call. A per-move route (onMoveSpeed → moveSpeedDetected)
 * measures each PlayerMoveEvent. Both scale a base limit by sneaking, flying, blocking, head room
 * and Speed potions, and add the excess to scores that decay over time; high scores teleport the
 * player back and send flag messages. Teleport, respawn, join and velocity events pause checks and
 * clear stored positions, and all state is in static maps keyed by Player. impulse, secondimpulse
 * and onTick must be called repeatedly from outside, since nothing here schedules them.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;
import de.zaltefen.anticheat.manager.TimeTicker;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class Speed implements Listener{
	
	/**
	 * Remaining pause per player. Each updateIgnore call lowers it by one, and while a player is a
	 * key, checkPlayer, onMoveSpeed and the delayed parts of both detectors skip that player.
	 */
	public static HashMap<Player, Integer> ignoreCheck = new HashMap<Player, Integer>();
	
	/**
	 * Stores x, z, y in that order, which is why getSpeed reads indices 0 and 1 as the horizontal
	 * pair.
	 */
	public static HashMap<Player, double[]> lastLoc = new HashMap<Player, double[]>();
	/**
	 * Score for the timed check: speedDetected raises it and lowerValues lowers it by 0.5 per
	 * call.
	 */
	public static HashMap<Player, Double> values = new HashMap<Player, Double>();
	/**
	 * Budget from server-applied knockback. While a player has an entry, calc returns early and
	 * uses up 1 per call.
	 */
	public static HashMap<Player, Double> velocity = new HashMap<Player, Double>();
	
	/**
	 * Counts upward while sneaking, to at most 7, and downward otherwise. Only above 6 does
	 * sneaking shrink the limit.
	 */
	public static HashMap<Player, Integer> sneakingTime = new HashMap<Player, Integer>();
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p)){ return; }
		setignore(p, 100);
	}
	
	/**
	 * Example: a count of 2 becomes 1, then 0 on the next call, and is then removed. Removals wait
	 * until after the loop because removing keys while iterating keySet would throw
	 * ConcurrentModificationException.
	 */
	public static void updateIgnore(){
		ArrayList<Player> rmv = new ArrayList<Player>();
		for(Player all : ignoreCheck.keySet()){
			int tick = ignoreCheck.get(all);
			tick--;
			if(tick <= 0){
				rmv.add(all);
			}
			ignoreCheck.put(all, tick);
		}
		for(Player all : rmv){
			ignoreCheck.remove(all);
		}
		
	}
	
	/**
	 * Adds to any existing pause. A total above 100 is set to 200, so 95 + 10 becomes 200, not
	 * 105.
	 */
	public static void addignore(Player p, int ticks){
		if(ignoreCheck.containsKey(p)){
			ignoreCheck.put(p, ignoreCheck.get(p)+ticks);
		}else{
			ignoreCheck.put(p, ticks);
		}
		if(ignoreCheck.get(p) > 100){
			ignoreCheck.put(p, 200);
		}
	}
	
	public static void setignore(Player p, int ticks){
		ignoreCheck.put(p, ticks);
	}
	
	@EventHandler
	public void respawn(PlayerRespawnEvent e){
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p)){ return; }
		addignore(p, 10);
		lastLoc.remove(p);
		hasSpeeded.remove(p);
		// The pre-respawn location is kept so onMove can tell a move that has not yet reached the
		// respawn point from a wrong one.
		shouldWasBe.put(p, e.getPlayer().getLocation());
		shouldBe.put(p, e.getRespawnLocation());
		
		// Cleared again one tick later, so a move handled between the event and the actual respawn
		// doesn't leave a stale sample.
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				lastLoc.remove(p);
				hasSpeeded.remove(p);
				moveValues.remove(p);
			}
		}, 1);
		
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p)){ return; }
		
		// Acts only while an expected target is pending. A move ending more than 1 block from it
		// is still accepted if it stays within 1 block of the old location in the same world.
		// Otherwise the target is dropped and wrongMove rises: from 3 the player is sent to the
		// target and flagged, and above 15 it is reported. Each rise is undone 20 ticks later.
		if(shouldBe.containsKey(p)){
			if(shouldBe.get(p) == null){ return; }
			if(e.getTo() == null){ return; }
			if(shouldBe.get(p).distance(e.getTo()) > 1){
				if(shouldWasBe.get(p).getWorld() == e.getTo().getWorld() && shouldWasBe.get(p).distance(e.getTo()) < 1){ return; }
				Location back = shouldBe.get(p);
				shouldBe.remove(p);
				if(!wrongMove.containsKey(p)){
					wrongMove.put(p, 0);
				}
				wrongMove.put(p, wrongMove.get(p)+1);
				if(wrongMove.get(p) > 2){
					if(back != null){
						p.teleport(back);
					}
					if(LNC.logFlags){
						for(Player all : Bukkit.getOnlinePlayers()){
							if(all.hasPermission("LNC.Seeflags")){
								all.sendMessage(LNC.PREFIX+"Player "+p.getName()+" was flagged for ShouldNoBeThere(Speed:64)");
							}
						}
					}
				}if(wrongMove.get(p) > 15){
					Hacked.PlayerHack(p, "Wrong Movement", wrongMove.get(p));
				}
				Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
					@Override
					public void run() {
						if(wrongMove.containsKey(p)){
							wrongMove.put(p, wrongMove.get(p)-1);
						}
					}
				}, 20);
			}
		}
	}
	
	/**
	 * Target of the last teleport or respawn. It stays stored while moves land within 1 block of
	 * it.
	 */
	public static HashMap<Player, Location> shouldBe = new HashMap<Player, Location>();
	public static HashMap<Player, Location> shouldWasBe = new HashMap<Player, Location>();
	public static HashMap<Player, Integer> wrongMove = new HashMap<Player, Integer>();
	
	/**
	 * Records the target and the origin (or the current location if the origin is null) for
	 * onMove, and resets every stored sample. The pause is 2 ticks, or 22 when the jump is over 20
	 * blocks within one world.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onTeleport(PlayerTeleportEvent e){
		final Player p = e.getPlayer();
		
		if(LNC.ignore.contains(p)){ return; }
		
		shouldBe.put(p, e.getTo());
		if(e.getFrom() != null){
			shouldWasBe.put(p, e.getFrom());
		}else{
			shouldWasBe.put(p, p.getLocation());
		}
		
		lastLoc.remove(p);
		values.remove(p);
		hasSpeeded.remove(p);
		moveValues.remove(p);
		
		setignore(p, 2);
		if(e.getFrom() != null && e.getFrom().getWorld() == e.getTo().getWorld() && e.getFrom().distance(e.getTo()) > 20){
			addignore(p, 20);
		}
		
		// Repeated next tick, because a move processed before the teleport takes effect could
		// store the old position again.
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				lastLoc.remove(p);
				values.remove(p);
				hasSpeeded.remove(p);
				moveValues.remove(p);
			}
		}, 1);
	}
	
	@EventHandler
	public void onVelocity(PlayerVelocityEvent e){
		Player p = e.getPlayer();
		// Happens before the ignore test, so even ignored players lose their sample.
		lastLoc.remove(p);
		
		if(LNC.ignore.contains(p)){ return; }
		
		// Example: X = 0.4 and Z = -0.5 give (0.4 + 0.5) * 20 = 18, so calc skips the next 18
		// timed checks. Several velocity events add up, but calc caps the total at 30.
		double velocityValue = (Math.abs(e.getVelocity().getX())+Math.abs(e.getVelocity().getZ()))*20;
		if(velocity.containsKey(p)){
			velocity.put(p, velocity.get(p)+velocityValue);
		}else{
			velocity.put(p, velocityValue);
		}
	}
	
	public static void impulse(){
		// Players are checked before their pause counters tick down.
		checkPlayers();
		updateIgnore();
	}
	
	public static void secondimpulse(){
		lowerValues();
	
	}
	
	/**
	 * Only positive scores decay, so 0.3 becomes -0.2 and then stays there.
	 */
	private static void lowerValues(){
		HashMap<Player, Double> copy = new HashMap<Player, Double>();
		for(Player all : values.keySet()){
			copy.put(all, values.get(all));
		}
		for(Player all : copy.keySet()){
			if(values.get(all) > 0){
				values.put(all, values.get(all)-0.5);
			}
		}
	}
	
	public static void checkPlayers(){
		for(Player all : Bukkit.getOnlinePlayers()){
			checkPlayer(all);
		}
	}
	
	
	public static void checkPlayer(Player p){
		if(LNC.ignore.contains(p)){ return; }
		if(ignoreCheck.containsKey(p)){ return; }
		
		// On a player's first sample the stored and current positions match, so speed is 0.
		if(!lastLoc.containsKey(p)){
			updateLastLoc(p);
		}
		calc(p, getSpeed(p));
		updateLastLoc(p);
	}
	
	private static void updateLastLoc(Player p){
		double[] d = new double[3];
		d[0] = p.getLocation().getX();
		d[1] = p.getLocation().getZ();
		d[2] = p.getLocation().getY();
		lastLoc.put(p, d);
	}
	
	/**
	 * Distance in the x/z plane only. Example: from (0, 0) to (0.3, 0.4) gives 0.5. Any exception,
	 * such as a missing sample, yields 0.
	 */
	private static double getSpeed(Player p){
		try{
		double[] d = lastLoc.get(p);
		Location l = new Location(p.getWorld(), d[0], 0, d[1]);
		Location l2 = new Location(p.getWorld(), p.getLocation().getX(), 0, p.getLocation().getZ());
		return l.distance(l2);
		}catch(Exception ex){
			return 0;
		}
	}
	
	private static void calc(Player p, double speed){
		if(LNC.ignore.contains(p)){return;}
		if(p.getGameMode() == GameMode.SPECTATOR){ return; }
		if(p.isInsideVehicle()){return;}
		// Knockback budget: cap at 30, spend 1, drop at 0, and skip the check meanwhile.
		if(velocity.containsKey(p)){
			if(velocity.get(p) > 30){
				velocity.put(p, 30d);
			}
			velocity.put(p, velocity.get(p)-1);
			if(velocity.get(p) <= 0){
				velocity.remove(p);
			}
			return;
		}
		
		// Base limits are 0.71 in the air and 0.64 on the ground, lowered to 0.69 and 0.53 for
		// players listed in Hacked.hacking.
		double Nspeed = 0.71;
		if(p.isOnGround()){
			Nspeed = 0.64;
		}
		if(Hacked.hacking.contains(p)){
			Nspeed = 0.69;
			if(p.isOnGround()){
				Nspeed = 0.530;
			}
		}
		
		double Aspeed = Nspeed;
		if(p.getLocation().getBlock().getType() == Material.STATIONARY_WATER){
			Aspeed = 0.3;
		}
		if(p.getGameMode() == GameMode.SPECTATOR){
			Aspeed = Aspeed * 6;
		}
		if(p.isSneaking()){
			if(!sneakingTime.containsKey(p)){
				sneakingTime.put(p, 1);
			}
		 if(sneakingTime.get(p) > 6){
			Aspeed = Aspeed / 2.5;
		}else{
			sneakingTime.put(p, sneakingTime.get(p)+1);
		}
		}else{
			if(sneakingTime.containsKey(p)){
				sneakingTime.put(p, sneakingTime.get(p)-1);
				if(sneakingTime.get(p) <= 0){
					sneakingTime.remove(p);
				}
			}
		}
		if(p.isBlocking()){
			Aspeed = Aspeed/2;
		}
		// Any non-air block two above the feet adds 0.15.
		if(p.getLocation().add(0, 2, 0).getBlock().getType() != Material.AIR){
			Aspeed += 0.15;
		}
		// Scales by server tick rate: at 18 TPS the limit is multiplied by 0.9.
		double TPSrate = TimeTicker.TPS / 20.0;
		Aspeed = Aspeed * TPSrate;
		if(p.isFlying()){
			Aspeed=Aspeed*6;
		}
		if(isToggling.contains(p)){
			Aspeed=Aspeed*3;
		}
		// Each Speed level adds 20%. Example: on the ground at 20 TPS with Speed II (amplifier 1),
		// 0.64 * 1.4 = 0.896.
		for (PotionEffect pe : p.getActivePotionEffects()) {
	        if(pe.getType().equals(PotionEffectType.SPEED)){
	        	int PotionSpeed = pe.getAmplifier() + 1;
        		Aspeed = Aspeed * (1+(0.2*PotionSpeed));
	        }
        }
		
		if (speed > Aspeed) {
			
			speedDetected(p, speed - Aspeed);
		}
	}
	
	/**
	 * Returns to Fly.saveLoc when one is stored, then pushes downward. Any exception is ignored.
	 */
	public static void TeleportBack(Player p){
		try {
			Location l = Fly.saveLoc.get(p);
			if(l != null){
				p.teleport(l);
			}
			p.setVelocity(new Vector(0, -1, 0));
		} catch (Exception e) { }
	}
	
	
	/**
	 * IDs of pending decay tasks per player, so a flag can cancel them.
	 */
	public static HashMap<Player, ArrayList<Integer>> schedulers = new HashMap<Player, ArrayList<Integer>>();
	
	/**
	 * The score change runs one tick later and re-checks the pause and death. Each hit adds 2 *
	 * excess + 1.5, and 500 ticks later removes 2 * excess + 1. Example: excess 0.2 adds 1.9, so
	 * seven hits reach 13.3 > 12, which triggers a teleport, a flag, a score reset and
	 * cancellation of pending decays.
	 */
	public static void speedDetected(final Player p, final double value) {
		if (p.isDead()) {
			return;
		}
		
		if(!values.containsKey(p)){
			values.put(p, 0D);
		}
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				if(ignoreCheck.containsKey(p)){ return; }
				if (p.isDead()) {
					return;
				}
				else if(!values.containsKey(p)){
					values.put(p, 0D);
				}
				
				double finalValue = values.get(p) + (value*2) + 1.5;
				
				values.put(p, finalValue);
				if (finalValue > 12) {
					
					TeleportBack(p);
					
					if(LNC.logFlags){
						for(Player all : Bukkit.getOnlinePlayers()){
							if(all.hasPermission("LNC.Seeflags")){
								all.sendMessage(LNC.PREFIX+"Player "+p.getName()+" was flagged for TimerSpeed(Speed:411)");
							}
						}
					}
					values.remove(p);
					if(schedulers.containsKey(p)){
						for(int task : schedulers.get(p)){
							Bukkit.getScheduler().cancelTask(task);
						}
					}
				}
				ArrayList<Integer> tasks; 
				if(schedulers.containsKey(p)){
					tasks = schedulers.get(p);
				}else{
					tasks = new ArrayList<Integer>();
					schedulers.put(p, tasks);
				}
				
				
				tasks.add(Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
					@Override
					public void run() {
						if (values.containsKey(p)) {
							values.put(p, values.get(p) - ((value*2) + 1));
							if(values.get(p) < 0){
								values.remove(p);
							}
						}
					}
				}, 100*5));
			}
		}, 1);
	}
	
	/**
	 * Timed markers: wasOnGround lasts 12 ticks from a grounded move, wasInAir lasts 20 ticks from
	 * a move with air 0.2 below, and jumpingUp lasts 2 ticks when height differs by more than 0.5
	 * from LongJump.lastBottom.
	 */
	public static ArrayList<Player> wasOnGround = new ArrayList<Player>();
	public static ArrayList<Player> wasInAir = new ArrayList<Player>();
	public static ArrayList<Player> jumpingUp = new ArrayList<Player>();
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void onMoveSpeed(PlayerMoveEvent e) {
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p)){return;}
		if(p.getGameMode() == GameMode.SPECTATOR){ return; }
		
		
		if(p.isInsideVehicle()){
			return;
		}
		if(ignoreCheck.containsKey(p)){ return; }
		if(velocity.containsKey(p)){
			return;
		}
		
		// Giving the origin the destination's height makes the distance horizontal only.
		Location s = e.getFrom().clone();
		s.setY(e.getTo().getY());
		double speed = s.distance(e.getTo());
		
		
		double Nspeed = 0.42;
		
		// Returns unless the block half a block above the feet is one of Fly.air()'s types.
		if(!Fly.air().contains(p.getLocation().add(0, 0.51, 0).getBlock().getType())){
			return;
		}
		
		
		// A non-air block just below counts as grounded. The first grounded move in each 12-tick
		// window gets 0.62, and later ones get 0.287, or 0.357 if the player was in the air within
		// the last 20 ticks.
		if(!Fly.air().contains(p.getLocation().add(0, -0.05, 0).getBlock().getType())){
			if(!wasOnGround.contains(p)){
				Nspeed = 0.62;
				wasOnGround.add(p);
				Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
					@Override
					public void run() {
						wasOnGround.remove(p);
					}
				}, 12L);
			}else{
				  Nspeed = 0.287;
				  if(wasInAir.contains(p)){
				    Nspeed = 0.357;
				  }
			}
			if(LongJump.lastBottom.containsKey(p)){
				if(p.getLocation().getY()-0.5 > LongJump.lastBottom.get(p).getY()){
					jumpingUp.add(p);
					Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
						@Override
						public void run() {
							jumpingUp.remove(p);
						}
					}, 2);
				}
				if(p.getLocation().getY()+0.5 < LongJump.lastBottom.get(p).getY()){
					jumpingUp.add(p);
					Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
						@Override
						public void run() {
							jumpingUp.remove(p);
						}
					}, 2);
				}
			}
		}else{
		  if(!wasInAir.contains(p)){
		    if(Fly.air().contains(p.getLocation().add(0, -0.2, 0).getBlock().getType())){
		        wasInAir.add(p);
		        Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
		          @Override
		          public void run() {
		            wasInAir.remove(p);
		          }
		        }, 20L);
		      }
		  }
		  
		}
		
		if(jumpingUp.contains(p)){
			Nspeed+=0.30;
		}
		
		
		double Aspeed = Nspeed;
		
		if(p.isSneaking()){
			if(sneakingTime.containsKey(p)){
				if(sneakingTime.get(p) > 6){
					Aspeed = Aspeed / 2.5;
				}
			}
		}
		
		
		if(p.isFlying()){
			Aspeed=Aspeed*5;
		}
		if(isToggling.contains(p)){
			Aspeed=Aspeed*3;
		}
		if(p.isBlocking()){
			Aspeed = Aspeed / 2.2;
		}
		if(p.getFoodLevel() < 6){
			Aspeed = Aspeed / 1.3;
		}
		if(p.getLocation().add(0, 2, 0).getBlock().getType() != Material.AIR){
			Aspeed += 0.2;
		}
		if(p.getLocation().add(0, -1, 0).getBlock().getType() == Material.ICE || p.getLocation().add(0, -1, 0).getBlock().getType() == Material.PACKED_ICE){
			Aspeed*=1.3;
		}
		if(p.getLocation().add(0, -1.5, 0).getBlock().getType() == Material.ICE || p.getLocation().add(0, -1.5, 0).getBlock().getType() == Material.PACKED_ICE){
			Aspeed*=1.1;
		}
		for (PotionEffect pe : p.getActivePotionEffects()) {
	        if(pe.getType().equals(PotionEffectType.SPEED)){
	        	int PotionSpeed = pe.getAmplifier() + 1;
        		Aspeed = Aspeed * (1+(0.2*PotionSpeed));
	        }
        }
		
		if(speed > Aspeed){
			moveSpeedDetected(p, speed-Aspeed);
		}
	}
	
	/**
	 * Score for the per-move check, drained by 0.05 on each onTick call.
	 */
	public static HashMap<Player, Double> moveValues = new HashMap<Player, Double>();
	
	@EventHandler
	public void toggleFly(PlayerToggleFlightEvent e){
		final Player p = e.getPlayer();
		if(LNC.ignore.contains(p)){ return; }
		if(e.getPlayer().isFlying()){
			isToggling.add(p);
			Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
				@Override
				public void run() {
					isToggling.remove(p);
				}
			}, 20L);
		}
	}
	
	public static ArrayList<Player> isToggling = new ArrayList<Player>();
	
	/**
	 * Keys are copied first because removal during iteration would throw. Example: 1.0 needs 20
	 * calls to reach 0 and is removed on the 21st.
	 */
	public static void onTick(){
		ArrayList<Player> a = new ArrayList<Player>();
		for(Player all : moveValues.keySet()){
				a.add(all);
		}
		for(Player all : a){
			if(!moveValues.containsKey(all)){
				continue;
			}
			if(moveValues.get(all) <= 0){
				moveValues.remove(all);
				continue;
			}
			moveValues.put(all, moveValues.get(all)-0.05);
		}
	}
	
	/**
	 * Holds players for 20 ticks after a move flag. During that time every further hit teleports
	 * them back, whatever the score.
	 */
	public static ArrayList<Player> hasSpeeded = new ArrayList<Player>();
	
	public static void moveSpeedDetected(final Player p, final double val){
		
		Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				try {
					
				if(ignoreCheck.containsKey(p)){ return; }
				
				// The first hit stores val and later hits add val+1. The total is capped at 20,
				// and onTick drains 0.05 each run.
				if(!moveValues.containsKey(p)){
					moveValues.put(p, val);
				}else{
				moveValues.put(p, moveValues.get(p)+val + 1);
				}
				if(moveValues.get(p) > 20){
					moveValues.put(p, 20d);
				}
				// Kept here, since TeleportBack fires onTeleport, which removes the player from moveValues.
				double total = moveValues.get(p);
				if(hasSpeeded.contains(p)){
					TeleportBack(p);
				}
				
				// Example: with excess 0.5 per hit and no drain, the score goes 0.5, 2.0, 3.5 …
				// 15.5 after 11 hits, which flags the player. Above 15.2 the report carries this
				// hit's excess, not the total.
				if(total > 15){
					TeleportBack(p);
					if(LNC.logFlags){
						for(Player all : Bukkit.getOnlinePlayers()){
							if(all.hasPermission("LNC.Seeflags")){
								all.sendMessage(LNC.PREFIX+"Player "+p.getName()+" was flagged for Speed(Speed:561)");
							}
						}
					}
					if(total > 15.2){
						Hacked.PlayerHack(p, "Speed", val);
					}
					hasSpeeded.add(p);
					Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
						@Override
						public void run() {
							hasSpeeded.remove(p);
						}
					}, 20);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		},  1);
	}
	

}
