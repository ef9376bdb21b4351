/*
 * Routes Bukkit events for the plugin's inventory GUIs. Clicks drive paging, menu navigation, game
 * control input and hotbar buttons. Open, close, damage, pickup, join and quit events save,
 * restore and clean up each player's real inventory around a session. Each inventory handler first
 * checks through Variables whether the view is a registered GUI view, and per-player state lives
 * in PlayerData, which the click handler writes (menu type, page, direction, flags) and the close
 * handler resets. Refused actions flash a no-permission item through a repeating task whose ID is
 * recorded so that closing can cancel it.
 */
package com.live.bemmamin.pocketgames;

import com.live.bemmamin.pocketgames.files.CrashSafetyFile;
import com.live.bemmamin.pocketgames.files.MessagesFile;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerMenu;
import com.live.bemmamin.pocketgames.multiplayer.MultiplayerPlayerSelector;
import com.live.bemmamin.pocketgames.mysql.DbSavesHandler;
import com.live.bemmamin.pocketgames.spectator.Spectate;
import com.live.bemmamin.pocketgames.spectator.SpectatorMenu;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ControlUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.SaveUtil;
import com.live.bemmamin.pocketgames.utils.gameUtils.ScoreUtil;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.DragType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Extends Game so the click handler can reuse startCheck and showHighscoreGUI; a true result from
 * either is treated as refused and triggers noPerm.
 */
class Events extends Game implements Listener {
    /**
     * Used for config, timers, caches and scheduling; the same instance is also passed to Game.
     */
    private final Main main;

    /**
     * Constructor.
     *
     * @param main The main class.
     */
    Events(Main main) {
        super(main);
        this.main = main;
    }

    /*
    Handles clicks in the plugin's menus and games.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event == null) return;
        if (event.getClickedInventory() == null) return;
        // Only clicks inside a registered GUI view are handled; clicks outside any inventory,
        // where the clicked inventory is null, are ignored.
        if (!Variables.getInstance().guiListContainsView(event.getView())) return;

        Player p = (Player) event.getWhoClicked();
        ItemStack ic = event.getCurrentItem();
        FileConfiguration mainC = main.getSf().getConfig();
        String fileName = main.getSf().getTitle();

        PlayerData pDat = PlayerData.getPlayerData(p);

        // Every click in a GUI view is cancelled before any branch runs, so no item can be taken
        // or moved even when the handler returns early below.
        event.setCancelled(true);
        event.setResult(Event.Result.DENY);

        // The inactivity timer is refreshed for any click, including clicks on empty slots that
        // return on the next line.
        main.getInactivityTimer().updatePlayer(p);

        if (ic == null) return;

        // Menu
        if ((event.getSlot() == event.getRawSlot()) && (event.getView().getTitle().equals(StringUtil.translate(mainC.getString( "Menu.header"))))) {
            if (ic.getType() == Material.AIR) return;

            // Page buttons are recognised by comparing the clicked item with the item built from
            // config; after the page changes, the menu matching the stored menu type is rebuilt so
            // it shows the new page.
            if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Menu.PageButtons.nextPage").getItemStack())) {
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                Enums.Page.NEXT.changePage(p);

                if (pDat.getMenuType() == Enums.MenuType.MAIN_MENU) { // Main Menu
                    MainGUI menu = new MainGUI(main, p);
                    menu.menu();
                } else if (pDat.getMenuType() == Enums.MenuType.SPECTATOR_MENU) { // Spectator Menu
                    SpectatorMenu specMenu = new SpectatorMenu(main, p);
                    specMenu.open();
                } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_MENU) { // Multiplayer Menu
                    MultiplayerMenu multiplayerMenu = new MultiplayerMenu(main, p);
                    multiplayerMenu.open();
                } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_PLAYER_SELECTOR) { // Player selector
                    new MultiplayerPlayerSelector(main, p).listChallengeablePlayers();
                }
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Menu.PageButtons.prevPage").getItemStack())) { // Previous Page
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                Enums.Page.PREV.changePage(p);

                if (pDat.getMenuType() == Enums.MenuType.MAIN_MENU) { // Main Menu
                    MainGUI menu = new MainGUI(main, p);
                    menu.menu();
                } else if (pDat.getMenuType() == Enums.MenuType.SPECTATOR_MENU) { // Spectator Menu
                    SpectatorMenu specMenu = new SpectatorMenu(main, p);
                    specMenu.open();
                } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_MENU) { // Multiplayer Menu
                    MultiplayerMenu multiplayerMenu = new MultiplayerMenu(main, p);
                    multiplayerMenu.open();
                } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_PLAYER_SELECTOR) { // Player selector
                    new MultiplayerPlayerSelector(main, p).listChallengeablePlayers();
                }
            } else if (pDat.getMenuType() == Enums.MenuType.MAIN_MENU) { // Clicked from Main Menu
                // Left click starts the game named by the item and right click opens its
                // highscores; other click types do nothing because the switch has no default.
                switch (event.getClick()) {
                    case LEFT: // Play
                        if (super.startCheck(ItemUtil.itemToGame(ic, false), p, true, true, false))
                            noPerm(ic, event.getInventory(), event.getSlot(), p);
                        break;
                    case RIGHT: // Show Highscores
                        if (super.showHighscoreGUI(ItemUtil.itemToGame(ic, false), p, true, true))
                            noPerm(ic, event.getInventory(), event.getSlot(), p);
                        break;
                }
            } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_MENU) { // Clicked from Multiplayer Menu
                if (event.getClick() == ClickType.LEFT || event.getClick() == ClickType.RIGHT) {
                    // itemToGame is called with true to resolve a multiplayer game name.
                    String game = ItemUtil.itemToGame(ic, true);

                    if (game.isEmpty()) return; // No game selected

                    // Either the per-game permission, with the name lower-cased, or the general
                    // multiplayer permission is enough.
                    if (!p.hasPermission("pocketgames.multiplayergame." + game.toLowerCase())
                            && !p.hasPermission("pocketgames.multiplayergame")) {
                        noPerm(ic, event.getInventory(), event.getSlot(), p);
                        return;
                    }

                    // Check if game is disabled and if the player should be able to see it
                    if (Variables.getInstance().getDisabledPost1_13MultiplayerGames().stream()
                            .anyMatch(disabled -> disabled.equalsIgnoreCase(game)) && (!Variables.PRE_1_14 || main.getPost1_13Client().contains(p.getUniqueId()))) {

                        MessagesFile.getInstance().getDisabledGame().send(p);

                        return;
                    }

                    // The chosen game is stored for the duel command sent from the player
                    // selector, and the page resets to 1 so the selector opens on its first page.
                    pDat.setClickedGame(game);
                    pDat.setPage(1);

                    SoundUtil.CLICK.playSound(p, 100F, 0F);

                    new MultiplayerPlayerSelector(main, p).listChallengeablePlayers();
                }
            } else if (pDat.getMenuType() == Enums.MenuType.MULTIPLAYER_PLAYER_SELECTOR) {
                // If the user clicked on a control item
                if (event.getSlot() >= 45) return;

                // Converts the on-screen slot to an index in the full list at 45 entries per page:
                // slot 3 on page 2 gives 3 + (2 * 45 - 45) = 48.
                int slot = event.getSlot() + ((pDat.getPage() * 45) - 45);

                // If the user clicked on an empty slot
                if (slot > pDat.getChallengeablePlayers().size()) return;

                // The target at that index is challenged through performCommand, so the duel
                // command runs as the player and with the player's permissions.
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                // Challenge the selected player through the duel command
                p.performCommand("pocketgames duel " + pDat.getChallengeablePlayers().get(slot).getName() + " " + pDat.getClickedGame());
             } else if (pDat.getMenuType() == Enums.MenuType.SPECTATOR_MENU) { // Spectator menu
                if (event.getSlot() >= 45) return;

                // Same page arithmetic as the player selector; an index at or past the end of the
                // spectate list is ignored.
                int slot = event.getSlot() + ((pDat.getPage() * 45) - 45);

                // If the user clicked an empty slot
                if (slot >= pDat.getPlayersToSpectate().size()) return;

                SoundUtil.CLICK.playSound(p, 100F, 0F);

                Spectate spec = new Spectate(main, p, pDat.getPlayersToSpectate().get(slot));

                spec.startSpectating();
             }

            // Game Menu
        } else {
            // The clicked slot is recorded for every click outside the menu branch, before the
            // item is checked.
            pDat.setSlot(event.getSlot());

            if (!ic.hasItemMeta() || ic.getType() == null || ic.getType() == Material.AIR) return;

            // The same top-inventory test picks CHEST or PLAYER, so ControlUtil matches controls
            // by inventory type, title, item and slot; a null result means no control matched.
            Enums.Direction dir = ControlUtil.checkControls(
                    ((event.getSlot() == event.getRawSlot()) ? InventoryType.CHEST : InventoryType.PLAYER), event.getView().getTitle(), ic, event.getSlot());

            // Direction input is stored only while the player is playing; otherwise the item falls
            // through to the hotbar checks below. The close handler clears invClicked again.
            if ((dir != null) && (pDat.isPlaying())) {
                pDat.setInvClicked(true);
                pDat.setClickType(event.getClick());
                pDat.setDir(dir);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.MainMenu").getItemStack())) {
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                if (p.hasPermission("pocketgames.commands.menu")) {
                    // The main menu is reopened only when the view is not already the menu header
                    // or the player is in a sub-menu (spectator, multiplayer or player selector),
                    // so clicking it on the main menu itself only plays the sound.
                    if ((!event.getView().getTitle().equals(StringUtil.translate(mainC.getString( "Menu.header"))))
                            || (Arrays.asList(Enums.MenuType.SPECTATOR_MENU, Enums.MenuType.MULTIPLAYER_MENU, Enums.MenuType.MULTIPLAYER_PLAYER_SELECTOR).contains(pDat.getMenuType()))) {
                        pDat.setMenuType(Enums.MenuType.MAIN_MENU);
                        pDat.setPage(1);

                        if (!mainC.getBoolean("Hotbar.MainMenu.customMenu")) {
                            MainGUI menu = new MainGUI(main, p);
                            menu.menu();
                        } else {
                            // With a custom menu, the configured command runs from the console
                            // with every slash removed and %player% replaced by the player's name.
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), mainC.getString("Hotbar.MainMenu.command").replaceAll("/", "").replaceAll("%player%", p.getName()));
                        }
                    }
                } else
                    noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.Close").getItemStack())) { // Close
                SoundUtil.CLICK.playSound(p, 100F, 0F);
                // Closing fires the close handler, which schedules the inventory restore; a custom
                // close command then runs from the console the same way as the custom menu
                // command.
                p.closeInventory();

                if (mainC.getBoolean("Hotbar.Close.customClose"))
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), mainC.getString("Hotbar.Close.command").replaceAll("/", "").replaceAll("%player%", p.getName()));
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.EndGame").getItemStack())) { // End Game
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                // Ending is ignored in the spectator menu; otherwise only the player's canceled
                // flag is set here.
                if (pDat.getMenuType() == Enums.MenuType.SPECTATOR_MENU) return;
                pDat.setCanceled(true);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.SoundToggle.on").getItemStack())) { // Turn sound off
                // After toggling, the opposite toggle item is placed at its configured slot in the
                // clicked inventory, so the button flips to the state the next click will switch
                // to.
                main.getUf().toggleSound(p);
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                event.getClickedInventory().setItem(mainC.getInt("Hotbar.SoundToggle.off.slot"),
                        new ItemUtil(mainC, fileName, "Hotbar.SoundToggle.off").getItemStack());
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.SoundToggle.off").getItemStack())) { // Turn sound on
                // Turn sounds back on
                main.getUf().toggleSound(p);
                SoundUtil.CLICK.playSound(p, 100F, 0F);

                event.getClickedInventory().setItem(mainC.getInt("Hotbar.SoundToggle.on.slot"),
                        new ItemUtil(mainC, fileName, "Hotbar.SoundToggle.on").getItemStack());
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.PlayAgain").getItemStack())) { // Play Again
                // The game name is the view title with all spaces removed, then passed through
                // transStrip; a true result from startCheck shows the no-permission item.
                if (super.startCheck(StringUtil.transStrip(event.getView().getTitle().replaceAll(" ", "")), p, true, true, false)) noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Hotbar.Restart").getItemStack())) { // Restart Game
                if (p.hasPermission("pocketgames.restart")) {
                    // On the menu header or in the spectator menu only the sound plays; otherwise
                    // startCheck runs with its last flag true, unlike Play Again, and a refusal
                    // shows the no-permission item.
                    if ((event.getView().getTitle().equals(StringUtil.translate(mainC.getString("Menu.header")))) || (pDat.getMenuType() == Enums.MenuType.SPECTATOR_MENU)) {
                        SoundUtil.CLICK.playSound(p, 100F, 0F);
                    } else if (super.startCheck(StringUtil.transStrip(event.getView().getTitle().replaceAll(" ", "")), p, true, true, true))
                        noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
                    else
                        SoundUtil.CLICK.playSound(p, 100F, 0F);
                } else
                    noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Spectator").getItemStack())) { // Spectate Game
                if (p.hasPermission("pocketgames.spectate")) {
                    SoundUtil.CLICK.playSound(p, 100F, 0F);
                    // The page resets to 1 before opening so the spectate list starts at its first
                    // page; the multiplayer button below does the same.
                    pDat.setPage(1);

                    SpectatorMenu specMenu = new SpectatorMenu(main, p);
                    specMenu.open();
                } else
                    noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
            } else if (ItemUtil.compare(ic, new ItemUtil(mainC, fileName, "Multiplayer").getItemStack())) {
                if (p.hasPermission("pocketgames.multiplayer")) {
                    SoundUtil.CLICK.playSound(p, 100F, 0F);
                    pDat.setPage(1);

                    MultiplayerMenu multiplayerMenu = new MultiplayerMenu(main, p);
                    multiplayerMenu.open();
                } else
                    noPerm(ic, event.getClickedInventory(), event.getSlot(), p);
            }
        }
    }

    /**
     * Prevents the player from spreading out their items in the menu.
     *
     * @param event The event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (event == null) return;

        if (Variables.getInstance().guiListContainsView(event.getView())) {
            // Only EVEN and SINGLE drags inside a GUI view are cancelled; valueOf looks each type
            // up by its name.
            if ((event.getType() == DragType.valueOf("EVEN")) || (event.getType() == DragType.valueOf("SINGLE"))) {
                event.setCancelled(true);
                event.setResult(Event.Result.DENY);
            }
        }
    }

    /**
     * Caches the player's head and saves their current inventory whenever they open one of the inventories.
     *
     * @param event The event.
     */
    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event) {
        if (event == null) return;

        if (Variables.getInstance().guiListContainsView(event.getView())) {
            Player p = (Player) event.getPlayer();

            // The player's head is cached as soon as any GUI view opens.
            main.getHeadCache().cachePlayer(p);

            PlayerData pDat = PlayerData.getPlayerData(p);

            // Any GUI open resets the menu type to MAIN_MENU, so a type set before the inventory
            // opens is overwritten here.
            pDat.setMenuType(Enums.MenuType.MAIN_MENU);

            InvulnerabilityHandler.startInvulnerabilityTimer(p);

            // The invulnerability timer starts before this check; an offline player skips the
            // saves and setup below.
            if (!p.isOnline()) return;

            // The inventory is stored through SaveUtil and in the crash-safety file before MainGUI
            // sets up the player's inventory; both copies are dropped again wherever the inventory
            // is restored.
            new SaveUtil(p).saveInventory();

            CrashSafetyFile.getInstance().saveInventory(p);

            MainGUI mainGUI = new MainGUI(main, p);
            mainGUI.setPlayerInventory();

            main.getInactivityTimer().updatePlayer(p);
        }
    }

    /**
     * Saves the game and cleans up when a player closes one of the plugin's inventories.
     *
     * @param event The event.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (event == null) return;

        if (Variables.getInstance().guiListContainsView(event.getView())) {
            Player p = (Player) event.getPlayer();
            PlayerData pDat = PlayerData.getPlayerData(p);

            pDat.setInvClicked(false);

            // Every task recorded for the player, including no-permission flashes, is cancelled
            // and the list cleared, so no task keeps writing into a closed inventory.
            for (Integer ID : pDat.getTaskIDs()) {
                Bukkit.getScheduler().cancelTask(ID);
            }

            pDat.getTaskIDs().clear();

            // A non-null score read from the player's inventory triggers a single-player save. GUI
            // list index i maps to game i - 1; a title at index 0, or one not in the list (-1 - 1
            // = -2), throws IndexOutOfBoundsException, which is swallowed so nothing is saved.
            Integer score = ScoreUtil.getScore(p.getInventory());

            if (score != null)  {
                try {
                    new SaveUtil(p, main.getUf()).saveGame(Variables.SINGLE_PLAYER_GAMES.get(
                            Variables.getInstance().getGuiList().indexOf(event.getView().getTitle()) - 1), event.getInventory(), score);
                } catch (IndexOutOfBoundsException ignored) {
                }
            }

            // The playing flag is cleared on close except for multiplayer games.
            if (pDat.getMenuType() != Enums.MenuType.MULTIPLAYER_GAME) pDat.setPlaying(false);

            if (pDat.isSpectating()) { // Player stopped spectating
                pDat.setSpectating(false);

                // A spectator closing the view is sent back one tick later to the main menu and
                // then the spectator menu, unless they have gone offline.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!p.isOnline()) return;

                        MainGUI mainMenu = new MainGUI(main, p);
                        mainMenu.menu();

                        SpectatorMenu specMenu = new SpectatorMenu(main, p);
                        specMenu.open();
                    }
                }.runTaskLater(main, 1);
            } else { // Restore the player's state once they have left the plugin's inventories
                // The restore waits two ticks and runs only if the player's open view is no longer
                // a GUI view, so moving from one plugin GUI to another, which closes and then
                // opens, keeps the session and the saved inventory.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!Variables.getInstance().guiListContainsView(p.getOpenInventory())) {
                            InvulnerabilityHandler.stopInvulnerability(p);

                            main.getInactivityTimer().removePlayer(p);

                            new SaveUtil(p).retrieveInventory();

                            CrashSafetyFile.getInstance().removeSave(p.getUniqueId());

                            // Commands queued during the session run from the console only after
                            // the inventory is restored, then the queue is cleared.
                            for (String cmd : pDat.getQueuedCommands())
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);

                            pDat.getQueuedCommands().clear();
                            pDat.setPage(1);
                            pDat.setMenuType(Enums.MenuType.MAIN_MENU);

                            // Uploads with false here, whereas quitting uploads with true.
                            if (Variables.getInstance().getDbEnabled())
                                DbSavesHandler.getInstance().uploadSave(p, false);

                            // The held item slot stored in PlayerData is selected again.
                            p.getInventory().setHeldItemSlot(pDat.getHeldItemSlot());
                        }

                        cancel();
                    }
                }.runTaskLater(main, 2);
            }
        }
    }

    /*
    Methods for handling when player's get damaged.
     */

    /**
     * Handles invulnerability (applied to the player's when they join their inventory) & if a player takes damage in a game.
     *
     * @param event The event.
     */
    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event == null) return;
        if (!(event.getEntity() instanceof Player)) return;

        Player p = (Player) event.getEntity();
        PlayerData pDat = PlayerData.getPlayerData(p);

        // Damage is only handled while the player has a GUI view open.
        if (!Variables.getInstance().guiListContainsView(p.getOpenInventory())) return;
        // While invulnerable, damage is cancelled; otherwise the player is told, the inventory is
        // restored, the crash save is removed and the GUI closes, which also runs the close
        // handler.
        if (pDat.isInvulnerable()) {
            event.setCancelled(true);
        } else {
            MessagesFile.getInstance().getDamaged().send(p);

            new SaveUtil(p).retrieveInventory();

            CrashSafetyFile.getInstance().removeSave(p.getUniqueId());

            p.closeInventory();
        }
    }

    /**
     * Stops players from picking up items outside their GUI.
     *
     * @param event The event.
     */
    @EventHandler
    public void onItemPickUp(PlayerPickupItemEvent event) {
        if (event == null) return;

        Player p = event.getPlayer();

        // Pickups are blocked while a GUI is open and also while a saved inventory exists for the
        // player, such as during the two-tick wait before the close handler restores it.
        if (!Variables.getInstance().guiListContainsView(p.getOpenInventory()) && !Variables.getInstance().getSavedInventories().containsKey(p.getUniqueId()))
            return;

        event.setCancelled(true);
    }

    /**
     * Handles players joining - hides invisible players, loads database saves and runs the crash check.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        if (event == null) return;

        // The joining player is made unable to see each player in the invisible list.
        for (Player player : Variables.getInstance().getInvisiblePlayers())
            event.getPlayer().hidePlayer(player);

        // Database saves are loaded before crashCheck runs for the player.
        if (Variables.getInstance().getDbEnabled()) // If database is enabled
            DbSavesHandler.getInstance().loadSaves(event.getPlayer()); // Load the player's saves

        CrashSafetyFile.getInstance().crashCheck(event.getPlayer());
    }

    /**
     * Handles players leaving the game.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        if (event == null) return;
        Player p = event.getPlayer();

        // The player leaves the invisible list, their saves upload with true, and the inventory is
        // restored and its crash save removed at once, without the close handler's delay.
        Variables.getInstance().getInvisiblePlayers().remove(p);

        if (Variables.getInstance().getDbEnabled()) // If database is enabled
            DbSavesHandler.getInstance().uploadSave(p, true); // Upload the player's saves

        InvulnerabilityHandler.stopInvulnerability(p);

        new SaveUtil(p).retrieveInventory();

        CrashSafetyFile.getInstance().removeSave(p.getUniqueId());
    }

    /**
     * Handles showing the no-permission item and sound when the user doesn't have sufficient permissions for the given event.
     *
     * @param imCurrent The current itemstack of the item being clicked by the player.
     * @param inv The inventory working with.
     * @param slot The slot that's being clicked.
     * @param p The player to notify.
     */
    private void noPerm(ItemStack imCurrent, Inventory inv, int slot, Player p) {
        // The no-permission item and sound are read from config on each call; SoundUtil.valueOf
        // throws IllegalArgumentException if the configured name is not one of its constants.
        ItemStack imNoPerm = new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Menu.noPermission").getItemStack();

        SoundUtil.valueOf(main.getSf().getConfig().getString("Sounds.noPermission")).playSound(p, 1F, 1F);

        PlayerData pDat = PlayerData.getPlayerData(p);

        // Runs at once and then every showTicks ticks: the first run shows the no-permission item
        // and sets i to 0, and the next restores the clicked item and stops. With showTicks 20 the
        // warning stays for 20 ticks. If the player has left the GUI, the task stops without
        // restoring.
        new BukkitRunnable() {
            private int i = 1;

            @Override
            public void run() {
                // Each run records its task ID so the close handler can cancel a flash that is
                // still in progress.
                pDat.addTaskId(getTaskId());

                if (Variables.getInstance().guiListContainsView(p.getOpenInventory())) {
                    if (i == 1)
                        inv.setItem(slot, imNoPerm);
                    else {
                        inv.setItem(slot, imCurrent);
                        cancel();
                    }
                } else
                    cancel();

                i--;
            }
        }.runTaskTimer(main, 0, main.getSf().getConfig().getInt("Menu.noPermission.showTicks"));
    }

}
