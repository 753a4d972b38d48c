/*
 * Tests the plugin as a whole: the packet handler and the bots it sets up at start and removes at
 * stop, the showflags and hideflags commands, violation points with their report, kick and decay,
 * the bypass permission, and the clearing of per-player maps on quit. Unlike the check tests,
 * staff starts with flag lines hidden.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.channel.ChannelPipeline;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void startInjectsHandlersAndTickersShowBotsAndStopRemovesBoth() throws Exception {
        CraftPlayer bob = server.join("bob");
        ChannelPipeline pipeline = bob.getHandle().playerConnection.networkManager.channel.pipeline();
        // The handler must sit directly before the server's packet_handler.
        assertEquals(pipeline.names().indexOf("packet_handler") - 1, pipeline.names().indexOf("zaltefen_fakeplayers"));
        server.tick("21");
        int bot = server.packets("bob").stream().filter(p -> p instanceof PacketPlayOutNamedEntitySpawn)
                .mapToInt(p -> ((PacketPlayOutNamedEntitySpawn) p).id).findFirst().getAsInt();
        // Stopping sends a destroy packet for the bot and takes the handler out of bob's pipeline.
        server.stop();
        assertTrue(server.packets("bob").stream().anyMatch(p -> p instanceof PacketPlayOutEntityDestroy && ((PacketPlayOutEntityDestroy) p).ids[0] == bot));
        assertNull(pipeline.get("zaltefen_fakeplayers"));
    }

    @Test
    void flagLinesAreSwitchedByHoldersOfShowflagsAndOthersGetTheVersion() {
        CraftPlayer bob = server.join("bob");
        server.cmd("bob", "lnc", "showflags");
        // bob lacks the right to switch flags, so he gets the version line instead.
        assertEquals("§4ZalteFen §8| §71.0 by DevAlpha & DevBeta", bob.messages.get(0));
        server.hand("bob", "BOW");
        // This shot comes before staff switches flags on, so it is not counted below.
        server.shoot("bob", "0", "0", "3");
        server.cmd("staff", "zaltefen", "showflags");
        assertEquals("§8[§4ZalteFen§8] §7Flags will now display!", staff.messages.get(0));
        server.shoot("bob", "0", "0", "3");
        server.cmd("staff", "lnc", "hideflags");
        // Of the three shots, only the one between showflags and hideflags reaches staff.
        server.shoot("bob", "0", "0", "3");
        assertEquals(1, told(staff, "was flagged for FastBow"));
        // An extra argument after showflags gives the version line.
        server.cmd("staff", "lnc", "showflags", "now");
        assertEquals(1, told(staff, "§71.0 by DevAlpha & DevBeta"));
    }

    /** A far, standing player is a hit that only the reach limit flags. */
    private String farTarget() {
        CraftPlayer carl = server.join("carl");
        // carl stands 8 blocks from bob, so each attack on him is over the reach limit.
        server.tp("carl", "0.5", "64", "8.5");
        server.tick("2");
        return String.valueOf(carl.getEntityId());
    }

    @Test
    void staffIsToldFromTheSecondFlagAndTheTenthKicksOnTheNextTick() {
        CraftPlayer bob = server.join("bob");
        String carl = farTarget();
        for (int i = 0; i < 10; i++) {
            server.attack("bob", carl);
        }
        // Ten over-limit hits tell staff from the second hit on, nine lines in all, each with
        // bob's ping of 0.
        assertEquals(9, told(staff, "§ctried to use §eReach / Aura§c! VL: "));
        assertEquals(9, told(staff, "§cPing: §c0"));
        assertTrue(online(bob));
        // The tenth hit only schedules the kick, which happens on the next tick.
        server.tick();
        assertFalse(online(bob));
        assertEquals(1, told(staff, "§ebob §4was kicked for §eReach / Aura"));
    }

    @Test
    void pointsDecayOnceEvery600Ticks() {
        CraftPlayer bob = server.join("bob");
        String carl = farTarget();
        for (int i = 0; i < 9; i++) {
            server.attack("bob", carl);
        }
        // One point decays during this wait, so the tenth hit after it leaves bob online and the
        // eleventh kicks.
        server.tick("19");
        server.attack("bob", carl);
        server.tick();
        assertTrue(online(bob));
        server.attack("bob", carl);
        server.tick();
        assertFalse(online(bob));
    }

    @Test
    void aPlayerWithBypassIsLeftAlone() {
        CraftPlayer bob = server.join("bob", "LNC.bypass");
        server.tick("101");
        server.move("bob", "0.5", "65", "0.5", "air");
        server.tick("10");
        // With LNC.bypass a hover at 65 is not pulled down.
        assertEquals(65, bob.getLocation().getY());
    }

    @Test
    void quitForgetsThePlayerInThePerPlayerMaps() throws Exception {
        CraftPlayer bob = server.join("bob");
        server.mob("zombie", "0.5", "64", "8.5");
        server.tick("21");
        // The attack and the move put bob into the Reach and movement maps, and the earlier ticks
        // put him into the Killaura bot map.
        server.attack("bob", String.valueOf(server.server.world.getEntities().get(2).getEntityId()));
        server.move("bob", "0.5", "64", "1");
        String[] maps = {"hacks.Fly.ignore", "hacks.Fly.PlayerTickLoc", "hacks.Speed.ignoreCheck", "hacks.InvWalk.canMove", "hacks.LongJump.ignore", "hacks.Reach.lastLoc",
            "hacks.Reach.targets", "hacks.Killaura.bots", "hacks.Velocity.move", "hacks.Step.lastLoc", "manager.Hacked.hacked"};
        for (String map : maps) {
            assertTrue(holds(map, bob), map);
        }
        server.quit("bob");
        for (String map : maps) {
            // After quit no map still holds bob.
            assertFalse(holds(map, bob), map);
        }
    }
}
