/*
 * Detects arrows released sooner than the bow's draw allows. A bow interaction starts a counter in
 * wait at 1, and each impulse call adds 1 while the player still holds a bow, or drops the entry
 * otherwise. On launch the arrow's force is compared with that counter. A force above the count is
 * reported to Hacked with the excess, and the entry is cleared so the next shot needs a new
 * interaction.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class FastBow implements Listener
{
	/**
	 * Counter per player since the last bow interaction; present only between that interaction and
	 * the next shot or item switch.
	 */
	public static HashMap<Player,Integer> wait = new HashMap<Player,Integer>();
	
	@EventHandler
	public void onInteract(PlayerInteractEvent e)
	{
		Player p = e.getPlayer();
		if(LNC.ignore.contains(p)) return;
		if(e.getItem()==null) return;
		if(e.getItem().getType() == Material.BOW)
		{
			// put overwrites, so every new bow interaction restarts the count at 1.
			wait.put(p, 1);
		}
	}
	
	@EventHandler
	public void onFire(ProjectileLaunchEvent e)
	{
		if(e.getEntity().getShooter() instanceof Player)
		{
			if(e.getEntity() instanceof Arrow)
			{
				Player p = (Player) e.getEntity().getShooter();
				if(LNC.ignore.contains(p)) return;
				if(p.getItemInHand().getType()!=Material.BOW) return;
				// The arrow's speed scaled by 7, in any direction: a fully drawn bow (speed 3) gives 21.
				double force = e.getEntity().getVelocity().length()*7;
				// Example: a full draw gives force 21; with a count of 10, 10 < 21 flags the
				// player with excess 11, while a count of 25 passes.
				if(wait.containsKey(p))
				{
					if(wait.get(p) < force)
					{
						if(LNC.logFlags)
						{
							for(Player all : Bukkit.getOnlinePlayers())
								if(all.hasPermission("LNC.Seeflags")) all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for FastBow" + "(FastBow:54)");
						}
					Hacked.PlayerHack(p, "Fastbow", (force-wait.get(p)));
					}
					wait.remove(p);
				}
				else
				{
					if(LNC.logFlags)
					{
						for(Player all : Bukkit.getOnlinePlayers())
							if(all.hasPermission("LNC.Seeflags")) all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for FastBow" + "(FastBow:63)");
					}
					e.setCancelled(true);
					
				}
			}
		}
	}
	
	public static void addWait(Player p, int ticks)
	{
		// Only increments existing entries; players without one are left out.
		if(wait.containsKey(p)) wait.put(p, ticks + wait.get(p));
	}
	
	public static void impulse()
	{
		// The keys are copied, so an entry can be removed and the loop goes on with the others.
		for(Player p : new ArrayList<Player>(wait.keySet()))
		{
			// Switching away from the bow discards the count, so a later shot needs a fresh
			// interaction.
			if(p.getItemInHand().getType() != Material.BOW)
			{
				wait.remove(p);
				continue;
			}
			addWait(p, 1);
		}
	}
}
