/*
 * Checks both geometry helpers against Bukkit's own view direction from Location.getDirection, so
 * their angle conventions match what players send.
 */
package de.zaltefen.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zaltefen.anticheat.api.BlickWinkel3D;
import de.zaltefen.anticheat.api.Line3D;
import de.zaltefen.anticheat.api.Location3D;

import org.bukkit.Location;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Killaura places its bots with Line3D and turns them with BlickWinkel3D, in Bukkit's angles. */
class GeometryTest {

    private static Vector view(double yaw, double pitch) {
        // getDirection uses only the yaw and pitch, so the null world and the zero position do not
        // matter.
        return new Location(null, 0, 0, 0, (float) yaw, (float) pitch).getDirection();
    }

    @Test
    void line3DWithNegatedAnglesEndsWhereAPlayerLooks() {
        Location3D eye = new Location3D(1, 65.5, -2);
        // The two looks lie in different quadrants, one up and to one side and one down and
        // behind.
        for (double[] look : new double[][] {{30, -20}, {-135, 45}}) {
            Location3D end = new Line3D(eye, look[0] * -1, look[1] * -1, 3.2).getEnd();
            Vector dir = view(look[0], look[1]);
            assertEquals(1 + 3.2 * dir.getX(), end.getX(), 1e-6);
            assertEquals(65.5 + 3.2 * dir.getY(), end.getY(), 1e-6);
            assertEquals(-2 + 3.2 * dir.getZ(), end.getZ(), 1e-6);
        }
    }

    @Test
    void blickWinkel3DTurnsAViewerAtFromToLookAtTo() {
        // The offset from (2, 70, 5) to (-1, 66, 1) is (-3, -4, -4) with length sqrt(9 + 16 + 16)
        // = sqrt(41), so the view direction must be that offset divided by sqrt(41).
        BlickWinkel3D angles = new BlickWinkel3D(new Location3D(2, 70, 5), new Location3D(-1, 66, 1));
        Vector dir = view(angles.getYaw(), angles.getPitch());
        assertEquals(-3 / Math.sqrt(41), dir.getX(), 1e-6);
        assertEquals(-4 / Math.sqrt(41), dir.getY(), 1e-6);
        assertEquals(-4 / Math.sqrt(41), dir.getZ(), 1e-6);
    }
}
