// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** Keeps every packet that the client received, for the console's packets verb. */
public class PlayerConnection {
    public final NetworkManager networkManager;
    public final List<Packet<?>> received = new ArrayList<Packet<?>>();

    public PlayerConnection(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    public void sendPacket(Packet packet) {
        received.add(packet);
    }
}
