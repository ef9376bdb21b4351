/*
 * Builds inventory items from configuration sections and from players, and compares items. An
 * instance reads one configuration path: getItemStack makes a material item from "item", a skull
 * from "head", or stone when neither key exists. It then applies the name, lore, glow and item
 * flags read under the same path, logging and falling back to defaults on bad values. The static
 * methods build player heads for highscore, spectator and opponent displays from the plugin's
 * settings file, map a clicked item back to a game header, and compare items by their string form.
 */
package com.live.bemmamin.pocketgames.utils;

import com.live.bemmamin.pocketgames.Main;
import com.live.bemmamin.pocketgames.PlayerData;
import com.live.bemmamin.pocketgames.Variables;
import com.live.bemmamin.pocketgames.files.FileHandler;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemUtil {
    
    private final FileConfiguration cfg;
    private final String cfgTitle;
    private final String path;
    
    public ItemUtil(FileConfiguration cfg, String cfgTitle, String path) {
        this.cfg = cfg;
        this.cfgTitle = cfgTitle;
        this.path = path;
    }
    
    public ItemUtil(FileHandler file, String path) {
    	this.cfg = file.getConfig();
    	this.cfgTitle = file.getTitle();
    	this.path = path;
    }
    
    public ItemStack getItemStack() {
        String itemString = getMatString();
        
        ItemStack is;
        // "item" is checked before "head", so a section with both keys becomes a material item;
        // getMatString returns null only when neither key exists, and that case never reaches
        // getItem or getSkull.
        if (cfg.contains(path + ".item")) {
            is = getItem(itemString);
        } else if (cfg.contains(path + ".head")) {
            is = getSkull(itemString);
        } else {
            is = new ItemStack(Material.STONE, 1);
        }
        
        ItemMeta im = is.getItemMeta();
        im.setDisplayName(getItemName());
        im.setLore(getItemLore());
        im = setGlow(im);
        im.addItemFlags(getItemFlags());
        is.setItemMeta(im);
        
        return is;
    }
    
    private ItemStack getSkull(String headString) {
        ItemStack skull;
        // A value holding the texture server URL prefix becomes a textured skull; any other value
        // is treated as a player name and set as the skull owner.
        if (headString.contains("http://textures.minecraft.net/texture/")) {
            skull = getSkullFromURL(headString);
        } else {
            SkullMeta sm;
            skull = new ItemStack(Material.SKULL_ITEM, getAmount(), (short) SkullType.PLAYER.ordinal());
            sm = (SkullMeta) skull.getItemMeta();
            sm.setOwner(headString);
            skull.setItemMeta(sm);
        }
        return skull;
    }
    
    private ItemStack getSkullFromURL(String URL) {
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, getAmount(), (short) 3);
        // The URL is wrapped in a textures object and Base64-encoded, and setTexture stores that
        // encoded string as the profile's textures property.
        byte[] encodedData = Base64.encodeBase64(String.format("{textures:{SKIN:{url:\"%s\"}}}", URL).getBytes());
        return setTexture(skull, new String(encodedData));
    }

    /**
     * Gives a skull the skin of a textures property value.
     */
    public static ItemStack setTexture(ItemStack skull, String texture) {
        SkullMeta sm = (SkullMeta) skull.getItemMeta();
        // A random UUID gives each skull a fresh profile that carries only this textures property.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "SkullOwner");
        profile.getProperties().put("textures", new Property("textures", texture));
        // The skull meta keeps its profile in a private field, so it is set by reflection
        Field profileField = null;
        try {
            profileField = sm.getClass().getDeclaredField("profile");
        } catch (NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }
        assert profileField != null;
        profileField.setAccessible(true);
        try {
            profileField.set(sm, profile);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        skull.setItemMeta(sm);
        return skull;
    }
    
    private ItemStack getItem(String itemString) {
        Material mat;
        Integer data = null;
        try {
            // For "WOOL:14" the part before the colon is upper-cased and matched, and 14 becomes
            // the data value. "WOOL:" splits into one piece, so reading index 1 throws and the
            // item falls back to stone; a non-numeric data part does the same, because
            // NumberFormatException is an IllegalArgumentException.
            if (itemString.contains(":")) {
                mat = Material.matchMaterial(itemString.split(":")[0].toUpperCase());
                data = Integer.parseInt(itemString.split(":")[1]);
            } else {
                mat = Material.matchMaterial(itemString);
            }
        } catch (IllegalArgumentException | NullPointerException | ArrayIndexOutOfBoundsException ignored) {
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".item&c] Path contains an invalid Material:Data Value. Using Default.");
            mat = Material.STONE;
        }
        
        // matchMaterial returns null rather than throwing for an unknown name, so this catches
        // names the try block let through.
        if (mat == null) {
            mat = Material.STONE;
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".item&c] Path contains an invalid Material:Data value. Using default.");
        }
        
        // The boxed data value is unboxed and narrowed to a short for the damage value; without
        // it, the two-argument constructor is used.
        return data != null ? new ItemStack(mat, getAmount(), (short) (int) data) : new ItemStack(mat, getAmount());
    }
    
    private String getMatString() {
        if (cfg.contains(path + ".item")) {
            return cfg.getString(path + ".item");
        } else if (cfg.contains(path + ".head")) {
            return cfg.getString(path + ".head");
        } else {
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".item/head&c] Path does not exist. Using default.");
            return null;
        }
    }
    
    private int getAmount() {
        // A missing amount reads as 1; values outside 1 to 127, such as 0 or 200, are replaced by
        // 1 and an error is logged.
        int amount = cfg.getInt(path + ".amount", 1);
        if (amount > 127 || amount < 1) {
            amount = 1;
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".amount&c] Path contains invalid amount (1 - 127). Using default (1).");
        }
        return amount;
    }
    
    private String getItemName() {
        if (cfg.contains(path + ".name")) {
            // A name key that exists but is blank gets the same "&f" fallback as a missing key.
            if (cfg.getString(path + ".name").isEmpty()) {
                return StringUtil.translate("&f");
            }
            return StringUtil.translate(cfg.getString(path + ".name", "&f"));
        } else {
            return StringUtil.translate("&f");
        }
    }
    
    private List<String> getItemLore() {
        List<String> lore = new ArrayList<>();
        // Each lore line is translated on its own; a missing key gives an empty list rather than
        // null.
        if (cfg.contains(path + ".lore")) {
            for (String loop : cfg.getStringList(path + ".lore")) {
                lore.add(StringUtil.translate(loop));
            }
        }
        return lore;
    }
    
    private ItemMeta setGlow(ItemMeta im) {
        if (cfg.contains(path + ".glow")) {
            if (cfg.getBoolean(path + ".glow")) {
                // An enchantment hidden by HIDE_ENCHANTS makes the item shine without listing the
                // enchantment; the true argument lets level 0 be applied.
                im.addEnchant(Enchantment.ARROW_DAMAGE, 0, true);
                im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
        }
        return im;
    }
    
    private ItemFlag[] getItemFlags() {
        // error marks the first bad flag name and plural marks a second, which picks the singular
        // or plural log message.
        Boolean error = false;
        Boolean plural = false;
        
        List<ItemFlag> itemFlags = new ArrayList<>();
        if (cfg.contains(path + ".itemFlags")) {
            for (String flag : cfg.getStringList(path + ".itemFlags")) {
                try {
                    // valueOf needs the exact constant name, so a bad name is skipped while the
                    // valid flags in the list are kept.
                    itemFlags.add(ItemFlag.valueOf(flag));
                } catch (NullPointerException | IllegalArgumentException ex) {
                    if (error) {
                        plural = true;
                    }
                    error = true;
                }
            }
        }
        if (error && !plural) {
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".itemFlags&c] Path contains an invalid itemFlag. Ignoring itemFlag.");
        } else if (plural) {
            StringUtil.logErrMsg("&c[File:&e " + cfgTitle + "&c, Path: &e" + path + ".itemFlags&c] Path contains invalid itemFlags. Ignoring itemFlags.");
        }
        
        return itemFlags.toArray(new ItemFlag[itemFlags.size()]);
    }
    
    
    public static String itemToGame(ItemStack clickedItem,boolean isMultiplayer) {
        // Each game's MenuItem section is built from its file in GameConfigurations, or in its
        // Multiplayer subfolder, and compared with the clicked item. The first match returns its
        // GameHeader with spaces removed and passed through transStrip; no match returns an empty
        // string.
        for (String game : !isMultiplayer ? Variables.SINGLE_PLAYER_GAMES : Variables.MULTIPLAYER_GAMES) {
            FileHandler fh = new FileHandler(game, File.separator + "GameConfigurations" + (!isMultiplayer ? "" : File.separator + "Multiplayer"));
            ItemStack is = new ItemUtil(fh, "MenuItem").getItemStack();
            if (compare(clickedItem, is)) {
                return StringUtil.transStrip(fh.getConfig().getString("GameHeader").replaceAll(" ", ""));
            }
        }
        return "";
    }
    
    public static ItemStack getPlayerHead(String name, long score, int place) {
        ItemStack head;
        SkullMeta im;
        head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        im = (SkullMeta) head.getItemMeta();
        
        FileConfiguration sf = Main.getPlugin(Main.class).getSf().getConfig();
        
        im.setOwner(name);
        
        
        // A null name selects the default entry, which fills only %position%; otherwise the entry
        // for the place, such as Highscore.top.2 for place 2, fills %player% and %score%. The lore
        // lines below make the same choice.
        String displayName = name != null ? sf.getString("Highscore.top." + place + ".name").replaceAll("%player%", name).replaceAll("%score%", StringUtil.formatLong(score)) : sf.getString("Highscore.top.default.name").replaceAll("%position%", String.valueOf(place));
        im.setDisplayName(StringUtil.translate(displayName));
        
        List<String> translatedList = new ArrayList<>();
        for (String s : (name != null ? sf.getStringList("Highscore.top." + place + ".lore") : sf.getStringList("Highscore.top.default.lore"))) {
            s = (name != null ? s.replaceAll("%player%", name).replaceAll("%score%", StringUtil.formatLong(score)) : s.replaceAll("%position%", String.valueOf(place)));
            translatedList.add(StringUtil.translate(s));
        }
        im.setLore(translatedList);
        
        head.setItemMeta(im);

        return head;
    }
    
    /**
     * Items count as equal when their toString text matches, so any difference in type, amount or
     * meta text makes them unequal.
     */
    public static boolean compare(ItemStack is1, ItemStack is2) {
        String is1String = is1.toString();
        String is2String = is2.toString();
        
        // Skull data differs per instance, so the "internal" entry is left out of the comparison
        if (is1.getType() == Material.SKULL_ITEM && is1String.contains(", internal=")) {
            // Example: "a, internal=X, b" splits into "a, " and "X, b"; splitting the second part
            // once on ", " leaves "b", so the result is "a, b".
            String[] split = is1String.split("internal=");
            is1String = split[0] + split[1].split(", ",2)[1];
        }
    
        if (is2.getType() == Material.SKULL_ITEM && is2String.contains(", internal=")) {
            String[] split = is2String.split("internal=");
            is2String = split[0] + split[1].split(", ",2)[1];
        }
        return is1String.equals(is2String);
    }
    
    /**
     * Like compare, but either item may be null: two nulls are equal, one null is not.
     */
    public static boolean equals(ItemStack is1, ItemStack is2) {
        if (is1 == null || is2 == null) return is1 == is2;
        return compare(is1, is2);
    }
    
    public static ItemStack getSpectateHead(Player player) {
        ItemStack head;
        SkullMeta im;
        head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        im = (SkullMeta) head.getItemMeta();
        im.setOwner(player.getName());
    
        FileConfiguration sf = Main.getPlugin(Main.class).getSf().getConfig();
        
        
        // %game% is replaced before %game_noColor%, and since "%game_" does not match "%game%",
        // the no-color placeholder survives to receive the stripped game name.
        String displayName = StringUtil.translate(sf.getString("Spectator.spectator_head.name").replaceAll("%player%", player.getName())
                .replaceAll("%game%", PlayerData.getPlayerData(player).getCurrentGameString())
                .replaceAll("%game_noColor%", StringUtil.transStrip(PlayerData.getPlayerData(player).getCurrentGameString())));
        im.setDisplayName(StringUtil.translate(displayName));
        
        List<String> translatedList = new ArrayList<>();
        for (String line : sf.getStringList("Spectator.spectator_head.lore")) {
            line = StringUtil.translate(line.replaceAll("%player%", player.getName())
                    .replaceAll("%game%", PlayerData.getPlayerData(player).getCurrentGameString())
                    .replaceAll("%game_noColor%",StringUtil.transStrip(PlayerData.getPlayerData(player).getCurrentGameString())));
            translatedList.add(StringUtil.translate(line));
        }
        im.setLore(translatedList);
        
        head.setItemMeta(im);
        
        return head;
    }
    public static ItemStack getMultiplayerHead(Player player) {
        ItemStack head;
        SkullMeta im;
        head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        im = (SkullMeta) head.getItemMeta();
        im.setOwner(player.getName());
        
        FileConfiguration sf = Main.getPlugin(Main.class).getSf().getConfig();
        
        
        // Only %player% is filled in the opponent name and lore lines.
        String displayName = StringUtil.translate(sf.getString("Multiplayer.opponent.name").replaceAll("%player%", player.getName()));
        im.setDisplayName(StringUtil.translate(displayName));
        
        List<String> translatedList = new ArrayList<>();
        for (String line : sf.getStringList("Multiplayer.opponent.lore")) {
            line = StringUtil.translate(line.replaceAll("%player%", player.getName()));
            translatedList.add(StringUtil.translate(line));
        }
        im.setLore(translatedList);
        
        head.setItemMeta(im);
        
        return head;
    }
    
    public static ItemStack getNamedHead(Player player) {
        ItemStack head;
        SkullMeta im;
        head = new ItemStack(Material.SKULL_ITEM, 1, (short) SkullType.PLAYER.ordinal());
        im = (SkullMeta) head.getItemMeta();
        im.setOwner(player.getName());
        // Unlike the other heads, this name is fixed with an "&a" prefix rather than read from
        // settings.
        im.setDisplayName(StringUtil.translate("&a" + player.getName()));
        head.setItemMeta(im);
        return head;
    }
    
    public static ItemStack addGlow(ItemStack itemStack) {
        // Glow is added to a clone, so the item passed in keeps its own meta.
        ItemStack glowItem = itemStack.clone();
        ItemMeta itemMeta = glowItem.getItemMeta();
        itemMeta.addEnchant(Enchantment.ARROW_DAMAGE, 0, true);
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        glowItem.setItemMeta(itemMeta);
        return glowItem;
    }
    
}
