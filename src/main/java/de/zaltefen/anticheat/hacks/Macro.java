/*
 * Counts each player's left clicks into the air over windows of 20 ticks. When a window ends,
 * players with more than 12 clicks are reported and damaged, and then all counts restart.
 * onInteract fills clicks and the repeating task started by init reads and clears it, so init must
 * be called for any window to run.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class Macro implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if (LNC.ignore.contains(p))
            return;
        // Of the five click actions, only LEFT_CLICK_AIR passes this test.
        if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.PHYSICAL || e.getAction() == Action.LEFT_CLICK_BLOCK) {
            return;
        }
        if (!clicks.containsKey(p)) {
            clicks.put(p, 0);
        }
        clicks.put(p, clicks.get(p) + 1);
    }


    public static HashMap<Player, Integer> clicks = new HashMap<>();

    public static void init() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(LNC.instance, new Runnable() {
            @Override
            public void run() {
                for (Player all : clicks.keySet()) {
                    if (clicks.get(all) > 12) {
                        // The reported amount is twice the count, so 15 clicks give 30, and the
                        // player also takes 4 damage.
                        Hacked.PlayerHack(all, "Makro / Fastattack", clicks.get(all) * 2);
                        all.damage(4D);
                        if(LNC.logFlags) {
                            for(Player p : Bukkit.getOnlinePlayers()) {
                                if(p.hasPermission("LNC.Seeflags")) {
                                    p.sendMessage(LNC.PREFIX + "Player " + all.getName() + " was flagged for FastAttack(Macro:47)");
                                }
                            }
                        }
                    }
                }
                clicks.clear();
            }
        },20,20);
    }
}
