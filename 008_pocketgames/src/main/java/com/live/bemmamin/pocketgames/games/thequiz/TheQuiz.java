/*
 * Runs a timed multiple-choice quiz for one player: play loads the numbered questions for each
 * difficulty from the quiz config, draws a border in a 45-slot inventory and shows a question item
 * there while the possible answers go into the player's own inventory. A task repeating every 2
 * ticks reads the click flag in PlayerData; a clicked answer whose hidden name suffix marks it
 * correct raises the score and draws a new question, and any other click sets the canceled flag. A
 * separate one-second countdown per question sets the same flag when time runs out, so both losing
 * paths end through endGame. Difficulty rises with the score, and reaching maxScore wins.
 */
package com.live.bemmamin.pocketgames.games.thequiz;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class TheQuiz extends Game implements IGame {

    //Player
    private final Player p;
    private PlayerData pDat;
    private Inventory pInv;
    private final Main main;

    //Quiz configuration
    private final HashMap<Difficulty, HashMap<Integer, String>> quizConfiguration = new HashMap<>();
    /**
     * Holds a key such as "easy3" (difficulty name plus question number) for each question already
     * shown, so no question repeats within one game; the prefix keeps equal numbers in different
     * difficulties apart.
     */
    private final List<String> answered = new ArrayList<>();

    //Inventory
    private Inventory game;

    //Score tracking
    private int score = 0;
    /**
     * Starts at the score where hard questions begin; loadConfiguration adds the number of hard
     * questions, so a threshold of 10 with 5 hard questions gives 15, the score at which the
     * player wins.
     */
    private int maxScore = TheQuizCfg.file.getConfig().getInt("Questions.hard.startWhenScoreEquals");

    /**
     * Countdown task for the current question, kept so that the next question can cancel it before
     * starting its own.
     */
    private BukkitTask currentTimer;

    //Difficulty tracking
    private Difficulty difficulty = Difficulty.EASY;

    public TheQuiz(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
    }

    @Override
    public void play() {
        this.game = Bukkit.createInventory(p, 45, StringUtil.translate(TheQuizCfg.file.getConfig().getString("GameHeader")));
        p.openInventory(game);

        this.pInv = p.getInventory();

        //Loading the Quiz configuration for the player.
        if (!loadConfiguration())
            return;

        ItemStack border = new ItemUtil(TheQuizCfg.file, "GameItems.border").getItemStack();
        // Slots of the outer ring of the 5x9 inventory: the full top and bottom rows plus the
        // first and last slot of the three middle rows.
        List<Integer> positions = Arrays.asList(0,1,2,3,4,5,6,7,8, 9,17, 18,26, 27,35, 36,37,38,39,40,41,42,43,44);

        positions.forEach(pos -> game.setItem(pos, border));

        setRandomQuestionAndAnswers();

        pDat = PlayerData.getPlayerData(p);
        pDat.setInvClicked(false);
        pDat.setSlot(0);

        ScoreUtil.displayScore(p, score, "inv_score");

        new BukkitRunnable() {
            @Override
            public void run() {
                pDat.addTaskId(getTaskId());

                if (pDat.isInvClicked()) {
                    pDat.setInvClicked(false);

                    // setRandomQuestionAndAnswers appends a hidden suffix to each answer name, and
                    // a name ending in "t" is the correct answer. scoreAndDifficulty returns false
                    // when the win score is reached, and in that case no new question is drawn.
                    if (pInv.getItem(pDat.getSlot()).getItemMeta().getDisplayName().endsWith("t")) {
                        if (scoreAndDifficulty())
                            setRandomQuestionAndAnswers();
                    } else
                        pDat.setCanceled(true);
                }

                // Set here by a wrong answer or by the question countdown reaching zero, and ends
                // the game as lost.
                if (pDat.isCanceled()) {
                    cancel();
                    endGame(false);
                }

            }
        }.runTaskTimer(main, 0, 2);
    }

    private void endGame(boolean won) {
        if (won)
            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.win")).playSound(p, 1, 1);
        else
            SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.lose")).playSound(p, 1, 1);

        gameOver(score, p, "TheQuiz", "points", true);
    }

    private void setRandomQuestionAndAnswers() {
        HashMap<Integer, String> configuration = quizConfiguration.get(difficulty);

        int i = 0;
        int randomNumber;
        String sectionPath;
        do {
            // Picks a number from 1 to the count of questions in this difficulty, matching the
            // 1,2,3... keys checked by loadConfiguration; with 4 questions, nextInt(4)+1 yields 1
            // to 4.
            randomNumber = new Random().nextInt(configuration.keySet().size()) + 1;
            sectionPath = difficulty.difficulty + randomNumber;

            // After 1000 draws that all hit questions already shown, which is what happens once
            // every question of this difficulty has been used, the game is closed with an error
            // message.
            if (++i == 1000) {
                p.closeInventory();
                MessagesFile.getInstance().getSomethingWentWrong().send(p);
                StringUtil.logErrMsg("&c[File:&e TheQuiz&c] Error regarding Difficulty: " + difficulty.difficulty + ", Path: " + randomNumber + ". Ending game!");
                return;
            }
        } while(answered.contains(sectionPath));
        answered.add(sectionPath);

        //Set the question inside the inventory.
        game.setItem(22, new ItemUtil(TheQuizCfg.file, configuration.get(randomNumber) + ".question").getItemStack());

        List<ItemStack> answerItems = new ArrayList<>();
        // Counts the answer keys so they can be read as 1..size; a gap in the numbering is
        // reported and ends the game.
        int size = TheQuizCfg.file.getConfig().getConfigurationSection(configuration.get(randomNumber) + ".answers").getKeys(false).size();

        for (int answerNumber = 1; answerNumber < size + 1; answerNumber++) {

            if (!TheQuizCfg.file.getConfig().contains(configuration.get(randomNumber) + ".answers." + answerNumber)) {
                error("&c[File:&e TheQuiz&c, Path: &e" + configuration.get(randomNumber) + ".answers." + answerNumber + "&c] Path is not incrementing correctly (1,2,3...). Ending game!");
                return;
            }

            ItemStack item = new ItemUtil(TheQuizCfg.file, configuration.get(randomNumber) + ".answers." + answerNumber).getItemStack();
            ItemMeta im = item.getItemMeta();
            //Marks the answer with a hidden color-coded suffix: "t" for correct, "f" for wrong.
            im.setDisplayName(im.getDisplayName() + '§' + (TheQuizCfg.file.getConfig().getBoolean(configuration.get(randomNumber) + ".answers." + answerNumber + ".correct", false) ? "t" : "f"));
            item.setItemMeta(im);

            answerItems.add(item);
        }

        //Shuffles the ItemStacks so the correct answer isn't associated with the same slot each time.
        Collections.shuffle(answerItems);

        // Answer slots in the player's inventory spread out from slot 22, so two answers use 22
        // and 23, a third adds 21, and so on. All nine slots are cleared first so answers from the
        // previous question do not remain.
        List<Integer> positions = Arrays.asList(22,23,21,24,20,25,19,26,18);
        positions.forEach(pos -> pInv.setItem(pos, null));
        int forEachI = 0;

        //Adds the shuffled ItemStacks to the player's inventory.
        for (ItemStack value : answerItems) {
            pInv.setItem(positions.get(forEachI), value);
            forEachI++;
        }

        //Display the timer for the time limit for one question.
        timer(difficulty.getTime());
    }

    /**
     * Returns false only when the win score is reached, after ending the game. Otherwise it plays
     * a sound and raises the difficulty once the score meets the medium or hard threshold; hard is
     * checked last, so it takes effect when both thresholds are met.
     */
    private boolean scoreAndDifficulty() {
        score++;
        ScoreUtil.displayScore(p, score, "inv_score");

        if (score == maxScore) {
            endGame(true);
            return false;
        }

        SoundUtil.ORB_PICKUP.playSound(p, 100, 0);

        if(score >= TheQuizCfg.file.getConfig().getInt("Questions.medium.startWhenScoreEquals")) {
            difficulty = Difficulty.MEDIUM;
        }

        if(score >= TheQuizCfg.file.getConfig().getInt("Questions.hard.startWhenScoreEquals")) {
            difficulty = Difficulty.HARD;
        }

        return true;
    }

    /**
     * Counts down from seconds once every 20 ticks (one second) and shows the remaining time. At
     * zero, or if the game is already canceled, it sets the canceled flag so the main loop ends
     * the game, and then stops itself.
     */
    private void timer(int seconds) {
        if (currentTimer != null) {
            currentTimer.cancel();
        }

        currentTimer = new BukkitRunnable() {

            private int secs = seconds;

            @Override
            public void run() {
                pDat.addTaskId(getTaskId());
                ScoreUtil.displayScore(p, secs, "Quiz_timer");

                if (secs == 0 || pDat.isCanceled()) {
                    pDat.setCanceled(true);
                    cancel();
                    return;
                }

                // In the last five seconds a bass note plays each second with pitch 0.5 + secs/10,
                // falling from 1.0 at 5 seconds to 0.6 at 1 second.
                if (secs <= 5)
                    SoundUtil.NOTE_BASS.playSound(p, 100, 0.5F + secs / 10.0F);

                secs--;
            }
        }.runTaskTimer(main, 0, 20);
    }

    /**
     * Each constant's string names its config section under Questions and is the prefix for
     * answered keys; getTime reads that section's answerTime in seconds.
     */
    private enum Difficulty {
        EASY("easy"),
        MEDIUM("medium"),
        HARD("hard");

        private final String difficulty;

        Difficulty(final String difficulty) {
            this.difficulty = difficulty;
        }

        private int getTime() {
            return TheQuizCfg.file.getConfig().getInt("Questions." + difficulty + ".answerTime");
        }
    }

    /**
     * Builds quizConfiguration from the Questions.easy, .medium and .hard sections, mapping each
     * question number to its config path, so 2 maps to "Questions.medium.2". Keys other than the
     * two settings must be integers appearing in order 1, 2, 3...; any other key or a gap logs an
     * error, closes the inventory and returns false so play stops.
     */
    private boolean loadConfiguration() {
        FileConfiguration qConf = TheQuizCfg.file.getConfig();

        for (Difficulty diff : Difficulty.values()) {

            int index = 1;

            for (String accessedIndex : qConf.getConfigurationSection("Questions." + diff.difficulty).getKeys(false)) {

                if (accessedIndex.equals("startWhenScoreEquals") || accessedIndex.equals("answerTime")) {
                    continue;
                }

                int i;
                try {
                    i = Integer.parseInt(accessedIndex);
                } catch (NullPointerException | NumberFormatException e) {
                    error("&c[File:&e TheQuiz&c, Path: &eQuestions." + diff.difficulty + "." + accessedIndex + "&c] Path is not an Integer. Ending game!");
                    return false;
                }

                if (index != i) {
                    error("&c[File:&e TheQuiz&c, Path: &eQuestions." + diff.difficulty + "." + accessedIndex + "&c] Path is missing. Not incrementing correctly (1,2,3...). Ending game!");
                    return false;
                }

                HashMap<Integer, String> map = quizConfiguration.get(diff);

                if (map == null)
                    map = new HashMap<>();

                map.put(i, "Questions." + diff.difficulty + "." + i);
                quizConfiguration.put(diff, map);
                index++;
            }

            // index ends one past the last question number, so index - 1 is the number of hard
            // questions.
            if (diff == Difficulty.HARD)
                maxScore += index -1;
        }

        return true;

    }

    /**
     * Closes the game inventory, tells the player something went wrong and logs the detailed
     * message to the console.
     */
    private void error(String message) {
        p.closeInventory();
        MessagesFile.getInstance().getSomethingWentWrong().send(p);
        StringUtil.logErrMsg(message);
    }
}
