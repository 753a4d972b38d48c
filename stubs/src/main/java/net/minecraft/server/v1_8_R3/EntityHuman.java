// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends Entity {
    private final GameProfile profile;

    public EntityHuman(World world, GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
