/*
 * Draws the multiplayer game list into the player's currently open top inventory for the page
 * stored in PlayerData. open clears all 54 slots, draws the optional border, places each shown
 * game's menu item on its configured slot, and then adds page buttons. The page count comes from
 * the highest MenuItem.page among all game configs, so setItems must run before setPageButtons.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.Enums.MenuType;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.live.bemmamin.pocketgames.files.SettingsFile;
import com.live.bemmamin.pocketgames.utils.ItemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class MultiplayerMenu {

    private final PlayerData playerData;
    private final Player player;
    private Main main;
    private Inventory menu;
    private int pages = 1;

    public MultiplayerMenu(Main main, Player player) {
        this.main = main;
        this.player = player;
        this.playerData = PlayerData.getPlayerData(player);
        // The menu type is set as soon as the menu is constructed, before open is called.
        this.playerData.setMenuType(MenuType.MULTIPLAYER_MENU);
        // Reuses the open view instead of creating a new inventory.
        this.menu = player.getOpenInventory().getTopInventory();
    }

    public void open() {
        for (int i = 0; i < 54; i++)
            menu.setItem(i, null);

        setItems();
        setPageButtons();
    }

    private void setItems() {
        List<Integer> border = new ArrayList<>();
        // Slots come from a comma-separated list, with spaces around commas allowed; they are
        // parsed even when the border is disabled, and a non-numeric entry throws
        // NumberFormatException.
        for (String s : Arrays.asList(main.getSf().getConfig().getString("Menu.border.slots").split("\\s*,\\s*")))
            border.add(Integer.parseInt(s));

        if (main.getSf().getConfig().getBoolean("Menu.border.enabled"))
            for (int i = 0; i < 54; i++) {
                if (border.contains(i)) menu.setItem(i, new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Menu.border").getItemStack());
            }

        for (String g : Variables.MULTIPLAYER_GAMES) {
            FileHandler fh = new FileHandler(g, File.separator + "GameConfigurations" + File.separator + "Multiplayer");
            // pages rises to the highest page of any game, counting disabled ones too.
            if (fh.getConfig().getInt("MenuItem.page", 1) > pages) pages = fh.getConfig().getInt("MenuItem.page");

            // The bypass permission also shows disabled games; only games set for the current page
            // are placed.
            if (fh.getConfig().getBoolean("Enabled") || player.hasPermission("pocketgames.bypass.enabled"))
                if (fh.getConfig().getInt("MenuItem.page", 1) == playerData.getPage())
                    menu.setItem(fh.getConfig().getInt("MenuItem.slot"), new ItemUtil(fh.getConfig(), fh.getTitle(), "MenuItem").getItemStack());
        }
    }

    private void setPageButtons() {
        SettingsFile settingsFile = main.getSf();

        // The next button is hidden on the last page and the previous button on page 1; their
        // slots default to 53 and 45.
        if (playerData.getPage() != pages)
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.nextPage.slot", 53),
                    new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.nextPage").getItemStack());

        if (playerData.getPage() != 1)
            menu.setItem(settingsFile.getConfig().getInt("Menu.PageButtons.prevPage.slot", 45),
                    new ItemUtil(settingsFile.getConfig(), settingsFile.getTitle(), "Menu.PageButtons.prevPage").getItemStack());
    }

}
