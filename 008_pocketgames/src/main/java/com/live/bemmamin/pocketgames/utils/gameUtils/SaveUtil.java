/*
 * Stores a game's inventory and score as one Base64 string per player and game. The string goes to
 * DbSavesHandler when the database is enabled and to the userdata file otherwise, and loading
 * removes the save. It also keeps each player's own inventory contents in the shared
 * saved-inventories map while they play: saveInventory takes the snapshot and retrieveInventory
 * puts it back. The one-argument constructor leaves userdata null, so the file-based paths of
 * saveGame, loadGame and deleteSave need the two-argument constructor.
 */
package com.live.bemmamin.pocketgames.utils.gameUtils;

import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.UserdataFile;
import com.live.bemmamin.pocketgames.mysql.DbSavesHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class SaveUtil {

    private final Player p;
    private UserdataFile userdata;

    public SaveUtil(Player p, UserdataFile userdata){
        this.userdata = userdata;
        this.p = p;
    }

    public SaveUtil(Player p){
        this.p = p;
    }

    /**
     * Nothing is stored unless the player is playing and the game is in the save-able list.
     */
    public void saveGame(String game, Inventory inv, int score){
        if(!PlayerData.getPlayerData(p).isPlaying()) return;
        if(!Variables.getInstance().getSaveAble().contains(game)) return;

        try {
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            BukkitObjectOutputStream data = new BukkitObjectOutputStream(str);

            //header: inventory size and score, followed by the items
            data.writeInt(inv.getSize());
            data.writeInt(score);

            // Every slot is written, empty ones included, so each item goes back to the same index
            // on load.
            for (int i = 0; i < inv.getSize(); i++) {
                data.writeObject(inv.getItem(i));
            }

            // Closing flushes the object stream's buffer before toByteArray reads the bytes.
            data.close();

            // Stored as a Base64 string under the player's UUID and game name, replacing any
            // earlier save.
            // With MySQL on, saves live in the database like CookieClicker's.
            if (Variables.getInstance().getDbEnabled()) {
                DbSavesHandler.getInstance().saveGame(p, game, Base64.getEncoder().encodeToString(str.toByteArray()));
                return;
            }
            userdata.getConfig().set("Players." + p.getUniqueId() + ".Saves." + game, Base64.getEncoder().encodeToString(str.toByteArray()));
            userdata.save();

        } catch (Exception e) {
            // Any failure is only printed, and no save is stored.
            e.printStackTrace();
        }
    }

    /**
     * Returns the saved score, or null when there is no save or it cannot be decoded. The stored
     * save is removed before decoding, so each save can be restored at most once, even when
     * decoding fails.
     */
    public Integer loadGame(String game, Inventory inv){
        String dataString;
        if (Variables.getInstance().getDbEnabled()) {
            dataString = DbSavesHandler.getInstance().getSave(p, game);
            if (dataString == null) return null;
            DbSavesHandler.getInstance().deleteSave(p, game);
        } else {
            if(!userdata.getConfig().contains("Players." + p.getUniqueId() + ".Saves." + game)) return null;
            dataString = userdata.getConfig().getString("Players." + p.getUniqueId() + ".Saves." + game);

            userdata.getConfig().set("Players." + p.getUniqueId() + ".Saves." + game, null);
            userdata.save();
        }

        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(Base64.getDecoder().decode(dataString));
            BukkitObjectInputStream data = new BukkitObjectInputStream(stream);

            // Reads in the order saveGame wrote: the size, then the score, then that many items.
            int invSize = data.readInt();
            int score = data.readInt();

            for (int i = 0; i < invSize; i++) {
                inv.setItem(i, (ItemStack) data.readObject());
            }

            data.close();
            return score;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteSave(String game){
        // CookieClicker saves are never removed by this method.
        if(game.equals("CookieClicker")) return;
        if (Variables.getInstance().getDbEnabled()) {
            DbSavesHandler.getInstance().deleteSave(p, game);
            return;
        }
        userdata.getConfig().set("Players." + p.getUniqueId() + ".Saves." + game, null);
        userdata.save();
    }

    public void saveInventory(){
        // When a snapshot already exists it is kept, so calling this twice before
        // retrieveInventory keeps the first contents.
        if(Variables.getInstance().getSavedInventories().containsKey(p.getUniqueId())) return;
        Variables.getInstance().getSavedInventories().put(p.getUniqueId(), p.getInventory().getContents());
    }

    public void retrieveInventory(){
        if(!Variables.getInstance().getSavedInventories().containsKey(p.getUniqueId())) return;
        p.getInventory().setContents(
                Variables.getInstance().getSavedInventories().get(p.getUniqueId())
        );
        // The client is told to redraw the inventory, then the entry is removed so the next
        // saveInventory takes a fresh snapshot.
        p.updateInventory();
        Variables.getInstance().getSavedInventories().remove(p.getUniqueId());
    }
}
