// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftArrow;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * The stand-in's console: java -jar spigot-standin-1.0-server.jar PLUGIN.jar, then one verb a line
 * until stop or the end of input. Each verb is the public method of that name.
 */
public class Main {
    public final CraftServer server = new CraftServer();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** Starts the server with the plugin whose plugin.yml and classes the loader holds. */
    public Main(ClassLoader plugin) throws Exception {
        server.enablePlugin(plugin);
    }

    /**
     * Unlike CraftBukkit's Main, which parses server options and starts a full server, this one
     * takes the path of a plugin jar as its only argument and then reads verbs from standard
     * input.
     */
    public static void main(String[] args) throws Exception {
        Main main = new Main(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Main.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            main.run(line);
        }
        main.stop();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            getClass().getMethod(words[0], String[].class).invoke(this, (Object) Arrays.copyOfRange(words, 1, words.length));
        } catch (NoSuchMethodException e) {
            System.out.println("unknown verb: " + words[0]);
        } catch (InvocationTargetException e) {
            System.out.println("error: " + e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static int i(String s) {
        return (int) Math.floor(d(s));
    }

    private void call(Event event) {
        server.getPluginManager().callEvent(event);
    }

    public CraftPlayer join(String... a) {
        return server.join(a[0], Arrays.asList(a).subList(1, a.length));
    }

    public void quit(String... a) {
        server.quit(server.getPlayer(a[0]));
    }

    /** As in 1.8.8 the event fires before the player takes the new place and on-ground flag. */
    public void move(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        Location to = new Location(p.getWorld(), d(a[1]), d(a[2]), d(a[3]), p.getLocation().getYaw(), p.getLocation().getPitch());
        if (a.length >= 6 && !a[4].matches("ground|air")) {
            to.setYaw((float) d(a[4]));
            to.setPitch((float) d(a[5]));
        }
        String last = a[a.length - 1];
        boolean ground = last.equals("ground") || !last.equals("air") && server.isSolidUnder(to);
        int teleports = p.teleports;
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), to);
        call(event);
        if (p.teleports == teleports) {
            p.setLocation(event.getTo());
            p.onGround = ground;
        }
    }

    public void tp(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        p.teleport(new Location(server.world, d(a[1]), d(a[2]), d(a[3]), p.getLocation().getYaw(), p.getLocation().getPitch()));
    }

    /** N ticks, 50 ms apart. */
    public void tick(String... a) {
        for (int n = a.length > 0 ? Integer.parseInt(a[0]) : 1; n > 0; n--) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            server.tick();
        }
    }

    public void block(String... a) {
        server.world.setType(i(a[0]), i(a[1]), i(a[2]), Material.valueOf(a[3].toUpperCase()));
    }

    /** Places a block against another; a cancelled place is undone. Gives whether it stayed. */
    public boolean place(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        int x = i(a[1]), y = i(a[2]), z = i(a[3]);
        Material before = server.world.getType(x, y, z);
        server.world.setType(x, y, z, Material.valueOf(a[4].toUpperCase()));
        BlockPlaceEvent event = new BlockPlaceEvent(server.world.getBlockAt(x, y, z), server.world.getBlockAt(i(a[5]), i(a[6]), i(a[7])), p);
        call(event);
        if (event.isCancelled()) {
            server.world.setType(x, y, z, before);
            System.out.println("cancelled: place of " + p.getName() + " at " + x + " " + y + " " + z);
        }
        return !event.isCancelled();
    }

    public void hand(String... a) {
        server.getPlayer(a[0]).itemInHand = new ItemStack(Material.valueOf(a[1].toUpperCase()));
    }

    public void click(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        call(new PlayerInteractEvent(p, Action.valueOf(a[1].toUpperCase()), p.itemInHand.getType() == Material.AIR ? null : p.itemInHand));
    }

    /** An arrow leaves the bow; gives whether it flew. */
    public boolean shoot(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(new CraftArrow(p, p.getLocation().add(0, 1.52, 0), new Vector(d(a[1]), d(a[2]), d(a[3]))));
        call(event);
        if (event.isCancelled()) {
            System.out.println("cancelled: arrow of " + p.getName());
        }
        return !event.isCancelled();
    }

    public CraftEntity mob(String... a) {
        CraftEntity mob = new CraftEntity(new net.minecraft.server.v1_8_R3.Entity(), a[0], new Location(server.world, d(a[1]), d(a[2]), d(a[3])));
        server.world.entities.add(mob);
        System.out.println("mob " + mob);
        return mob;
    }

    /** The client sends a UseEntity ATTACK packet through its channel. */
    public void attack(String... a) {
        EmbeddedChannel channel = (EmbeddedChannel) server.getPlayer(a[0]).getHandle().playerConnection.networkManager.channel;
        channel.writeInbound(new PacketPlayInUseEntity(Integer.parseInt(a[1]), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
    }

    public void velocity(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        Vector v = new Vector(d(a[1]), d(a[2]), d(a[3]));
        // The velocity is set before the event fires, and a listener's change or cancel is not
        // applied; the real server sends the velocity the event ends with and skips a cancelled
        // one.
        p.setVelocity(v);
        call(new PlayerVelocityEvent(p, v));
    }

    public void inv(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        if (a[1].equals("close")) {
            p.closeInventory();
        } else {
            Inventory own = new Inventory() {
                @Override
                public InventoryType getType() {
                    return InventoryType.CRAFTING;
                }
            };
            call(new InventoryClickEvent(p, own, InventoryAction.PICKUP_ALL));
        }
    }

    public void damage(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        EntityDamageEvent event = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(a[1].toUpperCase()), d(a[2]));
        call(event);
        if (event.isCancelled()) {
            System.out.println("cancelled: damage of " + p.getName());
        } else {
            p.damage(event.getDamage());
        }
    }

    public void respawn(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        PlayerRespawnEvent event = new PlayerRespawnEvent(p, new Location(server.world, 0.5, 64, 0.5));
        call(event);
        p.health = 20;
        p.setLocation(event.getRespawnLocation());
        p.onGround = server.isSolidUnder(p.getLocation());
    }

    public void fly(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        // The flag is set whatever listeners did with the event; the real server leaves flight
        // unchanged when a listener cancels the toggle.
        call(new PlayerToggleFlightEvent(p, a[1].equals("on")));
        p.flying = a[1].equals("on");
    }

    public void set(String... a) {
        CraftPlayer p = server.getPlayer(a[0]);
        if (a[1].equals("gamemode")) {
            p.gameMode = GameMode.valueOf(a[2].toUpperCase());
        } else if (a[1].equals("sneaking")) {
            p.sneaking = Boolean.parseBoolean(a[2]);
        } else if (a[1].equals("blocking")) {
            p.blocking = Boolean.parseBoolean(a[2]);
        } else if (a[1].equals("food")) {
            p.foodLevel = Integer.parseInt(a[2]);
        } else if (a[1].equals("ping")) {
            p.getHandle().ping = Integer.parseInt(a[2]);
        } else if (a[1].equals("effect")) {
            PotionEffectType type = PotionEffectType.getByName(a[2]);
            p.effects.put(type, new PotionEffect(type, Integer.MAX_VALUE, Integer.parseInt(a[3])));
        } else {
            throw new IllegalArgumentException("no setting " + a[1]);
        }
    }

    /** The packets that client received since the last call. */
    public List<Packet<?>> packets(String... a) {
        List<Packet<?>> received = server.getPlayer(a[0]).getHandle().playerConnection.received;
        List<Packet<?>> packets = new ArrayList<Packet<?>>(received);
        received.clear();
        for (Packet<?> packet : packets) {
            StringBuilder line = new StringBuilder(packet.getClass().getSimpleName());
            for (Field f : packet.getClass().getFields()) {
                Object value;
                try {
                    value = f.get(packet);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                line.append(' ').append(f.getName()).append('=')
                        .append(value instanceof Object[] ? Arrays.toString((Object[]) value) : value instanceof int[] ? Arrays.toString((int[]) value) : value);
            }
            System.out.println(line);
        }
        return packets;
    }

    public void entities(String... a) {
        for (Entity entity : server.world.getEntities()) {
            System.out.println(entity);
        }
    }

    public void cmd(String... a) {
        CommandSender sender = a[0].equals("console") ? console : server.getPlayer(a[0]);
        // Commands are found by name only, with no aliases, and the stub's PluginCommand runs its
        // executor without the permission test that Bukkit's PluginCommand makes first.
        PluginCommand command = server.getPluginCommand(a[1]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, a[1], Arrays.copyOfRange(a, 2, a.length));
        }
    }

    public void stop(String... a) {
        server.disablePlugin();
    }
}
