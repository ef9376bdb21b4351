// Stand-in for the server's scheduler (CraftScheduler), behind BukkitScheduler: sync tasks run on the server tick (a delay of
// 0 or 1 runs on the next tick, 0 from a running task in the same tick; a period of 0 counts as 1), async tasks on a
// thread pool.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class StandInScheduler implements BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final List<Future<?>> running = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "StandIn async task");
        t.setDaemon(true);
        return t;
    });
    private int nextId = 1;
    private long currentTick;

    private synchronized BukkitTask add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (runnable == null) throw new IllegalArgumentException("Task cannot be null");
        BukkitTask task = new BukkitTask(nextId++, plugin, runnable, sync, currentTick + Math.max(delay, 0), period);
        if (!sync && delay <= 0) submit(task);
        else tasks.add(task);
        if (!sync && delay <= 0 && period > 0) {
            task.nextRun = currentTick + period;
            tasks.add(task);
        }
        return task;
    }

    private synchronized void submit(BukkitTask task) {
        running.add(pool.submit(() -> run(task)));
    }

    private static void run(BukkitTask task) {
        try {
            task.task.run();
        } catch (Throwable ex) {
            task.owner.getLogger().log(Level.WARNING, "Task #" + task.id + " for " + task.owner.getDescription().getFullName() + " generated an exception", ex);
        }
    }

    /** Stand-in member: one server tick; runs the sync tasks that are due and hands due async ones to the pool, one
     *  at a time, so a task a running one schedules with no delay runs in this tick too, as on a server. */
    public void tick() {
        synchronized (this) {
            currentTick++;
        }
        for (BukkitTask task = nextDue(); task != null; task = nextDue()) {
            if (task.sync) run(task);
            else submit(task);
        }
    }

    private synchronized BukkitTask nextDue() {
        BukkitTask task = tasks.stream().filter(t -> t.nextRun <= currentTick)
                .min(Comparator.comparingLong((BukkitTask t) -> t.nextRun).thenComparingInt(t -> t.id)).orElse(null);
        if (task != null && task.period > 0) task.nextRun = currentTick + task.period;
        else tasks.remove(task);
        return task;
    }

    /** Stand-in member: waits up to the given time for the async tasks handed to the pool so far. */
    public void awaitAsync(long millis) {
        long end = System.currentTimeMillis() + millis;
        List<Future<?>> futures;
        synchronized (this) {
            futures = new ArrayList<>(running);
            running.removeIf(Future::isDone);
        }
        for (Future<?> f : futures) {
            try {
                f.get(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            } catch (Exception ignored) {
            }
        }
    }

    /** Stand-in member: cancels every task and stops the pool. */
    public synchronized void shutdown() {
        tasks.clear();
        pool.shutdownNow();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, Math.max(period, 1));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, false, delay, -1);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return runTask(plugin, task).getTaskId();
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        tasks.removeIf(t -> t.id == taskId);
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> t.owner == plugin);
    }
}
