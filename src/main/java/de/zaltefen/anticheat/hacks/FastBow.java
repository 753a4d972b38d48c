package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Flags arrows fired sooner after drawing the bow than the wait counter allows.
 */
public class FastBow implements Listener
{
	/**
	 * Counter per player, set to 1 when the bow is used and raised by 1 on each impulse.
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
				// Only the Z part is scaled by 7. Velocity (1, 0.5, 2) gives 1 + 0.5 + 14 = 15.5.
				double force = Math.abs(e.getEntity().getVelocity().getX())+Math.abs(e.getEntity().getVelocity().getY())+Math.abs(e.getEntity().getVelocity().getZ())*7;
				if(wait.containsKey(p))
				{
					if(wait.get(p) < force)
					{
						if(LNC.logFlags)
						{
							for(Player all : Bukkit.getOnlinePlayers())
								if(all.hasPermission("LNC.Seeflags")) all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for FastBow" + "(FastBow:54)");
						}
					// The reported amount is how far force exceeds the counter.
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
					// An arrow with no prior bow interaction is cancelled rather than reported.
					e.setCancelled(true);
					
				}
			}
		}
	}
	
	public static void addWait(Player p, int ticks)
	{
		if(wait.containsKey(p)) wait.put(p, ticks + wait.get(p));
	}
	
	public static void impulse()
	{
		for(Player p : wait.keySet())
		{
			if(p.getItemInHand().getType() != Material.BOW)
			{
				// Returning right after the removal avoids a ConcurrentModificationException from
				// the keySet loop, so at most one entry is dropped per call.
				wait.remove(p);
				return;
			}
			addWait(p, 1);
		}
	}
}
