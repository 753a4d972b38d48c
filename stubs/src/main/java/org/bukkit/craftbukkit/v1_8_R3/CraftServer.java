// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** The server: one flat world, its players, the plugin, its commands, events and tasks. */
public class CraftServer implements Server {
    private final MinecraftServer console = new MinecraftServer();
    public final CraftWorld world = new CraftWorld();
    private final ArrayList<CraftPlayer> players = new ArrayList<CraftPlayer>();
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final HashMap<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    public JavaPlugin plugin;

    public CraftServer() {
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public void enablePlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description);
        for (Object name : description.getCommands()) {
            commands.put(String.valueOf(name).toLowerCase(), new PluginCommand(String.valueOf(name), plugin));
        }
        System.out.println("[" + description.getName() + "] Enabling " + description.getName() + " v" + description.getVersion());
        // onLoad is never called here, unlike Bukkit, which calls it on every plugin before
        // onEnable.
        plugin.onEnable();
    }

    public void disablePlugin() {
        System.out.println("[" + plugin.getDescription().getName() + "] Disabling " + plugin.getDescription().getName());
        plugin.onDisable();
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
    }

    public MinecraftServer getServer() {
        return console;
    }

    public CraftPlayer join(String name, Collection<String> permissions) {
        EntityPlayer handle = new EntityPlayer(console, world.getHandle(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name), new PlayerInteractManager(world.getHandle()));
        final CraftPlayer player = new CraftPlayer(this, handle, name, new Location(world, 0.5, 64, 0.5), permissions);
        handle.playerConnection = new PlayerConnection(new NetworkManager(new NetworkManager.PacketReader() {
            @Override
            public void read(Packet<?> packet) {
                readPacket(player, packet);
            }
        }));
        players.add(player);
        world.entities.add(player);
        System.out.println(name + " joined, entity id " + player.getEntityId());
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        if (players.contains(player)) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player);
            world.entities.remove(player);
            System.out.println(player.getName() + " left");
        }
    }

    public CraftPlayer getPlayer(String name) {
        for (CraftPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        // An unknown name throws here, while Bukkit's getPlayer returns null instead and also
        // matches by name prefix.
        throw new IllegalArgumentException("no player " + name);
    }

    /** What the server reads from a client: an attack on a real entity hurts it; unknown ids are ignored. */
    private void readPacket(CraftPlayer player, Packet<?> packet) {
        if (!(packet instanceof PacketPlayInUseEntity) || ((PacketPlayInUseEntity) packet).a() != PacketPlayInUseEntity.EnumEntityUseAction.ATTACK) {
            return;
        }
        int id;
        try {
            Field a = PacketPlayInUseEntity.class.getDeclaredField("a");
            a.setAccessible(true);
            id = a.getInt(packet);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Entity target : world.getEntities()) {
            if (target.getEntityId() == id && target != player) {
                // Each hit deals a fixed 1 damage with no reach check and lowers health directly,
                // while the real server works the damage out from the attacker's weapon and
                // effects and ignores targets out of reach.
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(player, target, DamageCause.ENTITY_ATTACK, 1);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    System.out.println("cancelled: hit of " + player.getName() + " on " + target);
                } else {
                    ((CraftEntity) target).health -= event.getDamage();
                    System.out.println("damage " + target + " " + event.getDamage() + " by " + player.getName());
                }
            }
        }
    }

    /** What a client reports: a solid block right under the feet. */
    public boolean isSolidUnder(Location location) {
        Material type = location.clone().add(0, -0.01, 0).getBlock().getType();
        return type != Material.AIR && !type.name().contains("WATER") && !type.name().contains("LAVA");
    }

    public void tick() {
        scheduler.tick();
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken now, so later joins and quits don't show in it, unlike Bukkit's live view
        // of the player list.
        return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players));
    }

    @Override
    public List<World> getWorlds() {
        return Collections.<World>singletonList(world);
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public int broadcastMessage(String message) {
        // Sent to every player with no permission check and not to the console, whereas Bukkit
        // sends only to holders of the user broadcast permission, console included.
        for (CraftPlayer player : players) {
            player.sendMessage(message);
        }
        return players.size();
    }
}
