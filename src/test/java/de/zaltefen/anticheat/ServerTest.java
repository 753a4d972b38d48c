package de.zaltefen.anticheat;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Map;

import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plugin in the stand-in server for each test, from plugin.yml, as a server owner
 * would: in a class loader of its own, so that no static state of one run reaches the next. A
 * staff member with LNC.see, LNC.Seeflags and LNC.showflags is online.
 */
abstract class ServerTest {
    Main server;
    CraftPlayer staff;

    @BeforeEach
    void start() throws Exception {
        server = new Main(freshPlugin());
        staff = server.join("staff", "LNC.see", "LNC.Seeflags", "LNC.showflags");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    static ClassLoader freshPlugin() throws MalformedURLException {
        URL classes = new URL(ServerTest.class.getResource("/plugin.yml"), ".");
        return new URLClassLoader(new URL[] {classes}, Main.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : name.startsWith("de.zaltefen.") ? findClass(name) : super.loadClass(name, resolve);
                }
            }
        };
    }

    /** How many of the lines that player was told contain the text. */
    static long told(CraftPlayer player, String text) {
        return player.messages.stream().filter(m -> m.contains(text)).count();
    }

    boolean online(CraftPlayer player) {
        return server.server.getOnlinePlayers().contains(player);
    }

    /** Whether the plugin's static map or list "Class.field" (under de.zaltefen.anticheat) holds the key. */
    boolean holds(String field, Object key) throws ReflectiveOperationException {
        int dot = field.lastIndexOf('.');
        Class<?> owner = server.server.plugin.getClass().getClassLoader().loadClass("de.zaltefen.anticheat." + field.substring(0, dot));
        Object value = owner.getField(field.substring(dot + 1)).get(null);
        return value instanceof Map ? ((Map<?, ?>) value).containsKey(key) : ((Collection<?>) value).contains(key);
    }
}
