// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityHeadRotation implements Packet<Object> {
    public final int id;
    public final byte yaw;

    public PacketPlayOutEntityHeadRotation(Entity entity, byte yaw) {
        id = entity.getId();
        this.yaw = yaw;
    }
}
