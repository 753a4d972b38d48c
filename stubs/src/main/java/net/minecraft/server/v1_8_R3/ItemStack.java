// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package net.minecraft.server.v1_8_R3;

public final class ItemStack {
    public final String item;

    public ItemStack(String item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return item;
    }
}
