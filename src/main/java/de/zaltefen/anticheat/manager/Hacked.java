/*
 * Counts flags raised by the checks per player, tells staff holding the LNC.see permission, and
 * kicks a player whose count reaches flagsToKick. PlayerHack adds points and reads the TPS value
 * written by TimeTicker. removePoints, run periodically from TimeTicker, takes one point off each
 * entry and drops entries that reach zero, so scattered flags fade out over time.
 */
package de.zaltefen.anticheat.manager;

import de.zaltefen.anticheat.LNC;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hacked {

public static int flagsToKick = 10;
	
public static HashMap<Player, Integer> hacked = new HashMap<Player, Integer>();
public static ArrayList<Player> hacking = new ArrayList<Player>();
	
	/**
	 * The first flag only records a count of 1, with no message. Later flags are reported but not
	 * counted while TPS is 15 or less. Otherwise each flag adds one, so the count goes 1, 2, 3 and
	 * so on, and the tenth counted flag reaches flagsToKick (10) and schedules the kick.
	 */
	public static void PlayerHack(final Player player, final String hack, final double value){
		
		if(hacked.containsKey(player) == false){
			hacked.put(player, 1);
		} else {
			if(TimeTicker.TPS <= 15D){
	
				for(Player all : Bukkit.getOnlinePlayers()){
					if(all.hasPermission("LNC.see")){
						all.sendMessage(LNC.PREFIX+"§cThe Player §e"+player.getName()+" §ctried to use§e"+hack+". Server TPS is very high ("+TimeTicker.TPS+") player will be checked again soon!");
					}
				}
				
				return;
				
			}
			
				for(Player all : Bukkit.getOnlinePlayers()){
					if(all.hasPermission("LNC.see")){
						all.sendMessage(LNC.PREFIX+"§cThe Player §e"+player.getName()+" §ctried to use §e"+hack+"§c! VL: §e"+value+" §cTPS: §e"+TimeTicker.TPS+" §cPing: §c"+((CraftPlayer)player).getHandle().ping);
						hacking.add(player);
			}
		}
			
			hacked.put(player, hacked.get(player)+1);
			
			if(hacked.get(player) >= flagsToKick){
				
				// The kick is handed to the scheduler with runTask, so it runs on the main server
				// thread on a later tick.
				Bukkit.getScheduler().runTask(LNC.instance, new Runnable() {
					@Override
					public void run() {
						for(Player all : Bukkit.getOnlinePlayers()){
							if(all.hasPermission("LNC.see")){
								all.sendMessage(LNC.PREFIX+"§4The Player §e"+player.getName()+" §4was kicked for §e"+hack+"§4 VL: §e"+value+" §4!");
								hacking.add(player);
							}
						}
						player.kickPlayer(LNC.PREFIX+"§cYou were kicked for §e"+hack+"§c!"); 
					}
				});
				
			}
			
		}
		
	}
	
	public static void removePoints(){
		// Keys are copied first because removing from hacked while iterating its keySet would
		// throw a ConcurrentModificationException.
		ArrayList<Player> players = new ArrayList<Player>();
		for(Player all : hacked.keySet()){
			players.add(all);
		}
		for(Player all : players){
			// A count of 1 becomes 0 on one pass and is removed on the next pass.
			if(hacked.get(all) <= 0){
				hacked.remove(all);
			} else {
				hacked.put(all, hacked.get(all)-1);
			}
		}
	}
	
}
