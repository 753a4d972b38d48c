// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.entity.Entity;

/** A flat world: below y 64 STONE, above AIR, unless a block was set. */
public class CraftWorld implements World {
    private final WorldServer handle = new WorldServer();
    private final HashMap<String, Material> blocks = new HashMap<String, Material>();
    public final List<Entity> entities = new ArrayList<Entity>();

    public WorldServer getHandle() {
        return handle;
    }

    public Material getType(int x, int y, int z) {
        Material set = blocks.get(x + "," + y + "," + z);
        return set != null ? set : y < 64 ? Material.STONE : Material.AIR;
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }
}
