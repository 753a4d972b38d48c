// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

/** As in 1.8.8 the target's id is the private field a; a() gives the action. */
public class PacketPlayInUseEntity implements Packet<Object> {
    public enum EnumEntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    private int a;
    private EnumEntityUseAction action;

    /** What a client sends; only the stand-in's console builds it. */
    public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
        a = entityId;
        this.action = action;
    }

    public EnumEntityUseAction a() {
        return action;
    }
}
