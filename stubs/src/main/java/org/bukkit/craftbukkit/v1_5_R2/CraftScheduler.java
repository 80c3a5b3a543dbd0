// Stand-in of the Minecraft server (1.5.2 era), written from this project's calls; not the real server.
package org.bukkit.craftbukkit.v1_5_R2;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** Runs delayed tasks as the server's ticks pass, in the order they fall due. */
public class CraftScheduler implements BukkitScheduler {
    private record Task(long due, long order, Runnable task) {
    }

    private final PriorityQueue<Task> queue = new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long currentTick;
    private long scheduled;

    /** A task never runs in the tick that scheduled it. */
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        queue.add(new Task(currentTick + Math.max(1, delay), scheduled++, task));
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Lets the given number of ticks pass, running each task that falls due on the way. */
    public void advance(long ticks) {
        long end = currentTick + ticks;
        while (!queue.isEmpty() && queue.peek().due() <= end) {
            Task next = queue.poll();
            currentTick = next.due();
            next.task().run();
        }
        currentTick = end;
    }
}
