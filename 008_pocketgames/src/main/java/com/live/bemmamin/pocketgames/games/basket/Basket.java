/*
 * Runs a basketball mini-game for one player inside a 54-slot chest inventory. play draws the
 * court and the lives, then a one-tick loop reads the player's clicks through PlayerData in order:
 * start the power bar, lock it, start the height bar, lock it, then throw. getTrajectory turns
 * power and height into a parabola of slots, and throwBall animates the ball until it reaches the
 * end of that path, a pole or the net. dropAndCancel then adds a point or takes a life, drops the
 * ball and redraws the court. The timers share launchStep, launched, ballPos, offset, power,
 * height and lives.
 */
package com.live.bemmamin.pocketgames.games.basket;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.InventoryUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Basket extends Game implements IGame {

    private final Main main;
    private final Player p;

    private final ItemStack background = new ItemUtil(BasketCfg.file, "GameItems.background").getItemStack();
    private final ItemStack ground = new ItemUtil(BasketCfg.file, "GameItems.ground").getItemStack();
    private final ItemStack pole = new ItemUtil(BasketCfg.file, "GameItems.pole").getItemStack();
    private final ItemStack ball = new ItemUtil(BasketCfg.file, "GameItems.ball").getItemStack();
    private final ItemStack net = new ItemUtil(BasketCfg.file, "GameItems.net").getItemStack();
    /**
     * Indexed by phase: 0 is shown before power is charged, 1 after power is locked and 2 after
     * height is locked. Each is placed in buttonSlot of the player's own inventory.
     */
    private final ItemStack[] buttons = {new ItemUtil(BasketCfg.file, "Controls.Buttons.power").getItemStack(),
                                        new ItemUtil(BasketCfg.file, "Controls.Buttons.height").getItemStack(),
                                        new ItemUtil(BasketCfg.file, "Controls.Buttons.launch").getItemStack()};
    private final int buttonSlot = BasketCfg.file.getConfig().getInt("Controls.ButtonSlot");
    /**
     * Maps [row][column] of the five upper chest rows to slots, with row 0 the lowest (36–44) and
     * row 4 the top. A trajectory row value therefore reads as height above the floor. Slots 45–53
     * hold lives and ground.
     */
    private final int[][] invArray = {{36,37,38,39,40,41,42,43,44},{27,28,29,30,31,32,33,34,35},
            {18,19,20,21,22,23,24,25,26},{9,10,11,12,13,14,15,16,17},{0,1,2,3,4,5,6,7,8}};

    private final PlayerData pDat;

    private Inventory game;
    private boolean launched = false;
    /**
     * Click phase: 0 waits to start power, 1 runs the power bar, 2 waits to start height, 3 runs
     * the height bar, 4 is ready to throw.
     */
    private int launchStep = 0;
    private int score = 0;

    private int ballPos = 0;
    /**
     * Start column of the ball in the lowest row, 0–2. It shifts every trajectory column right by
     * the same amount.
     */
    private int offset = 0;
    /**
     * Set by the charge bars. power is the quadratic coefficient and height the linear one in
     * getTrajectory.
     */
    private double power;
    private double height;

    /**
     * Counted up from zero by loadLives and down by each miss. It also picks the life slot to
     * clear, 45 + lives.
     */
    private int lives;

    public Basket(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {
        game = Bukkit.createInventory(p, 54, StringUtil.translate(BasketCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);

        // loadLives has already closed the inventory when it returns false, so the loop is never
        // started.
        if (!loadLives()) return;

        // Lives are placed before setScreen, because setScreen fills the bottom row with ground
        // only where a slot is empty.
        p.getInventory().setItem(buttonSlot, buttons[0]);
        setScreen();
        setChargeBar();
        p.updateInventory();
        pDat.setInvClicked(false);

        //Displays score
        ScoreUtil.displayScore(p, score, "inv_score");

        // <--- Main Game Thread --->

        new BukkitRunnable() {
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                // Clicks are used only while no ball is in flight. Any other click is dropped in
                // the else branch, so it cannot carry over into a later phase.
                if (pDat.isInvClicked() && !launched) {

                    // At phases 1 and 3 the flag stays set, so the running charge-bar task sees
                    // the click and locks its value.
                    if (Arrays.asList(0,2,4).contains(launchStep))
                        pDat.setInvClicked(false);

                    if (launchStep == 0) {
                        launchStep++;
                        getPower();
                    } else if (launchStep == 2) {
                        launchStep++;
                        getHeight();
                    } else if (launchStep == 4) {
                        launched = true;
                        launchStep = 0;

                        SoundUtil.BAT_TAKEOFF.playSound(p, 100, 3);
                        throwBall();
                    }
                } else { pDat.setInvClicked(false); }

                //Runs when game is cancelled
                if (pDat.isCanceled()) {
                    // The cancel flag is set either outside this class or by dropAndCancel when
                    // the last life is gone.
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose"))
                            .playSound(p, 1, 1);
                    gameOver(score, p, "Basket", "points", true);
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    // <--- Private Methods --->

    private void setScreen() {
        // Every slot outside the bottom row is reset to background, which also erases the ball,
        // poles and net from the last round.
        for (int i = 0; i < 54; i++)
            if (Arrays.asList(45,46,47,48,49,50,51,52,53).contains(i))
                { if (game.getItem(i) == null) game.setItem(i, ground);
                } else game.setItem(i, background);

        // The ball starts in one of the first three columns of the lowest playing row.
        offset = new Random().nextInt(3);
        setBall(36 + offset);

        // The pole is 2 to 4 slots tall, stacked up from slot 44, and the net sits just left of
        // its top piece. Example: i = 3 puts the pole at 44, 35 and 26 and the net at 25.
        int i = (new Random().nextInt(3)) + 2;
        for (int j = 0; j < i; j++)
            game.setItem(44 - (j * 9), pole);
        game.setItem(43 - ((i - 1) * 9), net);
    }

    /**
     * Draws the empty bar in the player's own slots 9–17. It is called again after each round to
     * clear the last charge.
     */
    private void setChargeBar() {
        p.getInventory().setItem(9, new ItemUtil(BasketCfg.file, "GameItems.ChargeBars.edgeLeft").getItemStack());
        p.getInventory().setItem(17, new ItemUtil(BasketCfg.file, "GameItems.ChargeBars.edgeRight").getItemStack());

        for (int i = 0; i < 7; i++)
            p.getInventory().setItem(10 + i, new ItemUtil(BasketCfg.file, "GameItems.ChargeBars.default").getItemStack());
    }

    /**
     * Each run first checks for a locking click, then lights index cells and lowers power by
     * 0.025; past seven cells it wraps back to 0.3. Locking after k lit cells leaves power = 0.3 −
     * 0.025·(k+1), so 0 cells gives 0.275 and 7 cells give 0.1. A smaller power makes the arc fall
     * more slowly.
     */
    private void getPower() {
        power = 0.3;
        new BukkitRunnable() {
            private double index = 0;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                // A cancel also advances the phase and stops the task, so the bar does not keep
                // running after the game ends.
                if (pDat.isCanceled() || pDat.isInvClicked()) {
                    pDat.setInvClicked(false);

                    launchStep++;
                    p.getInventory().setItem(buttonSlot, buttons[1]);
                    this.cancel();
                    return;
                }

                if (index > 7) {
                    power = 0.3;
                    index = 0;
                }

                for (int i = 1; i < 8; i++)
                    p.getInventory().setItem(9 + i, i <= index
                            ? new ItemUtil(BasketCfg.file, "GameItems.ChargeBars." + i).getItemStack()
                            : new ItemUtil(BasketCfg.file, "GameItems.ChargeBars.default").getItemStack());

                if (index > 0) SoundUtil.NOTE_STICKS.playSound(p, 20, (float) (0.5 + (index / 10)));
                index = index + 1;
                power = power - 0.025;
            }
        }.runTaskTimer(main, 0, BasketCfg.file.getConfig().getInt("GameSettings.chargeBarSpeed.power"));
    }

    /**
     * Same cycle as getPower, but height starts at 0.5 and rises by 0.18. Locking after k lit
     * cells gives 0.5 + 0.18·(k+1): 0.68 for none, 1.94 for all seven.
     */
    private void getHeight() {
        height = 0.5;
        new BukkitRunnable() {
            private double index = 0;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                if (pDat.isCanceled() || pDat.isInvClicked()) {
                    pDat.setInvClicked(false);

                    launchStep++;
                    p.getInventory().setItem(buttonSlot, buttons[2]);
                    this.cancel();
                    return;
                }

                if (index > 7) {
                    height = 0.5;
                    index = 0;
                }

                for (int i = 1; i < 8; i++)
                    p.getInventory().setItem(9 + i, i <= index
                            ? new ItemUtil(BasketCfg.file, "GameItems.ChargeBars." + i).getItemStack()
                            : new ItemUtil(BasketCfg.file, "GameItems.ChargeBars.default").getItemStack());

                if (index > 0) SoundUtil.NOTE_STICKS.playSound(p, 20, (float) (0.5 + (index / 10)));
                height = height + 0.18;
                index = index + 1;
            }
        }.runTaskTimer(main, 0, BasketCfg.file.getConfig().getInt("GameSettings.chargeBarSpeed.height"));
    }

    private void throwBall() {
        List<Integer> trajectory = getTrajectory(); // Gets trajectory of ball throw
        SoundUtil.BAT_TAKEOFF.playSound(p, 100, 3);

        new BukkitRunnable() {
            private final int runs = trajectory.size();
            private int i = 0;
            // end[0] stops the flight and end[1] marks a score. The result is acted on one run
            // later, in the else branch.
            private boolean[] end = {false,false};

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                if (i < runs && !end[0]) {
                    end = moveLogic(trajectory, i);
                    i++;
                } else {
                    dropAndCancel(end[1]);
                    p.getInventory().setItem(buttonSlot, buttons[0]);
                    this.cancel();
                }
            }

            private boolean[] moveLogic(List<Integer> list, int i) {
                // The first trajectory point is the start slot, so it is drawn without checks.
                if (i != 0) {
                    //Do move calculations step by step to detect when the ball reaches the net or a pole
                    if (ItemUtil.equals(game.getItem(list.get(i - 1) + 9), net)) { //If the slot below the previous position is the net
                        return new boolean[] { true, true };
                    }
                    if (ItemUtil.equals(game.getItem(list.get(i)), net)) { //If ball goes into net
                        setBall(list.get(i));
                        return new boolean[] { true, true };
                    }
                    // On a pole the ball stays in its last slot and the throw is a miss.
                    if (ItemUtil.equals(game.getItem(list.get(i)), pole)) { //If ball hits a pole
                        return new boolean[] { true, false };
                    }
                }
                setBall(list.get(i));
                return new boolean[] { false, false };
            }
        }.runTaskTimer(main, 0, BasketCfg.file.getConfig().getInt("GameSettings.ballSpeed"));
    }

    /**
     * Settles a finished throw, then drops the ball straight down its column by one row per
     * ballSpeed period.
     */
    private void dropAndCancel(boolean scored) {
        if (scored) {
            score++;
            SoundUtil.ORB_PICKUP.playSound(p, 100, 0f);
            ScoreUtil.displayScore(p, score, "inv_score");
        } else {
            lives--;
            SoundUtil.NOTE_BASS.playSound(p, 100, 0f);
            // Life items fill slots from 45 upward, so they are removed from the highest. With
            // three lives, the first miss clears slot 47.
            game.setItem(45 + lives, ground);
        }

        HashMap<Integer, ItemStack> column = new HashMap<>();
        // If the ball now covers the net, the net is put back at the ball's slot on the first drop
        // step.
        if (!InventoryUtil.inventoryContains(game, net)) column.put(ballPos, net);

        // Records what lies below the ball down to the lowest playing row. Rewriting these slots
        // on every run erases the ball's previous drop position before it is drawn one row lower.
        int i = ballPos + 9;
        while (i < 54 && i <= 44) {
            column.put(i, game.getItem(i));
            i = i + 9;
        }
        game.setItem(ballPos, background);

        //Receives and drops what was in the specific column
        new BukkitRunnable() {
           @Override
            public void run() {
               pDat.addTaskId(this.getTaskId());

               for (int slot : column.keySet()) game.setItem(slot, column.get(slot));

               // The fall stops on the lowest playing row or when a pole is below the ball.
               if (ballPos + 9 > 44 || ItemUtil.equals(game.getItem(ballPos + 9), pole) || column.isEmpty()) {
                   if (lives != 0) {
                       launchStep = 0;
                       launched = false;

                       setChargeBar();
                       setScreen();
                   } else
                       pDat.setCanceled(true);
                   // With no lives left, the cancel flag makes the main loop end the game.
                   this.cancel();
               } else {
                   ballPos = ballPos + 9;
                   game.setItem(ballPos, ball);
               }

           }
        }.runTaskTimer(main, 0, BasketCfg.file.getConfig().getInt("GameSettings.ballSpeed"));
    }

    /**
     * Samples row = −power·i² + height·i for i = 0..8, truncating toward zero, and skips repeated
     * slots. Example with power 0.2, height 1.1 and offset 0: i = 0..6 give rows 0, 0, 1, 1, 1, 0,
     * 0, which are slots 36, 37, 29, 30, 31, 41 and 42. For i = 7 and 8 the rows are negative, so
     * those points are dropped.
     */
    private List<Integer> getTrajectory() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            int row;
            row = (int) (-power * i * i + height * i);
            // A row below 0 or above 4, or a column past 8 after offset, throws here and that
            // point is skipped.
            try {
                Integer e = invArray[row][i + offset];
                if (!list.contains(e)) list.add(e);
            } catch (IndexOutOfBoundsException ignored) { }
        }
        return list;
    }

    /**
     * Clearing the old slot first keeps only one ball drawn. ballPos must hold the real ball slot
     * before each call.
     */
    private void setBall(int newPos) {
        game.setItem(ballPos, background);
        game.setItem(newPos, ball);
        ballPos = newPos;
    }

    // <--- Initialize Configurable Variables --->

    private boolean loadLives() {
        // Expects keys 1..n under GameItems.lives, where n is the number of keys. Each key puts a
        // life item at slot 44 + i and adds one to lives. A gap means some i is missing, which
        // closes the game, reports an error and returns false.
        for (int i = 1; i <= BasketCfg.file.getConfig().getConfigurationSection("GameItems.lives")
                .getKeys(false).size(); i++)
            if (BasketCfg.file.getConfig().contains("GameItems.lives." + i)) {
                game.setItem(44 + i, new ItemUtil(BasketCfg.file, "GameItems.lives." + i).getItemStack());
                lives++;
            } else {
                p.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(p);
                StringUtil.logErrMsg("&c[File:&e Basket&c, Path: &eGameItems.lives." + i + "&c] Could not find path. Increment paths by one.");
                return false;
            }
        return true;
    }

}
