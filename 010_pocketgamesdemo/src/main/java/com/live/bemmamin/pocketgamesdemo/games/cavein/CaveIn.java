package com.live.bemmamin.pocketgamesdemo.games.cavein;

import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.games.Game;
import com.live.bemmamin.pocketgamesdemo.games.GameInterface;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ScoreUtil;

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

/**
 * A falling-block game in a 54-slot chest of six rows by nine, where slot = row * 9 + column.
 * Columns 0 and 8 are border and columns 1 to 7 hold resources. A click clears the clicked block's
 * connected group, the blocks above fall, and the top row refills.
 */
public class CaveIn extends Game implements GameInterface {

    /**
     * Each click adds the resource value times the group size, so a group of 4 iron at value 4
     * adds 16.
     */
    private int score;
    //Moves left, set in config.
    private int moves = CaveInCfg.file.getConfig().getInt("GameSettings.moves", 30);
    //Slot of the moves counter.
    private int movesCounterSlot = CaveInCfg.file.getConfig().getInt("GameItems.movesCounter.slot", 13);

    private Inventory game;

    private PlayerData pDat;
    private final Main main;
    private final Player p;

    //Only allow clicks on the inventory after all animations are complete.
    private boolean canClick = false;

    //Save the config items to their respective ItemStack instances.
    private ItemStack background = new ItemUtil(CaveInCfg.file, "GameItems.background").getItemStack();
    private ItemStack border = new ItemUtil(CaveInCfg.file, "GameItems.border").getItemStack();
    private ItemStack movesCounterCfg = new ItemUtil(CaveInCfg.file, "GameItems.movesCounter").getItemStack();
    /**
     * The counter is rebuilt from movesCounterCfg on every update, so the %moves% placeholder
     * survives. Storing the replaced meta back into the template would leave nothing to replace on
     * later moves.
     */
    private ItemStack movesCounter = movesCounterCfg.clone();

    //Store the resources and their probabilities.
    private HashMap<ItemStack, Double> probabilities = new HashMap<>();
    //Save the values of the resources.
    private HashMap<ItemStack, Integer> values = new HashMap<>();

    //IN GAME -----------------------------

    public CaveIn(Main main, Player p) {
        super(main);

        //Set local variables.
        this.main = main;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p);
    }

    @Override
    public void play() {

        //Create a new inventory for the user.
        this.game = Bukkit.createInventory(p, 54, StringUtil.translate(CaveInCfg.file.getConfig().getString("GameHeader")));

        //Open the inventory
        p.openInventory(game);
        p.updateInventory();
        // Drops any click made before the game started, so the first move needs a click on the
        // filled board.
        pDat.invClicked = false;

        //Set score to top right corner
        ScoreUtil.displayScore(p, score, "inv_score");

        //Load the resources and game.
        loadResources();
        // Resources must be loaded first, because the cascade started by loadGame draws new items
        // from probabilities. Resource items must differ from each other, from background and from
        // border. The maps are keyed by ItemStack, and the board tells empty, border and resource
        // slots apart only by equality.
        loadGame();

        //Set the moves counter. No decrement.
        setMovesItem(false);

        //Begin game loop.
        new BukkitRunnable() {
            // Runs every tick. A click that arrives while a cascade is still running is cleared,
            // not queued, so it is lost.
            public void run() {
                //Add current task id to player data. Necessary for quitting.
                pDat.addTaskId(getTaskId());

                //If a click was registered and if no animations have yet to be completed.
                if (pDat.invClicked && canClick && values.containsKey(game.getItem(pDat.slot))) {

                    //Register the click
                    pDat.invClicked = false;

                    //Calculate connections at click area.
                    connectionCalculation();

                    //Animate the moving items.
                    caveInAnimationLogic(false);

                    //Click registered, but animations not completed.
                } else {

                    //Unregister the click.
                    pDat.invClicked = false;
                }

                //If the player quits the inventory and returns back to hub.
                if (pDat.canceled) {

                    //Play anvil sound
                    SoundUtil.ANVIL_LAND.playSound(p, 60, 0);

                    //Gameover screen.
                    gameOver(score, p, "CaveIn", "points");
                    // This only stops the click loop. gameOver is also reached from setMovesItem
                    // when the moves run out.
                    cancel();
                }
            }
            //Repeats every tick.
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Loads the game background and resources.
     */
    private void loadGame() {

        //Loop through all inventory slot ids
        for (int i = 0; i < 54; i++) {

            //Border slots
            if (Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(i)){

                //Set slot to border item.
                game.setItem(i, border);

            } else {

                //Set slot to background item.
                game.setItem(i, background);
            }
        }

        //Call the cave in animation logic method.
        caveInAnimationLogic(true);
    }

    /**
     * Returns a random ItemStack based on probability.
     *
     * @return A random ItemStack of resource.
     */
    private ItemStack newRandomItem() {
        //A random double between 0 and 1.
        double rand = Math.random();

        //Save the sum of probabilities up until next iteration. Initial = 0
        double cumulativeProbability = 0.0;

        //Loop through the keys of probabilities map.
        for (ItemStack item : probabilities.keySet()) {

            //Add probability to cumulative probability.
            cumulativeProbability += probabilities.get(item);

            //If the randomly generated double is smaller than or equal to the cumulative probability
            //Return the ItemStack that corresponds to that probability.
            if (rand <= cumulativeProbability) {
                // loadResources normalises the weights, so the running sum ends near 1. HashMap
                // order only changes which item owns which interval, not its chance. With the
                // default weights (sum 16.5), diamond gets 1 / 16.5, about 6.1%. If rounding
                // leaves rand above the sum, background is returned, and the cascade treats it as
                // an empty slot to fill on a later run.
                return item;
            }
        }

        //No resource was picked. Return background ItemStack.
        return background;
    }

    /**
     * This method sets the moves counter ItemStack to the new amount.
     *
     * @param decrement has a move been made?
     */
    private void setMovesItem(boolean decrement) {

        // Called with false at start and after the opening cascade, and with true after each
        // click's cascade. So moves drop once per click, and the game ends only after the last
        // cascade settles. The stack amount is clamped to 1..127: 30 moves shows 30, and 0 moves
        // still shows 1.
        if (decrement) {
            //A move as been made decrement the moves!
            moves--;
        }

        //Get the ItemMeta of the moves counter cfg item.
        ItemMeta itemMeta = movesCounterCfg.getItemMeta();

        //Set the name of the item.
        itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%moves%", String.valueOf(moves)));

        //If the lore is enabled
        if (itemMeta.hasLore()) {

            //Lore of the new ItemStack
            List<String> lore = new ArrayList<>();

            //Loop through config lore
            for (String s : itemMeta.getLore()) {

                //Add the lore of the new ItemStack.
                lore.add(s.replaceAll("%moves%", String.valueOf(moves)));
            }

            //Set the new lore. To the same ItemStack.
            itemMeta.setLore(lore);
        }

        //Set the item meta of the ItemStack.
        movesCounter.setItemMeta(itemMeta);

        //Set the amount of the item to moves, kept between 1 and 127.
        movesCounter.setAmount(moves > 127 ? 127 : (moves < 1 ? 1 : moves));

        //Place the moves counter in the player's inventory.
        p.getInventory().setItem(movesCounterSlot, movesCounter);

        //If the user has no more moves. game over!
        if (moves <= 0) {

            //Play anvil impact sound.
            SoundUtil.ANVIL_LAND.playSound(p, 60, 0);

            //Display the gameover screen.
            gameOver(score, p, "CaveIn", "points");
        }
    }

    /**
     * Calculates the instances of connected resources.
     */
    private void connectionCalculation() {
        //Is the connection calculations done?
        boolean finishedCalculation = false;

        //ItemStack at clicked area.
        ItemStack clickedItem = game.getItem(pDat.slot);

        //List of items to be removed. Initially has one element: the clicked item.
        List<Integer> itemsToRemove = new ArrayList<>(Collections.singleton(pDat.slot));

        //List of already checked slots.
        List<Integer> checked = new ArrayList<>();

        //Loop until finished calculation.
        do {

            //True if new item was found connected to checked slots.
            boolean newEntry = false;

            //List of items to be completely removed by next iteration.
            List<Integer> addToRemove = new ArrayList<>();
            // Breadth-first flood fill over slots equal to the clicked item. New slots are
            // collected in addToRemove and appended after the loop, since adding to itemsToRemove
            // while iterating it would throw ConcurrentModificationException. The list may hold
            // duplicates, but checked lets each slot count once. Offsets ±1 are left/right, ±9
            // up/down, and ±8/±10 diagonal. A step sideways off column 1 or 7 lands in border
            // column 0 or 8, which is excluded, so groups never wrap across rows.
            for (Integer itemSlot : itemsToRemove) {

                //If the item has already been looped through, skip it.
                if (checked.contains(itemSlot)) {
                    continue;
                }

                //For each valid neighbour.
                for (Integer neighbour :
                        //If oblique blocks are disabled, only check north, east, south, west blocks.
                        //If they are enabled, also check north east, south east, south west, north west blocks.
                        CaveInCfg.file.getConfig().getBoolean("GameSettings.obliqueBlocks") ? Arrays.asList(-10, -9, -8, -1, 1, 8, 9, 10) : Arrays.asList(-1, 1, -9, 9)) {

                    //Calculate the current neighbour slot id.
                    int slot = itemSlot + neighbour;

                    //If the slot is inside of the inventory
                    if (slot > 0 && slot < 53) {

                        //If the slot is not of following slots: 0, 8, 9 17, 18, 26, 27, 35, 36, 44, 45, 53
                        if (!Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(slot)) {

                            //If the ItemStack at current slot inventory are equal.
                            if (game.getItem(slot).equals(clickedItem)) {
                                //Add the found compatible slot to be removed in next calculation.
                                //A new item was found!
                                addToRemove.add(slot);
                                // newEntry is also set for neighbours that were already checked.
                                // So the loop ends only on a pass where no unchecked slot had a
                                // matching neighbour, at the latest a pass where every listed slot
                                // was already checked.
                                newEntry = true;
                            }
                        }
                    }
                }
                //Mark the slot as checked.
                checked.add(itemSlot);
            }

            //Add new items to remove
            itemsToRemove.addAll(addToRemove);

            //No new entries were found in this operation.
            if (!newEntry) {
                finishedCalculation = true;
            }

            //Loop until calculation is finished.
        } while (!finishedCalculation);

        //Score added is the points of clicked item
        //multiplicated by the amount of blocks connected to that block.
        score += values.get(clickedItem) * checked.size();

        //Update the score for user to see.
        ScoreUtil.displayScore(p, score, "inv_score");

        //Loop through items to be removed
        for (Integer i : checked) {
            //Change to background item
            game.setItem(i, background);
        }
    }

    /**
     * Moves the items down and replaces empty spaces with new gems.
     *
     * @param startup is this just at the start of the game when no clicks have yet to be registered?
     */
    private void caveInAnimationLogic(boolean startup) {
        //No clicks can be made.
        canClick = false;

        //Sound counter. The sound is played every second run.
        new BukkitRunnable() {
            // The sound plays on the first run and then every second run: set to 2, down to 1 at
            // the end of that run, to 0 after the next one, then it plays again.
            int soundPlay = 0;

            // Each run is one gravity step. Clicks re-open and the moves counter updates only once
            // no background slot is left anywhere in the chest.
            public void run() {
                //Add the current task id of the runnable to player data. Needed for quitting.
                pDat.addTaskId(getTaskId());

                //Counter reached zero.
                if (soundPlay == 0) {
                    //Play gravel/sand shuffling sound.

                    soundPlay = 2;
                    SoundUtil.DIG_SAND.playSound(p, 100, 0);
                }

                //List of slots to move down.
                HashMap<Integer, List<Integer>> itemsToMove = new HashMap<>();

                //For each column
                for (Integer integer : Arrays.asList(1, 2, 3, 4, 5, 6, 7)) {

                    //List of items to move down in current operation.
                    List<Integer> subList = new ArrayList<>();

                    //Start at the second lowest row, since the slot below is checked.
                    for (int i = 36 + integer; i >= integer; i -= 9) {

                        //If item is not border or background item
                        if (!(game.getItem(i).equals(background) || game.getItem(i).equals(border))) {

                            //One slot below, verify that it is background item
                            if (game.getItem(i + 9).equals(background)) {

                                //Collect this slot and every slot above it
                                for (; i >= integer; i -= 9) {

                                    //Add items to be moved
                                    subList.add(i);
                                }

                                //Save the sublist to modifiable items to move map.
                                itemsToMove.put(integer, subList);
                                // In each column the scan finds the lowest resource with
                                // background directly below it. It collects that slot and every
                                // slot above it, bottom first. Moving in that order shifts each
                                // item down before the slot above overwrites it. Each run drops a
                                // column by exactly one row, and columns with nothing to drop are
                                // left out of the map.
                                break;
                            }
                        }

                    }
                }

                //Loop through sublists of all modifiable items
                for (List<Integer> subList : itemsToMove.values()) {
                    //Loop through the slots to be moved
                    for (Integer slot : subList) {
                        //Set one below to replace background item
                        game.setItem(slot + 9, game.getItem(slot));
                        //Set current slot to background item
                        game.setItem(slot, background);
                    }
                }

                //For each slot in the top row:
                for (Integer integer : Arrays.asList(1, 2, 3, 4, 5, 6, 7)) {

                    //If the item at current slot is background item.
                    if (game.getItem(integer).equals(background)) {
                        //Set matching slot to random item.
                        game.setItem(integer, newRandomItem());
                    }
                }

                //If the game does not have any background item.
                if (!game.contains(background)) {
                    //User can click
                    canClick = true;
                    //Cancel the current runnable
                    cancel();

                    //Set moves counter. Decrement if startup is false. This method is called also when game starts for the first time.
                    setMovesItem(!startup);
                }

                //Decrement sound loop
                soundPlay--;
            }

            //Repeats every gravitySpeed ticks. Fallback 3
        }.runTaskTimer(main, CaveInCfg.file.getConfig().getInt("GameSettings.gravitySpeed", 3), CaveInCfg.file.getConfig().getInt("GameSettings.gravitySpeed", 3));
    }

    /**
     * Loads resource from config to ItemStack.
     */
    private void loadResources() {
        //Config section of resources
        ConfigurationSection section = CaveInCfg.file.getConfig().getConfigurationSection("GameItems.Resources");

        //Total probability.
        double probabilitySum = 0.0;

        //For each key
        for (String name : section.getKeys(false)) {
            //Add the probability to sum.
            probabilitySum += CaveInCfg.file.getConfig().getDouble("GameItems.Resources." + name + ".probability");
        }

        //For each resource
        for (String name : section.getKeys(false)) {

            //ItemStack of resource
            ItemStack item = new ItemUtil(CaveInCfg.file, "GameItems.Resources." + name).getItemStack();

            //Value of the resource
            int value = CaveInCfg.file.getConfig().getInt("GameItems.Resources." + name + ".value", 1);

            //ItemMeta of resource
            ItemMeta itemMeta = item.getItemMeta();

            //Name of the ItemStack.
            itemMeta.setDisplayName(itemMeta.getDisplayName().replaceAll("%value%", String.valueOf(value)));

            //If the lore is enabled
            if (itemMeta.hasLore()) {

                //Lore of the new ItemStack
                List<String> lore = new ArrayList<>();

                //Loop through config lore
                for (String s : itemMeta.getLore()) {

                    //Add the lore of the new ItemStack.
                    lore.add(s.replaceAll("%value%", String.valueOf(value)));
                }

                //Set the new lore. To the same ItemStack.
                itemMeta.setLore(lore);
            }

            //Set new ItemMeta to ItemStack
            item.setItemMeta(itemMeta);

            //Save the value of value of resource.
            values.put(item, value);

            //Add the resource and probability to hash map. Probability is still weight. Like if probability sum is 0.5 and CaveInCfg.file.getConfig().getDouble("GameItems.Resources." + name + ".probability") = 0.2, the actual probability will be 0.4.
            probabilities.put(item, CaveInCfg.file.getConfig().getDouble("GameItems.Resources." + name + ".probability") / probabilitySum);
        }

    }
}
