/*
 * Writes the default settings file for The Quiz game and exposes the loaded instance through a
 * static handle. The constructor fills in defaults, saves, and only then publishes itself, so the
 * header, menu item, border item, three difficulty tiers and their questions exist before anything
 * reads the handle. Every question and answer key goes through oneTimeAdd with a flag taken from
 * the file as it was loaded, while tier settings such as answer times use plain add. Items use
 * legacy "WOOL:n" ids on servers before 1.13 and named materials on later ones, chosen by
 * Variables.PRE_1_13.
 */
package com.live.bemmamin.pocketgames.games.thequiz;

import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;

public class TheQuizCfg extends FileHandler {

    /**
     * Shared handle to the most recently built instance, assigned at the end of the constructor,
     * so a second construction replaces the first.
     */
    public static TheQuizCfg file;
    /**
     * True when the loaded file has no MenuItem section; computed once in setDefaults and read by
     * every oneTimeAdd call, including those in setQuestion and setAnswer.
     */
    private boolean isNewFile;

    /**
     * The order matters: defaults must be in place before save writes them out, and the static
     * handle is set last so it never points at a half-filled config.
     */
    public TheQuizCfg(String name) {
        // The file lives in a GameConfigurations subfolder; the separator is prepended so the
        // parent class receives a platform-correct relative folder.
        super(name, File.separator + "GameConfigurations");
        setDefaults();
        save();
        file = this;
    }

    /**
     * Declares the complete default layout in one pass; question and answer paths are built as
     * "Questions.<tier>.<n>", so "easy.1" answer 2 ends up under Questions.easy.1.answers.2.
     */
    private void setDefaults() {
        setHeader("Edit The Quiz in this file.\n\n" +
                "You can add as many questions as you want for each difficulty. Each question\n" +
                "can have up to 9 answers. Both questions and answers path have to increment by 1. (1,2,3...)\n" +
                "The 'correct: true' is only required for answers that are correct. Multiple answers can be correct.\n" +
                "Only required item setting is item: or head:. You can optionally add name, glow, lore, itemFlags, and amount to any item.\n" +
                "'startWhenScoreEquals:' switches to the next difficulty when that score is reached. Do not set it higher than the number of questions for that difficulty.\n" +
                "The game will end with another sound than the game over sound if all questions have been answered correctly.\n" +
                "\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n" +
                "\n");

        // This is read before any MenuItem key is added below, so it reflects the file as found on
        // disk rather than the defaults this method writes; moving it lower would make it see
        // those defaults.
        isNewFile = lacksSection("MenuItem");

        // Plain add is used for scalar settings, unlike the list and question keys, which are
        // passed the isNewFile flag.
        add("Enabled",true);
        add("GameHeader", "&9&lThe Quiz");

        // Page and slot place the game's entry in the plugin menu; the head texture follows as the
        // icon.
        add("MenuItem.page",2);
        add("MenuItem.slot",29);
        headItemAdd("MenuItem.head", "http://textures.minecraft.net/texture/bc8ea1f51f253ff5142ca11ae45193a4ad8c3ab5e9c6eec8ba7a4fcb7bac40");
        add("MenuItem.name", "       &6&l&m--[-&f  &9&lThe Quiz&f  &6&l&m-]--");
        // The lore list is added with the isNewFile flag, so an edited lore in an existing file is
        // not handed back the default lines.
        oneTimeAdd("MenuItem.lore", Arrays.asList(
                " &f&m----------------------------&7 ",
                " &e How clever are you? Test your",
                " &e skills in The Quiz! The Quiz",
                " &e contains questions about both",
                " &e Minecraft related stuff but",
                " &e also some other fun subjects.",
                " &7&m----------------------------&7 ",
                " &f&o Left Click -> Play Game",
                " &f&o Right Click -> Highscore",
                " &7&m----------------------------&7 "),
                isNewFile
        );

        // headItemAdd takes both the legacy id with data value and the flattened material name
        // here, so the border item resolves on either server generation.
        headItemAdd("GameItems.border.item", "STAINED_GLASS_PANE:14", "RED_STAINED_GLASS_PANE");
        // The border name shares the border's section but, unlike the item, is passed the new-file
        // flag.
        oneTimeAdd("GameItems.border.name", "&c&l*", isNewFile);

        // Each tier carries its own answerTime; the defaults fall from 25 to 20 to 15 as
        // difficulty rises.
        add("Questions.easy.answerTime", 25);

        // Each default question is a head item with a display name, followed by answers numbered
        // from 1 with no gaps, as the header requires.
        setQuestion("easy.1", "&eWhat is 9 + 10?");
        // The ternary picks "WOOL:n" for servers before 1.13 and the matching named wool
        // otherwise; the same pattern repeats for every answer below.
        setAnswer("easy.1", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&a19", 1, true);
        // A null correct flag writes no correct key, so only the true answers carry that setting
        // in the file.
        setAnswer("easy.1", Variables.PRE_1_13 ? "WOOL:4" : "YELLOW_WOOL", "&ax", 2 , null);
        setAnswer("easy.1", Variables.PRE_1_13 ? "WOOL:1" : "ORANGE_WOOL", "&a21", 3 , null);

        setQuestion("easy.2", "&eWhat is the name of the default skin?");
        setAnswer("easy.2", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aNotch", 1 , null);
        setAnswer("easy.2", Variables.PRE_1_13 ? "WOOL:12" : "BROWN_WOOL", "&aSteve", 2 , true);
        setAnswer("easy.2", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&aBeth", 3 , null);

        setQuestion("easy.3", "&eWhat is blue and shiny?");
        setAnswer("easy.3", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aDiamonds", 1 , true);
        setAnswer("easy.3", Variables.PRE_1_13 ? "WOOL:1" : "ORANGE_WOOL", "&aDirt", 2 , null);
        setAnswer("easy.3", Variables.PRE_1_13 ? "WOOL:4" : "YELLOW_WOOL", "&aThe sun", 3 , null);

        setQuestion("easy.4", "&eWhat three mobs can you have as a pet?");
        setAnswer("easy.4", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aCats, Birds, and Iron Golems", 1 , null);
        setAnswer("easy.4", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&aWolfs, Ocelots, and, Horses", 2 , true);
        setAnswer("easy.4", Variables.PRE_1_13 ? "WOOL:4" : "YELLOW_WOOL", "&aNone?", 3 , null);

        // Question 5 writes its question item directly rather than through setQuestion, so it
        // shows a plain wool block instead of the shared head texture, which is what the question
        // asks about.
        oneTimeAdd("Questions.easy.5.question.item", Variables.PRE_1_13 ? "WOOL:14" : "RED_WOOL", isNewFile);
        oneTimeAdd("Questions.easy.5.question.name", "&eWhat color is this item?", isNewFile);
        setAnswer("easy.5", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aRed", 1 , true);
        setAnswer("easy.5", Variables.PRE_1_13 ? "WOOL:14" : "RED_WOOL", "&aBlue", 2 , null);
        setAnswer("easy.5", Variables.PRE_1_13 ? "WOOL:8" : "LIGHT_GRAY_WOOL", "&aGreen", 3 , null);

        add("Questions.medium.answerTime", 20);
        // Easy is the only tier without startWhenScoreEquals; the 5 here equals the five easy
        // questions above, and hard's 10 below equals those five plus the five medium ones.
        add("Questions.medium.startWhenScoreEquals", 5);

        setQuestion("medium.1", "&eWhat are the main Hostile mobs in Minecraft?");
        setAnswer("medium.1", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&aCats, Wolfs, Moms, and Bats", 1 , null);
        setAnswer("medium.1", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aZombies, Creepers, Skeletons, Spiders, and Endermen", 2 , true);
        setAnswer("medium.1", Variables.PRE_1_13 ? "WOOL:13" : "GREEN_WOOL", "&aGhasts, Zombie Pigmen, Silverfish, and Blaze", 3 , null);
        setAnswer("medium.1", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aThe Ender Dragon, The Wither, and Herobrine", 4 , null);
        setAnswer("medium.1", Variables.PRE_1_13 ? "WOOL:4" : "YELLOW_WOOL", "&aEndermites, Silverfish, Jockeys, and Giants", 5, null);

        // Two answers to this question are marked true, which the header allows: several answers
        // may be correct.
        setQuestion("medium.2", "&eWho is the original creator of Minecraft?");
        setAnswer("medium.2", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&aNotch", 1 , true);
        setAnswer("medium.2", Variables.PRE_1_13 ? "WOOL:1" : "ORANGE_WOOL", "&aJeb", 2 , null);
        setAnswer("medium.2", Variables.PRE_1_13 ? "WOOL:0" : "WHITE_WOOL", "&aNotch and Jeb", 3 , null);
        setAnswer("medium.2", Variables.PRE_1_13 ? "WOOL:8" : "LIGHT_GRAY_WOOL", "&aMarkus Persson", 4 , true);
        setAnswer("medium.2", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aMark Zuckerberg", 5 , null);

        setQuestion("medium.3", "&eWhich of these is a scary hidden character?");
        setAnswer("medium.3", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aNotch", 1, null);
        setAnswer("medium.3", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&aHerobrine", 2, true);
        setAnswer("medium.3", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&aThe Ender Dragon", 3, null);
        setAnswer("medium.3", Variables.PRE_1_13 ? "WOOL:8" : "LIGHT_GRAY_WOOL", "&aShrek", 4, null);
        setAnswer("medium.3", Variables.PRE_1_13 ? "WOOL:10" : "PURPLE_WOOL", "&aThe Iron Giant", 5, null);

        setQuestion("medium.4", "&eWhat is the standard spell in Minecraft?");
        setAnswer("medium.4", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&aFire blast", 1, null);
        setAnswer("medium.4", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aWater blast", 2, null);
        setAnswer("medium.4", Variables.PRE_1_13 ? "WOOL:0" : "WHITE_WOOL", "&aThere are no spells?", 3, true);
        setAnswer("medium.4", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&aLightning blast?", 4, null);
        setAnswer("medium.4", Variables.PRE_1_13 ? "WOOL:11" : "BLUE_WOOL", "&aWind blast?", 5, null);

        setQuestion("medium.5", "&eHow tall is Steve?");
        setAnswer("medium.5", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&a2.0 Blocks", 1, null);
        setAnswer("medium.5", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&a2.1 Blocks", 2, null);
        setAnswer("medium.5", Variables.PRE_1_13 ? "WOOL:12" : "BROWN_WOOL", "&a1.8 Blocks", 3, true);
        setAnswer("medium.5", Variables.PRE_1_13 ? "WOOL:13" : "GREEN_WOOL", "&a1.95 Blocks", 4, null);
        setAnswer("medium.5", Variables.PRE_1_13 ? "WOOL:14" : "RED_WOOL", "&a2.2 Blocks", 5, null);

        // The hard tier defaults to the shortest answer time and has six questions, more than the
        // five easy and five medium ones.
        add("Questions.hard.answerTime", 15);
        add("Questions.hard.startWhenScoreEquals", 10);

        setQuestion("hard.1", "&eWho is the creator of Pocket Games?");
        setAnswer("hard.1", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aThe server owner", 1, null);
        setAnswer("hard.1", Variables.PRE_1_13 ? "WOOL:10" : "PURPLE_WOOL", "&aMaker24", 2, null);
        setAnswer("hard.1", Variables.PRE_1_13 ? "WOOL:11" : "BLUE_WOOL", "&aMaker56", 3, true);
        setAnswer("hard.1", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&aMarkus Persson", 4, null);
        setAnswer("hard.1", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aSpigot", 5, null);

        // Hard questions go up to seven answers each, still inside the nine-answer ceiling stated
        // in the header.
        setQuestion("hard.2", "&eWhich material can you not progress without?");
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&aWood", 1, true);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aWater", 2, null);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aStone", 3, null);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&aQuartz", 4, null);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:8" : "LIGHT_GRAY_WOOL", "&aGrass", 5, null);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:10" : "PURPLE_WOOL", "&aDirt", 6, null);
        setAnswer("hard.2", Variables.PRE_1_13 ? "WOOL:15" : "BLACK_WOOL", "&aSand", 7, null);

        setQuestion("hard.3", "&eHow many distinct Biomes are there?");
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:7" : "GRAY_WOOL", "&a8", 1, null);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&a18", 2, null);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:10" : "PURPLE_WOOL", "&a62", 3, true);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:13" : "GREEN_WOOL", "&a22", 4, null);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:4" : "YELLOW_WOOL", "&a34", 5, null);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:1" : "ORANGE_WOOL", "&a12", 6, null);
        setAnswer("hard.3", Variables.PRE_1_13 ? "WOOL:0" : "WHITE_WOOL", "&a59", 7, null);

        setQuestion("hard.4", "&eWhen was Minecraft released?");
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&a2007", 1, null);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:13" : "GREEN_WOOL", "&a2011", 2, true);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:5" : "LIME_WOOL", "&a2008", 3, null);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:10" : "PURPLE_WOOL", "&a2006", 4, null);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:12" : "BROWN_WOOL", "&a2010", 5, null);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&a2004", 6, null);
        setAnswer("hard.4", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&a2013", 7, null);

        setQuestion("hard.5", "&eWhat ocean mobs are coming soon?");
        setAnswer("hard.5", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aSharks and Dolphins", 1 , null);
        setAnswer("hard.5", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aFish and Whales" , 2 , null);
        setAnswer("hard.5", Variables.PRE_1_13 ? "WOOL:1" : "ORANGE_WOOL", "&aDolphins and Fish" , 3 , true);
        setAnswer("hard.5", Variables.PRE_1_13 ? "WOOL:9" : "CYAN_WOOL", "&aJellyfish, and Sharks" , 4 , null);
        setAnswer("hard.5", Variables.PRE_1_13 ? "WOOL:2" : "MAGENTA_WOOL", "&aDolphins, Fish, and Jellyfish" , 5 , null);

        setQuestion("hard.6", "&eWho is not a designer of Minecraft?");
        setAnswer("hard.6", Variables.PRE_1_13 ? "WOOL:6" : "PINK_WOOL", "&aJens Bergensten", 1 , null);
        setAnswer("hard.6", Variables.PRE_1_13 ? "WOOL:3" : "LIGHT_BLUE_WOOL", "&aMarc Persius" , 2 , true);
        setAnswer("hard.6", Variables.PRE_1_13 ? "WOOL:0" : "WHITE_WOOL", "&aStephen McManus" , 3 , null);
        setAnswer("hard.6", Variables.PRE_1_13 ? "WOOL:15" : "BLACK_WOOL", "&aMarkus Persson" , 4 , null);
    }

    /**
     * Adds only the head texture and display name of a question; tier-wide settings such as
     * answerTime are not touched here.
     */
    private void setQuestion(String path, String name) {
        // Every question built this way shares one head texture URL, and the key is written with
        // the same new-file flag as the rest.
        oneTimeAdd("Questions." + path + ".question.head", "http://textures.minecraft.net/texture/bc8ea1f51f253ff5142ca11ae45193a4ad8c3ab5e9c6eec8ba7a4fcb7bac40", isNewFile);
        oneTimeAdd("Questions." + path + ".question.name", name, isNewFile);
    }

    /**
     * Correct is a boxed Boolean so callers can pass null to leave the key out entirely; index
     * becomes a path segment, so answer 3 lands under answers.3.item, answers.3.name and
     * answers.3.correct.
     */
    private void setAnswer(String path, String item, String name, int index, Boolean correct) {
        oneTimeAdd("Questions." + path + ".answers." + index + ".item", item, isNewFile);
        oneTimeAdd("Questions." + path + ".answers." + index + ".name", name, isNewFile);
        // Skipping the key on null keeps wrong answers free of a correct entry, matching the
        // header's rule that only correct answers need it.
        if (correct != null)
            oneTimeAdd("Questions." + path + ".answers." + index + ".correct", correct, isNewFile);
    }

}
