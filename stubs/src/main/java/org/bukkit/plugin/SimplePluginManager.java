// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

/** Finds @EventHandler methods (static ones too) and calls them in EventPriority order. */
public class SimplePluginManager implements PluginManager {
    private static class Handler {
        final Listener listener;
        final Method method;
        final Plugin plugin;

        Handler(Listener listener, Method method, Plugin plugin) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
        }
    }

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();

    /**
     * Registers without checking the plugin's state, unlike Bukkit, which throws
     * IllegalPluginAccessException when the plugin is not enabled.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1
                        && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    m.setAccessible(true);
                    handlers.add(new Handler(listener, m, plugin));
                }
            }
        }
    }

    public void unregisterAll(Plugin plugin) {
        for (Handler h : new ArrayList<Handler>(handlers)) {
            if (h.plugin == plugin) {
                handlers.remove(h);
            }
        }
    }

    /**
     * Calls every matching handler whatever its plugin's state, unlike Bukkit, which skips
     * handlers whose plugin is disabled.
     */
    @Override
    public void callEvent(Event event) {
        for (org.bukkit.event.EventPriority priority : org.bukkit.event.EventPriority.values()) {
            for (Handler h : new ArrayList<Handler>(handlers)) {
                Class<?> type = h.method.getParameterTypes()[0];
                // As in Bukkit, a teleport has handlers of its own: move handlers do not get it.
                if (h.method.getAnnotation(EventHandler.class).priority() != priority || !type.isInstance(event)
                        || event instanceof PlayerTeleportEvent && type != PlayerTeleportEvent.class) {
                    continue;
                }
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException e) {
                    System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getDescription().getName());
                    e.getCause().printStackTrace(System.out);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
