// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class PacketPlayOutPlayerInfo implements Packet<Object> {
    public enum EnumPlayerInfoAction {
        ADD_PLAYER, UPDATE_LATENCY, REMOVE_PLAYER
    }

    public final EnumPlayerInfoAction action;
    public final GameProfile[] profiles;
    public final int[] pings;

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        profiles = new GameProfile[players.length];
        pings = new int[players.length];
        for (int i = 0; i < players.length; i++) {
            profiles[i] = players[i].getProfile();
            pings[i] = players[i].ping;
        }
    }
}
