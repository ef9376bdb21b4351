package com.live.bemmamin.pocketgames.games.tetris;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.games.tetris.tetrominoes.Tetrominoe;
import com.live.bemmamin.pocketgames.games.tetris.tetrominoes.TetrominoeFactory;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One Tetris round for one player: a 90-slot inventory board, a per-tick game loop and a separate
 * countdown timer, with controls placed in the player's own inventory.
 */
public class Tetris extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;

    private Inventory game;
    private ItemStack background = new ItemUtil(TetrisCfg.getFile(), "GameItems.background").getItemStack();

    private int score = 0;

    private Tetrominoe tetrominoe;

    public Tetris(Main main, Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);
    }

    @Override
    public void play() {

        //Creates the inventory for the game.
        game = Bukkit.createInventory(player, 10 * 9, StringUtil.translate(TetrisCfg.getFile().getConfig().getString("GameHeader")));
        player.openInventory(game);

        //Sets controls inside the players inventory.
        new ControlUtil(player.getInventory(), TetrisCfg.getFile()).setControls();

        // Slot 14 is used when the config has no drop slot; the drop item must be placed after
        // setControls so it is not overwritten.
        int dropSlot = TetrisCfg.getFile().getConfig().getInt("Controls.drop.slot", 14);
        //Because the drop control is a modified empty item. We need to set this inside the players inventory too.
        player.getInventory().setItem(dropSlot, new ItemUtil(TetrisCfg.getFile(), "Controls.drop").getItemStack());

        //Adding background to the game
        for (int i = 0; i < game.getSize(); i++) {
            game.setItem(i, background);
        }

        //Start the Tetris Timer
        TetrisTimer timer = new TetrisTimer(this);
        // The timer starts before the first piece spawns, so its countdown includes setup; the
        // loop below ends the game once timer.ended() is true.
        timer.startTimer();

        //Set the beginning score to zero
        ScoreUtil.displayScore(player, score, "inv_score");

        //Sets InvClicked to false so no click events get called.
        pDat.setInvClicked(false);

        //Creates a TetrominoeFactory for our game
        TetrominoeFactory factory = new TetrominoeFactory(this);

        //Creates a TetrisLineChecker to check the blocks in the game.
        TetrisLineChecker lineChecker = new TetrisLineChecker(this);

        //Get a new Tetrominoe from the factory
        tetrominoe = factory.getRandomTetrominoe();

        // The return value of the first spawn is ignored, so a blocked first spawn does not end
        // the game here.
        tetrominoe.spawn();

        // Runs every tick (period 1) from tick 0; all piece movement, scoring and click handling
        // happen on this one task, in this order.
        new BukkitRunnable() {

            //Amount of ticks it takes for a Tetrominoe do one move down.
            private final int tetrominoeBaseSpeed = TetrisCfg.getFile().getConfig().getInt("GameSettings.tetrominoeSpeed", 20);

            // Counts down one per tick; with the default 20 the piece falls one row roughly every
            // 20 ticks.
            private int currentSpeed = tetrominoeBaseSpeed;
            private int handleClickSpeed = 0;

            @Override
            public void run() {
                // Registers the task id on every tick; this is how the player data can find the
                // running task.
                pDat.addTaskId(getTaskId());

                //Check if it is time to move the Tetrominoe down and if the Tetrominoe isn't set already.
                if (currentSpeed <= 0 && !tetrominoe.isPlaced()) {
                    // The counter is reset before moving, so a move that places the piece still
                    // leaves a full interval for the next one.
                    currentSpeed = tetrominoeBaseSpeed;
                    tetrominoe.moveDown();
                }

                //Checks if the Tetrominoe is set and if it should add to the players score.
                if (tetrominoe.isPlaced()) {
                    SoundUtil.NOTE_STICKS.playSound(player, 100, 1);
                    // Only a placed piece triggers line removal, so the score can change at most
                    // once per placed piece.
                    score += lineChecker.removeCompleteLines();
                    ScoreUtil.displayScore(player, score, "inv_score");

                    tetrominoe = factory.getRandomTetrominoe();

                    //If the spawn method returns false, the player has lost the game.
                    if (!tetrominoe.spawn()) {
                        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                        gameOver(score, player, "Tetris", "points", true);
                        cancel();
                        return;
                    }

                    // Gives the new piece a full interval before its first fall.
                    currentSpeed = tetrominoeBaseSpeed;
                }

                //Subtract time from the current Tetrominoe speed.
                currentSpeed--;
                // Counts ticks since the last handled click; it keeps growing while no click
                // arrives.
                handleClickSpeed++;

                //The handle for clicks is implemented inside this repeating task.
                //We do this so the handleClick method can be called after each click after 3 ticks.
                //This stops that clicking too fast can handle weird movements from the player towards the Tetrominoe.
                if(pDat.isInvClicked() && handleClickSpeed >= 3) {
                    handleClickSpeed = 0;
                    pDat.setInvClicked(false);
                    handleClick();
                } else {
                    pDat.setInvClicked(false);
                }

                //If the player closes the game. Cancel the game for the player.
                //If the timer has ended. Cancel the game for the player.
                if (pDat.isCanceled() || timer.ended()) {
                    // This check runs after the move and the click, so the last click of a tick is
                    // still applied before the game ends.
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(score, player, "Tetris", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Method to handle clicks for the player.
     */
    private void handleClick() {

        //Check has the player pressed on a control.
        switch(pDat.getDir()) {
            case UP:
                SoundUtil.CLICK.playSound(player, 100, 2);
                tetrominoe.rotate();
                break;
            case DOWN:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveDown();
                break;
            case LEFT:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveLeft();
                break;
            case RIGHT:
                SoundUtil.IRONGOLEM_THROW.playSound(player, 100, 0);
                tetrominoe.moveRight();
                break;
            case NONE:
                SoundUtil.ITEM_PICKUP.playSound(player, 100, 0);
                tetrominoe.drop();
                break;
            default:
                break;
        }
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
        return game;
    }

    public void setGame(Inventory game) {
        this.game = game;
    }

    public ItemStack getBackground() {
        return background;
    }

    public void setBackground(ItemStack background) {
        this.background = background;
    }
}
