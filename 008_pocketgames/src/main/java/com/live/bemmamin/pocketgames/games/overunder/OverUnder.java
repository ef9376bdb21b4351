/*
 * Runs an over-or-under guessing game in a 45-slot inventory. A target from 1 to 100 is shown in
 * slots 12 to 14. The direction of a click in PlayerData picks OVER or UNDER, and a counting
 * animation reveals a roll in slots 30 to 32. A right guess adds a point and a wrong one removes a
 * life shown in the bottom row; after a 40-tick pause the roll becomes the next target. canClick
 * blocks input while numbers animate, and the game ends when PlayerData is marked canceled,
 * including when lives reach zero.
 */
package com.live.bemmamin.pocketgames.games.overunder;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class OverUnder extends Game implements IGame {
    private final Main main;
    private final Player p;
    private final PlayerData pDat;

    private final ItemStack border = new ItemUtil(OverUnderCfg.file, "GameItems.border").getItemStack();

    private Inventory game;
    /**
     * Starts at 0 and is counted up by loadLives; life i occupies slot 35 + i.
     */
    private int lives;
    private int score;
    private int target;
    private int roll;
    private Answer answer;
    private boolean canClick; //Blocks clicks while numbers are animating

    public OverUnder(Main instance, Player p) {
        super(instance);
        this.main = instance;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        //Create inventory
        game = Bukkit.createInventory(p, 45, StringUtil.translate(OverUnderCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);

        //Load items
        setBorder();
        // If loadLives fails, the inventory is closed and play returns before any loop starts.
        if(!loadLives()) return;

        //Reset listener var | Set Score | Set controls | Set numbers
        pDat.setInvClicked(false);
        ScoreUtil.displayScore(p, score, "inv_score");
        new ControlUtil(p.getInventory(), OverUnderCfg.file).setControls();
        resetNumbers();

        setTarget(null); //Main game loop
        new BukkitRunnable() {
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                // roll clears canClick, so the next tick takes the else branch and discards the
                // click flag; clicks made during animations are dropped, not queued.
                if(pDat.isInvClicked() && canClick){
                    // Any direction other than UP counts as UNDER.
                    answer = pDat.getDir() == Enums.Direction.UP ? Answer.OVER : Answer.UNDER;
                    roll();
                } else pDat.setInvClicked(false);

                if(pDat.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                    gameOver(score, p, "OverUnder", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0L, 1);
    }

    private void roll() {
        canClick = false;

        //Set future roll number
        do {
            // Redrawn while equal to the target, so every roll is strictly over or under it.
            roll = new Random().nextInt(100) + 1;
        } while (roll==target);

        //Display number animation
        final List<Integer> slots = Arrays.asList(32, 31, 30);
        new BukkitRunnable() {
            private int runs = 0;
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                // Steps of 2 shrink to 1 near the end, so runs lands exactly on roll; e.g. roll 5
                // draws 0, 2, 4, and on reaching 5 the result is checked and 5 is drawn.
                if(runs >= roll) {
                    cancel();
                    checkResult();
                }
                // Slots 32, 31 and 30 hold ones, tens and hundreds: 57 shows 7, 5, 0.
                int number = runs;
                for (int i = 0; i < 3; i++) {
                    game.setItem(slots.get(i), ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, number % 10));
                    number /= 10;
                }
                runs = runs + 2 < roll ? runs + 2 : runs + 1;
                SoundUtil.NOTE_STICKS.playSound(p, 20, 1);
            }

            private void checkResult() {
                boolean successful = false;
                switch (answer) {
                    case OVER: if(roll > target)successful = true; break;
                    case UNDER: if(roll < target) successful = true; break;
                }
                if(successful) {
                    score++; //Add points
                    SoundUtil.ORB_PICKUP.playSound(p, 100, 0);
                    ScoreUtil.displayScore(p, score, "inv_score");
                }
                else {
                    lives--; //Remove lives
                    SoundUtil.NOTE_BASS.playSound(p, 100, 0);
                    // E.g. with three lives in slots 36 to 38, the first miss leaves 2 and puts a
                    // border in slot 38.
                    game.setItem(36 + lives, border);
                }
                //Set new target number
                if(lives != 0) new BukkitRunnable() {
                    @Override public void run() {
                        if(!Variables.getInstance().guiListContainsView(p.getOpenInventory())) return;
                        resetNumbers();
                        setTarget(roll);
                    }
                }.runTaskLater(main, 40);
                else pDat.setCanceled(true);
            }
        }.runTaskTimer(main, 0L, 1); //Show different numbers every tick -- %10 * 10^slot
    }

    /**
     * A null roll draws a random target and counts up to it, while a given roll is drawn at once;
     * either way canClick becomes true only once the target is fully shown.
     */
    private void setTarget(Integer roll) { //Needed for dual use -- animation / no animation
        canClick = false;
        target = roll == null ? new Random().nextInt(100) + 1 : roll;
        final List<Integer> slots = Arrays.asList(14, 13, 12);

        if(roll != null) { //Only show final
            int number = target;
            for (int i = 0; i < 3; i++) {
                game.setItem(slots.get(i), ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, number % 10));
                number /= 10;
                canClick = true;
            }
            return;
        }
        new BukkitRunnable() { //Show animation
            private int runs = 0;
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());
                int number = runs;
                for (int i = 0; i < 3; i++) {
                    game.setItem(slots.get(i), ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, number % 10));
                    number /= 10;
                }
                runs = runs + 2 < target ? runs + 2 : runs + 1;
                SoundUtil.NOTE_STICKS.playSound(p, 20, 1);

                // Stops once runs passes target, so the last digits drawn equal the target; e.g.
                // target 5 draws 0, 2, 4, 5.
                if(runs > target) {
                    cancel();
                    canClick = true;
                }
            }
        }.runTaskTimer(main, 0L, 1);
    }

    private void setBorder() {
        // The outer ring of the 5-by-9 grid; loadLives later overwrites bottom-left slots with
        // life items.
        List<Integer> slots = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44);
        for (Integer slot : slots) {
            game.setItem(slot, border);
        }
    }

    private void resetNumbers() {
        // Zeroes both the target and the roll display.
        List<Integer> slots = Arrays.asList(14, 13, 12, 32, 31, 30);
        for (int i = 0; i < 6; i++) {
            game.setItem(slots.get(i), ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, 0));
        }
    }

    private boolean loadLives() {
        // Life keys must be numbered 1 to n, where n is the key count; keys 1, 2, 4 fail at i = 3
        // and abort the game.
        for (int i = 1; i <= OverUnderCfg.file.getConfig().getConfigurationSection("GameItems.lives").getKeys(false).size(); i++) {
            if(!OverUnderCfg.file.getConfig().contains("GameItems.lives." + i)) {
                p.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(p);
                StringUtil.logErrMsg("&c[File:&e OverUnder&c, Path: &eGameItems.lives." + i + "&c] Could not find path. Increment paths by one.");
                return false;
            }
            game.setItem(35 + i, new ItemUtil(OverUnderCfg.file, "GameItems.lives." + i).getItemStack());
            lives++;
        }
        return true;
    }

    enum Answer {OVER, UNDER}
}
