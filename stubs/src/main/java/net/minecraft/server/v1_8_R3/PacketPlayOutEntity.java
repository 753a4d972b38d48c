// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntity implements Packet<Object> {
    public final int id;

    public PacketPlayOutEntity(int id) {
        this.id = id;
    }

    public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {
        public final byte yaw;
        public final byte pitch;
        public final boolean onGround;

        public PacketPlayOutEntityLook(int id, byte yaw, byte pitch, boolean onGround) {
            super(id);
            this.yaw = yaw;
            this.pitch = pitch;
            this.onGround = onGround;
        }
    }
}
