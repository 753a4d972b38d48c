// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

/** A view of one block of the world: its type is read from the world each time. */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public BlockFace getFace(Block block) {
        Location l = block.getLocation();
        for (BlockFace face : BlockFace.values()) {
            if (x + face.getModX() == l.getBlockX() && y + face.getModY() == l.getBlockY() && z + face.getModZ() == l.getBlockZ()) {
                return face;
            }
        }
        return null;
    }
}
