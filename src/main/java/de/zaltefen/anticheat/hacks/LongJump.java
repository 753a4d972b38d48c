/*
 * Measures how far each player travelled horizontally between leaving the ground and landing
 * again, and puts the player back when that distance exceeds a computed allowance. onMove feeds
 * check, which keeps three per-player records: jump marks players seen in the air, lastBottom
 * holds the ground anchor, and wasonice keeps the ice bonus after the player leaves ice.
 * Teleports, respawns, velocity changes and flying clear the anchor. check skips players while
 * they have an entry in the ignore countdown map, so impulse has to be called regularly for those
 * players to be checked again.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.manager.Hacked;
import de.zaltefen.anticheat.manager.Location2D;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LongJump implements Listener {

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        final Player p = e.getPlayer();
        if (LNC.ignore.contains(p))
            return;
        check(p);
    }

    /**
     * check treats the block at the player's feet as ground when it is one of these, so being in
     * water, lava or cobweb or on a ladder ends a jump.
     */
    public LongJump() {
        ignorebl.add(Material.WATER);
        ignorebl.add(Material.STATIONARY_WATER);
        ignorebl.add(Material.LAVA);
        ignorebl.add(Material.STATIONARY_LAVA);
        ignorebl.add(Material.WEB);
        ignorebl.add(Material.LADDER);
    }

    @EventHandler
    public void onTeleport(final PlayerTeleportEvent e) {
        Player p = e.getPlayer();
        if (LNC.ignore.contains(p))
            return;
        // Only teleports longer than 2 blocks, or into another world, drop the anchor. Shorter ones
        // keep it, so the next landing is still measured from the old ground position.
        if (e.getFrom().getWorld() != e.getTo().getWorld() || e.getFrom().distance(e.getTo()) > 2) {
            lastBottom.remove(p);
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        lastBottom.remove(e.getPlayer());
    }

    @EventHandler
    public void onVelocity(PlayerVelocityEvent e) {
        // The grace period grows with the push: a velocity of (0.4, 0.36, 0) sums to 0.76 and adds
        // 76 impulse calls, and the cast drops any fraction.
        double val = Math.abs(e.getVelocity().getX()) + Math.abs(e.getVelocity().getY()) + Math.abs(e.getVelocity().getZ());
        addignore(e.getPlayer(), (int) (val * 100));
        lastBottom.remove(e.getPlayer());
    }


    public static ArrayList<Material> ignorebl = new ArrayList<>();

    public static HashMap<Player, Location> lastBottom = new HashMap<>();

    public static ArrayList<Player> jump = new ArrayList<>();

    public static ArrayList<Player> wasonice = new ArrayList<>();

    public static HashMap<Player, Integer> ignore = new HashMap<>();

    /**
     * Countdowns add up, so two pushes of 50 skip the player for 100 calls.
     */
    public static void addignore(Player p, int ticks) {
        if (!ignore.containsKey(p)) {
            ignore.put(p, ticks);
        } else {
            ignore.put(p, ignore.get(p) + ticks);
        }
    }

    public static void impulse() {
        // Expired keys are removed after the loop because removing them during the keySet loop
        // would throw ConcurrentModificationException. An entry goes only once it is already at
        // zero, so a countdown of n skips n+1 calls.
        ArrayList<Player> rmv = new ArrayList<>();
        for (Player p : ignore.keySet()) {
            if (ignore.get(p) <= 0) {
                rmv.add(p);
            } else {
                ignore.put(p, ignore.get(p) - 1);
            }
        }
        for (Player p : rmv) {
            ignore.remove(p);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (LNC.ignore.contains(p))
            return;
        addignore(p, 100);
    }

    public static void check(final Player p) {
        if (p.isFlying()) {
            lastBottom.remove(p);
            return;
        }
        if (ignore.containsKey(p)) {
            return;
        }

        if (Speed.isToggling.contains(p)) {
            return;
        }

        if (p.isOnGround() || ignorebl.contains(p.getLocation().getBlock().getType())) {
            if (jump.contains(p)) {
                // Without an anchor, the landing spot becomes the anchor, so diff is 0 and the
                // landing cannot be flagged.
                if (!lastBottom.containsKey(p)) {
                    lastBottom.put(p, p.getLocation());
                }

                // This is positive when the player lands below the anchor; two thirds of it is
                // added to the allowance, so landing higher shrinks the allowance.
                double yVal = lastBottom.get(p).getY() - p.getLocation().getY();

                double diff = new Location2D(lastBottom.get(p).getX(), lastBottom.get(p).getZ()).distance(new Location2D(p.getLocation().getX(), p.getLocation().getZ()));
                double allow = 4.285;

                if(Hacked.hacked.containsKey(p)) {
                    allow = 4.28;
                }
                // The ice factor scales only the base, because it is applied before the potion
                // additions: 4.285 × 1.3 = 5.5705. Each landing off ice while the player is in
                // wasonice schedules another removal 40 ticks later.
                if (p.getLocation().add(0, -1, 0).getBlock().getType() == Material.ICE || p.getLocation().add(0, -1, 0).getBlock().getType() == Material.PACKED_ICE) {
                    allow *= 1.3;
                    if (!wasonice.contains(p)) {
                        wasonice.add(p);
                    }
                } else if (wasonice.contains(p)) {
                    allow *= 1.3;

                    Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
                        @Override
                        public void run() {
                            wasonice.remove(p);
                        }
                    }, 40);
                }
                for (PotionEffect pt : p.getActivePotionEffects()) {
                    if (pt.getType().equals(PotionEffectType.SPEED)) {
                        allow += 0.156 * (pt.getAmplifier() + 1);
                    }
                    if (pt.getType().equals(PotionEffectType.JUMP)) {
                        allow += 0.595 * (pt.getAmplifier() + 1);
                    }
                }
                // Example: base 4.285, Speed I +0.156 and a landing 3 blocks down +2.0 give 6.441.
                allow += (yVal / 1.5);
                // Diff 4.6 against 4.285 teleports the player back, and the excess of 0.315 is
                // also reported because it is above 0.25.
                if (diff > allow) {
                    p.teleport(lastBottom.get(p));
                    if(LNC.logFlags) {
                        for(Player all : Bukkit.getOnlinePlayers()) {
                            if(all.hasPermission("LNC.Seeflags")) {
                                all.sendMessage(LNC.PREFIX + "Player " + p.getName() + " was flagged for LongJump(LongJump:76)");
                            }
                        }
                    }
                    if (diff - allow > 0.25) {
                        Hacked.PlayerHack(p, "Long Jump", (diff - allow));
                    }
                }
            }

            // Every ground check, measured or not, moves the anchor to the current spot.
            jump.remove(p);
            lastBottom.put(p, p.getLocation());
        } else {
            if (!jump.contains(p)) {
                jump.add(p);
            }
        }
    }
}
