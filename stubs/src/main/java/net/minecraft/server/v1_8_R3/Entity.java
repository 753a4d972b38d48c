// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

/** Every entity, real or fake, takes its id from one counter, as in 1.8.8. */
public class Entity {
    private static int entityCount;
    private final int id = ++entityCount;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;

    public int getId() {
        return id;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x;
        locY = y;
        locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
