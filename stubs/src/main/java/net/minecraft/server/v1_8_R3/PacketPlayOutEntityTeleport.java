// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityTeleport implements Packet<Object> {
    public final int id;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;

    public PacketPlayOutEntityTeleport(Entity entity) {
        id = entity.getId();
        x = entity.locX;
        y = entity.locY;
        z = entity.locZ;
        yaw = entity.yaw;
        pitch = entity.pitch;
    }
}
