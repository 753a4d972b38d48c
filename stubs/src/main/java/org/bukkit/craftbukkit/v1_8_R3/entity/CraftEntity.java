// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/** An entity of the world; a plain CraftEntity is a mob. */
public class CraftEntity implements Entity {
    protected final net.minecraft.server.v1_8_R3.Entity entity;
    protected final String name;
    protected Location location;
    protected Vector velocity = new Vector(0, 0, 0);
    private final UUID uniqueId = UUID.randomUUID();
    public double health = 20;

    public CraftEntity(net.minecraft.server.v1_8_R3.Entity entity, String name, Location location) {
        this.entity = entity;
        this.name = name;
        this.location = location.clone();
    }

    public net.minecraft.server.v1_8_R3.Entity getHandle() {
        return entity;
    }

    /** Sets the place without any event, as the server does once a move or teleport is accepted. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public int getEntityId() {
        return entity.getId();
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Vector getVelocity() {
        return velocity;
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public Entity getPassenger() {
        return null;
    }

    @Override
    public String toString() {
        return name + " #" + getEntityId() + " at " + location;
    }
}
