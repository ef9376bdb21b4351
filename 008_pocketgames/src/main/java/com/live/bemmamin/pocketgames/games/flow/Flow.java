/*
 * Runs a pipe-connecting puzzle inside a 63-slot inventory: play fills the inventory, loads and
 * shuffles levels through FlowLevelLoader, starts a FlowTimer and then polls clicks every tick
 * from a repeating task. Clicks arrive through the shared PlayerData, which holds the clicked slot
 * and an invClicked flag that the task reads and clears. The current FlowLevel decides whether a
 * click selects a pipe end or extends a pipe. After the last level, the timer's elapsed time is
 * passed to gameOver. The timer receives this instance, and the getters and setters expose its
 * state.
 */
package com.live.bemmamin.pocketgames.games.flow;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Flow extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;
    /**
     * Item marking an empty cell that a pipe may be drawn into; clicks on it are treated as moves,
     * clicks on other pipe items as selections.
     */
    private final ItemStack filler = new ItemUtil(FlowCfg.file, "GameItems.fill").getItemStack();
    private Inventory game;
    /**
     * Fills every slot outside the puzzle, and clicks on slots still holding it are ignored;
     * setBackground can replace it, which only affects later fills and comparisons.
     */
    private ItemStack background = new ItemUtil(FlowCfg.file, "GameItems.background").getItemStack();

    public Flow(Main main, Player player) {
        super(main);
        this.main = main;
        this.player = player;
        pDat = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {
        //Create the game
        game = Bukkit.createInventory(player, 63, StringUtil.translate(FlowCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);
        //Set all its value to background
        for (int i = 0; i < game.getSize(); i++) {
            game.setItem(i, background);
        }
        // Drops any click recorded before the game was set up, so the first tick does not act on
        // it.
        pDat.setInvClicked(false);

        //Remove the end game item from the inventory
        player.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.EndGame").getItemStack());

        //Level
        FlowLevelLoader levelLoader = new FlowLevelLoader();
        // A failed load returns here before the timer or task is started, so there is nothing to
        // cancel.
        if (!levelLoader.loadLevels()) {
            player.closeInventory();
            MessagesFile.getInstance().getSomethingWentWrong().send(player);
            StringUtil.logErrMsg("&c[File:&e Flow&c, Path: &eLevels&c] Missing a level difficulty!");
            return;
        }
        levelLoader.selectAndRandomize();
        final FlowTimer flowTimer = new FlowTimer(this);
        flowTimer.startTimer();
        new BukkitRunnable() {

            private final List<FlowLevel> levels = levelLoader.getLevels();
            private boolean started = false;
            private int levelIndex = 0;
            // Takes the first level and leaves levelIndex at 1, so levelIndex always points at the
            // next unused level; with three levels, indexes 1 and 2 remain.
            private FlowLevel level = levels.get(levelIndex++);
            public void run() {
                // Registers this task's id with the player data on every tick.
                pDat.addTaskId(getTaskId());
                if (!started) {
                    started = true;
                    // The first level is drawn on the first tick rather than when the task is
                    // built.
                    level.setLevel(game);
                }

                if (pDat.isInvClicked()) {
                    pDat.setInvClicked(false);
                    // The flag is already cleared, so a click on the background is consumed
                    // without effect.
                    if (game.getItem(pDat.getSlot()).equals(background)) {
                        return;
                    }

                    // A click on a pipe end starts that pipe again: a half-drawn pipe is removed,
                    // the clicked item becomes the selection and any existing connection from it
                    // is cleared, each removal playing a splash.
                    if (!game.getItem(pDat.getSlot()).equals(filler) && level.isPipeEnd(pDat.getSlot())) {
                        if (level.removeUnFinishedPipe()) {
                            SoundUtil.SPLASH2.playSound(player, 100f, 2f);
                        }
                        level.setSelected(game.getItem(pDat.getSlot()), pDat.getSlot());
                        if (level.removeConnection()) {
                            SoundUtil.SPLASH2.playSound(player, 100f, 2f);
                        }

                        level.setCurrentPosition(pDat.getSlot());
                        // Copies the selected end into player inventory slot 22 as a preview of
                        // what is being drawn.
                        player.getInventory().setItem(22, game.getItem(pDat.getSlot())); //Display hand

                    } else if (game.getItem(pDat.getSlot()).equals(filler) && level.hasSelected() && level.isValidMove(pDat.getSlot())) {
                        game.setItem(pDat.getSlot(), level.getSelectedUnEnchanted());
                        level.addPipePiece(pDat.getSlot());
                        level.setCurrentPosition(pDat.getSlot());

                        // When the new piece completes a connection, the preview in slot 22 is
                        // cleared.
                        if (level.connectionCheck(pDat.getSlot())) {
                            player.getInventory().setItem(22, null); //remove hand
                            SoundUtil.ITEM_PICKUP.playSound(player, 100f, 1.5f);
                        }

                        if (level.isCompleted()) {
                            SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(player, 100f, 0f);
                            // Moves on only while an unused level remains and the player data is
                            // not marked canceled; otherwise the timer stops and the time passed
                            // is reported.
                            if(levels.size() > levelIndex && !pDat.isCanceled()) {
                                level = levels.get(levelIndex++);
                                level.setLevel(game);
                            } else {
                                //Player won
                                flowTimer.stop();
                                SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(player, 1, 1);
                                gameOver(flowTimer.getTimePassed(), player, "Flow", "time", true);
                                // Ends the polling, so no further clicks are read.
                                cancel();
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    public Main getMain() {
        return main;
    }

    public Player getPlayer() {
        return player;
    }

    public PlayerData getPDat() {
        return pDat;
    }

    public Inventory getGame() {
        // Null until play has created the inventory.
        return game;
    }

    public ItemStack getBackground() {
        return background;
    }

    public void setGame(Inventory game) {
        this.game = game;
    }

    public void setBackground(ItemStack background) {
        this.background = background;
    }
}
