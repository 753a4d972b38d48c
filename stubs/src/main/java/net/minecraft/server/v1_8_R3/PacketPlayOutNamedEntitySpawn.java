// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {
    public final int id;
    public final GameProfile profile;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;

    public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
        id = human.getId();
        profile = human.getProfile();
        x = human.locX;
        y = human.locY;
        z = human.locZ;
        yaw = human.yaw;
        pitch = human.pitch;
    }
}
