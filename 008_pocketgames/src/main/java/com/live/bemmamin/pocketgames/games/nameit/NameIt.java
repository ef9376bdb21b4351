/*
 * Runs a timed naming quiz. An item from the config appears in slot 22 of a 45-slot game
 * inventory, and answer items are laid out in slots 18 to 26 of the player's own inventory. A loop
 * every two ticks reads the click stored in PlayerData. A right answer raises the score, draws a
 * new item, shows more options and restarts a faster edge timer. A wrong click or an expired timer
 * marks PlayerData canceled and ends the game.
 */
package com.live.bemmamin.pocketgames.games.nameit;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class NameIt extends Game implements IGame {
    private final Main main;
    private final Player p;

    private final ItemStack border = new ItemUtil(NameItCfg.file, "GameItems.border").getItemStack();
    private final ItemStack timer = new ItemUtil(NameItCfg.file, "GameItems.timer").getItemStack();
    private final ItemStack answerItem = new ItemUtil(NameItCfg.file, "Controls.answerItem").getItemStack();

    /**
     * Indexed together with answers: entry i of each comes from the same config key.
     */
    private final List<ItemStack> items = new ArrayList<>();
    private final List<ItemStack> answers = new ArrayList<>();

    private Inventory game;
    /**
     * The player's own inventory, where answer choices are placed and clicks are matched.
     */
    private Inventory pInv;

    private int score = 0;
    private ItemStack correctAnswer;
    private PlayerData pDat;

    /**
     * Only the latest edge timer is kept, so it can be canceled before a new one starts.
     */
    private BukkitTask currentTimer;

    public NameIt(Main instance, Player p) {
        super(instance);
        this.main = instance;
        this.p = p;
    }

    @Override
    public void play() {
        //Create inventory & set player inv
        game = Bukkit.createInventory(p, 45, StringUtil.translate(NameItCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);
        pInv = p.getInventory();

        //Load items from config
        if(!loadItems()) return;

        //Set center item & good timer speeds
        game.setItem(22, randomItem());
        startEdgeTimerAnimation(NameItCfg.file.getConfig().getInt("GameSettings.gameSpeed"));
        setPossibleAnswers(correctAnswer, 2);

        pDat = PlayerData.getPlayerData(p);
        pDat.setInvClicked(false);
        pDat.setSlot(0);
        ScoreUtil.displayScore(p, score, "inv_score");


        new BukkitRunnable() {
            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                if(pDat.isInvClicked()) {
                    pDat.setInvClicked(false);
                    // Any clicked slot whose item does not match the correct answer ends the game.
                    if(ItemUtil.equals(pInv.getItem(pDat.getSlot()), correctAnswer)) {
                        score++;
                        ScoreUtil.displayScore(p, score, "inv_score");

                        game.setItem(22, randomItem()); //Set new item & timer speeds
                        // E.g. score 4 gives 2 (three slots), score 9 gives 5, and score 15 gives
                        // 8 (nine slots).
                        setPossibleAnswers(correctAnswer, (int) (score / 1.8)); //Every 1.8 answers one more option
                        SoundUtil.ORB_PICKUP.playSound(p, 100, 0);

                        // Integer division: gameSpeed 20 at score 5 gives 18 ticks; the floors are
                        // applied in startEdgeTimerAnimation.
                        startEdgeTimerAnimation(NameItCfg.file.getConfig().getInt("GameSettings.gameSpeed") - score / 2); //Set new timer speed
                    } else {
                        pDat.setCanceled(true);
                    }
                }
                if(pDat.isCanceled()) {
                    SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);
                    gameOver(score, p, "NameIt", "points", true);
                    cancel();
                }
            }
        }.runTaskTimer(main, 0L, 2);
    }

    private void setPossibleAnswers(ItemStack correctAnswer, int answersToShow){
        //Clear answer slots
        for (int slot = 18; slot < 27; slot++) {
            pInv.setItem(slot, null);
        }

        //Round up to an odd number of shown answers
        int slots = answersToShow <= 3 ? 3 : answersToShow <= 5 ? 5 : answersToShow <= 7 ? 7 : 9;

        //Placement of answers outward from the middle slot
        final List<Integer> cookieSlots = new ArrayList<>(Arrays.asList(22, 23, 21, 24, 20, 25, 19, 26, 18)); //WARNING placement not random
        // randomAnswers returns at most as many answers as there are distinct configured
        // answers.
        List<ItemStack> displayedAnswers = randomAnswers(slots);
        // The nth answer goes to the nth slot: centre 22 first, then alternating right and left
        // outward.
        for (int i = 0; i < displayedAnswers.size(); i++) {
            pInv.setItem(cookieSlots.get(i), displayedAnswers.get(i));
        }
    }

    private void startEdgeTimerAnimation(int gameSpeed) { //Timing for Timer
        int maxGameSpeed = NameItCfg.file.getConfig().getInt("GameSettings.maxGameSpeed");

        // Takes the larger of gameSpeed and maxGameSpeed, then at least 8; e.g. speed 6 with max
        // 10 gives 10, and with max 5 gives 8.
        gameSpeed = gameSpeed < maxGameSpeed ? maxGameSpeed : gameSpeed;
        gameSpeed = gameSpeed < 8 ? 8 : gameSpeed; //Min floor, otherwise way to fast

        //Timer order
        final List<Integer> edgeOrder = new ArrayList<>(Arrays.asList(4, 4, 3, 5, 2, 6, 1, 7, 0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 37, 43, 38, 42, 39, 41, 40, 40));
        final int timerRange = 2; //Slots filled per run

        // Canceling the previous timer keeps an older countdown from ending the game after a
        // correct answer.
        if(currentTimer != null) currentTimer.cancel(); //Could be null
        for (Integer slot : edgeOrder) { //Reset glass
            game.setItem(slot, border);
        }
        currentTimer = new BukkitRunnable() {
            private int edgeIndex = 0;

            @Override
            public void run() {
                pDat.addTaskId(this.getTaskId());

                // edgeIndex goes 0, 2, ..., 24 over thirteen runs, and the fourteenth run, at 26,
                // ends the game; a round therefore lasts thirteen periods, e.g. 260 ticks at speed
                // 20.
                if(edgeIndex > edgeOrder.size() - 1) {
                    pDat.setCanceled(true);
                    cancel();
                }
                else {
                    for (int i = 0; i < timerRange; i++) {
                        game.setItem(edgeOrder.get(edgeIndex + i), timer);
                    }
                    edgeIndex += timerRange;
                }
            }
        }.runTaskTimer(main, 0L, gameSpeed);
    }

    /**
     * Picks distinct answers at random until the requested count is reached; the count is first
     * capped at the number of distinct answers so the loop can finish.
     */
    private List<ItemStack> randomAnswers(int answers) {
        List<ItemStack> choosenItems = new ArrayList<>(); //Check for duplicates
        answers = (int) Math.min(answers, this.answers.stream().distinct().count());
        do {
            ItemStack i = this.answers.get(new Random().nextInt(this.answers.size()));
            if(!choosenItems.contains(i)) choosenItems.add(i);
        } while (choosenItems.size() < answers);
        // Swaps the correct answer into a random position so it is always offered without changing
        // the count.
        if(!choosenItems.contains(correctAnswer)) {
            choosenItems.set(new Random().nextInt(choosenItems.size()), correctAnswer);
        }
        return choosenItems;
    }

    private ItemStack randomItem() {
        int number = new Random().nextInt(items.size());
        correctAnswer = answers.get(number);
        return items.get(number);
    }

    /**
     * Builds an answer item from the answerItem template with %solution% replaced in the name and
     * lore; returns null when neither contains the placeholder.
     */
    private ItemStack setSolution(String solution) {
        ItemStack item = answerItem.clone();
        ItemMeta meta = item.getItemMeta();
        boolean encounteredPlaceholder = false;

        if(meta.getDisplayName().contains("%solution%")) {
            encounteredPlaceholder = true;
            String newName = meta.getDisplayName().replace("%solution%", solution);
            meta.setDisplayName(StringUtil.translate(newName));
        }
        if(meta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String s : meta.getLore()) {
                if(s.contains("%solution%")) encounteredPlaceholder = true;
                String newLore = s.replace("%solution%", solution);
                lore.add(StringUtil.translate(newLore));
            }
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return encounteredPlaceholder ? item : null;
    }

    /**
     * Reads each key under GameItems.nameItems into items and answers at matching indexes. The
     * placeholder check depends only on the shared template, so either every answer is null or
     * none is.
     */
    private boolean loadItems() {
        for (String path : NameItCfg.file.getConfig().getConfigurationSection("GameItems.nameItems").getKeys(false)) {
            items.add(new ItemUtil(NameItCfg.file, "GameItems.nameItems." + path).getItemStack());
            answers.add(setSolution(NameItCfg.file.getConfig().getString("GameItems.nameItems." + path + ".answer")));
        }
        if(answers.contains(null)) {
            p.closeInventory();
            MessagesFile.getInstance().getSomethingWentWrong().send(p);
            StringUtil.logErrMsg("&c[File:&e NameIt&c, Path: &eControls.answerItem.name/lore&c] Could not find %solution% placeholder in either name or lore. Ending game!");
            return false;
        }
        return true;
    }
}
