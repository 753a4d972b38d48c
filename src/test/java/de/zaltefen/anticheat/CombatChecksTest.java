/*
 * Tests the FastBow, macro, Reach, Aura and killaura-bot checks through bob's clicks, shots and
 * attacks, counting the flag and report lines that staff receives. Distances are measured from
 * bob's start at 0.5, 64, 0.5.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.junit.jupiter.api.Test;

class CombatChecksTest extends CheckTest {

    @Test
    void fastBowArrowSoonAfterDrawingIsReportedAndOneWithoutDrawCancelled() {
        server.hand("bob", "BOW");
        // An arrow shot with no right-click before it, which would draw the bow, is cancelled.
        assertFalse(server.shoot("bob", "0", "0", "3"));
        // Two shots each two ticks after drawing are allowed but flagged, and the second flag also
        // sends the report.
        for (int i = 0; i < 2; i++) {
            server.click("bob", "RIGHT_CLICK_AIR");
            server.tick("2");
            assertTrue(server.shoot("bob", "0", "0", "3"));
        }
        server.click("bob", "RIGHT_CLICK_AIR");
        server.tick("25");
        // A shot 25 ticks after drawing is slow enough to add no flag.
        server.shoot("bob", "0", "0", "3");
        assertEquals(2, told(staff, "was flagged for FastBow(FastBow:54)"));
        assertEquals(1, told(staff, "tried to use §eFastbow"));
        server.click("bob", "RIGHT_CLICK_AIR");
        server.tick("2");
        // A fast shot in another direction adds a third flag.
        server.shoot("bob", "3", "0", "0");
        assertEquals(3, told(staff, "was flagged for FastBow(FastBow:54)"));
    }

    @Test
    void macroOfMoreThan12ClicksASecondIsReportedAndHurts() {
        for (int round = 0; round < 2; round++) {
            // Two rounds of 13 clicks in 20 ticks each go over the limit; the round of 12 below
            // does not, which the health of 12 and the single report bear out.
            for (int i = 0; i < 13; i++) {
                server.click("bob", "LEFT_CLICK_AIR");
            }
            server.tick("20");
        }
        for (int i = 0; i < 12; i++) {
            server.click("bob", "LEFT_CLICK_AIR");
        }
        server.tick("20");
        assertEquals(12, bob.health);
        assertEquals(1, told(staff, "tried to use §eMakro / Fastattack"));
    }

    private void hit(CraftEntity target) {
        // The attack names its target by entity id, as a client's use-entity packet does.
        server.attack("bob", String.valueOf(target.getEntityId()));
    }

    @Test
    void reachBeyondTheLimitIsCancelledAndFlaggedAndPingOrCreativeRaiseIt() {
        // near is 3 blocks from bob and far is 5.
        CraftEntity near = server.mob("near", "0.5", "64", "3.5");
        CraftEntity far = server.mob("far", "0.5", "64", "5.5");
        hit(near);
        hit(far);
        // The near hit lands for one point of damage, while the far hit is cancelled and flagged.
        assertEquals(19, near.health);
        assertEquals(20, far.health);
        assertEquals(1, told(staff, "was flagged for Reach("));
        server.set("bob", "ping", "120");
        // With a ping of 120 the same far hit adds no Reach flag, though the mob still takes no
        // damage.
        hit(far);
        assertEquals(20, far.health);
        assertEquals(1, told(staff, "was flagged for Reach("));
        server.set("bob", "gamemode", "creative");
        // In creative a target 6 blocks away is flagged under CreativeReach instead.
        hit(server.mob("farther", "0.5", "64", "6.5"));
        assertEquals(1, told(staff, "was flagged for CreativeReach("));
    }

    @Test
    void auraHittingAMobAtFullRateIsReported() {
        CraftEntity mob = server.mob("zombie", "0.5", "64", "2.5");
        // Eight hits on a mob 2 blocks away, with no tick between them, give a single Aura flag.
        for (int i = 0; i < 8; i++) {
            hit(mob);
        }
        assertEquals(1, told(staff, "was flagged for Aura(Reach:45)"));
    }

    @Test
    void killauraBotIsShownBehindThePlayerAndHittingItTwiceIsReported() {
        // 21 ticks let the killaura check spawn its bot for bob.
        server.tick("21");
        List<Packet<?>> packets = server.packets("bob");
        PacketPlayOutNamedEntitySpawn spawn = (PacketPlayOutNamedEntitySpawn) packets.stream().filter(p -> p instanceof PacketPlayOutNamedEntitySpawn).findFirst().get();
        // The bot stands exactly 10 blocks from bob, behind him on z and above him.
        assertEquals(10, Math.sqrt(Math.pow(spawn.x - 0.5, 2) + Math.pow(spawn.y - 64, 2) + Math.pow(spawn.z - 0.5, 2)), 1e-9);
        assertTrue(spawn.z < 0.5 && spawn.y > 64);
        server.tick();
        // On the next tick the bot is teleported again, so it follows bob.
        assertTrue(server.packets("bob").stream().anyMatch(p -> p instanceof PacketPlayOutEntityTeleport && ((PacketPlayOutEntityTeleport) p).id == spawn.id));
        // Three hits on the bot, a tick apart, give one report.
        for (int i = 0; i < 3; i++) {
            server.attack("bob", String.valueOf(spawn.id));
            server.tick();
        }
        assertEquals(1, told(staff, "tried to use §eKillaura (Bot detection)"));
        server.tick("20");
        // 20 ticks later the bot is destroyed for bob.
        assertTrue(server.packets("bob").stream().anyMatch(p -> p instanceof PacketPlayOutEntityDestroy && ((PacketPlayOutEntityDestroy) p).ids[0] == spawn.id));
    }

    @Test
    void killauraBotsAreShownWhileAPlayerIsInAnotherWorld() {
        // staff is moved into a new, separate world, and bob still gets a bot.
        staff.teleport(new Location(new CraftWorld(), 0.5, 64, 0.5));
        server.tick("21");
        assertTrue(server.packets("bob").stream().anyMatch(p -> p instanceof PacketPlayOutNamedEntitySpawn));
    }
}
