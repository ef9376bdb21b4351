/*
 * Places a game's configured direction-control items into its inventory and turns a player's
 * clicks back into a Direction. An instance holds one inventory and one game config, and
 * setControls writes each control found under "Controls.up", "down", "left" and "right" to the
 * slot that entry names. The static checkControls works from the clicked inventory's header alone.
 * It finds the game, tries that game's four controls, then applies per-game slot or item rules. It
 * returns NONE for an in-game action click and null when the click means nothing to any game.
 */
package com.live.bemmamin.pocketgames.utils.gameUtils;

import com.live.bemmamin.pocketgames.Enums.Direction;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.games.tetris.TetrisCfg;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.io.File;
import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ControlUtil {

    private Inventory inv;
    private final FileHandler file;

    public ControlUtil(Inventory inv, FileHandler file){
        this.inv = inv;
        this.file = file;
    }

    public void setControls(){
        setControl("Controls.up");
        setControl("Controls.down");
        setControl("Controls.left");
        setControl("Controls.right");
    }

    /**
     * A control missing from the config is skipped, so a game can define any subset of the four
     * directions.
     */
    private void setControl(String path) {
        if(!file.getConfig().contains(path)) return;
        inv.setItem(
                file.getConfig().getInt(path + ".slot"),
                new ItemUtil(file, path).getItemStack()
        );
    }

    /**
     * The game is found by the header's position in the GUI list minus one. For example, a header
     * at position 3 gives SINGLE_PLAYER_GAMES.get(2). An index past the single-player list fails
     * over to the multiplayer list, offset by the single-player count: with 10 single-player
     * games, position 12 gives MULTIPLAYER_GAMES.get(12-1-10), which is get(1). An unknown header
     * makes indexOf return -1, so both lookups get a negative index and the method returns null.
     */
    public static Direction checkControls(InventoryType invType, String header, ItemStack is, int slot){
        String game;
        boolean multiplayerGame = false;
        try {
            game = Variables.SINGLE_PLAYER_GAMES.get(Variables.getInstance().getGuiList().indexOf(header)-1);
        } catch (IndexOutOfBoundsException ex1) { //index out of bounds exception means player clicked in wrong gui
            try {
                game = Variables.MULTIPLAYER_GAMES.get(Variables.getInstance().getGuiList().indexOf(header)-1-Variables.SINGLE_PLAYER_GAMES.size());
                multiplayerGame = true;
            } catch (IndexOutOfBoundsException ex) {
                return null;
            }
            // A null entry in the multiplayer list also ends the check with no direction.
            if(game == null) return null;
        }

        // Multiplayer games read their config from the Multiplayer subfolder, so a name such as
        // TicTacToe, which has rules in both switches below, is configured separately for each
        // mode.
        FileHandler fh = new FileHandler(game, File.separator + "GameConfigurations" + (multiplayerGame ? File.separator + "Multiplayer" : ""));

        // Both the slot and the item must match a control, so another item lying in a control's
        // slot is not read as a direction.
        for(String s : Arrays.asList("up", "down", "left", "right")){
            if(fh.getConfig().contains("Controls." + s + ".slot")
                    && fh.getConfig().getInt("Controls." + s + ".slot") == slot
                    && ItemUtil.compare(is, new ItemUtil(fh, "Controls." + s).getItemStack())){
                // The lower-case key maps straight to the enum, for example "left" becomes
                // Direction.LEFT.
                return Direction.valueOf(s.toUpperCase());
            }
        }

        //playing against another player
        if(multiplayerGame) {
            // For multiplayer games only the listed chest slots count as moves, and every other
            // click returns null here without reaching the single-player rules.
            switch (game) {
                case "TicTacToe":
                    if(invType.equals(InventoryType.CHEST)
                            && Arrays.asList(3, 4, 5, 12, 13, 14, 21, 22, 23).contains(slot))
                        return Direction.NONE;
                    break;
                case "RockPaperScissors":
                    if(invType.equals(InventoryType.CHEST) && Arrays.asList(10, 19, 28).contains(slot))
                        return Direction.NONE;
                    break;
                case "DustFlip":
                    if(invType.equals(InventoryType.CHEST) && Arrays.asList(39, 41).contains(slot))
                        return Direction.NONE;
                    break;
                case "Connect4":
                    if(invType.equals(InventoryType.CHEST)
                            && Arrays.asList(1, 2, 3, 4, 5, 6, 7).contains(slot))
                        return Direction.NONE;
                    break;
            }
            return null;
        }

        // Games not listed here, and clicks that match no rule of their game, end with null.
        switch (game) {
            case "CookieClicker":
                if(ItemUtil.compare(
                        is, new ItemUtil(fh, "GameItems.mainCookie").getItemStack())
                        && invType.equals(InventoryType.CHEST)) {
                    // Clicking the main cookie in the chest gives UP. A click in the player
                    // inventory outside slots 0-8 gives DOWN.
                    return Direction.UP;
                }
                if(invType.equals(InventoryType.PLAYER) && !Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8).contains(slot))
                    return Direction.DOWN;
                break;
            case "Tetris":
                if(invType.equals(InventoryType.PLAYER)
                        && slot == TetrisCfg.getFile().getConfig().getInt("Controls.drop.slot", 14))
                    return Direction.NONE;
                break;
            case "CaveIn":
                // The listed slots are the first and last column of each of six 9-wide rows (0 and
                // 8, 9 and 17, and so on). Those slots, and any click outside the chest, give
                // null. For example, chest slot 10 gives NONE.
                if(Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(slot)
                        || !invType.equals(InventoryType.CHEST)) {
                    break;
                }
                return Direction.NONE;
            case "Basket":
                // The button slot is read from "Controls.ButtonSlot" and not from the shared
                // Controls.<direction> entries.
                if(invType.equals(InventoryType.PLAYER) && slot == fh.getConfig().getInt("Controls.ButtonSlot"))
                    return Direction.NONE;
                break;
            // Every slot of the game's inventory is part of these games' boards.
            case "BlockCrush":
            case "DontTap":
            case "FallingBlocks":
            case "Flow":
            case "Minesweeper":
            case "SimonSays":
            case "TicTacToe":
                if(invType.equals(InventoryType.CHEST))
                    return Direction.NONE;
                break;
            // The answers are in the player's inventory, slots 18-26.
            case "NameIt":
            case "TheQuiz":
                if(invType.equals(InventoryType.PLAYER) && slot >= 18 && slot <= 26)
                    return Direction.NONE;
                break;
            case "SpeedClicker":
                if(invType.equals(InventoryType.CHEST) && ItemUtil.compare(is, new ItemUtil(fh, "GameItems.button").getItemStack()))
                    return Direction.NONE;
                break;
            case "WhacAMole":
                if(invType.equals(InventoryType.CHEST) && ItemUtil.compare(is, new ItemUtil(fh, "GameItems.mole").getItemStack()))
                    return Direction.NONE;
                break;
            // Board clicks place a number, the numbers 1-9 in the player's slots 9-17 pick one.
            case "Sudoku":
                // Any chest click gives UP, whatever slot or item was clicked.
                if(invType.equals(InventoryType.CHEST))
                    return Direction.UP;
                if(invType.equals(InventoryType.PLAYER) && slot >= 9 && slot <= 17)
                    return Direction.DOWN;
                break;
        }

        return null;
    }
}
