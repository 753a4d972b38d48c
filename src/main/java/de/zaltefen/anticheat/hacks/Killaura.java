/*
 * Shows fake players near real players to catch automated attacks, and reports anyone who hits one
 * twice in a short window. spawnTestBot shows a bot for ten ticks in front of a player.
 * spawnNewBot keeps one bot per player in bots, and onUpdate moves each bot by its randomly
 * changing state (1 to 5). When a bot is hit, onFakePlayerDamagedEvent moves it, removes it, puts
 * the damager in verdacht and spawns a new bot 40 ticks later. A second hit within that window
 * reports the damager. The no-argument spawnNewBot alternates between creating bots for everyone
 * and clearing all tracking.
 */
package de.zaltefen.anticheat.hacks;

import de.zaltefen.anticheat.LNC;
import de.zaltefen.anticheat.api.BlickWinkel3D;
import de.zaltefen.anticheat.api.FakePlayer;
import de.zaltefen.anticheat.api.FakePlayerListeners;
import de.zaltefen.anticheat.api.Line3D;
import de.zaltefen.anticheat.api.Location3D;
import de.zaltefen.anticheat.manager.Hacked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Killaura extends FakePlayerListeners{

    /**
     * Item pools for giveBotRandomEquip, filled in the constructor; the sword pool also holds food
     * and blocks so that held items vary.
     */
    public static ArrayList<Material> swords = new ArrayList<>();
    public static ArrayList<Material> boots = new ArrayList<>();
    public static ArrayList<Material> leggings = new ArrayList<>();
    public static ArrayList<Material> chests = new ArrayList<>();
    public static ArrayList<Material> helmets = new ArrayList<>();

    public Killaura(){
        super(LNC.instance, true);

        //Equip:
        //Swords:
        swords.add(Material.IRON_SWORD);
        swords.add(Material.WOOD_SWORD);
        swords.add(Material.STONE_SWORD);
        swords.add(Material.DIAMOND_SWORD);
        swords.add(Material.GOLDEN_APPLE);
        swords.add(Material.SANDSTONE);
        swords.add(Material.GRILLED_PORK);
        //Boots
        boots.add(Material.GOLD_BOOTS);
        boots.add(Material.DIAMOND_BOOTS);
        boots.add(Material.IRON_BOOTS);
        boots.add(Material.LEATHER_BOOTS);
        boots.add(Material.CHAINMAIL_BOOTS);
        //Leggings
        leggings.add(Material.GOLD_LEGGINGS);
        leggings.add(Material.IRON_LEGGINGS);
        leggings.add(Material.LEATHER_LEGGINGS);
        leggings.add(Material.DIAMOND_LEGGINGS);
        leggings.add(Material.CHAINMAIL_LEGGINGS);
        //Helmets
        helmets.add(Material.DIAMOND_HELMET);
        helmets.add(Material.IRON_HELMET);
        helmets.add(Material.LEATHER_HELMET);
        helmets.add(Material.CHAINMAIL_HELMET);
        helmets.add(Material.GOLD_HELMET);
        //Chestplates
        chests.add(Material.DIAMOND_CHESTPLATE);
        chests.add(Material.IRON_CHESTPLATE);
        chests.add(Material.GOLD_CHESTPLATE);
        chests.add(Material.LEATHER_CHESTPLATE);
        chests.add(Material.CHAINMAIL_CHESTPLATE);
    }

    @Override
    public void onFakePlayerDamagedEvent(FakePlayer fakePlayer, Player damager) {
        if(LNC.ignore.contains(damager))return;
        // Being in verdacht means this damager already hit a bot less than 40 ticks ago.
        if(verdacht.contains(damager))Hacked.PlayerHack(damager, "Killaura (Bot detection)", 10);
        if(LNC.logFlags)for(Player all : Bukkit.getOnlinePlayers()) if(all.hasPermission("LNC.Seeflags")) all.sendMessage(LNC.PREFIX + "Player "+ damager.getName() +" was flagged for KillauraBot" + "(Killaura:79)");
        fakePlayer.playDamageAnimation();
        damager.playSound(fakePlayer.getLocation(), Sound.HURT_FLESH, 0, 1);
        // Works from a point half a block above the damager's feet, as spawnTestBot does.
        Location3D bL = new Location3D(damager.getLocation().getX(), damager.getLocation().getY() + 0.5 , damager.getLocation().getZ());
        BlickWinkel3D blw = new BlickWinkel3D(new Location3D(fakePlayer.getLocation().getX(), fakePlayer.getLocation().getY(), fakePlayer.getLocation().getZ()), bL);
        // Jitters the angle between the bot and that point by up to ±50 degrees of yaw and ±40 of
        // pitch, then places the bot 2 blocks from the point along it.
        float rYaw = (float)(blw.getYaw() + Math.random() * 100 - 50);
        float rPitch = (float)(blw.getPitch() + Math.random() * 80 - 40);
        Line3D lLocation = new Line3D(bL, rYaw, rPitch, 2);
        Location botLoc = new Location(damager.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
        fakePlayer.setLocation(botLoc);
        // Dropping the bot from bots and state stops onUpdate moving it during its last 20 ticks
        // before removal.
        bots.remove(damager);
        state.remove(damager);
        Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
            @Override
            public void run() {
                fakePlayer.remove();
            }
        }, 20);
        if(!verdacht.contains(damager)) Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
            @Override
            public void run() {
                spawnNewBot(damager);
                verdacht.remove(damager);
            }
        }, 40);
        verdacht.add(damager);
        super.onFakePlayerDamagedEvent(fakePlayer, damager);
    }
    /**
     * Players who hit a bot within the last 40 ticks.
     */
    public static ArrayList<Player> verdacht = new ArrayList<>();
    /**
     * One persistent bot per player, which onUpdate repositions.
     */
    public static HashMap<Player, FakePlayer> bots = new HashMap<>();
    /**
     * Movement mode (1 to 5) per player for onUpdate; missing entries default to 1.
     */
    public static HashMap<Player, Integer> state = new HashMap<>();
    /**
     * Chooses which branch the next no-argument spawnNewBot call takes.
     */
    public static boolean nowcheck = true;

    public static void spawnTestBot(Player p) {
        if(LNC.ignore.contains(p))return;
        if(p.getGameMode() == GameMode.SPECTATOR)return;
        Location3D bL = new Location3D(p.getLocation().getX(), p.getLocation().getY() + 0.5 , p.getLocation().getZ());
        // Places the bot 3.2 blocks from bL, using the player's yaw and pitch with their signs
        // flipped.
        Line3D lLocation = new Line3D(bL, p.getLocation().getYaw() * -1, p.getLocation().getPitch() * -1, 3.2);
        Location botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
        // Turns the bot to face bL.
        BlickWinkel3D blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
        botLoc.setYaw((float)blw.getYaw());
        botLoc.setPitch((float)blw.getPitch());
        // (int)(Math.random() * 16) gives a random name length from 0 to 15.
        FakePlayer bot = new FakePlayer(p, RandomStringUtils.randomAlphanumeric((int) (Math.random() * 16)), UUID.randomUUID(), false, botLoc);
        giveBotRandomEquip(bot);
        bot.playDamageAnimation();
        bot.playSwingArmAnimation();
        // The test bot is shown for only 10 ticks.
        Bukkit.getScheduler().scheduleSyncDelayedTask(LNC.instance, new Runnable() {
            @Override
            public void run() {
                bot.removeFromTablist();
                try {
                    bot.removeFromTablist();
                }catch (Exception ignored) {};
                bot.remove();
            }
        }, 10);
    }
    public static void giveBotRandomEquip(FakePlayer bot) {
        // Each slot rolls on its own; the legacy numeric id lies between 0 and 19, and a later
        // sword roll overwrites it.
        if (Math.random() < 0.1) bot.setItemInHand(new ItemStack(
                Material.getMaterial((int) (Math.random() * 20))
        ));
        //Normal equipment:
        //Swords:
        if (Math.random() < 0.2) bot.setItemInHand(
                new ItemStack(
                        swords.get((int) (Math.random() * swords.size()))
        ));
        //Helmets:
        if (Math.random() < 0.07) bot.setHelmet(
                new ItemStack(
                        helmets.get((int) (Math.random() * helmets.size()))
        ));
        //Chestplates:
        if (Math.random() < 0.1) bot.setChestplate(
                new ItemStack(
                        chests.get((int) (Math.random() * chests.size()))
        ));
        //Leggings:
        if (Math.random() < 0.1) bot.setLeggings(
                new ItemStack(
                        leggings.get((int) (Math.random() * leggings.size()))
        ));
        //Boots:
        if (Math.random() < 0.1) bot.setBoots(
                new ItemStack(
                        boots.get((int) (Math.random() * boots.size()))
        ));
    }
    public static void spawnNewBot(Player p) {
        if(LNC.ignore.contains(p))return;
        if(p.getGameMode() == GameMode.SPECTATOR)return;
        // Removes the old bot before it is replaced, so the player keeps only one.
        if(bots.containsKey(p))
            bots.get(p).remove();
        // The bot takes the name and UUID of the farthest other player, or of p when no one else
        // qualifies.
        Player target = getFarAway(p);
        Location3D b = new Location3D(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
        // Puts the bot 10 blocks out, with yaw turned 180 degrees and pitch raised 60, each
        // jittered by ±10.
        Line3D l = new Line3D(b, p.getLocation().getYaw() * -1 + 180 + (Math.random() * 20 - 10), p.getLocation().getPitch() + (Math.random() * 20 - 10) + 60, 10);
        Location loc = new Location(p.getWorld(), l.getEnd().getX(), l.getEnd().getY(), l.getEnd().getZ());
        FakePlayer bot = new FakePlayer(p, target.getName(), target.getUniqueId(), true, loc);
        bots.put(p, bot);
    }
    public static void spawnNewBot() {
        // Every call first removes all fake players, so bots from a spawning call last only until
        // the next call.
        FakePlayer.removeAll();
        if(nowcheck) {
            nowcheck = false;
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        if (all.getGameMode() == GameMode.SPECTATOR) continue;
                        if (LNC.ignore.contains(all)) continue;
                        Player target = getFarAway(all);
                        Location3D b = new Location3D(all.getLocation().getX(), all.getLocation().getY(), all.getLocation().getZ());
                        Line3D l = new Line3D(b, all.getLocation().getYaw() * -1 + 180 + (Math.random() * 20 - 10), all.getLocation().getPitch() + (Math.random() * 20 - 10) + 60, 10);
                        Location loc = new Location(all.getWorld(), l.getEnd().getX(), l.getEnd().getY(), l.getEnd().getZ());
                        FakePlayer bot = new FakePlayer(all, target.getName(), target.getUniqueId(), true, loc);
                        bots.put(all, bot);
                    }
        }else {
            // Maps are only cleared here because removeAll above already removed the bots.
            bots.clear();
            state.clear();
            nowcheck = true;
        }
    }
    /**
     * Returns the farthest non-spectator online player in p's world. Starting at -1 lets p itself,
     * at distance 0, be returned when no one else qualifies.
     */
    public static Player getFarAway(Player p) {
        double distance = -1;
        Player target = p;
        for(Player all : Bukkit.getOnlinePlayers()) {
            // The world check comes first because Location.distance throws when the two locations
            // are in different worlds.
            if(all.getWorld() == p.getWorld() && all.getLocation().distance(p.getLocation()) > distance && all.getGameMode() != GameMode.SPECTATOR) {distance = all.getLocation().distance(p.getLocation()); target = all;}
        }
        return target;
    }
    public void onUpdate() {
        // Snapshot of the keys, so the loop walks a fixed list.
        ArrayList<Player> players = new ArrayList<>();
        for(Player p : bots.keySet())players.add(p);
        for(Player p : players) {
            if (LNC.ignore.contains(p)) continue;
            try {
                if (p == null)
                    continue;
                if (bots.get(p) == null)
                    continue;
                if(!state.containsKey(p))state.put(p, 1);
                // About 2% of calls pick a new state; Math.random() * 5 + 1 cast to int lies
                // between 1 and 5.
                if(Math.random() < 0.02) {
                    int rdm = (int)(Math.random() * 5 + 1);
                    state.put(p, rdm);
                }
                if(Math.random() < 0.02) {
                    giveBotRandomEquip(bots.get(p));
                }
                int stat = state.get(p);
                // This switch handles states 1 to 3 and the next handles 4 and 5, so each call
                // runs at most one branch.
                switch (stat) {
                    case 3: {
                        FakePlayer bot = bots.get(p);
                        Location3D bL = new Location3D(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
                        // State 3 sets the bot behind the player with pitch lowered by 40; the
                        // distance 3.4 + (Math.random() / 5 - 0.2) falls between 3.2 and 3.4.
                        Line3D lLocation = new Line3D(bL, p.getLocation().getYaw() * -1 + 180, p.getLocation().getPitch() - 40, 3.4 + (Math.random() / 5 - 0.2));
                        Location botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
                        BlickWinkel3D blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
                        botLoc.setYaw((float) blw.getYaw());
                        botLoc.setPitch((float) blw.getPitch());
                        if(botLoc != null)
                            bot.setLocation(botLoc);
                        if (Math.random() < 0.01)
                            bots.get(p).playDamageAnimation();
                        if(Math.random() < 0.1)
                            bots.get(p).playSwingArmAnimation();
                        break;
                    }
                    case 1:
                    case 2:
                        // While the inventory is open, states 1 and 2 set the bot in front of the
                        // player, as the test bot does; continue skips the animations and the
                        // second switch.
                        if(InvWalk.hasInvOpen.contains(p)) {
                            FakePlayer bot = bots.get(p);
                            Location3D bL = new Location3D(p.getLocation().getX(), p.getLocation().getY() + 0.5, p.getLocation().getZ());
                            Line3D lLocation = new Line3D(bL, p.getLocation().getYaw() * -1, p.getLocation().getPitch() * -1, 3.4 + (Math.random() / 5 - 0.2));
                            Location botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
                            BlickWinkel3D blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
                            botLoc.setYaw((float) blw.getYaw());
                            botLoc.setPitch((float) blw.getPitch());
                            if(botLoc != null)
                                bot.setLocation(botLoc);
                            continue;
                        }
                        //Position + Damage + Swing arm:
                        FakePlayer bot = bots.get(p);
                        Location3D bL = new Location3D(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
                        // Otherwise the bot is set behind the player with pitch raised by 60.
                        Line3D lLocation = new Line3D(bL, p.getLocation().getYaw() * -1 + 180, p.getLocation().getPitch() + 60, 3.4 + (Math.random() / 5 - 0.2));
                        Location botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
                        BlickWinkel3D blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
                        botLoc.setYaw((float) blw.getYaw());
                        botLoc.setPitch((float) blw.getPitch());
                        if(botLoc != null && bot != null)
                            bot.setLocation(botLoc);
                        if (Math.random() < 0.01)
                            bots.get(p).playDamageAnimation();
                        if(Math.random() < 0.1)
                            bots.get(p).playSwingArmAnimation();
                        break;
                    default:
                }
                switch (stat) {
                    case 5:
                        FakePlayer bot = bots.get(p);
                        Location3D bL = new Location3D(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
                        // State 5 swings the bot around the player with sine waves: yaw ±50, pitch
                        // ±20 and distance from 3 to 5 blocks.
                        Line3D lLocation = new Line3D(bL, p.getLocation().getYaw() * -1 + 180 + (Math.sin(System.currentTimeMillis() / 300.0) * 50), p.getLocation().getPitch() + 60 + (Math.sin(System.currentTimeMillis() / 500.0) * 20), 4  + Math.sin(System.currentTimeMillis() / 600.0));
                        Location botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
                        BlickWinkel3D blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
                        botLoc.setYaw((float) blw.getYaw());
                        botLoc.setPitch((float) blw.getPitch());
                        if(botLoc != null)
                            bot.setLocation(botLoc);
                        if (Math.random() < 0.05)
                            bots.get(p).playDamageAnimation();
                        if(Math.random() < 0.2)
                            bots.get(p).playSwingArmAnimation();
                        break;
                    case 4:
                        // In Minecraft a pitch below -20 means looking upward, so the bot moves to
                        // a level spot 3.4 blocks behind instead of staying overhead.
                        if (p.getLocation().getPitch() < -20) {
                            // These names were declared in case 5 and share the switch's scope, so
                            // they are reassigned here.
                            bot = bots.get(p);
                            bL = new Location3D(p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ());
                            lLocation = new Line3D(bL, p.getLocation().getYaw() * -1 + 180, 0, 3.4);
                            botLoc = new Location(p.getWorld(), lLocation.getEnd().getX(), lLocation.getEnd().getY(), lLocation.getEnd().getZ());
                            blw = new BlickWinkel3D(new Location3D(botLoc.getX(), botLoc.getY(), botLoc.getZ()), bL);
                            botLoc.setYaw((float) blw.getYaw());
                            botLoc.setPitch((float) blw.getPitch());
                            if(botLoc != null)
                                bot.setLocation(botLoc);
                            continue;
                        }
                        // Otherwise the bot hovers 4.4 blocks above the player's feet.
                        bots.get(p).setLocation(p.getLocation().add(0, 4.4, 0));
                        if (Math.random() < 0.005)
                            bots.get(p).playDamageAnimation();
                        if(Math.random() < 0.05)
                            bots.get(p).playSwingArmAnimation();
                        break;
                    default:
                }
            } catch (NullPointerException ex) {
                // A NullPointerException while updating one player shows that player a test bot
                // instead of ending the loop.
                spawnTestBot(p);
            }
        }
    }
}
