/*
 * Builds the chest menu a player sees and fills the player's own inventory with control items,
 * reading the settings file and per-game config files. menu checks the player limit, opens a fresh
 * inventory titled by Menu.header, records MAIN_MENU, and lays out the border, info item,
 * current-page game items and page buttons. spectatorView opens the same titled inventory empty
 * and fills only the player's inventory. Both then save the held slot and select the first empty
 * hotbar slot.
 */
package com.live.bemmamin.pocketgames;

import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.files.SettingsFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

public class MainGUI {
    private final int size;
    private final Main main;
    private final Player player;
    private final PlayerData playerData;

    private Inventory menu;

    public MainGUI(Main main, Player player) {
        this.main = main;
        this.player = player;
        this.playerData = PlayerData.getPlayerData(player);

        this.size = 54;
    }

    public MainGUI(Main main, Player player, int size) {
        this.main = main;
        this.player = player;
        this.playerData = PlayerData.getPlayerData(player);


        this.size = size;
    }

    public void spectatorView() {
        menu = Bukkit.createInventory(null, size, StringUtil.translate(main.getSf().getConfig().getString("Menu.header")));
        player.openInventory(menu);
        for (int i = 0; i<size; i++) {
            menu.setItem(i, null);
        }
        setPlayerInventory();
        setHeldSlot();
    }

    public void menu() {
        // Refuses when Game.maxPlayers() returns false, unless the player already has a game GUI
        // open.
        if (!Game.maxPlayers() && !Variables.getInstance().guiListContainsView(player.getOpenInventory())) {
            MessagesFile.getInstance().getMaxPlayers().send(player);
            return;
        }
        menu = Bukkit.createInventory(null, size, StringUtil.translate(main.getSf().getConfig().getString("Menu.header")));
        player.openInventory(menu);
        playerData.setMenuType(Enums.MenuType.MAIN_MENU);
        for (int i = 0; i<size; i++) {
            menu.setItem(i, null);
        }
        setItems();
        setPageButtons();
        setHeldSlot();
    }

    private void setItems() {
        List<Integer> butSlots = new ArrayList<>();
        // Border slots come as a comma list with optional spaces, e.g. "0, 1,2" gives 0, 1 and 2;
        // a non-numeric entry makes Integer.parseInt throw.
        String[] slotString = main.getSf().getConfig().getString("Menu.border.slots").split("\\s*,\\s*");
        for (String s : slotString) {
            butSlots.add(Integer.parseInt(s));
        }


        if (main.getSf().getConfig().getBoolean("Menu.border.enabled")) {
            for (int i = 0; i<54; i++) {
                if (butSlots.contains(i))
                    menu.setItem(i, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Menu.border").getItemStack());
            }
        }

        setItem(menu, "Menu.Info");

        boolean hideGame = main.getSf().getConfig().getBoolean("Menu.noPermission.hideGame");


        for (String name : Variables.SINGLE_PLAYER_GAMES) {
            FileHandler fileHandler = new FileHandler(name, File.separator + "GameConfigurations");
            // By operator precedence, a game is skipped if any of three conditions holds. First,
            // it is disabled and the player lacks the bypass permission. Second, its MenuItem.page
            // (default 1) differs from the current page. Third, Variables.PRE_1_14 is false and
            // the game is in the disabled list.
            if (!fileHandler.getConfig().getBoolean("Enabled") && !player.hasPermission("pocketgames.bypass.enabled")
                    || (fileHandler.getConfig().getInt("MenuItem.page", 1)) != playerData.getPage() ||
                    (!Variables.PRE_1_14 && Variables.getInstance().getDisabledPost1_13SingleplayerGames().contains(name))) {
                continue;
            }
            // With hideGame on, a game is shown only if the player has its own
            // pocketgames.game.<name> permission or the general pocketgames.game permission.
            if (hideGame) {
                if (!player.hasPermission("pocketgames.game." + name.toLowerCase()) && !player.hasPermission("pocketgames.game")) {
                    continue;
                }
            }
            menu.setItem(fileHandler.getConfig().getInt("MenuItem.slot"), new ItemUtil(fileHandler.getConfig(), fileHandler.getTitle(), "MenuItem").getItemStack());
        }
    }

    private void setPageButtons() {
        SettingsFile sf = main.getSf();
        // Next is shown on every page but the last, and previous on every page but the first, at
        // slots 53 and 45 unless configured. With 3 pages, page 1 gets only next and page 2 gets
        // both.
        if (playerData.getPage() != Variables.getInstance().getPages()) {
            menu.setItem(sf.getConfig().getInt("Menu.PageButtons.nextPage.slot", 53), new ItemUtil(sf.getConfig(), sf.getTitle(), "Menu.PageButtons.nextPage").getItemStack());
        }
        if (playerData.getPage() != 1) {
            menu.setItem(sf.getConfig().getInt("Menu.PageButtons.prevPage.slot", 45), new ItemUtil(sf.getConfig(), sf.getTitle(), "Menu.PageButtons.prevPage").getItemStack());
        }
    }

    void setPlayerInventory() {
        // Clears storage and hotbar slots 0 to 35; armour and offhand slots are left alone.
        for (int i = 0; i<36; i++) {
            player.getInventory().setItem(i, null);
        }

        main.getUf().verifyPlayer(player);
        if (main.getSf().getConfig().getBoolean("Hotbar.SoundToggle.enabled")) {
            // verifyPlayer runs before this read; a missing sound setting counts as on.
            if (main.getUf().getConfig().getBoolean("Players." + player.getUniqueId() + ".sound", true)) {
                player.getInventory().setItem(main.getSf().getConfig().getInt("Hotbar.SoundToggle.on.slot"), new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.SoundToggle.on").getItemStack());
            } else {
                player.getInventory().setItem(main.getSf().getConfig().getInt("Hotbar.SoundToggle.off.slot"), new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.SoundToggle.off").getItemStack());
            }
        }

        setItem(player.getInventory(), "Hotbar.EndGame");
        setItem(player.getInventory(), "Hotbar.Restart");

        setItem(player.getInventory(), "Hotbar.MainMenu");
        setItem(player.getInventory(), "Hotbar.Close");

        // One tick later, only give these items if the main menu is still open
        new BukkitRunnable() {
            @Override
            public void run() {
                // Compares titles, so any open inventory titled with the translated Menu.header
                // counts as the main menu.
                if (player.getOpenInventory().getTitle().equals(StringUtil.translate(main.getSf().getConfig().getString("Menu.header")))) {
                    setItem(player.getInventory(), "Spectator");
                    setItem(player.getInventory(), "Multiplayer");
                }
            }
        }.runTaskLater(main, 1);
    }

    /**
     * Places the item at <path>.slot only when <path>.enabled is true.
     */
    private void setItem(Inventory inventory, String s) {
        if (main.getSf().getConfig().getBoolean(s + ".enabled"))
            inventory.setItem(main.getSf().getConfig().getInt(s + ".slot"), new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), s).getItemStack());
    }

    private void setHeldSlot() {
        // Saves the previous held slot, then selects the first empty hotbar slot. With slots 0 and
        // 1 filled the selection becomes 2; with all nine filled it stays unchanged.
        playerData.setHeldItemSlot(player.getInventory().getHeldItemSlot());
        for (int i = 0; i<9; i++) {
            if (player.getInventory().getItem(i) == null) {
                player.getInventory().setHeldItemSlot(i);
                return;
            }
        }
    }
}
