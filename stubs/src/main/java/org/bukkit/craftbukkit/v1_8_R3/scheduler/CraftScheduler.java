// Part of the stand-in for the Spigot 1.8.8 server (see README): not the real server, no part of the plugin.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Runs tasks on ticks; async tasks run on the tick thread too. */
public class CraftScheduler implements BukkitScheduler {
    private class Task implements BukkitTask {
        final int id = ++lastId;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            nextRun = currentTick + Math.max(delay, 1);
        }
    }

    private final ArrayList<Task> tasks = new ArrayList<Task>();
    private int lastId;
    private long currentTick;

    /** One server tick: runs the tasks that are due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.nextRun > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task);
            }
            // Only a RuntimeException is caught and printed to standard output, so an Error thrown
            // by a task leaves tick() and skips the tasks after it; the real CraftScheduler
            // catches every Throwable and logs it as a warning through the owning plugin's logger.
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.out.println("Task #" + task.id + " of " + task.plugin.getDescription().getName() + " threw an exception");
                e.printStackTrace(System.out);
            }
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.plugin == plugin) {
                tasks.remove(task);
            }
        }
    }

    private Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, delay, 0).id;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(period, 1)).id;
    }

    @Override
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncDelayedTask(plugin, task, delay);
    }

    @Override
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return scheduleSyncRepeatingTask(plugin, task, delay, period);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable runnable) {
        return add(plugin, runnable, 0, 0);
    }

    @Override
    public void cancelTask(int taskId) {
        for (Task task : new ArrayList<Task>(tasks)) {
            if (task.id == taskId) {
                tasks.remove(task);
            }
        }
    }
}
