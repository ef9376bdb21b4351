/*
 * Runs a repeating Bukkit task every 10 ticks that shows the seconds left in a Tic Tac Toe round.
 * When the round is over, it drops its task reference, and ended() reports that state.
 */
package com.live.bemmamin.pocketgames.games.tictactoe;

import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.time.Instant;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Counts down GameSettings.gameDuration seconds and shows the time left every 10 ticks.
 */
class TTTTimer {

    private final TicTacToe ticTacToe;
    private long timeLeft;
    private BukkitTask task;

    TTTTimer(TicTacToe ticTacToe) {
        this.ticTacToe = ticTacToe;
    }

    void startTimer() {
        this.task = new BukkitRunnable() {
            // The deadline is fixed once, when startTimer runs. If gameDuration is missing, it
            // falls back to 60, the same as the config's default.
            final long duration = Instant.now().getEpochSecond() + TicTacToeCfg.file.getConfig().getInt("GameSettings.gameDuration", 60);

            @Override
            public void run() {
                ticTacToe.getPDat().addTaskId(this.getTaskId());
                timeLeft = duration - Instant.now().getEpochSecond();
                ScoreUtil.displayScore(ticTacToe.getPlayer(), timeLeft <= 0 ? 0 : (int) timeLeft, "TicTacToe_timer");

                // timeLeft only turns negative one second after the deadline. With 60 seconds, the
                // display reaches 0 and the task stops on the next second. ended() is also true
                // before startTimer has been called.
                if (timeLeft < 0 || ticTacToe.getPDat().isCanceled()) {
                    cancel();
                    task = null;
                }
            }
        }.runTaskTimer(ticTacToe.getMain(), 0, 10);
    }

    boolean ended() {
        return task == null;
    }
}
