package de.zaltefen.anticheat;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;

/** For the checks' tests: flag lines are shown to staff, and bob is the player watched. */
abstract class CheckTest extends ServerTest {
    CraftPlayer bob;

    @BeforeEach
    void showFlagsAndJoinBob() {
        server.cmd("staff", "lnc", "showflags");
        bob = server.join("bob");
    }
}
