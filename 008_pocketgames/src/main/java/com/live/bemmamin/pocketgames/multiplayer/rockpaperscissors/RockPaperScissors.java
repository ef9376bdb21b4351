/*
 * Runs a two-player rock paper scissors match in which each player has their own inventory view.
 * play() lays out the choice rows and score slots on both sides, then schedules one task that runs
 * every tick. That task records each player's first valid pick, reveals both picks once both are
 * in, holds them briefly, scores the round and resets for the next. The moves, scores and round
 * count are fields shared by that task and checkWinner, which turns the two picked items into a
 * winner through the outcomes table.
 */
package com.live.bemmamin.pocketgames.multiplayer.rockpaperscissors;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;

import org.bukkit.DyeColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RockPaperScissors extends MultiplayerGame {

    private ItemStack background = new ItemUtil(RockPaperScissorsCfg.file, "GameItems.background").getItemStack(),
                      overlay = new ItemUtil(RockPaperScissorsCfg.file, "GameItems.overlay").getItemStack(),
                      rock = new ItemUtil(RockPaperScissorsCfg.file, "GameItems.rock").getItemStack(),
                      paper = new ItemUtil(RockPaperScissorsCfg.file, "GameItems.paper").getItemStack(),
                      scissors = new ItemUtil(RockPaperScissorsCfg.file, "GameItems.scissors").getItemStack();
    private Player player1, player2;
    private int player1Score = 0, player2Score = 0;
    private ItemStack player1Move, player2Move;
    /**
     * Number of decisive rounds before the match ends, taken from BestOf and capped at 9: BestOf
     * 11 gives 9, BestOf 3 gives 3.
     */
    private int gamesToPlay = RockPaperScissorsCfg.file.getConfig().getInt("GameSettings.BestOf") > 9 ? 9 : RockPaperScissorsCfg.file.getConfig().getInt("GameSettings.BestOf");
    /**
     * Counts only rounds with a winner; a tied round leaves it unchanged and is replayed.
     */
    private int gamesPlayed;
    // 0=rock, 1=paper, 2=scissors; rows are player 2's move, columns player 1's move, value = number of the winning player
    private Integer[][] outcomes = { {  null, 1, 2 },
                                     {     2, null, 1 },
            new Integer[] { 1, 2, null } };

    // initialize the core game stuff that every game requires
    public RockPaperScissors(Main main, Player... players) {
        super(main, RockPaperScissorsCfg.file, 45, false, players);
    }

    @Override
    public void play() {
        player1 = getPlayers().get(0);
        player2 = getPlayers().get(1);
        // we add content to the inventory here. This part is called on every play() call of the game
        for(int i = 0; i < getInventorySize(); i++) {
            if(Arrays.asList(10, 16).contains(i)) {
                setInAllInventories(i, rock);
            }
            else if(Arrays.asList(12, 14).contains(i)) {
                // Slot 12 shows the viewer's own pick and 14 the opponent's; the score slots 30
                // and 32 split the same way, own score first.
                setInAllInventories(i, overlay);
            }
            else if(Arrays.asList(19, 25).contains(i)) {
                setInAllInventories(i, paper);
            }
            else if(Arrays.asList(28, 34).contains(i)) {
                setInAllInventories(i, scissors);
            }
            else if(Arrays.asList(30, 32).contains(i)) { // starting score
                setInAllInventories(i, ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, 0));
            }
            else {
                setInAllInventories(i, background);
            }
        }
        startInactivityTimers();

        // this is the main game loop, all inside this one task
        setMainGameLoop(new BukkitRunnable() {
            // Counts down the reveal pause; 20 means no pause is running. It drops by one each
            // tick after the reveal, so the round is scored 20 ticks later, about one second at
            // the usual 20 ticks per second.
            int showDelay = 20;

            @Override
            public void run() {
                // check if any player quit
                if(playerChecks(player1, player2))
                    return;

                // checks if anybody clicked, otherwise proceed
                Player clicked = playerClicked();
                // Clicks made during a pause are not recorded, since recording only happens while
                // showDelay is 20.
                if(clicked != null || showDelay != 20) {
                    // record the clicked move
                    if(showDelay == 20) {
                        // Only the rock, paper and scissors slots count as a move.
                        if(!Arrays.asList(10, 16, 19, 25, 28, 34).contains(getPlayerData(clicked).getSlot()))
                            return;
                        // The move is the very item in the clicked slot, which checkWinner later
                        // matches by equals.
                        ItemStack move = getPlayerInventory(clicked).getItem(getPlayerData(clicked).getSlot());
                        if(clicked.equals(player1)) {
                            // Only a player's first pick per round counts; the picker sees it in
                            // slot 12 while the opponent sees only a glowing overlay in slot 14.
                            if(player1Move == null) {
                                SoundUtil.ITEM_PICKUP.playSound(clicked, 100, 0);
                                player1Move = move;
                                getPlayerInventory(player1).setItem(12, getPlayerInventory(player1).getItem(getPlayerData(player1).getSlot()));
                                getPlayerInventory(player2).setItem(14, ItemUtil.addGlow(overlay));
                            }
                        }
                        else {
                            if(player2Move == null) {
                                SoundUtil.ITEM_PICKUP.playSound(clicked, 100, 0);
                                player2Move = move;
                                getPlayerInventory(player2).setItem(12, getPlayerInventory(player2).getItem(getPlayerData(player2).getSlot()));
                                getPlayerInventory(player1).setItem(14, ItemUtil.addGlow(overlay));
                            }
                        }
                    }

                    if(player1Move != null && player2Move != null) {
                        if(showDelay == 20) {
                            // Runs only on the pause's first tick, swapping each slot 14 from the
                            // overlay to the opponent's real move.
                            getPlayerInventory(player1).setItem(14, player2Move);
                            getPlayerInventory(player2).setItem(14, player1Move);
                        }

                        // make sure the moves are seen for 1 second
                        if(showDelay > 0) {
                            showDelay--;
                            return;
                        }
                        showDelay = 20;

                        Player roundWinner = checkWinner();
                        if(roundWinner != null) { // if not tie
                            // play sounds for the winner and loser
                            SoundUtil.ANVIL_LAND.playSound(roundWinner.equals(player1) ? player2 : player1, 60, 0);
                            SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(roundWinner.equals(player1) ? player1 : player2, 60, 0);

                            if(roundWinner.equals(player1)) {
                                player1Score++;
                            }
                            else if(roundWinner.equals(player2)) {
                                player2Score++;
                            }

                            // Each inventory puts its owner's score in 30 and the opponent's in
                            // 32, so the writes are mirrored.
                            getPlayerInventory(player1).setItem(30, ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, player1Score));
                            getPlayerInventory(player1).setItem(32, ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, player2Score));
                            getPlayerInventory(player2).setItem(30, ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, player2Score));
                            getPlayerInventory(player2).setItem(32, ScoreUtil.numbers(DyeColor.WHITE, DyeColor.BLACK, player1Score));

                            gamesPlayed++;
                        }

                        // end game
                        if(gamesPlayed >= gamesToPlay) {
                            // Checked after every resolved round; cancel stops this task so no
                            // further tick runs.
                            endGameAndShowWinner(player1Score > player2Score ? player1 : player2);
                            cancel();
                            return;
                        }

                        // Ties reach here too; clearing the moves and covering slots 12 and 14
                        // again starts the next round.
                        player1Move = player2Move = null;
                        setInAllInventories(12, overlay);
                        setInAllInventories(14, overlay);
                        startInactivityTimers();
                    }
                }
            }
        }.runTaskTimer(getMain(), 0, 1));
    }

    private Player checkWinner() {
        // Equal items are a tie, so the null diagonal of outcomes is never read.
        if(player1Move.equals(player2Move)) return null;
        // An item that is neither rock nor paper maps to 2, scissors. Example: player1 paper (1)
        // and player2 rock (0) reads outcomes[0][1] = 1, so player1 wins.
        int idx1 = player1Move.equals(rock) ? 0 : player1Move.equals(paper) ? 1 : 2;
        int idx2 = player2Move.equals(rock) ? 0 : player2Move.equals(paper) ? 1 : 2;
        return outcomes[idx2][idx1] == 1 ? player1 : player2;
    }

}
