package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for Bukkit's BukkitScheduler: repeating tasks, run as the stand-in server's ticks go by (20 a second).
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();

    private static final class Task {
        final Runnable runnable;
        final long period;
        long ticksLeft;

        Task(Runnable runnable, long delay, long period) {
            this.runnable = runnable;
            this.ticksLeft = delay;
            this.period = period;
        }
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, delay, period));
        return tasks.size();
    }

    public void cancel(Runnable task) {
        tasks.removeIf(scheduled -> scheduled.runnable == task);
    }

    /** Moves time on by one tick, running each task that is due. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (tasks.contains(task) && --task.ticksLeft <= 0) {
                task.ticksLeft = task.period;
                task.runnable.run();
            }
        }
    }
}
