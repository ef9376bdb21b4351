/*
 * Copies every setting from the plugin's config into fields in a single loadVariables pass, so the
 * getters return values as of the last load, and edits to config.yml are seen only after
 * loadVariables runs again. The single instance is created lazily by getInstance, whose
 * constructor performs the first load. Names and GUI texts are colour-translated at load time,
 * while the recipe, info and lore lists are kept as written.
 */
package com.live.bemmamin.autotrasher;

import com.live.bemmamin.autotrasher.utils.StringUtil;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds the values read from config.yml. Loaded on the first getInstance() call and again by
 * loadVariables() after the config is reloaded.
 */
public final class Variables {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static Variables variables;

    private final Main main;

    /**
     * getBoolean yields false for a missing key, so an absent option is treated as off.
     */
    private boolean craftable, requireInInventory, ignoreDurability;
    private List<String> recipe, info, trasherLore;
    /**
     * getInt yields 0 for a missing key.
     */
    private int size;
    private String guiName, guiActive, guiInactive, trasherIdentifier, trasherName, updateCheckerUrl;
    private Material trasherMaterial;
    private ItemStack lockedSlot;

    private Variables() {
        // getPlugin looks up the loaded plugin instance, so Variables can only be built while the
        // plugin is loaded.
        this.main = Main.getPlugin(Main.class);

        loadVariables();
    }

    public static Variables getInstance() {
        variables = variables == null ? new Variables() : variables;
        return variables;
    }

    /**
     * Reads main.getConfig() afresh on each call, so it picks up a config that has just been
     * reloaded.
     */
    public void loadVariables() {
        final FileConfiguration config = main.getConfig();

        craftable = config.getBoolean("craftable");
        recipe = config.getStringList("recipe");
        size = config.getInt("size");

        guiName = StringUtil.translate(config.getString("gui.name"));
        guiActive = StringUtil.translate(config.getString("gui.active"));
        guiInactive = StringUtil.translate(config.getString("gui.inactive"));
        info = config.getStringList("gui.info");

        // The locked-slot item is built once per load; getLockedSlot returns this same stack each
        // time.
        lockedSlot = new ItemStack(Material.matchMaterial(config.getString("gui.lockedSlot.material")));
        final ItemMeta meta = lockedSlot.getItemMeta();
        meta.setDisplayName(StringUtil.translate(config.getString("gui.lockedSlot.name")));
        lockedSlot.setItemMeta(meta);

        trasherIdentifier = StringUtil.translate(config.getString("trasher.identifier"));
        // matchMaterial returns null for an unknown name, in which case this field is null.
        trasherMaterial = Material.matchMaterial(config.getString("trasher.material"));
        trasherName = StringUtil.translate(config.getString("trasher.name"));
        trasherLore = config.getStringList("trasher.lore");

        requireInInventory = config.getBoolean("requireInInventory");
        ignoreDurability = config.getBoolean("ignoreDurability");

        // Left null or empty when absent or blank; UpdateChecker treats both as switched off.
        updateCheckerUrl = config.getString("updateChecker.url");
    }

    public boolean isCraftable() {
        return craftable;
    }

    public List<String> getRecipe() {
        return recipe;
    }

    public int getSize() {
        return size;
    }

    public String getGuiName() {
        return guiName;
    }

    public String getGuiActive() {
        return guiActive;
    }

    public String getGuiInactive() {
        return guiInactive;
    }

    public List<String> getInfo() {
        return info;
    }

    public ItemStack getLockedSlot() {
        return lockedSlot;
    }

    public String getTrasherIdentifier() {
        return trasherIdentifier;
    }

    public Material getTrasherMaterial() {
        return trasherMaterial;
    }

    public String getTrasherName() {
        return trasherName;
    }

    public List<String> getTrasherLore() {
        return trasherLore;
    }

    public boolean isRequireInInventory() {
        return requireInInventory;
    }

    public boolean isIgnoreDurability() {
        return ignoreDurability;
    }

    public String getUpdateCheckerUrl() {
        return updateCheckerUrl;
    }
}
