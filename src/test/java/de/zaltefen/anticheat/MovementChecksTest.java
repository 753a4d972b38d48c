/*
 * Tests the movement checks (Fly, cobweb, Speed, teleport, Step, LongJump, InvWalk and Velocity)
 * by sending bob's moves, some marked as in the air or on the ground. A rolled-back move shows as
 * bob's location being set back, and bob.teleports counts these resets. Most tests first tick past
 * the join grace, and flags and reports are counted in the lines sent to staff.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.junit.jupiter.api.Test;

class MovementChecksTest extends CheckTest {

    @Test
    void flyRisingPastTheLimitIsRolledBackAndReported() {
        server.tick("101");
        server.move("bob", "0.5", "65.3", "0.5", "air");
        server.move("bob", "0.5", "65.3", "0.6", "air");
        // A rise of 1.3 is kept.
        assertEquals(65.3, bob.getLocation().getY());
        for (int i = 0; i < 2; i++) {
            server.move("bob", "0.5", "66.4", "0.7", "air");
            server.move("bob", "0.5", "66.4", "0.8", "air");
            // A rise of 2.4 is set back to the ground at 64 each time, and only the second round
            // adds the report.
            assertEquals(64, bob.getLocation().getY());
        }
        assertEquals(1, told(staff, "tried to use §eFLY"));
    }

    @Test
    void flyHoveringWithoutMovesIsRolledBackByThePerTickCheck() {
        server.tick("101");
        server.move("bob", "0.5", "65", "0.5", "air");
        // Staying in the air at 65 with no moves for 10 ticks is pulled down by the per-tick check
        // alone.
        server.tick("10");
        assertEquals(64, bob.getLocation().getY());
    }

    @Test
    void flyLetsAnOrdinaryJumpOneMoveATickPass() {
        server.tick("101");
        server.move("bob", "0.5", "64", "0.5", "ground");
        server.tick();
        // Replays a vanilla jump: upward speed 0.42, then each tick v = (v - 0.08) * 0.98, giving
        // 64.42, 64.75, 65.00 and a peak of about 65.25 at the sixth move, then eleven air moves
        // in all while y + v stays above 64.
        double y = 64, v = 0.42;
        for (int i = 1; y + v > 64; i++) {
            y += v;
            v = (v - 0.08) * 0.98;
            // Each air move also steps 0.2 along x, from 0.7 up to 2.7, so the landing at 2.9
            // keeps that pace.
            server.move("bob", String.valueOf(0.5 + 0.2 * i), String.valueOf(y), "0.5", "air");
            server.tick();
        }
        server.move("bob", "2.9", "64", "0.5", "ground");
        server.tick("2");
        assertEquals(0, bob.teleports);
    }

    @Test
    void cobwebClimbIsReportedFromTheSecondClimbOn() {
        server.tick("101");
        server.block("0", "64", "0", "WEB");
        // Webs fill the two blocks bob climbs through.
        server.block("0", "65", "0", "WEB");
        for (int i = 0; i < 2; i++) {
            server.move("bob", "0.5", "64.1", "0.5", "air");
            server.tick();
            server.move("bob", "0.5", "64.3", "0.5", "air");
            server.tick();
            server.move("bob", "0.5", "64.5", "0.5", "air");
            // The climb is done twice, and only the second time reports.
            server.tick("3");
        }
        assertEquals(1, told(staff, "tried to use §eFly / Cobweb-Hack"));
    }

    @Test
    void speedPerMoveIsRolledBackAndFlagged() {
        server.tick("102");
        for (int z = 1; z <= 12; z++) {
            // Twelve moves of one block each with no tick between them give one Speed flag and one
            // reset.
            server.move("bob", "0.5", "64", z + ".5");
        }
        server.tick("2");
        assertEquals(1, told(staff, "was flagged for Speed("));
        assertEquals(1, bob.teleports);
    }

    @Test
    void speedPerMoveIsReportedFromTheSecondFlag() {
        server.tick("105");
        for (int i = 1; i <= 45; i++) {
            // 0.6 blocks a tick for 45 ticks flags more than once; the report comes with the
            // second flag and appears once.
            server.move("bob", "0.5", "64", String.valueOf(0.5 + 0.6 * i));
            server.tick();
        }
        assertEquals(1, told(staff, "tried to use §eSpeed§c"));
    }

    @Test
    void speedPerTickIsFlaggedAsTimerSpeed() {
        server.tick("102");
        for (int z = 1; z <= 8; z++) {
            // One block a move with a tick after each is flagged as TimerSpeed rather than Speed.
            server.move("bob", "0.5", "64", z + ".5");
            server.tick();
        }
        assertEquals(1, told(staff, "was flagged for TimerSpeed("));
    }

    @Test
    void speedGivesSpeedIAndAKnockbackAlongXTheirAllowance() {
        server.tick("102");
        server.set("bob", "effect", "SPEED", "0");
        double x = 0.5;
        for (int i = 0; i < 25; i++) {
            // With Speed I, two moves of 0.34 a tick (0.68 a tick) for 25 ticks must stay within
            // the allowance.
            server.move("bob", String.valueOf(x += 0.34), "64", "0.5");
            server.move("bob", String.valueOf(x += 0.34), "64", "0.5");
            server.tick();
        }
        // A knockback of 1 along x then allows ten moves of one block a tick with no reset.
        server.velocity("bob", "1", "0", "0");
        for (int i = 0; i < 10; i++) {
            server.move("bob", String.valueOf(x += 1), "64", "0.5");
            server.tick();
        }
        assertEquals(0, bob.teleports);
    }

    @Test
    void movingAwayFromATeleportTargetTheThirdTimeIsSentBack() {
        for (int i = 0; i < 3; i++) {
            server.tp("bob", "10.5", "64", "10.5");
            // Each round moves 10 or more blocks away from the teleport target; only the third is
            // sent back to it and flagged.
            server.move("bob", 20.5 + 5 * i + "", "64", "10.5");
        }
        assertEquals(10.5, bob.getLocation().getX());
        assertEquals(1, told(staff, "was flagged for ShouldNoBeThere("));
    }

    @Test
    void checksFollowATeleportIntoAnotherWorld() {
        CraftWorld nether = new CraftWorld();
        server.tick("102");
        for (int i = 0; i < 100; i++) {
            // 100 ground moves in the old world come before the teleport.
            server.move("bob", "0.5", "64", "0.5");
        }
        // Step and LongJump measure from the arrival in the air, not from the old world.
        bob.teleport(new Location(nether, 100.5, 65, 0.5));
        // A move to 64.1 right after arriving at 65 is kept, so the checks did not measure from
        // the old world.
        server.move("bob", "100.5", "64.1", "0.5", "ground");
        server.move("bob", "100.5", "64.1", "0.6", "ground");
        assertEquals(nether, bob.getWorld());
        assertEquals(0.6, bob.getLocation().getZ());
        // Moving away from a target in the other world, each time, is sent back the third time.
        for (int i = 0; i < 3; i++) {
            // The teleport targets alternate between the two worlds, and the third move away is
            // still sent back and flagged once.
            bob.teleport(new Location(i % 2 == 0 ? server.server.world : nether, 10.5, 64, 10.5));
            server.move("bob", 20.5 + 5 * i + "", "64", "10.5");
        }
        assertEquals(10.5, bob.getLocation().getX());
        assertEquals(1, told(staff, "was flagged for ShouldNoBeThere("));
    }

    @Test
    void stepRiseOfOneIsRolledBackAndOfThreeReported() {
        for (int i = 0; i < 100; i++) {
            server.move("bob", "0.5", "64", "0.5");
        }
        server.block("0", "64", "1", "STONE");
        // Stepping from 64 onto a one-block rise at 65 is set back.
        server.move("bob", "0.5", "65", "1.5");
        server.move("bob", "0.5", "65", "1.6");
        assertEquals(64, bob.getLocation().getY());
        for (int y = 64; y <= 66; y++) {
            // A wall three blocks high makes the next move a rise of 3, which is set back both
            // times and reported once.
            server.block("0", String.valueOf(y), "3", "STONE");
        }
        for (int i = 0; i < 2; i++) {
            server.move("bob", "0.5", "67", "3.5");
            server.move("bob", "0.5", "67", "3.6");
            assertEquals(64, bob.getLocation().getY());
        }
        assertEquals(1, told(staff, "tried to use §eStep / Teleport / FastMoveUp"));
    }

    @Test
    void longJumpLandingTooFarIsRolledBackAndReported() {
        server.tick("102");
        for (int i = 0; i < 2; i++) {
            server.move("bob", "0.5", "64", "0.5");
            server.move("bob", "0.5", "64", "0.6");
            // The jump starts at z 0.6 and, through one air move, lands at z 6, 5.4 blocks away,
            // which sets bob back to 0.6.
            server.move("bob", "0.5", "65", "2.5", "air");
            server.move("bob", "0.5", "64", "6");
            server.move("bob", "0.5", "64", "6.1");
            assertEquals(0.6, bob.getLocation().getZ());
        }
        assertEquals(1, told(staff, "tried to use §eLong Jump"));
    }

    @Test
    void invWalkOnTheGroundIsRolledBackAndTheSixthTimeClosesTheInventory() {
        // The join grace has just been counted down to 0, and is not yet removed.
        server.tick("100");
        server.inv("bob", "click");
        // An inventory click followed by 32 ticks puts bob in the state where ground moves count
        // as InvWalk.
        server.tick("32");
        for (int i = 1; i <= 6; i++) {
            server.move("bob", "0.5", "64", "1." + i);
            // Each of the six moves is set back to z 0.5 and flagged.
            assertEquals(0.5, bob.getLocation().getZ());
        }
        assertEquals(6, told(staff, "was flagged for InventoryWalk"));
        server.move("bob", "0.5", "64", "1.7");
        // The sixth flag closed the inventory, so the seventh move is kept.
        assertEquals(1.7, bob.getLocation().getZ());
    }

    @Test
    void velocityIgnoredAgainWithin60TicksIsReported() {
        for (int round = 0; round < 3; round++) {
            // The knockback pushes east along +x, but bob makes eleven moves of 0.1 west, each
            // round ending with a teleport home.
            server.velocity("bob", "1", "0", "0");
            for (int i = 1; i <= 11; i++) {
                server.move("bob", String.valueOf(0.5 - i / 10.0), "64", "0.5");
            }
            server.tp("bob", "0.5", "64", "0.5");
        }
        assertEquals(3, told(staff, "was flagged for WrongOrNo("));
        // Three rounds give three flags but a single report.
        assertTrue(told(staff, "tried to use §eVelocity/NoKnockback (Moved WEST instead of moving EAST)") == 1);
    }

    @Test
    void velocityASecondKnockbackIsQueuedOnce() {
        server.velocity("bob", "1", "0", "0");
        for (int i = 1; i <= 16; i++) {
            if (i == 6) {
                // A second knockback at the sixth move is queued once behind the first, which
                // makes two flags in all.
                server.velocity("bob", "1", "0", "0");
            }
            server.move("bob", String.valueOf(0.5 - i / 10.0), "64", "0.5");
        }
        assertEquals(2, told(staff, "was flagged for WrongOrNo("));
    }
}
