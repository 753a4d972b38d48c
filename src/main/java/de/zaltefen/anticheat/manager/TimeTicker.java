/*
 * Starts the repeating scheduler tasks that drive the checks. A per-tick task calls each check's
 * tick methods. A per-second task runs Speed's second step and syncs the LNC.bypass permission
 * into LNC.ignore. A 600-tick task decays flag points and calls Killaura.spawnNewBot. A per-tick
 * timer writes TPS. The task ids are kept in static fields.
 */
package de.zaltefen.anticheat.manager;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.hacks.FastBow;
import de.zaltefen.anticheat.hacks.Fly;
import de.zaltefen.anticheat.hacks.InvWalk;
import de.zaltefen.anticheat.hacks.Killaura;
import de.zaltefen.anticheat.hacks.LongJump;
import de.zaltefen.anticheat.hacks.ScaffoldWalk;
import de.zaltefen.anticheat.hacks.Speed;
import de.zaltefen.anticheat.hacks.Tower;
import de.zaltefen.anticheat.hacks.Velocity;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TimeTicker {

	public static double TPS;
	
	public static int tpsTask,tickTask,secondTask,pointsTask;
	
	private static Date last;
	
	public static void startImpulse(){
		
		// start value until the first measurement
		TPS = 9999999D;
		measureTPS();
		
		// Runs every tick after a one-tick delay, calling the checks in this order each time.
		tickTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
			
			@Override
			public void run() {
			
				Speed.impulse();
				Fly.impulse();
				Tower.impulse();
				InvWalk.impulse();
				LongJump.impulse();
				FastBow.impulse();
				
				LNC.killaura.onUpdate();
				
				ScaffoldWalk.onTick();
				Velocity.onTick();
				
				Speed.onTick();
				
			}
		}, 1L, 1L);
		
		secondTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
			
				Speed.secondimpulse();
				// The bypass permission is rechecked every second, so granting or revoking it
				// takes effect within about 20 ticks without a rejoin.
				for(Player all : Bukkit.getOnlinePlayers()){
					if(all.hasPermission("LNC.bypass")){
						if(LNC.ignore.contains(all) == false){
							LNC.ignore.add(all);
						}
					} else {
						if(LNC.ignore.contains(all) == true){
							LNC.ignore.remove(all);
						}
					}
				}
				
			}
		}, 20L, 20L);
		
		// The first run comes after 20 ticks, then every 600 ticks, which is about 30 seconds at
		// 20 ticks per second.
		pointsTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				Hacked.removePoints();
				Killaura.spawnNewBot();
			}
		}, 20L, 600L);
		
	}
	
	public static void measureTPS(){
		tpsTask = Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
			@Override
			public void run() {
				if(last == null){
					last = new Date(System.currentTimeMillis());
				}
				Date now = new Date(System.currentTimeMillis());
				// This uses long arithmetic on the milliseconds since the previous run. A 50 ms
				// gap gives 20*50/50 = 20, a 100 ms gap gives 40, and 53 ms gives 1060/50 = 21
				// after truncation. On the very first run, last was only just set, so the gap is 0
				// and TPS becomes 0.
				TPS = 20*(now.getTime()-last.getTime())/50;
				last = now;
			}
		}, 1L, 1L);
	}
	
}
