/*
 * Runs a falling-block collection game in a 54-slot inventory whose first and last columns are
 * border. Resources get normalised spawn chances and point values from config; an animation task
 * drops items one row per step and spawns random items in the top row until no background slot
 * remains, then re-enables clicking and counts a move. Each tick the main timer looks for a click
 * on a resource, clears the connected group of equal items for value times group size, and
 * restarts the animation. The game ends when moves reach zero or the player cancels.
 */
package com.live.bemmamin.pocketgames.games.cavein;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class CaveIn extends Game implements IGame {

    private final Main main;
    private final Player player;
    private final PlayerData pDat;

    /**
     * Slot in the player's own inventory that shows the remaining moves, 13 unless configured.
     */
    private final int movesCounterSlot = CaveInCfg.file.getConfig().getInt("GameItems.movesCounter.slot", 13);
    private final ItemStack background = new ItemUtil(CaveInCfg.file, "GameItems.background").getItemStack();
    private final ItemStack border = new ItemUtil(CaveInCfg.file, "GameItems.border").getItemStack();
    private final ItemStack movesCounterCfg = new ItemUtil(CaveInCfg.file, "GameItems.movesCounter").getItemStack();
    private final ItemStack movesCounter = movesCounterCfg.clone();

    /**
     * Normalised spawn weight per resource, summing to about 1, read by newRandomItem.
     */
    private final HashMap<ItemStack, Double> probabilities = new HashMap<>();
    /**
     * Point value per resource; its keys also decide which board items can be clicked.
     */
    private final HashMap<ItemStack, Integer> values = new HashMap<>();

    private Inventory game;
    private int score;
    private int moves = CaveInCfg.file.getConfig().getInt("GameSettings.moves", 30);
    private boolean canClick = false;

    public CaveIn(Main main, Player player) {
        super(main);
        this.main = main;
        this.player = player;
        this.pDat = PlayerData.getPlayerData(player);
    }

    /**
     * Eerste laden van de inventory etc.
     */
    public void play() {
        game = Bukkit.createInventory(player, 54, StringUtil.translate(CaveInCfg.file.getConfig().getString("GameHeader")));
        player.openInventory(game);
        player.updateInventory();
        pDat.setInvClicked(false);
        ScoreUtil.displayScore(player, score, "inv_score");

        // Resources are loaded before loadGame starts the animation, whose top-row refills draw
        // from probabilities.
        loadResources();
        loadGame();
        setMovesItem(false);

        new BukkitRunnable() {
            public void run() {
                pDat.addTaskId(getTaskId());

                // A click counts only if the slot holds a key of values, so border and background
                // clicks are ignored; the cleared group is then refilled by the animation.
                if (pDat.isInvClicked() && canClick && values.containsKey(game.getItem(pDat.getSlot()))) {
                    pDat.setInvClicked(false);
                    connectionCalculation();
                    caveInAnimationLogic(false);
                } else {
                    pDat.setInvClicked(false);
                }

                if (pDat.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
                    gameOver(score, player, "CaveIn", "points", true);
                    cancel();
                }

            }
        }.runTaskTimer(main, 0, 1);
    }

    private void loadGame() {
        for (int i = 0; i < 54; i++)
            if (Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(i))
                game.setItem(i, border);
            else
                game.setItem(i, background);

        // Startup fill: the animation repeats until the board holds no background, without
        // spending a move.
        caveInAnimationLogic(true);
    }

    /**
     * @return oude item zijn plaats nieuw item of background
     */
    private ItemStack newRandomItem() {
        // Math.random is in [0,1) and is compared to a running sum of the weights, e.g. weights
        // 0.5, 0.3, 0.2 with chance 0.65 pass 0.5 and stop at 0.8, picking the second item;
        // HashMap order varies, but each item still covers an interval as wide as its weight.
        double chance = Math.random();
        double count = 0;
        for (ItemStack item : probabilities.keySet()) {
            count += probabilities.get(item);
            if (chance <= count)
                return item;
        }
        // Reached when the running sum never reaches chance, such as with no resources or a sum
        // rounding below 1; the slot stays background and is tried again on the next animation
        // step.
        return background;
    }

    private void setMovesItem(boolean decrement) {
        if (decrement)
            moves -= 1;

        ItemMeta itemMeta = movesCounterCfg.getItemMeta();
        itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%moves%", String.valueOf(moves)));
        if (itemMeta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String line : itemMeta.getLore())
                lore.add(line.replaceAll("%moves%", String.valueOf(moves)));
            itemMeta.setLore(lore);
        }

        movesCounter.setItemMeta(itemMeta);
        movesCounter.setAmount(moves > 127 ? 127 : (moves < 1 ? 1 : moves));
        player.getInventory().setItem(movesCounterSlot, movesCounter);

        // Checked after every refresh; at zero or below the lose sound plays and the game ends
        // with the current score.
        if (moves <= 0) {
            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(player, 1, 1);
            gameOver(score, player, "CaveIn", "points", true);
        }
    }

    private void connectionCalculation() {
        boolean done;
        ItemStack clicked = game.getItem(pDat.getSlot());
        // Flood fill from the clicked slot: list gathers candidates and finished records each slot
        // whose neighbours were checked, so slots added twice are skipped.
        List<Integer> list = new ArrayList<>(Collections.singleton(pDat.getSlot()));
        List<Integer> finished = new ArrayList<>();

        do {
            // The loop stops after a pass in which no unfinished slot had a matching neighbour.
            done = true;
            List<Integer> toAdd = new ArrayList<>();

            for (Integer slot : list) {
                // Elk item kan maar 1 keer voorkomen als ergens al gekeken is hoeft dat eigenlijk niet nog eens
                if (finished.contains(slot))
                    continue;
                List<Integer> blocks;
                // The config setting picks eight neighbours including diagonals, or only the four
                // orthogonal ones.
                if (CaveInCfg.file.getConfig().getBoolean("GameSettings.obliqueBlocks"))
                    blocks = Arrays.asList(-10, -9, -8, -1, 1, 8, 9, 10);
                else
                    blocks = Arrays.asList(-1, 1, -9, 9);

                for (Integer offset : blocks) {
                    int check = slot + offset;
                    // The border check also blocks row wrap-around: +1 from column 7, -1 from
                    // column 1 and every diagonal that would wrap land on a border slot, e.g. -10
                    // from column 1 hits column 0 of the row above.
                    if (check > 0 && check < 53 && !Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(check)) {
                        if (ItemUtil.equals(game.getItem(check), clicked)) {
                            toAdd.add(check);
                            done = false;
                        }
                    }
                }
                finished.add(slot);
            }
            list.addAll(toAdd);
        } while (!done);

        // Score grows by value times group size, e.g. four connected items worth 5 add 20; a lone
        // item still clears and scores its value once.
        score += values.get(clicked) * finished.size();
        ScoreUtil.displayScore(player, score, "inv_score");

        // Cleared slots become background, which the following animation fills.
        for (Integer equalSlot : finished)
            game.setItem(equalSlot, background);
    }

    // -------------------------
    // -----Animatie Systeem-----
    // -------------------------

    private void caveInAnimationLogic(boolean startup) {
        // Clicking stays blocked until this animation has left no background slot.
        canClick = false;

        new BukkitRunnable() {

            private int soundPlay = 0;

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());

                // The dig sound plays on the first step and then every second step, as soundPlay
                // cycles 2, 1, 0.
                if (soundPlay == 0) {
                    soundPlay = 2;
                    SoundUtil.DIG_SAND.playSound(player, 100, 0);
                }

                HashMap<Integer, List<Integer>> needAction = new HashMap<>();

                for (Integer column : Arrays.asList(1, 2, 3, 4, 5, 6, 7)) {
                    List<Integer> run = new ArrayList<>();
                    // Each play column is scanned upward from row 4 (36 + column); the first
                    // filled item whose slot below is background starts a run of it and every slot
                    // above, e.g. column 3 with 48 empty and 39 filled gives run 39, 30, 21, 12,
                    // 3.
                    int i = 36 + column;

                    while (i >= column) {
                        if (!ItemUtil.equals(game.getItem(i), background) &&
                                !ItemUtil.equals(game.getItem(i), border) &&
                                game.getItem(i + 9).equals(background)) {
                            while (i >= column) {
                                run.add(i);
                                i -= 9;
                            }
                            needAction.put(column, run);
                            break;
                        }
                        i = i - 9;
                    }
                }
                for (List<Integer> run : needAction.values())
                    for (Integer slot : run) {
                        // Runs are listed bottom first, so each item moves into the slot just
                        // vacated below before the one above moves in; everything above a gap
                        // drops one row per step.
                        game.setItem(slot + 9, game.getItem(slot));
                        game.setItem(slot, background);
                    }

                // Empty top-row slots get a new random item each step, feeding the columns from
                // above.
                for (Integer column : Arrays.asList(1, 2, 3, 4, 5, 6, 7))
                    if (ItemUtil.equals(game.getItem(column), background))
                        game.setItem(column, newRandomItem());

                // The animation ends once no slot holds background; a startup fill only shows the
                // counter, later fills spend a move.
                if (!game.contains(background)) {
                    canClick = true;
                    cancel();

                    setMovesItem(!startup);
                }

                soundPlay -= 1;
            }
        }.runTaskTimer(main, CaveInCfg.file.getConfig().getInt("GameSettings.gravitySpeed", 3),
                CaveInCfg.file.getConfig().getInt("GameSettings.gravitySpeed", 3));
    }

    private void loadResources() {
        ConfigurationSection configurationSection = CaveInCfg.file.getConfig().getConfigurationSection("GameItems.Resources");

        // Weights are summed first so each one can be divided by the total, e.g. configured 5, 3
        // and 2 become 0.5, 0.3 and 0.2.
        double totalChance = 0;
        for (String key : configurationSection.getKeys(false))
            totalChance += CaveInCfg.file.getConfig().getDouble("GameItems.Resources." + key + ".probability");

        for (String key : configurationSection.getKeys(false)) {
            ItemStack itemStack = new ItemUtil(CaveInCfg.file, "GameItems.Resources." + key).getItemStack();
            int value = CaveInCfg.file.getConfig().getInt("GameItems.Resources." + key + ".value", 1);
            ItemMeta itemMeta = itemStack.getItemMeta();
            // %value% is replaced before the stack is stored; the same stack is the key in both
            // maps, so items placed from probabilities match the keys of values.
            itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%value%", String.valueOf(value)));
            if (itemMeta.hasLore()) {
                List<String> lore = new ArrayList<>();
                for (String line : itemMeta.getLore())
                    lore.add(line.replaceAll("%value%", String.valueOf(value)));
                itemMeta.setLore(lore);
            }
            itemStack.setItemMeta(itemMeta);
            values.put(itemStack, value);

            probabilities.put(itemStack, CaveInCfg.file.getConfig().getDouble("GameItems.Resources." + key + ".probability") / totalChance);
        }
    }
}
