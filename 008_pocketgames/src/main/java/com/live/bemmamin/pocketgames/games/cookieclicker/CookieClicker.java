package com.live.bemmamin.pocketgames.games.cookieclicker;

import com.live.bemmamin.pocketgames.Enums;
import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.games.Game;
import com.live.bemmamin.pocketgames.games.IGame;
import com.live.bemmamin.pocketgames.mysql.DbSavesHandler;
import com.live.bemmamin.pocketgames.utils.ItemUtil;
import com.live.bemmamin.pocketgames.utils.SoundUtil;
import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class CookieClicker extends Game implements IGame {

    private final Main main;
    private final Player p;
    private final PlayerData pDat;
    /**
     * Each value array holds [level or bought flag (0/1), player inventory slot, base price or
     * price, cps or cpc gain]. Insertion order fixes the save layout. Keys are ItemStacks, so two
     * configured items that are equal share one entry and the map ends up with fewer than nine.
     */
    private final LinkedHashMap<ItemStack, Double[]> buildings = new LinkedHashMap<>(), upgrades = new LinkedHashMap<>();

    /**
     * One shared item is shown in every bought upgrade slot.
     */
    private final ItemStack bought = new ItemUtil(CookieClickerCfg.file, "GameItems.CpcUpgrades.bought").getItemStack(); //bought item
    private final ItemStack background = new ItemUtil(CookieClickerCfg.file, "GameItems.background").getItemStack(); //background item
    private final ItemStack edge = new ItemUtil(CookieClickerCfg.file, "GameItems.edge").getItemStack(); //edge item
    private final ItemStack mainCookie = new ItemUtil(CookieClickerCfg.file, "GameItems.mainCookie").getItemStack(); //mainCookie item
    private final ItemStack fallingCookie = new ItemUtil(CookieClickerCfg.file, "GameItems.fallingCookie").getItemStack(); //fallingCookie item
    private final ItemStack milkNormal = new ItemUtil(CookieClickerCfg.file, "GameItems.Milk.normal").getItemStack(); //milkNormal item
    private final ItemStack milkChocolate = new ItemUtil(CookieClickerCfg.file, "GameItems.Milk.chocolate").getItemStack(); //milkChocolate item
    private final ItemStack resetItem = new ItemUtil(CookieClickerCfg.file, "GameItems.reset").getItemStack(); //reset item
    private final ItemStack infoItem = new ItemUtil(CookieClickerCfg.file, "GameItems.info").getItemStack(); //info item
    private final ItemStack saveItem = new ItemUtil(CookieClickerCfg.file, "GameItems.save").getItemStack(); //save item
    /**
     * These are player inventory slots. 13, 22 and 31 are the middle slots of the three storage
     * rows above the hotbar.
     */
    private final int resetItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.reset.slot", 13);
    private final int infoItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.info.slot", 22);
    private final int saveItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.save.slot", 31);
    private Inventory game;
    private double cookiesCurrent, cookiesTotal, cps, cpc;
    /**
     * played stays null until loadProgress sets it.
     */
    private Long timeUpdateTracker = Instant.now().getEpochSecond(), played;
    private String playedFormatted;
    private int resetClickCounter = 0;

    /**
     * Cookie Clicker game
     * @param main Main class instance
     * @param p Player instance
     */
    public CookieClicker(Main main, Player p) {
        super(main);
        this.main = main;
        this.p = p;
        this.pDat = PlayerData.getPlayerData(p); //Get the player data for storing and retrieving IDs of taskRunners
    }

    @Override
    public void play() {
        //Start inventory
        game = Bukkit.createInventory(p, 54, StringUtil.translate(CookieClickerCfg.file.getConfig().getString("GameHeader"))); //Creates the inventory
        p.openInventory(game); //Opens inventory
        p.updateInventory(); //Updates inventory
        p.getInventory().remove(new ItemUtil(main.getSf().getConfig(), main.getSf().getTitle(), "Hotbar.Restart").getItemStack()); //Removes the restart item
        // Clears a click recorded before this game opened, so the first tick does not act on it.
        pDat.setInvClicked(false); //Sets the invClicked to false

        //Set up the game
        loadProgress(); //Load the save
        setScene(); //Background
        setBuildings(); //Items
        setUpgrades(); //Upgrade items
        startMilkAnimation();
        p.getInventory().setItem(saveItemSlot, saveItem); //Sets the item of saveItem
        p.getInventory().setItem(resetItemSlot, resetItem); //Sets the item of resetItem

        new BukkitRunnable() {
            // Starting at 0 makes the very first tick add cps and draw the info item, so the info
            // item appears at once.
            private int updateTimer = 0; //Timer until the currency gets updated (every 20 ticks)
            // 600 ticks are 30 seconds at the normal 20 ticks per second.
            private int saveTimer = 600; //Timer until the game gets saved (every 600 ticks)

            public void run() {

                pDat.addTaskId(getTaskId()); //Sets taskRunner ID

                // Any click reported as UP adds cookies, whichever slot was hit. DOWN clicks go to
                // the slot handlers.
                if (pDat.isInvClicked()) { //Triggers if Inventory got clicked
                    pDat.setInvClicked(false);

                    if (pDat.getDir() == Enums.Direction.UP) {
                        SoundUtil.CLICK.playSound(p, 20, 3);
                        incrementCookies(); //Increments Cookie count
                    } else if (pDat.getDir() == Enums.Direction.DOWN) {
                        //Handles clicks in the player's own inventory
                        handleClick();
                    }
                } else {
                    pDat.setInvClicked(false);
                }

                // cancel() only stops future runs. The rest of this run still executes, so the
                // second canceled check below also fires in the same tick, and gameOver runs after
                // the save.
                if (pDat.isCanceled()) {
                    saveProgress();
                    cancel();
                }

                updateTimer--;
                saveTimer--;

                //Ends the game when it got canceled
                if (pDat.isCanceled()) {
                    gameOver((long) cookiesTotal, p, "CookieClicker", "points", false); //Sends the player info to the gameOver function
                    cancel();
                }

                //Auto-update method
                if (updateTimer <= 0) {
                    // Passive income is added once per 20 ticks, so cps means cookies per second
                    // only at 20 ticks per second.
                    cookiesCurrent += cps;
                    cookiesTotal += cps;

                    updateTimer = 20;

                    updateInfoItem(); //Updates the infoItem
                }

                //Auto-save timer
                if (saveTimer <= 0) {
                    saveProgress(); //Saves the game
                    saveTimer = 600;
                }

            }

        }.runTaskTimer(main, 0, 1); //Runs task every tick
    }

    /**
     * Handles all possible clicks inside the inventory
     */
    private void handleClick() {
        int slot = pDat.getSlot(); //Gets the slot from PlayerData

        /* Check if saveItem got clicked */
        if (slot == saveItemSlot) {
            SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(p, 60, 0); //Sounds
            saveProgress(); //Saves the game
            return;
        }

        /* Check if resetItem got clicked */
        if (slot == resetItemSlot) {
            // The reset needs three consecutive reset clicks: the first two only increment the
            // counter, and the third deletes the save.
            if (resetClickCounter != 2) {
                SoundUtil.FALL_SMALL.playSound(p, 100, 0); //Sounds
                resetClickCounter++;
                return;
            } else {
                SoundUtil.ANVIL_LAND.playSound(p, 100, 0); //Sounds

                //Delete old save if used
                if (!Variables.getInstance().getDbEnabled()) {
                    // Only the stored save is deleted; the in-memory counts stay in the fields.
                    if (((Main)Main.getPlugin(Main.class)).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) {
                        main.getUf().getConfig().set("Players." + p.getUniqueId() + ".Saves.CookieClicker", null); //Delete save of the user
                        main.getUf().save(); //Save the UserDataFile to store the new save
                    }
                } else {
                    DbSavesHandler.getInstance().deleteSave(p, "CookieClicker");
                }

                //Close inventory
                p.closeInventory(); //Closes inventory
            }
        }
        // Any other click in the player's inventory restarts the reset count. Save clicks return
        // earlier and do not break the sequence.
        resetClickCounter = 0;

        /* Check if buildings got clicked */
        for (Double[] ds : buildings.values()) { //Search building slot
            // Slots are stored as doubles; the comparison unboxes and compares numerically with
            // the int slot.
            if (ds[1] == slot) {
                double level = ds[0]; //Gets the current level of the building
                double basePrice = ds[2]; //Gets the base-price of the building
                double cpsGain = ds[3];

                // The price grows by 15 % per owned level: basePrice 100 at level 2 costs 100 *
                // 1.15^2 = 132.25. The check is strict, so holding exactly the price is not
                // enough.
                if (cookiesCurrent > basePrice * Math.pow(1.15, level)) { //Check if Player has enough Cookies to buy the building

                    //Update the building stats
                    cookiesCurrent -= basePrice * Math.pow(1.15, level); //Withdraw money

                    //Update the inventory
                    Double prevLevel = ds[0];
                    ds[0] = ds[0] + 1; //Updates the current level of the building

                    // Overwritten right after by calculateCpcAndCps, which recomputes cps from all
                    // levels.
                    cps += cpsGain; //Add the cps to the current total
                    setBuildings(); //Updates the item stack of the bought building

                    //Updates the cpc and cps
                    calculateCpcAndCps();

                    //Sounds
                    SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(p, 60, 0); //Sounds
                } else {
                    //Sounds
                    SoundUtil.FALL_SMALL.playSound(p, 100, 0); //Sounds
                }

                return;
            }
        }

        /* Check if upgrades got clicked */
        for (Double[] ds : upgrades.values()) { //Search upgrade slot
            if (ds[1] == slot) {
                double price = ds[2]; //Price of upgrade
                // Only 0 or 1 is ever stored here, so the flag is compared exactly.
                boolean used = ds[0] == 1; //Check if upgrade was used

                if (cookiesCurrent > price && !used) { //Check if Player has enough Cookies to buy the upgrade

                    //Update the upgrade stats
                    cookiesCurrent -= price; //Withdraw money

                    //Update the inventory
                    ds[0] = 1D; //Updates the current status of the upgrade

                    //Updates the cpc and cps
                    calculateCpcAndCps();

                    setUpgrades(); //Updates the item stack of the bought upgrade

                    //Sounds
                    SoundUtil.LEVEL_UP.playSound(p, 60, 0); //Sounds
                } else {
                    //Sounds
                    SoundUtil.FALL_SMALL.playSound(p, 100, 0); //Sounds
                }

                return;
            }
        }

    }

    /**
     * Calculates the cps and cpc
     */
    private void calculateCpcAndCps() {
        double cps = 0D, cpc = 0D;
        int buildingAmount = 0;

        for (Double[] tmp : buildings.values()) { //Count all buildings
            cps += tmp[0] * tmp[3]; //Count all cps of buildings
            // The compound assignment truncates each double level to int.
            buildingAmount += tmp[0]; //Count number of building overall
        }

        for (Double[] tmp : upgrades.values()) { //Count up all used upgrades
            if (tmp[0] == 0) {
                continue; //When upgrade is not yet used: continue
            }
            cpc += tmp[3]; //When upgrade is already used
        }

        // The summed upgrade gain is multiplied by the total number of buildings. Example:
        // upgrades worth 0.1 and 0.2 bought with 10 buildings owned give 1 + 0.3 * 10 = 4 cookies
        // per click; with no buildings a click stays at 1.
        this.cpc = 1 + (cpc * buildingAmount); //Set the new cpc
        this.cps = cps; //Set the new cps
    }

    /**
     * Sets the background of the inventory
     */
    private void setScene() {
        //Background
        for (int i = 0; i < 54; i++) {
            // Columns 0 and 8 of each of the six rows form the edges.
            if (!Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(i)) {
                game.setItem(i, background);
            } else {
                game.setItem(i, edge);
            }
        }

        //Main cookie
        game.setItem(31, mainCookie); //Sets the main cookie
    }

    /**
     * Sets all buildings
     */
    private void setBuildings() {
        Replace replacePlaceholders = new Replace();

        //Gets info of the different items
        for (Map.Entry<ItemStack, Double[]> e : buildings.entrySet()) {
            Double[] tmp = e.getValue();
            double currentAmount = tmp[0];
            double slot = tmp[1];
            double currentPrice = tmp[2] * Math.pow(1.15, currentAmount);

            //Creates and sets the ItemMeta
            ItemStack itemTmp = e.getKey().clone(); //Get cloned item from key
            ItemMeta metaTmp = itemTmp.getItemMeta(); //Get the item meta
            metaTmp.setDisplayName(replacePlaceholders.buildingPlaceholders(metaTmp.getDisplayName(), currentAmount, currentPrice)); //Replaces the placeholders
            //Checks if item has lore
            if (metaTmp.hasLore()) {
                List<String> out = new ArrayList<>();
                for (String s : metaTmp.getLore()) { //Set all strings in the lore
                    out.add(replacePlaceholders.buildingPlaceholders(s, currentAmount, currentPrice)); //Replaces the placeholders
                }
                metaTmp.setLore(out); //Sets the new lore
            }
            itemTmp.setItemMeta(metaTmp); //Updates the ItemMeta

            //Sets the amount/size of the ItemStack
            if (currentAmount > 127) {
                itemTmp.setAmount(127);
            } else if (currentAmount < 1) {
                itemTmp.setAmount(1);
            } else {
                itemTmp.setAmount((int) currentAmount);
            }

            p.getInventory().setItem((int) slot, itemTmp);
        }
    }

    /**
     * Sets all upgrades
     */
    private void setUpgrades() {
        Replace replacePlaceholders = new Replace();

        //Gets info of the different items
        for (Map.Entry<ItemStack, Double[]> e : upgrades.entrySet()) {
            Double[] tmp = e.getValue();
            boolean used = tmp[0] != 0;
            double slot = tmp[1];
            double price = tmp[2];

            if (used) { //The item is already used-up
                p.getInventory().setItem((int) slot, bought); //Set the 'used' item stack
            } else { //The item is not already used-up
                ItemStack itemTmp = e.getKey().clone(); //Get cloned item from key
                ItemMeta metaTmp = itemTmp.getItemMeta(); //Get the item meta
                metaTmp.setDisplayName(replacePlaceholders.upgradePlaceholder(metaTmp.getDisplayName(), price)); //Replaces the placeholders
                //Checks if item has lore
                if (metaTmp.hasLore()) {
                    List<String> out = new ArrayList<>();
                    for (String s : metaTmp.getLore()) { //Set all strings in the lore
                        out.add(replacePlaceholders.upgradePlaceholder(s, price)); //Replaces the placeholders
                    }
                    metaTmp.setLore(out); //Sets the new lore
                }
                itemTmp.setItemMeta(metaTmp); //Updates the ItemMeta

                p.getInventory().setItem((int) slot, itemTmp); //Sets temporary ItemStack to inventory
            }
        }
    }

    /**
     * Updates the infoItem
     */
    private void updateInfoItem() {
        /* Parses the playtime */
        parsePlayTime();

        Replace replacePlaceholders = new Replace();

        //Creates and sets the ItemMeta
        ItemStack itemTmp = infoItem.clone(); //Clones infoItem
        ItemMeta metaTmp = itemTmp.getItemMeta(); //Get the item meta
        metaTmp.setDisplayName(replacePlaceholders.infoPlaceholders(metaTmp.getDisplayName())); //Replaces the placeholders
        //Checks if item has lore
        if (metaTmp.hasLore()) {
            List<String> out = new ArrayList<>();
            for (String s : metaTmp.getLore()) { //Set all strings in the lore
                out.add(replacePlaceholders.infoPlaceholders(s)); //Replaces the placeholders
            }
            metaTmp.setLore(out); //Sets the new lore
        }
        itemTmp.setItemMeta(metaTmp); //Updates the ItemMeta

        p.getInventory().setItem(infoItemSlot, itemTmp);
    }

    /**
     * Parses the playTime into readable format DDD:HH:MM:SS
     */
    private void parsePlayTime() {
        // played must be non-null here; loadProgress sets it to 0 before the first update. The
        // tracker starts at construction, so time from then on counts too.
        played += (Instant.now().getEpochSecond() - timeUpdateTracker); //Increases played timer

        timeUpdateTracker = Instant.now().getEpochSecond(); //Updates the tracker

        //Get seconds, minutes, hours, days
        long seconds = played % 60;
        long minutes = ((played / 60) % 60);
        long hours = ((played / 3600) % 24);
        long days = played / 86400;

        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, shown as 001:01:01:01.
        // Days above 999 widen the first field.
        playedFormatted = (String.format("%03d:%02d:%02d:%02d", days, hours, minutes, seconds));
    }

    /**
     * Starts the animation for the hole in the milk container
     */
    private void startMilkAnimation() {
        int changeMilkTypeAt = CookieClickerCfg.file.getConfig().getInt("GameSettings.changeToChocolateAt", 100000);
        int milkAnimationSpeed = CookieClickerCfg.file.getConfig().getInt("GameSettings.milkAnimationSpeed", 20);

        new BukkitRunnable() {

            // Example: offset 0 clears 37, 38, 41 and 42; offset 3 clears 38, 39, 42 and 43. Each
            // run first refills slots 37 to 43 with milk, so the gaps shift one slot left per step
            // and repeat every 4 runs.
            private final List<Integer> waveHoles = Arrays.asList(37, 38, 41, 42, 45, 46);
            private int offset = 0;

            @Override
            public void run() {

                pDat.addTaskId(getTaskId()); //Sets the taskRunner ID

                // Compares current cookies, not total, so spending below the threshold switches
                // the milk back to normal.
                boolean current = cookiesCurrent >= changeMilkTypeAt;

                //Edit the center of the milk area (bottom + second row from bottom)
                for (Integer i : Arrays.asList(46, 47, 48, 49, 50, 51, 52)) {
                    game.setItem(i, current ? milkChocolate : milkNormal);
                    game.setItem(i - 9, current ? milkChocolate : milkNormal);
                }

                //Add wave offset
                for (Integer i : waveHoles) {
                    // Holes that land outside 37 to 43 are dropped, so the bottom row of milk
                    // stays whole.
                    if (i - offset >= 37 && i - offset <= 43) { //Only edits the middle layer of the milk
                        game.setItem(i - offset, background);
                    }
                }

                offset++; //Increases offset on each curve
                if (offset > 3) { //Resets the offset after the 3rd step
                    offset = 0;
                }
            }

        }.runTaskTimer(main, 0, milkAnimationSpeed);
    }

    /**
     * Increments the cookies by cpc and animates a falling cookie
     */
    private void incrementCookies() {
        // Cookies are credited before any of the animation checks, so a click counts even when no
        // falling cookie is started.
        cookiesCurrent += cpc;
        cookiesTotal += cpc;

        /* Count the falling cookies on screen */
        int maxFallingCookiesOnScreen = CookieClickerCfg.file.getConfig().getInt("GameSettings.maxFallingCookiesOnScreen", 6); //Maximum amount of falling cookies
        int currentFallingCookiesOnScreen = 0; //Amount of currently falling cookies
        final ItemStack[] contents = game.getContents(); //Gets the current inventory contents
        for (int i = 0; i < contents.length; i++) {
            ItemStack item = contents[i]; //Gets the item on the inventory slot

            // While any of slots 0 to 7 still holds a falling cookie, no new one starts.
            if ((i < 8) && ItemUtil.equals(game.getItem(i), fallingCookie)) {//Catches case where a cookie is in the top row and doesn't get animated
                return;
            }
            if (ItemUtil.equals(item, fallingCookie)) {
                currentFallingCookiesOnScreen++;
            }
        }
        if (currentFallingCookiesOnScreen >= maxFallingCookiesOnScreen) { //Stop falling cookie animation if the maximum is shown
            return;
        }

        int animationSpeed = CookieClickerCfg.file.getConfig().getInt("GameSettings.fallingCookieAnimationSpeed", 8);

        new BukkitRunnable() {

            // Adding 0 to 6 to the base slots gives columns 1 to 7, between the edge columns 0 and
            // 8.
            private final int column = new Random().nextInt(7);
            // Column 1 of rows 0 to 4. Row 5 is the milk bottom row, so a cookie stops at the
            // milk's middle row.
            private final List<Integer> baseColumn = Arrays.asList(1, 10, 19, 28, 37);
            private int index = 0;

            public void run() {
                pDat.addTaskId(getTaskId()); //Sets taskRunner ID

                try {
                    //Reset the slot above
                    if (!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index) + column - 9))) {
                        game.setItem(baseColumn.get(index) + column - 9, background);
                    }

                    //Set slot below (in second latest index)
                    if (!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index) + column))) {
                        game.setItem(baseColumn.get(index) + column, fallingCookie);
                    }
                } catch (IndexOutOfBoundsException ignored) {
                    //The first step has no slot above
                }

                index++; //Increase which index is considered 'below'

                //Cancel animation
                if (baseColumn.size() <= index) {
                    //Reset the second latest index
                    if (!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index - 1) + column))) {
                        game.setItem(baseColumn.get(index - 1) + column, background);
                    }
                    pDat.removeTaskId(getTaskId()); //Removes taskRunner
                    cancel(); //Cancels taskRunner
                }
            }

        }.runTaskTimer(main, 0, animationSpeed);
    }

    /**
     * Loads saved progress of player
     */
    private void loadProgress() {
        //Set default values before loading
        cookiesCurrent = 0;
        cps = 0;
        cpc = 1;
        played = 0L;

        //Set item stacks and placeholder stats for buildings
        for (int i = 1; i < 10; i++) {
            ItemStack itemTmp = new ItemUtil(CookieClickerCfg.file, "GameItems.Buildings.building" + i).getItemStack();
            Double slot = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".slot");
            Double basePrice = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".basePrice");
            Double cps = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".cps");
            buildings.put(itemTmp, new Double[]{0D, slot, basePrice, cps}); //putting all the values from the cfg file into the buildings map, 0 stands for the amount of the building
        }

        //Set item stacks and placeholder stats for upgrades
        for (int i = 1; i < 10; i++) {
            ItemStack itemTmp = new ItemUtil(CookieClickerCfg.file, "GameItems.CpcUpgrades.upgrade" + i).getItemStack();
            Double slot = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".slot");
            Double price = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".price");
            Double cpc = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".cpc");
            upgrades.put(itemTmp, new Double[]{0D, slot, price, cpc}); //putting all the values from the cfg file into the upgrades map, 0 stands for the upgrade not being bought
        }

        String encoded;
        if (Variables.getInstance().getDbEnabled()) {
            encoded = DbSavesHandler.getInstance().getSave(p, "CookieClicker");
        } else {
            //Get the saved progress
            encoded = main.getUf().getConfig().getString("Players." + p.getUniqueId() + ".Saves." + "CookieClicker", null); //Get the CookieClicker game from the configFile
        }
        // Without a save the defaults stand. cps 0 and cpc 1 match what calculateCpcAndCps gives
        // with nothing bought.
        if (encoded == null) {
            return;
        }

        try {
            //Decode the data
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(Base64.getDecoder().decode(encoded));

            //Deserialize the data
            BukkitObjectInputStream bukkitObjectInputStream = new BukkitObjectInputStream(byteArrayInputStream);

            //Cookies
            cookiesCurrent = bukkitObjectInputStream.readDouble();
            cookiesTotal = bukkitObjectInputStream.readDouble();

            //Buildings
            for (Double[] ds : buildings.values()) {
                ds[0] = bukkitObjectInputStream.readDouble();
            }

            //Upgrades
            for (Double[] ds : upgrades.values()) {
                // Upgrades are stored as booleans and restored as the 1/0 flag used everywhere
                // else.
                ds[0] = bukkitObjectInputStream.readBoolean() ? 1D : 0D;
            }

            this.played = bukkitObjectInputStream.readLong();

            bukkitObjectInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Update the non-GUI values
        calculateCpcAndCps(); //Updates the cpc / cps values
    }

    /**
     * Saves the player progress
     */
    private void saveProgress() {
        try {
            //Serialize the data
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream bukkitObjectOutputStream = new BukkitObjectOutputStream(byteArrayOutputStream);

            //Cookies
            bukkitObjectOutputStream.writeDouble(cookiesCurrent);
            bukkitObjectOutputStream.writeDouble(cookiesTotal);

            //Buildings
            for (Double[] ds : buildings.values()) {
                bukkitObjectOutputStream.writeDouble(ds[0]);
            }

            //Upgrades
            for (Double[] ds : upgrades.values()) {
                bukkitObjectOutputStream.writeBoolean(ds[0] == 1D);
            }

            bukkitObjectOutputStream.writeLong(this.played);

            //Finish processing
            bukkitObjectOutputStream.close();

            // With the database off and the user data file disabled, nothing is persisted.
            if (!Variables.getInstance().getDbEnabled()) {
                //Only saves when the UserDataFile is enabled
                if (((Main)Main.getPlugin(Main.class)).getSf().getConfig().getBoolean("UserDataFile.enabled", true)) {
                    main.getUf().getConfig().set("Players." + p.getUniqueId() + ".Saves.CookieClicker",
                            Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray())); //Save the game in the configFile
                    main.getUf().save();
                }
            } else {
                DbSavesHandler.getInstance().saveGame(p, "CookieClicker",Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class Replace {
        /**
         * playedFormatted is null until parsePlayTime has run. updateInfoItem calls it first, so
         * the replacement always has a value.
         */
        private String infoPlaceholders(String s) {
            return s.replaceAll("%cookiesCurrent%", StringUtil.formatDouble(cookiesCurrent))
                    .replaceAll("%cookiesTotal%", StringUtil.formatDouble(cookiesTotal))
                    .replaceAll("%cps%", StringUtil.formatDouble(cps))
                    .replaceAll("%cpc%", StringUtil.formatDouble(cpc))
                    .replaceAll("%played%", playedFormatted);
        }

        private String buildingPlaceholders(String s, double amount, double price) {
            // Levels only grow in whole steps, so the cast drops no real fraction.
            return s.replaceAll("%amount%", String.valueOf((int) amount)) //Casting double to int
                    .replaceAll("%price%", StringUtil.formatDouble(price));
        }

        private String upgradePlaceholder(String s, double price) {
            return s.replaceAll("%price%", StringUtil.formatDouble(price));
        }
    }

}
