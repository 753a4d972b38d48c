// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class CraftArrow extends CraftEntity implements Arrow {
    private final ProjectileSource shooter;

    public CraftArrow(ProjectileSource shooter, Location location, Vector velocity) {
        super(new net.minecraft.server.v1_8_R3.Entity(), "Arrow", location);
        this.shooter = shooter;
        this.velocity = velocity;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }
}
