/*
 * Runs one player's 2048 game inside a 54-slot inventory whose 4x4 board sits in slots 10-13,
 * 19-22, 28-31 and 37-40, one row being 9 slots. play opens the inventory and builds a map from
 * tile value to item with loadTiles. It then gives the player the controls and either restores a
 * saved board and score or seeds a new one. A repeating task polls the shared PlayerData: a click
 * runs game(dir), which slides and merges tiles and returns points, and then gameOverCheck; a
 * cancel flag ends the game.
 */
package com.live.bemmamin.pocketgamesdemo.games._2048;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.live.bemmamin.pocketgamesdemo.Enums;
import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.Variables;
import com.live.bemmamin.pocketgamesdemo.files.MessagesFile;
import com.live.bemmamin.pocketgamesdemo.games.Game;
import com.live.bemmamin.pocketgamesdemo.games.GameInterface;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.SaveUtil;
import com.live.bemmamin.pocketgamesdemo.utils.gameUtils.ScoreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class _2048 extends Game implements GameInterface {
    private Main main;
    private Inventory game;
    private Player p;
    private Integer score;
    /**
     * The inverse view turns an item on the board back into its value, which is how a merge finds
     * the next higher tile.
     */
    private BiMap<Integer, ItemStack> tiles;
    private ItemStack filler = new ItemUtil(_2048Cfg.file, "GameItems.filler").getItemStack();

    public _2048(Main main, Player p){
        super(main);
        this.main = main;
        this.p = p;

        //add game to savable list
        if(!Variables.saveAble.contains("2048"))
            Variables.saveAble.add("2048");
    }

    /**
     * Tiles must load before a new board is seeded, because seeding looks up tiles.get(2) or
     * tiles.get(4); if loading fails, the method returns before any controls are given.
     */
    public void play(){
        //create inventory
        game = Bukkit.createInventory(p, 54,
                StringUtil.translate(_2048Cfg.file.getConfig().getString("GameHeader")));

        //open inventory
        p.openInventory(game);

        //load tiles from file
        if(!loadTiles())return;

        //add controls to player inventory
        new ControlUtil(p.getInventory(), _2048Cfg.file).setControls();

        final PlayerData pDat = PlayerData.getPlayerData(p);
        // Clears any click recorded before the game started, so the first tick does not move the
        // board.
        pDat.invClicked = false;

        //create game or load game
        this.score = new SaveUtil(p, main.uf).loadGame("2048", game);
        // A null score means SaveUtil found no saved 2048 game; in that case the border is filled
        // and two starting tiles are placed.
        if(score == null){
            //fill screen with filler
            List<Integer> gameScreen = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 14, 15, 16, 17, 18,
                    23, 24, 25, 26, 27, 32, 33, 34, 35, 36, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53);

            for(Integer gs : gameScreen)
                game.setItem(gs, filler);

            //game screen rows
            List<Integer> tileArray = new ArrayList<>(Arrays.asList(10, 11, 12, 13,
                    19, 20, 21, 22,
                    28, 29, 30, 31,
                    37, 38, 39, 40, 41));

            //set random tiles to 2 or 4
            int placed = 0;
            // Draws random slots until two empty ones are filled; a slot that is already taken is
            // simply drawn again. Each new tile is 2 with probability 0.9 and 4 otherwise.
            do {
                Random rand = new Random();
                int n = rand.nextInt(tileArray.size());
                if (game.getItem(tileArray.get(n)) == null) {
                    game.setItem(tileArray.get(n), (tiles.get(Math.random() < 0.9 ? 2 : 4)));
                    placed++;
                }
            }while(placed < 2);
            score = 0;
        }

        //show score at top
        ScoreUtil.displayScore(p, score, "inv_score");

        //run game
        new BukkitRunnable(){
            // Runs every tick (delay 0, period 1) until cancelled, reading the invClicked, dir and
            // canceled fields that are set on the shared player data.
            public void run(){
                //add this task id to game list
                pDat.addTaskId(getTaskId());

                //if the game is canceled
                if(pDat.canceled){
                    //game over noise
                    SoundUtil.ANVIL_LAND.playSound(p, 60, 0);

                    //show game over message
                    gameOver(score, p, "2048", "points");
                    cancel();
                    return;
                }

                //get click
                if(pDat.invClicked){
                    // Reset before the move so that each click is handled once.
                    pDat.invClicked = false;

                    //get score the game returns
                    score += game(pDat.dir);

                    //update displayed score
                    ScoreUtil.displayScore(p, score, "inv_score");

                    //check if the game is over, and show game over screen
                    if(gameOverCheck()){
                        //game over noise
                        SoundUtil.ANVIL_LAND.playSound(p, 60, 0);

                        //show game over messsage
                        gameOver(score, p, "2048","points");
                        cancel();
                    }
                }
            }
        }.runTaskTimer(main, 0, 1);
    }

    /**
     * Returns false as soon as any board slot is empty, or as soon as a board slot's item equals
     * the item at offset 1, -1, 9 or -9 (right, left, below, above); it returns true only when
     * neither is found.
     */
    private boolean gameOverCheck(){
        List<Integer> tileArray = new ArrayList<>(Arrays.asList(10, 11, 12, 13,
                19, 20, 21, 22,
                28, 29, 30, 31,
                37, 38, 39, 40));

        List<Integer> offSet = new ArrayList<>(Arrays.asList(1, -1, 9, -9));
        for(Integer ta : tileArray){
            if(game.getItem(ta) == null)
                return false;
        }

        for(Integer ta : tileArray) {
            for (Integer of : offSet) {
                if (Objects.equals(game.getItem(ta), game.getItem(ta + of)))
                    return false;
            }
        }

        return true;
    }

    /**
     * Processes four lines. dirCol lists one line's slots starting from the edge the tiles move
     * toward, and i*slotMultiplier shifts to the next line. UP walks down column slots 10,19,28,37
     * and steps 1 per column. LEFT walks row slots 10..13 and steps 9 per row, so LEFT with i=2
     * covers slots 28 to 31. The method returns the summed value of the merged tiles.
     */
    private int game(Enums.Direction dir){
        int slotMultiplier;

        //all the slots that are the same in a row or column
        List<Integer> dirCol;

        //all movable tiles
        List<Integer> tileArray = new ArrayList<>(Arrays.asList(10, 11, 12, 13,
                                                                19, 20, 21, 22,
                                                                28, 29, 30, 31,
                                                                37, 38, 39, 40, 41));

        //make a copy of content before movement to check for movement
        ItemStack[] initalContent = game.getContents();

        Boolean room = false;
        Boolean placed = false;
        Boolean soundPlayed = false;

        int scoreAdd = 0;

        if(dir.equals(Enums.Direction.UP)) {
            dirCol = new ArrayList<>(Arrays.asList(10, 19, 28, 37));

            slotMultiplier = 1;
        }else if(dir.equals(Enums.Direction.DOWN)) {
            dirCol = new ArrayList<>(Arrays.asList(37, 28, 19, 10));

            slotMultiplier = 1;
        }else if (dir.equals(Enums.Direction.RIGHT)) {
            dirCol = new ArrayList<>(Arrays.asList(13, 12, 11, 10));

            slotMultiplier = 9;
        } else {
            assert(dir.equals(Enums.Direction.LEFT));
            dirCol = new ArrayList<>(Arrays.asList(10, 11, 12, 13));

            slotMultiplier = 9;
        }

        for(int i = 0; i < 4; i++){
            List<ItemStack> column = new ArrayList<>();
            List<ItemStack> _final = new ArrayList<>();

            // Lifts the line's tiles out in order from the leading edge and empties their slots,
            // so the line is rewritten from nothing.
            for(int k = 0; k < 4; k++)
                if(game.getItem(dirCol.get(k) + i*slotMultiplier) != null){
                    column.add(game.getItem(dirCol.get(k) + i*slotMultiplier));
                    game.setItem(dirCol.get(k) + i*slotMultiplier,null);
                }

            // Compares the pairs (index-1, index). For 2,2,4: at index 1 the pair matches, so 4 is
            // added and column[1] becomes null; at index 2, null is compared with 4, so the null
            // is added and, since this is the last tile, the 4 too. That gives 4,null,4, which
            // becomes 4,4. Nulling the merged tile keeps it from merging twice.
            for(int index = 0; index < column.size(); index++){
                if(index == 0){
                    // A lone tile is added here; when there are more tiles, the first one is added
                    // at index 1.
                    if(column.size() == 1)
                        _final.add(column.get(index));
                }else{
                    if(column.size() >= index +1){
                        if(Objects.equals(column.get(index-1), column.get(index))){
                            if(!soundPlayed) {
                                SoundUtil.ITEM_PICKUP.playSound(p, 100, 0);
                                soundPlayed = true;
                            }

                            //add one higher tile
                            _final.add(tiles.get(tiles.inverse().get(column.get(index - 1))*2));
                            // Points equal the new tile's value, so merging two 8s adds 16.
                            scoreAdd += (tiles.inverse().get(column.get(index-1))*2);
                            //remove the 2 identical tiles
                            column.set(index, null);
                        }else{
                            _final.add(column.get(index-1));
                            if(column.size() == index+1)
                                _final.add(column.get(index));
                        }
                    }
                }
            }

            // Drops the nulls left by merges and writes the rest back from the leading edge,
            // leaving the far slots empty.
            if(!_final.isEmpty()) {
                List<ItemStack> toRemove = new ArrayList<>();
                for (ItemStack is : _final) {
                    if (Objects.equals(is, null))
                        toRemove.add(is);
                }
                _final.removeAll(toRemove);

                for (int k = 0; k < _final.size(); k++) {
                    game.setItem(dirCol.get(k) + i * slotMultiplier, _final.get(k));
                }
            }
        }

        // A new tile appears only if the move changed the contents; an unchanged board means no
        // merge happened, so 0 is returned.
        if(!Arrays.equals(initalContent,game.getContents())){
            SoundUtil.IRONGOLEM_THROW.playSound(p, 100, 0);

            //check if the game is full. If it's full then skip no room checks.
            for(Integer ta : tileArray){
                room = game.getItem(ta) == null;
                if(room)
                    break;
            }

            if(room) {
                do {
                    Random rand = new Random();
                    int n = rand.nextInt(tileArray.size());
                    if (game.getItem(tileArray.get(n)) == null) {
                        game.setItem(tileArray.get(n), (tiles.get(Math.random() < 0.9 ? 2 : 4)));
                        placed = true;
                    }
                } while (!placed);
            }
            return scoreAdd;
        }
        return scoreAdd;
    }

    /**
     * Builds the tiles map from GameItems.tiles.<value> for each power of two from 2 to
     * 1073741824. HashBiMap throws IllegalArgumentException when an item is already bound to
     * another value, and the catch treats that as two tiles configured alike: it closes the
     * inventory, messages the player, logs the path and returns false so play stops.
     */
    private boolean loadTiles(){
        List<Integer> validItems = Arrays.asList(2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384,
                32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432,
                67108864, 134217728, 268435456, 536870912, 1073741824);

        //using an exception to detect the duplicate item error
        tiles =  HashBiMap.create();
        for(Integer value : validItems){
            try{
                tiles.put(value, new ItemUtil(_2048Cfg.file, "GameItems.tiles." + value).getItemStack());
            }catch (IllegalArgumentException ignored){
                p.closeInventory();

                //send error messages
                StringUtil.msgSend(p, MessagesFile.somethingWentWrong);
                StringUtil.logErrMsg("&c[File:&e 2048&c, Path: &eGameItems.tiles." + value + "&c] Identical tiles detected. Ending game.");
                return false;
            }
        }

        return true;
    }
}
