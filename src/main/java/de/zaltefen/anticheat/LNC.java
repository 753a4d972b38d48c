/*
 * Wires the anticheat together: onEnable stores the plugin instance and version, creates the
 * shared Killaura object, registers the check listeners, starts TimeTicker, runs Macro.init and
 * Reach.init, and binds both commands to onCommand. The static fields are shared state that the
 * checks read, such as the flag-logging switch and the ignore list. onCommand lets permitted
 * senders toggle logFlags; every other use of the two commands replies with the version line.
 */
package de.zaltefen.anticheat;

import de.zaltefen.anticheat.api.FakePlayer;
import de.zaltefen.anticheat.api.FakePlayerListeners;
import de.zaltefen.anticheat.hacks.FastBow;
import de.zaltefen.anticheat.hacks.Fly;
import de.zaltefen.anticheat.hacks.InvWalk;
import de.zaltefen.anticheat.hacks.Killaura;
import de.zaltefen.anticheat.hacks.LongJump;
import de.zaltefen.anticheat.hacks.Macro;
import de.zaltefen.anticheat.hacks.Reach;
import de.zaltefen.anticheat.hacks.ScaffoldWalk;
import de.zaltefen.anticheat.hacks.Speed;
import de.zaltefen.anticheat.hacks.Step;
import de.zaltefen.anticheat.hacks.Tower;
import de.zaltefen.anticheat.hacks.Velocity;
import de.zaltefen.anticheat.manager.BukkitListener;
import de.zaltefen.anticheat.manager.TimeTicker;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It registers the cheat checks, owns the shared flag settings and answers the
 * /lnc and /zaltefen commands.
 */
public class LNC extends JavaPlugin implements CommandExecutor
{
	/**
	 * Assigned first in onEnable, so it is null until the plugin is enabled.
	 */
	public static LNC instance;
    public static String PREFIX = "§8[§4ZalteFen§8] §7";
	public static Killaura killaura;

	/**
	 * When true, checks such as FastBow broadcast each flag to online players holding
	 * LNC.Seeflags; only showflags and hideflags change it.
	 */
	public static boolean logFlags = false;
	public static String version;
  
	/**
	 * Checks such as FastBow return at once for players in this list; being an ArrayList, contains
	 * is a linear scan and the same player may appear twice.
	 */
	public static ArrayList<Player> ignore = new ArrayList<Player>();  
	public void onEnable()
	{
  		LNC.instance = this;
    	LNC.version = LNC.instance.getDescription().getVersion();
        // Kept in a static field for other classes; unlike the other checks it is not passed to
        // registerEvents here.
        LNC.killaura = new Killaura();
        
        Bukkit.getPluginManager().registerEvents(new Fly(), this);
        Bukkit.getPluginManager().registerEvents(new ScaffoldWalk(), this);
        Bukkit.getPluginManager().registerEvents(new Velocity(), this);
        Bukkit.getPluginManager().registerEvents(new BukkitListener(), this);
        Bukkit.getPluginManager().registerEvents(new FastBow(), this);
        Bukkit.getPluginManager().registerEvents(new Macro(), this);
        Bukkit.getPluginManager().registerEvents(new Reach(), this);
        TimeTicker.startImpulse();
        Macro.init();
        Reach.init();
        Bukkit.getPluginManager().registerEvents(new Speed(), this);
        Bukkit.getPluginManager().registerEvents(new InvWalk(), this);
        Bukkit.getPluginManager().registerEvents(new Step(), this);
        Bukkit.getPluginManager().registerEvents(new LongJump(), this);
        Bukkit.getPluginManager().registerEvents(new Tower(), this);
        // getPluginCommand returns null for a command not declared in the plugin description, so
        // both names must be declared there or enabling fails here.
        Bukkit.getPluginCommand("zaltefen").setExecutor(this);
        Bukkit.getPluginCommand("lnc").setExecutor(this);
	}
	
    public void onDisable()
    {
    	// Fake players are despawned before the listeners are uninjected.
    	FakePlayer.removeAll();
    	FakePlayerListeners.uninjectAll();
        super.onDisable();
    }

	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(command.getName().equalsIgnoreCase("lnc") || command.getName().equalsIgnoreCase("zaltefen"))
		{
			if(args.length == 1)
			{
				// Both showflags and hideflags are gated by the same LNC.showflags permission.
				// Without it, or with any other argument count, the sender gets the version line
				// instead.
				if(args[0].equalsIgnoreCase("showflags") && sender.hasPermission("LNC.showflags"))
				{
					logFlags = true;
					sender.sendMessage(LNC.PREFIX + "Flags will now display!");
					return true;
				}
				else if(args[0].equalsIgnoreCase("hideflags") && sender.hasPermission("LNC.showflags"))
				{
					logFlags = false;
					sender.sendMessage(LNC.PREFIX + "Flags will no longer display!");
					return true;
				}
			}
			sender.sendMessage("§4ZalteFen §8| §7" + version + " by DevAlpha & DevBeta");
			return true;
		}
		// Reached only for a command other than the two above routed to this executor;
		// JavaPlugin's default returns false.
		return super.onCommand(sender, command, label, args);
	}
}
