// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A connected client. Its state is public to the stand-in's console and tests. */
public class CraftPlayer extends CraftEntity implements org.bukkit.entity.Player {
    private final CraftServer server;
    private final Set<String> permissions = new HashSet<String>();
    public final List<String> messages = new ArrayList<String>();
    public final HashMap<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();
    public boolean onGround = true;
    public boolean flying;
    public boolean sneaking;
    public boolean blocking;
    public GameMode gameMode = GameMode.SURVIVAL;
    public int foodLevel = 20;
    public float walkSpeed = 0.2F;
    public ItemStack itemInHand = new ItemStack(Material.AIR);
    /** Counts teleports, so a move can tell that a handler teleported the player. */
    public int teleports;

    public CraftPlayer(CraftServer server, EntityPlayer handle, String name, Location location, Collection<String> permissions) {
        super(handle, name, location);
        this.server = server;
        for (String permission : permissions) {
            this.permissions.add(permission.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) entity;
    }

    @Override
    public UUID getUniqueId() {
        return getHandle().getProfile().getId();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission.toLowerCase(Locale.ROOT));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean teleport(Location target) {
        // Always moves the player and returns true, while Bukkit returns false and leaves the
        // player in place if the teleport event is cancelled.
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), target.clone());
        server.getPluginManager().callEvent(event);
        location = event.getTo().clone();
        onGround = server.isSolidUnder(location);
        teleports++;
        System.out.println("teleport " + name + " to " + location);
        return true;
    }

    @Override
    public void kickPlayer(String message) {
        // No kick event is fired, so no handler can cancel the kick, unlike Bukkit.
        System.out.println("kick " + name + ": " + message);
        server.quit(this);
    }

    @Override
    public void closeInventory() {
        server.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    @Override
    public void damage(double amount) {
        // Health drops directly, with no damage event, armour or death handling, unlike Bukkit.
        health -= amount;
        System.out.println("damage " + name + " " + amount);
    }

    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getLocation().add(0, 1.62, 0);
        org.bukkit.util.Vector dir = eye.getDirection();
        Block block = eye.getBlock();
        // The transparent set is ignored and only AIR is seen through, whereas Bukkit passes
        // through each material in the set.
        for (double d = 0; d <= maxDistance && block.getType() == Material.AIR; d += 0.05) {
            block = eye.clone().add(dir.getX() * d, dir.getY() * d, dir.getZ() * d).getBlock();
        }
        return block;
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    @Override
    public boolean isDead() {
        return health <= 0;
    }

    @Override
    public boolean isInsideVehicle() {
        return false;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public int getFoodLevel() {
        return foodLevel;
    }

    @Override
    public void setWalkSpeed(float value) {
        walkSpeed = value;
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    @Override
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    @Override
    public int getMaximumNoDamageTicks() {
        return 20;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }
}
