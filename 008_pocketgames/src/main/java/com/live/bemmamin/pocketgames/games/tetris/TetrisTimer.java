/*
 * Counts down one Tetris game with a task repeating every 10 ticks, fixing the deadline from
 * GameSettings.gameDuration seconds when startTimer is called. Each run records its task id with
 * the player's data and shows the remaining seconds on the scoreboard. The task stops once time
 * runs out or the player data is canceled. ended reports that stop, and also returns true before
 * startTimer has been called.
 */
package com.live.bemmamin.pocketgames.games.tetris;

import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.time.Instant;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

class TetrisTimer {

    private final Tetris tetris;
    private long timeLeft;
    private BukkitTask task;

    TetrisTimer(Tetris tetris) {
        this.tetris = tetris;
    }

    void startTimer() {
        this.task = new BukkitRunnable() {
            long duration = Instant.now().getEpochSecond() + TetrisCfg.getFile().getConfig().getInt("GameSettings.gameDuration");

            @Override
            public void run() {
                tetris.getPDat().addTaskId(this.getTaskId());
                timeLeft = duration - Instant.now().getEpochSecond();
                ScoreUtil.displayScore(tetris.getPlayer(), getTimeLeft(), "Tetris_timer");

                // Stopping needs timeLeft below zero, so 0 is shown for about a second first: with
                // 120, the task ends on the first run after 121 or more seconds have passed.
                if (timeLeft < 0 || tetris.getPDat().isCanceled()) {
                    cancel();
                    task = null;
                }
            }

        }.runTaskTimer(tetris.getMain(), 0, 10);
    }

    private int getTimeLeft() {
        // Negative values are shown as 0.
        return timeLeft <= 0 ? 0 : (int) timeLeft;
    }

    boolean ended() {
        return task == null;
    }

}
