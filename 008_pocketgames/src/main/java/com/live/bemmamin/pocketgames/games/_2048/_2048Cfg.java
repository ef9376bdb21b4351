/*
 * Builds the default settings file for the 2048 game in the GameConfigurations folder. The
 * constructor fills in defaults, saves, and then publishes the instance through a static field.
 * setDefaults adds the menu entry, a filler pane, one named item for each tile value from 2 up to
 * 1073741824, and four direction controls with their slots and head textures.
 */
package com.live.bemmamin.pocketgames.games._2048;

import com.live.bemmamin.pocketgames.files.FileHandler;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class _2048Cfg extends FileHandler {
    /**
     * Set at the end of the constructor to the most recently built instance; it stays null until
     * one has been constructed.
     */
    public static _2048Cfg file;

    /**
     * Creates the file with default values.
     * @param gameName the name the file should have.
     */
    public _2048Cfg(String gameName){
        super(gameName, File.separator + "GameConfigurations");
        setDefaults();
        // save follows setDefaults so that the default entries added there are written out.
        save();

        file = this;
    }

    private void setDefaults(){
        //configuration header
        setHeader("Edit 2048 in this file.\n\nAll tiles can be changed independently. Do not change the paths or add more.\n" +
                "The paths defines the values of the tiles. You can name your tiles whatever you want it does not have to be the value.\n\n" +
                "Warning: Always ctrl+a and ctrl+c before testing your new settings. One small mistake can result in a file reset!\n\n");
        // Checked before any add, so it reflects whether the loaded file already had a MenuItem
        // section; oneTimeAdd gets this flag when the lore is added.
        boolean isNewFile = lacksSection("MenuItem");

        add("Enabled", true);

        //inventory header
        add("GameHeader", "&2&l2048");

        //menu item settings
        add("MenuItem.page", 1);
        add("MenuItem.slot", 21);
        headItemAdd("MenuItem.item", "EMPTY_MAP");
        add("MenuItem.name", "            &6&l&m--[-&"+"f  &2&l2048" + "&"+"f  &6&l&m-]--");
        oneTimeAdd("MenuItem.lore", Arrays.asList(" &"+"f&m-------------------------------&"+"7 ", "  &ePlay the highly popular game 2048",
                "  &einside of Minecraft. Get the very", "  &eprestigious 2048 tile! Continue", "  &eplaying to reach the highest score!",
                "  &e&oThis game autosaves progress!", " &"+"7&m-------------------------------&"+"7 ", "  &"+"f&oLeft Click -> Play Game",
                "  &"+"f&oRight Click -> Highscore", " &"+"7&m-------------------------------&"+"7 "), isNewFile);

        //inventory item and tiles
        headItemAdd("GameItems.filler.item","STAINED_GLASS_PANE:7");
        add("GameItems.filler.name", "&7&l*");

        // Each tile item is a material plus the value's index in this list as its data value: 2
        // gets WOOL:0, 2048 (index 10) gets WOOL:10 and 65536 gets WOOL:15.
        List<Integer> valueSetOne = Arrays.asList(2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536);
        for(int i = 0; i < valueSetOne.size(); i++){
            Integer value = valueSetOne.get(i);
            add("GameItems.tiles." + value + ".item", "WOOL:" + valueSetOne.indexOf(value));
            add("GameItems.tiles." + value + ".name", "&a" + setDots(value));
        }
        // The larger values switch material and start counting again at 0: 131072 gets
        // STAINED_CLAY:0 and 1073741824 (index 13) gets STAINED_CLAY:13.
        List<Integer> valueSetTwo = Arrays.asList(131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824);
        for(int i = 0; i < valueSetTwo.size(); i++){
            Integer value = valueSetTwo.get(i);
            add("GameItems.tiles." + value + ".item", "STAINED_CLAY:" + valueSetTwo.indexOf(value));
            add("GameItems.tiles." + value + ".name", "&a" + setDots(value));
        }

        //control settings
        add("Controls.up.slot", 13);
        headItemAdd("Controls.up.head", "http://textures.minecraft.net/texture/a99aaf2456a6122de8f6b62683f2bc2eed9abb81fd5bea1b4c23a58156b669");
        add("Controls.up.name", "&aUp");

        add("Controls.down.slot", 22);
        headItemAdd("Controls.down.head", "http://textures.minecraft.net/texture/3912d45b1c78cc22452723ee66ba2d15777cc288568d6c1b62a545b29c7187");
        add("Controls.down.name", "&aDown");

        add("Controls.left.slot", 21);
        headItemAdd("Controls.left.head", "http://textures.minecraft.net/texture/5f133e91919db0acefdc272d67fd87b4be88dc44a958958824474e21e06d53e6");
        add("Controls.left.name", "&aLeft");

        add("Controls.right.slot", 23);
        headItemAdd("Controls.right.head", "http://textures.minecraft.net/texture/e3fc52264d8ad9e654f415bef01a23947edbccccf649373289bea4d149541f70");
        add("Controls.right.name", "&aRight");
    }

    private String setDots(Integer value){
        // Groups digits with the default locale's separator, so under an English locale 65536
        // becomes "65,536" and its tile name is "&a65,536".
        return String.format("%,d", value);
    }
}
