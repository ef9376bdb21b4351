/*
 * Counts a Flow game's time in server ticks with a repeating Bukkit task and shows the whole
 * seconds in the player's inventory on each tick.
 */
package com.live.bemmamin.pocketgames.games.flow;

import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Counts the seconds a Flow game takes and shows them in the player's inventory.
 */
public class FlowTimer {

    private final Flow flow;
    private long ticksPassed = 0;
    private BukkitTask task;

    public FlowTimer(Flow flow) {
        this.flow = flow;
    }

    public void startTimer() {
        // Runs with no delay and a period of one tick. The shown value is read before the
        // increment, so the first run shows 0.
        task = new BukkitRunnable() {
            @Override
            public void run() {
                flow.getPDat().addTaskId(getTaskId());
                ScoreUtil.displayScore(flow.getPlayer(), (int) getTimePassed(), "inv_time");
                ticksPassed++;
            }
        }.runTaskTimer(flow.getMain(), 0, 1);
    }

    public void stop() {
        if (task != null) task.cancel();
        task = null;
    }

    /**
     * Whole seconds since the start.
     */
    public long getTimePassed() {
        // Twenty ticks make a second, so 59 ticks give 1. stop does not reset the count.
        return ticksPassed / 20;
    }
}
