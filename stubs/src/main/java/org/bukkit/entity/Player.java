// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.entity;

import java.util.Collection;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Only a subset of Bukkit's Player methods, so code using any other won't compile against this
 * stub.
 */
public interface Player extends HumanEntity, CommandSender, ProjectileSource {
    boolean teleport(Location location);

    void kickPlayer(String message);

    boolean isOnGround();

    boolean isFlying();

    boolean isSneaking();

    boolean isBlocking();

    boolean isDead();

    boolean isInsideVehicle();

    GameMode getGameMode();

    int getFoodLevel();

    void setWalkSpeed(float value);

    Collection<PotionEffect> getActivePotionEffects();

    ItemStack getItemInHand();

    void closeInventory();

    void damage(double amount);

    int getMaximumNoDamageTicks();

    void playSound(Location location, Sound sound, float volume, float pitch);

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
