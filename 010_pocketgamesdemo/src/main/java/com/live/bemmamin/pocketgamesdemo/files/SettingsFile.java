/*
 * Declares default GUI settings for settings.yml and saves them: menu items, hotbar buttons,
 * countdown panes, game-over and highscore screens, invulnerability, spectator and multiplayer
 * options. Keys go through three helpers: add for plain values, headItemAdd for item and head
 * keys, and oneTimeAdd, which also takes a boolean flag, for most names and lores. Each flag is
 * computed by lacksSection before any key of that section is passed to a helper. Moving those
 * checks after the adds would change the flag they capture.
 */
package com.live.bemmamin.pocketgamesdemo.files;

import com.live.bemmamin.pocketgamesdemo.Main;

import java.util.Arrays;
import java.util.Collections;

public class SettingsFile extends FileHandler {

    public SettingsFile(Main main) {
        super(main, "settings.yml");

        // Defaults are filled before save, so the resulting file holds every key set below.
        setDefaults();

        save();
    }

    private void setDefaults() {
        getConfig().options().header(
                """
                        Edit items in all of the Pocket Games GUI's.
                        Use the in-game GUI's for reference if you are unsure what something changes.
                        Items support material names, id's and data values (Default file shows all methods).
                        Please read the Pocket Games Wiki carefully:
                        https://wiki.example/pocketgames
                        
                        """);

        // Will only be false if the file is newly generated
        boolean isNewFile = lacksSection("Menu");

        // Menu - Lobby Items
        add("Menu.header", "&9&l&nPocket Games Menu!");

        add("Menu.border.enabled", true);
        // Item strings are a material name with an optional data value after a colon, as in
        // STAINED_GLASS_PANE:11. The header states that ids are accepted as well.
        headItemAdd("Menu.border.item", "STAINED_GLASS_PANE:11");
        // Names and lores pass isNewFile to oneTimeAdd, while enabled flags and slots use add with
        // no flag.
        oneTimeAdd("Menu.border.name", "&f&l*", isNewFile);
        // Border slots are one comma-separated string of inventory indexes, and the highest, 53,
        // fits six rows of nine. Slot 49 is left out of the list and is the slot Menu.Info.slot
        // uses below.
        add("Menu.border.slots", "0,1,2,3,5,6,7,8,9,17,36,44,45,46,47,48,50,51,52,53");

        add("Menu.Info.enabled", true);
        headItemAdd("Menu.Info.item", "BOOK");
        oneTimeAdd("Menu.Info.name", " &6&l&m--[-&f  &e&lPocket Games Info&f  &6&l&m-]--", isNewFile);
        // Lore is a list of lines, and the empty string entry separates the two blocks of text.
        oneTimeAdd("Menu.Info.lore", Arrays.asList("&7&m-------------------------------",
                " &f&oPlay awesome GUI Minigames and get ",
                " &f&orewarded for making the highscore! ", "",
                " &f&oLeft Click an item in the GUI to play. ",
                " &f&oRight Click to view the highscore list. ",
                "&7&m-------------------------------"), isNewFile);
        add("Menu.Info.slot", 49);

        headItemAdd("Menu.noPermission.item", "WOOL:14");
        oneTimeAdd("Menu.noPermission.name", "&c&lNo Permission", isNewFile);
        add("Menu.noPermission.showTicks", 20);

        // Page buttons take texture URLs under a head key through plain add rather than
        // headItemAdd. nextPage at 53 and prevPage at 45 are the last and first slots of the sixth
        // row.
        add("Menu.PageButtons.nextPage.slot", 53);
        add("Menu.PageButtons.nextPage.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Menu.PageButtons.nextPage.name", "&eNext Page");
        add("Menu.PageButtons.prevPage.slot", 45);
        add("Menu.PageButtons.prevPage.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Menu.PageButtons.prevPage.name", "&ePrevious Page");

        // Hotbar - In-Game Items

        add("Hotbar.SoundToggle.enabled", true);
        // The on and off states are separate items that both use slot 0, so either state appears
        // in the same place.
        headItemAdd("Hotbar.SoundToggle.on.item", "NOTE_BLOCK");
        oneTimeAdd("Hotbar.SoundToggle.on.name", "&eSound: &aEnabled", isNewFile);
        add("Hotbar.SoundToggle.on.slot", 0);
        headItemAdd("Hotbar.SoundToggle.off.item", "NOTE_BLOCK");
        oneTimeAdd("Hotbar.SoundToggle.off.name", "&eSound: &cDisabled", isNewFile);
        add("Hotbar.SoundToggle.off.slot", 0);

        // The remaining hotbar buttons take slots 2, 4, 6 and 8 beside the sound toggle at 0.
        // PlayAgain at 22 is the only one outside 0 to 8.
        add("Hotbar.EndGame.enabled", true);
        headItemAdd("Hotbar.EndGame.item", "ENDER_STONE");
        oneTimeAdd("Hotbar.EndGame.name", "&eEnd Game", isNewFile);
        add("Hotbar.EndGame.slot", 2);

        add("Hotbar.Restart.enabled", true);
        headItemAdd("Hotbar.Restart.item", "ENDER_PEARL");
        oneTimeAdd("Hotbar.Restart.name", "&eRestart Game", isNewFile);
        add("Hotbar.Restart.slot", 4);

        add("Hotbar.MainMenu.enabled", true);
        headItemAdd("Hotbar.MainMenu.item", "SPRUCE_DOOR_ITEM");
        oneTimeAdd("Hotbar.MainMenu.name", "&eMain Menu", isNewFile);
        add("Hotbar.MainMenu.slot", 6);

        add("Hotbar.MainMenu.customMenu", false);
        add("Hotbar.MainMenu.command", "/Open custom menu %player%");

        add("Hotbar.PlayAgain.enabled", true);
        headItemAdd("Hotbar.PlayAgain.item", "WOOL:5");
        oneTimeAdd("Hotbar.PlayAgain.name", "&aPlay Again", isNewFile);
        add("Hotbar.PlayAgain.slot", 22);

        add("Hotbar.Close.enabled", true);
        headItemAdd("Hotbar.Close.item", "BARRIER");
        oneTimeAdd("Hotbar.Close.name", "&cClose", isNewFile);
        add("Hotbar.Close.slot", 8);

        // Countdown

        add("Countdown.enabled", true);
        // Numbers has only an item and a name here, while Underline and Filler each also get their
        // own enabled flag.
        headItemAdd("Countdown.Numbers.item", "STAINED_GLASS_PANE:11");
        oneTimeAdd("Countdown.Numbers.name", "&f&l*", isNewFile);
        add("Countdown.Underline.enabled", true);
        headItemAdd("Countdown.Underline.item", "STAINED_GLASS_PANE:15");
        oneTimeAdd("Countdown.Underline.name", "&f&l*", isNewFile);
        add("Countdown.Filler.enabled", true);
        headItemAdd("Countdown.Filler.item", "STAINED_GLASS_PANE:0");
        oneTimeAdd("Countdown.Filler.name", "&7&l*", isNewFile);

        // Game Over-Screen

        add("GameOver.border.enabled", true);
        headItemAdd("GameOver.border.item", "STAINED_GLASS_PANE:11");
        oneTimeAdd("GameOver.border.name", "&f&l*", isNewFile);
        // This border frames all six rows: top row 0–8, bottom row 45–53 and the side pairs 9/17,
        // 18/26, 27/35 and 36/44. Interior slots such as 31 stay free.
        add("GameOver.border.slots", "0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,47,48,49,50,51,52,53");

        headItemAdd("GameOver.Result.points.item", "PAPER");
        oneTimeAdd("GameOver.Result.points.name", "         &6&l&m--[-&f  &a&lScore&f  &6&l&m-]--", isNewFile);
        // lore1 and lore2 are alternative texts. lore1 cites %minPoints% for a score below the
        // minimum, and lore2 says the highscore was entered.
        oneTimeAdd("GameOver.Result.points.lore1", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eYou scored %points% Points!",
                "", "  &7&oYou need a minimum of %minPoints% Points",
                "  &7&oto enter the Highscore rankings.",
                " &f&m-----------------------------&7 "), isNewFile);
        oneTimeAdd("GameOver.Result.points.lore2", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eYou scored %points% Points!",
                "", "  &e&oYou entered the Highscore!",
                " &f&m-----------------------------&7 "), isNewFile);
        // Points and time results both use slot 31, inside the game-over frame.
        add("GameOver.Result.points.slot", 31);
        headItemAdd("GameOver.Result.time.item", "WATCH");
        oneTimeAdd("GameOver.Result.time.name", "          &6&l&m--[-&f  &a&lTime&f  &6&l&m-]--", isNewFile);
        oneTimeAdd("GameOver.Result.time.lore1", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eYour time was %time% Seconds!",
                "", "  &7&oYou were too slow. You can take",
                "  &7&ono more than %maxTime% Seconds in order",
                "  &7&oto enter the Highscore rankings.",
                " &f&m-----------------------------&7 "), isNewFile);
        oneTimeAdd("GameOver.Result.time.lore2", Arrays.asList(" &f&m-----------------------------&7 ",
                "  &eYour time was %time% Seconds!",
                "", "  &e&oYou entered the Highscore!",
                " &f&m-----------------------------&7 "), isNewFile);
        add("GameOver.Result.time.slot", 31);

        // Highscore-Screen

        add("Highscore.border.enabled", true);
        headItemAdd("Highscore.border.item", "STAINED_GLASS_PANE:11");
        oneTimeAdd("Highscore.border.name", "&f&l*", isNewFile);
        // The highest index is 44. Rows 0 and 4 are covered in full, plus the side pairs between
        // them, so this screen fits in five rows.
        add("Highscore.border.slots", "0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,37,38,39,40,41,42,43,44");

        // The default entry uses %position% with a fixed name and a score of 0, while positions 1
        // to 5 use %player% and %score%. All of these go through add, so none depends on
        // isNewFile.
        add("Highscore.top.default.name", "&8&l%position%.&b Steve");
        add("Highscore.top.default.lore", Collections.singletonList("&eScore:&a 0"));
        add("Highscore.top.1.name", "&e&l1.&b %player%");
        add("Highscore.top.1.lore", Collections.singletonList("&eScore:&a %score%"));
        add("Highscore.top.2.name", "&7&l2.&b %player%");
        add("Highscore.top.2.lore", Collections.singletonList("&eScore:&a %score%"));
        add("Highscore.top.3.name", "&6&l3.&b %player%");
        add("Highscore.top.3.lore", Collections.singletonList("&eScore:&a %score%"));
        add("Highscore.top.4.name", "&8&l4.&b %player%");
        add("Highscore.top.4.lore", Collections.singletonList("&eScore:&a %score%"));
        add("Highscore.top.5.name", "&8&l5.&b %player%");
        add("Highscore.top.5.lore", Collections.singletonList("&eScore:&a %score%"));

        // Invulnerability

        add("Invulnerability.enabled", true);
        add("Invulnerability.after", 15);
        add("Invulnerability.setInvisibleInstead", false);
        add("Invulnerability.Animation.enabled", true);
        add("Invulnerability.Animation.particle", "REDSTONE");
        add("Invulnerability.Animation.color", "&c");
        // Radius is the only fractional value in this group; the other animation settings are
        // whole numbers.
        add("Invulnerability.Animation.radius", 1.2);
        add("Invulnerability.Animation.ringDistance", 8);
        add("Invulnerability.Animation.ringDensity", 4);
        add("Invulnerability.Animation.speed", 3);

        // Spectator

        add("Spectator.enabled", true);
        // Spectator.name uses add while its lore uses oneTimeAdd, so only the lore depends on
        // isNewFile.
        headItemAdd("Spectator.item", "SKULL_ITEM:3");
        add("Spectator.name", "&eSpectate Players");
        oneTimeAdd("Spectator.lore", Arrays.asList("", "&7&oClick here to spectate players."), isNewFile);
        add("Spectator.slot", 21);
        add("Spectator.head.name", "&a%player% &eis playing &b%game_noColor%!");
        oneTimeAdd("Spectator.head.lore", Arrays.asList("", "&7Click here to spectate."), isNewFile);

        // Multiplayer

        boolean multiplayerMissing = lacksSection("Multiplayer");

        // multiplayerMissing is checked before the first Multiplayer key, so both Multiplayer
        // lores depend on whether this section existed, separately from the Menu check. A file
        // that has Menu but lacks Multiplayer still has both lores passed with a true flag.
        add("Multiplayer.enabled", true);
        // Multiplayer.head passes a texture URL to headItemAdd, unlike the page buttons, which
        // store theirs through add.
        headItemAdd("Multiplayer.head", "http://textures.minecraft.net/texture/c56c4d0ac3277547a093d0b79e39d846593c674f3f5f81a8cb9b1826a073");
        add("Multiplayer.name", "&f&eMultiplayer Games!");
        oneTimeAdd("Multiplayer.lore", Arrays.asList("", "&7&oClick here to play Multiplayer Games!"), multiplayerMissing);
        add("Multiplayer.slot", 23);
        add("Multiplayer.opponent.name", "&a%player%");
        oneTimeAdd("Multiplayer.opponent.lore", Arrays.asList("", "&7Click here to challenge."), multiplayerMissing);
        // The end-screen background and the Inactivity item use plain add rather than headItemAdd.
        add("Multiplayer.endScreen.background.item", "STAINED_GLASS_PANE:3");
        add("Multiplayer.endScreen.background.name", "&b&l\u2588");
        add("Multiplayer.endScreen.winnerBanner", true);
        add("Multiplayer.Inactivity.item", "WATCH");
        add("Multiplayer.Inactivity.name", "&a%seconds% &eseconds to make your move!");
    }
}
