// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    @Override
    public String toString() {
        return name + "/" + id;
    }
}
