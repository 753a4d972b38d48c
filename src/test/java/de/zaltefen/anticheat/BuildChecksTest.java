/*
 * Tests the Scaffold and Tower checks by placing blocks for bob through the test server and
 * counting the flag lines staff receives. Each place call names the new block and then the block
 * it is set against, and its result tells whether the placement was allowed.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BuildChecksTest extends CheckTest {

    @BeforeEach
    void waitOutTheJoinGrace() {
        // 102 ticks take bob past the join grace, so placements are checked from the first one.
        server.tick("102");
    }

    @Test
    void scaffoldBridgingWithoutLookingIsFlaggedAndBlocksPlacingFor40Ticks() {
        server.block("0", "64", "0", "STONE");
        server.move("bob", "0.5", "65", "0.5");
        server.tick("2");
        // bob keeps his default angles while placing sideways against the block under his feet, so
        // the check sees a placement he is not looking at.
        assertFalse(server.place("bob", "1", "64", "0", "DIRT", "0", "64", "0"));
        assertEquals(1, told(staff, "was flagged for Scaffold(Scaffold:83)"));
        assertFalse(server.place("bob", "5", "70", "5", "DIRT", "5", "69", "5"));
        server.tick("41");
        // 41 ticks pass the 40-tick ban on placing, so the same placement that was refused is
        // allowed again.
        assertTrue(server.place("bob", "5", "70", "5", "DIRT", "5", "69", "5"));
    }

    @Test
    void scaffoldAdditionsAreEachTakenBackAfter100Ticks() {
        server.block("0", "64", "0", "STONE");
        // A pitch of 90 looks straight down, so these placements pass the look test and only their
        // count can lead to a flag.
        server.move("bob", "0.5", "65", "0.5", "0", "90");
        server.tick("5");
        for (int i = 0; i < 2; i++) {
            server.place("bob", "1", "64", "0", "DIRT", "0", "64", "0");
        }
        // If the two earlier additions were still counted after these 101 ticks, the second
        // placement below would already be the fourth and would flag.
        server.tick("101");
        for (int i = 0; i < 3; i++) {
            server.place("bob", "1", "64", "0", "DIRT", "0", "64", "0");
        }
        assertEquals(0, told(staff, "was flagged for Scaffold(Scaffold:83)"));
        server.place("bob", "1", "64", "0", "DIRT", "0", "64", "0");
        // The fourth placement since the wait is the first to flag, so only additions from the
        // last 100 ticks count.
        assertEquals(1, told(staff, "was flagged for Scaffold(Scaffold:83)"));
    }

    @Test
    void towerPlacingUpwardThreeTimesIsFlaggedAndFurtherPlacingRefused() {
        server.move("bob", "0.5", "64", "0.5");
        server.move("bob", "0.5", "64", "0.5");
        for (int y = 64; y < 68; y++) {
            // Each round rises 1.2 in the air, places the block below against the one under it,
            // and lands again with two ground moves.
            server.move("bob", "0.5", (y + 1.2) + "", "0.5", "air");
            assertTrue(server.place("bob", "0", "" + y, "0", "DIRT", "0", "" + (y - 1), "0"));
            server.move("bob", "0.5", "" + (y + 1), "0.5", "ground");
            server.move("bob", "0.5", "" + (y + 1), "0.5", "ground");
        }
        assertEquals(1, told(staff, "was flagged for Tower(Tower:43)"));
        // After the flag, a placement far from the tower is refused too.
        assertFalse(server.place("bob", "3", "64", "3", "DIRT", "3", "63", "3"));
    }
}
