/*
 * Runs a single-player cookie clicker game in a 54-slot chest, with the shop, save, reset and info
 * items placed in the player's own inventory. play() opens the chest, restores saved progress,
 * draws the scene and shop, and starts a per-tick task. That task reads click flags left in the
 * shared PlayerData, adds cps once a second and autosaves every 600 ticks. Buying changes the
 * per-entry Double arrays, after which calculateCpcAndCps recomputes the rates and the shop is
 * redrawn. Progress is stored as a Base64 string of doubles, booleans and a long, whose order must
 * match between saveProgress and loadProgress.
 */
package com.live.bemmamin.pocketgamesdemo.games.cookieclicker;

import com.live.bemmamin.pocketgamesdemo.Enums;
import com.live.bemmamin.pocketgamesdemo.Main;
import com.live.bemmamin.pocketgamesdemo.PlayerData;
import com.live.bemmamin.pocketgamesdemo.games.Game;
import com.live.bemmamin.pocketgamesdemo.games.GameInterface;
import com.live.bemmamin.pocketgamesdemo.utils.ItemUtil;
import com.live.bemmamin.pocketgamesdemo.utils.SoundUtil;
import com.live.bemmamin.pocketgamesdemo.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class CookieClicker extends Game implements GameInterface {
    private final Main main;
    private final Player p;
    
    /**
     * Chest view created in play(); the animation and click code reads it, so they must only run
     * after play() has built it.
     */
    private Inventory game;
    /**
     * Per-player state shared with the click handling: click flag, direction, clicked slot, cancel
     * flag and the task ids registered by each repeating task.
     */
    private PlayerData pDat;
    
    // -- Stats
    private double cookiesCurrent, cookiesTotal, cps, cpc;
    
    /**
     * Epoch second of the last play-time update, first taken when the object is built;
     * parsePlayTime adds the seconds elapsed since this mark to played and then moves the mark
     * forward.
     */
    private Long timeUpdateTracker = Instant.now().getEpochSecond();
    private Long played; // in seconds
    private String playedFormatted;
    
    
    // -- STATE
    // Buildings:
    // 0 - Amount, 1 - Slot, 2 - Price, 3 - Cps
    private LinkedHashMap<ItemStack, Double[]> buildings = new LinkedHashMap<>();
    
    // Upgrades:
    // 0 - Bought (0 or 1), 1 - Slot, 2 - price, 3 - Cpc
    private LinkedHashMap<ItemStack, Double[]> upgrades = new LinkedHashMap<>();
    
    
    /**
     * Fills %name% tokens in item names and lore from the current game fields; replaceAll treats
     * each token as a regex, which matches literally here because percent signs and letters are
     * not special.
     */
    private class Replace {
        private String infoPlaceholders(String s) {
            // playedFormatted is only set by parsePlayTime, so updateInfoItem calls that first;
            // replaceAll throws on a null replacement.
            return s.replaceAll("%cookiesCurrent%", StringUtil.formatDouble(cookiesCurrent))
                    .replaceAll("%cookiesTotal%", StringUtil.formatDouble(cookiesTotal))
                    .replaceAll("%cps%", StringUtil.formatDouble(cps))
                    .replaceAll("%cpc%", StringUtil.formatDouble(cpc))
                    .replaceAll("%played%", playedFormatted);
        }
        
        private String buildingPlaceholders(String s, double amount, double price) {
            // The amount is truncated to int for display, so 3.0 shows as 3.
            return s.replaceAll("%amount%", String.valueOf((int) amount))
                    .replaceAll("%price%", StringUtil.formatDouble(price));
        }
        
        private String upgradePlaceholder(String s, double price) {
            return s.replaceAll("%price%", StringUtil.formatDouble(price));
        }
    }
    
    
    // -- ITEMS
    private ItemStack bought = new ItemUtil(CookieClickerCfg.file, "GameItems.CpcUpgrades.bought").getItemStack();
    
    private ItemStack background = new ItemUtil(CookieClickerCfg.file, "GameItems.background").getItemStack();
    private ItemStack edge = new ItemUtil(CookieClickerCfg.file, "GameItems.edge").getItemStack();
    
    private ItemStack mainCookie = new ItemUtil(CookieClickerCfg.file, "GameItems.mainCookie").getItemStack();
    private ItemStack fallingCookie = new ItemUtil(CookieClickerCfg.file, "GameItems.fallingCookie").getItemStack();
    
    private ItemStack milkNormal = new ItemUtil(CookieClickerCfg.file, "GameItems.Milk.normal").getItemStack();
    private ItemStack milkChocolate = new ItemUtil(CookieClickerCfg.file, "GameItems.Milk.chocolate").getItemStack();
    
    private ItemStack resetItem = new ItemUtil(CookieClickerCfg.file, "GameItems.reset").getItemStack();
    private ItemStack infoItem = new ItemUtil(CookieClickerCfg.file, "GameItems.info").getItemStack();
    private ItemStack saveItem = new ItemUtil(CookieClickerCfg.file, "GameItems.save").getItemStack();
    
    /**
     * Slot indices in the player's own inventory, not the chest; handleClick compares the clicked
     * slot against them, and 13, 22 and 31 are used when the config has no value.
     */
    private int resetItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.reset.slot", 13);
    private int infoItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.info.slot", 22);
    private int saveItemSlot = CookieClickerCfg.file.getConfig().getInt("GameItems.save.slot", 31);
    /**
     * Counts presses of the reset item: it goes 0, 1, 2 and the wipe runs on the third press; a
     * click on any slot other than save or reset sets it back to 0.
     */
    private int resetClickCounter = 0;
    
    
    public CookieClicker(Main main, Player p) {
        super(main);
        this.main = main; this.p = p;
        
        // Looked up once; the game loop polls this same object for clicks and the cancel flag.
        pDat = PlayerData.getPlayerData(p);
    }
    
    
    @Override
    public void play() {
        // 54 slots is a 6x9 grid; setScene, the milk rows and the falling cookie paths all assume
        // this size.
        game = Bukkit.createInventory(p, 54, StringUtil.translate(CookieClickerCfg.file.getConfig().getString("GameHeader")));
        
        p.openInventory(game);
        p.updateInventory();
        p.getInventory().remove(new ItemUtil(main.sf.getConfig(), main.sf.getTitle(), "Hotbar.Restart").getItemStack());
        // Clears any click left over from before the game opened, so the first tick does not act
        // on it.
        pDat.invClicked = false;
        
        // Order matters: loadProgress fills the building and upgrade maps that setBuildings and
        // setUpgrades draw, and setScene paints the chest before the milk task draws over its
        // lower rows.
        loadProgress();
        setScene();
        setBuildings();
        setUpgrades();
        
        startMilkAnimation();
        
        p.getInventory().setItem(saveItemSlot, saveItem);
        p.getInventory().setItem(resetItemSlot, resetItem);
        
        new BukkitRunnable() {
            // Counters are in ticks: updateTimer starts at 0, so the first tick already applies
            // cps and draws the info item; saveTimer autosaves every 600 ticks, which is 30
            // seconds at 20 ticks per second.
            int updateTimer = 0, saveTimer = 600;
            
            public void run() {
                pDat.addTaskId(this.getTaskId());
                
                if(pDat.invClicked) {
                    pDat.invClicked = false;
                    
                    // UP clicks earn cookies through incrementCookies; DOWN clicks go to
                    // handleClick, which serves the shop and the save and reset items.
                    if(pDat.dir == Enums.Direction.UP) {
                        SoundUtil.CLICK.playSound(p, 20.0f, 3.0f);
                        incrementCookies();
                    }
                    
                    else if(pDat.dir == Enums.Direction.DOWN)
                        handleClick();
                }
                
                else pDat.invClicked = false;
                
                // On cancel, progress is saved first; the second canceled check in the same tick
                // then reports cookiesTotal as the score through gameOver.
                if(pDat.canceled) {
                    saveProgress();
                    this.cancel();
                }
                
                updateTimer--;
                saveTimer--;
                
                if(pDat.canceled) {
                    gameOver((long) cookiesTotal, p, "CookieClicker", "points");
                    this.cancel();
                }
                
                // Every 20 ticks the whole cps is added at once, so a cps of 2.5 gives +2.5
                // cookies each second, not a share on every tick.
                if(updateTimer <= 0) {
                    cookiesCurrent += cps;
                    cookiesTotal += cps;
                    updateTimer = 20;
                    
                    updateInfoItem();
                }
                
                if(saveTimer <= 0) {
                    saveProgress();
                    saveTimer = 600;
                }
            }
        }.runTaskTimer(main, 0L, 1L);
    }
    
    
    
    /* ------------------------- CLICK HANDLER ------------------------- */
    
    private void handleClick() {
        // Slot recorded in PlayerData with the last click.
        int clickedSlot = pDat.slot;
        
        // The save item saves and returns without changing resetClickCounter.
        if(clickedSlot == saveItemSlot) {
            SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(p, 60.0f, 0.0f);
            saveProgress();
            return;
        }
        
        if(clickedSlot == resetItemSlot) {
            if(resetClickCounter != 2) {
                SoundUtil.FALL_SMALL.playSound(p, 100.0f, 0.0f);
                resetClickCounter++;
                
                return;
            }
            
            SoundUtil.ANVIL_LAND.playSound(p, 100.0f, 0.0f);
            // Removes the stored save by setting its path to null, then zeroes the live state so
            // the next save writes a fresh game.
            main.uf.getConfig().set("Players." + p.getUniqueId() + ".Saves.CookieClicker", null);
            main.uf.save();
            
            cookiesCurrent = 0; cookiesTotal = 0; played = 0L;
            // Entries keep their slot, price and rate; only the owned count or bought flag is
            // cleared.
            for(Double[] data : buildings.values()) data[0] = 0.0;
            for(Double[] data : upgrades.values()) data[0] = 0.0;
            calculateCpcAndCps();
            
            p.closeInventory();
        }
        
        resetClickCounter = 0;
        
        // -- Buildings
        for(Double[] data : buildings.values()) {
            // Slots are stored as doubles; the int clickedSlot is widened for the comparison, so
            // 13.0 matches 13.
            double slot = data[1];
            
            if(slot == clickedSlot) {
                double amount = data[0], price = data[2], cps = data[3];
                
                // Cost grows 15% per owned building: a base price of 100 with 2 owned costs 100 *
                // 1.15^2 = 132.25. The check is strict, so holding exactly 132.25 cookies is not
                // enough.
                if(cookiesCurrent > (price * Math.pow(1.15, amount))) {
                    cookiesCurrent -= (price * Math.pow(1.15, amount));
                    
                    data[0]++; this.cps += cps;
                    
                    // Redraws the shop so the new amount and next price show, then recomputes the
                    // rates, because cpc depends on the total building count.
                    setBuildings();
                    calculateCpcAndCps();
                    
                    SoundUtil.ENTITY_EXPERIENCE_ORB_PICKUP.playSound(p, 60.0f, 0.0f);
                }
                
                else
                    SoundUtil.FALL_SMALL.playSound(p, 100.0f, 0.0f);
                
                // Returns after the first matching building, so a slot that also belongs to an
                // upgrade never reaches the upgrade loop.
                return;
            }
        }
        
        
        // -- Upgrades
        for(Double[] data : upgrades.values()) {
            double slot = data[1];
            
            if(slot == clickedSlot) {
                // An upgrade counts as owned only when its flag is exactly 1.0.
                double price = data[2]; boolean owned = data[0] == 1.0;
                
                // The price check is strict, and an owned upgrade only plays the fail sound.
                if(cookiesCurrent > price && !owned) {
                    cookiesCurrent -= price; data[0] = 1.0;
                    
                    calculateCpcAndCps();
                    setUpgrades();
                    
                    SoundUtil.LEVEL_UP.playSound(p, 60.0f, 0.0f);
                }
                
                else
                    SoundUtil.FALL_SMALL.playSound(p, 100.0f, 0.0f);
                
                return;
            }
        }
    }
    
    
    
    
    /* ------------------------- BACKEND ------------------------- */
    
    private void calculateCpcAndCps() {
        // The local int buildings hides the map field, so the loop below names the map through
        // this.
        double cpc = 0.0, cps = 0.0; int buildings = 0;
        
        for(Double[] data : this.buildings.values()) {
            cps += (data[0] * data[3]);
            // Compound += on an int narrows the double sum back to int; owned counts are whole
            // numbers.
            buildings += data[0];
        }
        
        for(Double[] data : upgrades.values()) {
            if(data[0] == 0.0) continue;
            
            cpc += data[3];
        }
        
        // Each owned upgrade adds its cpc per owned building on top of a base of 1: upgrades worth
        // 0.1 and 0.2 with 10 buildings give 1 + (0.1 + 0.2) * 10 = 4 cookies per click.
        this.cpc = 1 + (cpc * buildings);
        this.cps = cps;
    }
    
    
    
    // -- Setters
    
    private void setScene() {
        // The listed slots are those where i % 9 is 0 or 8, the left and right columns of the six
        // rows.
        for(int i = 0; i < 54; i++) {
            if(Arrays.asList(0, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 53).contains(i))
                game.setItem(i, edge);
            
            else game.setItem(i, background);
        }
        
        // Slot 31 is the middle column of the fourth row.
        game.setItem(31, mainCookie);
    }
    
    
    private void setBuildings() {
        Replace replace = new Replace();
        
        for(Map.Entry<ItemStack, Double[]> buildings : this.buildings.entrySet()) {
            Double[] data = buildings.getValue();
            
            // The displayed price uses the same 1.15^amount formula that handleClick charges.
            double amount = data[0], slot = data[1], price = (data[2] * Math.pow(1.15, amount));
            // Clones the map key so the template's placeholder text stays intact for later
            // redraws.
            ItemStack building = buildings.getKey().clone();
            
            ItemMeta itemMeta = building.getItemMeta();
            itemMeta.setDisplayName(replace.buildingPlaceholders(itemMeta.getDisplayName(), amount, price));
            
            if(itemMeta.hasLore()) {
                List<String> lore = new ArrayList<>();
                
                for(String s : itemMeta.getLore())
                    lore.add(replace.buildingPlaceholders(s, amount, price));
    
                itemMeta.setLore(lore);
            }
            
            building.setItemMeta(itemMeta);
            
            // Stack size shows the owned count, clamped to 1..127: 0 owned shows 1, 200 owned
            // shows 127.
            building.setAmount(amount > 127 ? 127 : (int) (amount < 1 ? 1 : amount));
            
            p.getInventory().setItem((int) slot, building);
        }
    }
    
    
    private void setUpgrades() {
        Replace replace = new Replace();
        
        for(Map.Entry<ItemStack, Double[]> upgrades : upgrades.entrySet()) {
            Double[] data = upgrades.getValue();
            
            // A bought upgrade is shown as the shared bought item instead of its own template.
            boolean isBought = data[0] != 0.0;
            double slot = data[1], price = data[2];
            
            if(isBought) {
                p.getInventory().setItem((int) slot, bought);
                continue;
            }
            
            // Clone of the template, so placeholders in the map key survive later redraws.
            ItemStack upgrade = upgrades.getKey().clone();
            
            ItemMeta itemMeta = upgrade.getItemMeta();
            itemMeta.setDisplayName(replace.upgradePlaceholder(itemMeta.getDisplayName(), price));
            
            if(itemMeta.hasLore()) {
                List<String> lore = new ArrayList<>();
                
                for(String s : itemMeta.getLore())
                    lore.add(replace.upgradePlaceholder(s, price));
                
                itemMeta.setLore(lore);
            }
            
            upgrade.setItemMeta(itemMeta);
            
            p.getInventory().setItem((int) slot, upgrade);
        }
    }
    
    private void updateInfoItem() {
        // Must run before the Replace calls, since it sets playedFormatted.
        parsePlayTime();
        Replace replace = new Replace();
        
        ItemStack info = infoItem.clone();
        
        ItemMeta itemMeta = info.getItemMeta();
        itemMeta.setDisplayName(replace.infoPlaceholders(itemMeta.getDisplayName()));
        
        if(itemMeta.hasLore()) {
            List<String> lore = new ArrayList<>();
    
            for(String s : itemMeta.getLore())
                lore.add(replace.infoPlaceholders(s));
    
            itemMeta.setLore(lore);
        }
        
        info.setItemMeta(itemMeta);
        
        p.getInventory().setItem(infoItemSlot, info);
    }
    
    private void parsePlayTime() {
        // Adds only the seconds since the previous call, then resets the mark, so repeated calls
        // never count the same second twice.
        played += (Instant.now().getEpochSecond() - timeUpdateTracker);
        timeUpdateTracker = Instant.now().getEpochSecond();
        
        long secs, mins, hours, days;
        secs = played % 60;
        mins = (played / 60) % 60;
        hours = (played / 3600) % 24;
        days = played / 86400;
        // Days, hours, minutes and seconds: played = 90061 gives 1 day, 3661 seconds left, so 1 h,
        // 1 min, 1 s and "001:01:01:01".
        playedFormatted = String.format("%03d:%02d:%02d:%02d", days, hours, mins, secs);
    }
    
    
    
    // -- Animations
    
    private void startMilkAnimation() {
        // Compared against cookiesCurrent, so spending back below the threshold switches the milk
        // back to normal.
        final int changeMilkTypeAt = CookieClickerCfg.file.getConfig().getInt("GameSettings.changeToChocolateAt", 100000);
        int animationSpeed = CookieClickerCfg.file.getConfig().getInt("GameSettings.milkAnimationSpeed", 20);
        
        new BukkitRunnable() {
            int offset = 0;
            
            List<Integer> waveHoles = Arrays.asList(37, 38, 41, 42, 45, 46);
            
            public void run() {
                pDat.addTaskId(this.getTaskId());
                
                boolean isChocolate = cookiesCurrent >= changeMilkTypeAt;
                
                // Fills the inner columns of the bottom row (46 to 52) and the row above (37 to
                // 43), leaving the edge slots alone.
                for(Integer i : Arrays.asList(46, 47, 48, 49, 50, 51, 52)) {
                    game.setItem(i, isChocolate ? milkChocolate : milkNormal);
                    game.setItem(i - 9, isChocolate ? milkChocolate : milkNormal);
                }
                
                // Holes shift left by the offset, and only those landing in 37 to 43 are blanked:
                // offset 0 clears 37, 38, 41, 42, and offset 1 clears 37, 40, 41.
                for(Integer i : waveHoles)
                    if((i - offset >= 37) && (i - offset <= 43))
                        game.setItem(i - offset, background);
                
                // Offset cycles 0, 1, 2, 3 and back to 0.
                offset++; offset = offset > 3 ? 0 : offset;
            }
        }.runTaskTimer(main, 0L, animationSpeed);
    }
    
    
    private void incrementCookies() {
        cookiesCurrent += cpc;
        cookiesTotal += cpc;
        
        // Read from the config on every click.
        int maxFallingCookies = CookieClickerCfg.file.getConfig().getInt("GameSettings.maxFallingCookiesOnScreen", 6);
        
        {
            int cookiesOnScreen = 0;
            ItemStack[] contents = game.getContents();
            
            for(int i = 0; i < contents.length; i++) {
                ItemStack is = contents[i];
                
                // If a falling cookie is still in the first eight slots of the top row, no new one
                // starts, so rapid clicks do not pile cookies up at the spawn point.
                if(i < 8 && game.getItem(i).equals(fallingCookie))
                    return;
                
                if(is.equals(fallingCookie))
                    cookiesOnScreen++;
            }
            
            // Caps how many falling cookies can be on screen at the same time.
            if(cookiesOnScreen >= maxFallingCookies)
                return;
        }
        
        int animationSpeed = CookieClickerCfg.file.getConfig().getInt("GameSettings.fallingCookieAnimationSpeed", 8);
        
        new BukkitRunnable() {
            // Column 0..6 moves the path into one of the inner columns 1 to 7.
            int index = 0, column = new Random().nextInt(7);
            
            // Slots of column 1 in rows 0 to 4; adding column gives one cookie's five-step path
            // down the screen.
            List<Integer> baseColumn = Arrays.asList(1, 10, 19, 28, 37);
            
            public void run() {
                pDat.addTaskId(this.getTaskId());
                
                try {
                    // Clears the previous row's slot unless it holds the main cookie or milk; at
                    // index 0 the target is column - 8, a negative index, and an
                    // IndexOutOfBoundsException from that lookup is ignored.
                    if(!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index) + column - 9)))
                        game.setItem(baseColumn.get(index) + column - 9, background);
                }
                
                catch(IndexOutOfBoundsException ignored) {}
                
                // Draws the cookie at its current step unless the main cookie or milk sits there,
                // so those items are never overwritten.
                if(!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index) + column)))
                    game.setItem(baseColumn.get(index) + column, fallingCookie);
                
                index++;
                
                // After the fifth step the last cell is cleared under the same rule, and the task
                // removes its id and stops.
                if(baseColumn.size() <= index) {
                    if(!Arrays.asList(mainCookie, milkNormal, milkChocolate).contains(game.getItem(baseColumn.get(index - 1) + column)))
                        game.setItem(baseColumn.get(index - 1) + column, background);
                    
                    pDat.removeTaskId(this.getTaskId());
                    this.cancel();
                }
            }
        }.runTaskTimer(main, 0L, animationSpeed);
    }
    
    
    
    // -- Serialization
    
    private void loadProgress() {
        // Resets to defaults before reading, so a player without a save starts at zero with 1
        // cookie per click.
        cookiesCurrent = 0; cps = 0; cpc = 1; played = 0L;
        
        // Builds the entries building1..building9 in order; LinkedHashMap keeps this insertion
        // order, which is also the order save data is written and read.
        for(int i = 1; i < 10; i++) {
            ItemStack building = new ItemUtil(CookieClickerCfg.file, "GameItems.Buildings.building" + i).getItemStack();
            
            // getDouble yields 0 for a missing key, so an entry without a slot lands in slot 0.
            Double slot = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".slot");
            Double price = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".basePrice");
            Double cps = CookieClickerCfg.file.getConfig().getDouble("GameItems.Buildings.building" + i + ".cps");
            
            // Keys are ItemStacks, so two equal templates would share one entry.
            buildings.put(building, new Double[]{0.0, slot, price, cps});
        }
        
        for(int i = 1; i < 10; i++) {
            ItemStack upgrade = new ItemUtil(CookieClickerCfg.file, "GameItems.CpcUpgrades.upgrade" + i).getItemStack();
            
            Double slot = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".slot");
            Double price = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".price");
            Double cpc = CookieClickerCfg.file.getConfig().getDouble("GameItems.CpcUpgrades.upgrade" + i + ".cpc");
            
            upgrades.put(upgrade, new Double[]{0.0, slot, price, cpc});
        }
        
        String save = main.uf.getConfig().getString("Players." + p.getUniqueId() + ".Saves.CookieClicker", null);
        
        if(save == null) return;
        
        try {
            // Read order mirrors saveProgress: two doubles, one double per building, one boolean
            // per upgrade, then a long.
            ByteArrayInputStream stream = new ByteArrayInputStream(Base64.getDecoder().decode(save));
            BukkitObjectInputStream data = new BukkitObjectInputStream(stream);
            
            cookiesCurrent = data.readDouble();
            cookiesTotal = data.readDouble();
            
            for(Double[] buildingData : buildings.values())
                buildingData[0] = data.readDouble();
            
            for(Double[] upgradeData : upgrades.values())
                upgradeData[0] = data.readBoolean() ? 1.0 : 0.0;
            
            played = data.readLong();
            
            data.close();
        }
        
        catch(IOException e) {
            // On a read failure, values read before it remain and the rates are still recomputed
            // below.
            e.printStackTrace();
        }
        
        calculateCpcAndCps();
    }
    
    
    private void saveProgress() {
        try {
            // Collects the serialized bytes that are then Base64-encoded into the player config.
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            BukkitObjectOutputStream data = new BukkitObjectOutputStream(str);
            
            data.writeDouble(cookiesCurrent);
            data.writeDouble(cookiesTotal);
            
            for(Double[] buildingData : buildings.values()) {
                double amount = buildingData[0];
                data.writeDouble(amount);
            }
            
            for(Double[] upgradeData : upgrades.values()) {
                // Written as true only when the flag is exactly 1.0, matching the check used on
                // load.
                boolean owned = upgradeData[0] == 1.0;
                data.writeBoolean(owned);
            }
            
            data.writeLong(played);
            
            data.close();
            
            // Stores the encoded save under the player's UUID and writes the file; if anything
            // above throws, the stack trace is printed and nothing is stored.
            main.uf.getConfig().set("Players." + p.getUniqueId() + ".Saves.CookieClicker", Base64.getEncoder().encodeToString(str.toByteArray()));
            main.uf.save();
        }
        
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
