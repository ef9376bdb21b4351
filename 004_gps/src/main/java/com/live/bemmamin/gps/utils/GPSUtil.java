/*
 * Static helpers for the GPS items and entities. One removes GPS-tagged armor stands that are
 * missing from the shared stand map, one turns a yaw into one of eight compass letters, and the
 * rest build the compass and configurator items and compare items with them.
 */
package com.live.bemmamin.gps.utils;

import com.live.bemmamin.gps.Vars;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class GPSUtil {
    private static final String[] DIRECTIONS = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};

    /**
     * Removes every GPS-tagged armor stand that no arrow owns any more.
     */
    public static void cleanUp() {
        for (World world : Bukkit.getWorlds()) {
            // Strays are gathered into a list first and removed afterwards, so the world's
            // entities are not changed while they are being read.
            List<Entity> strays = world.getEntities().stream()
                    .filter(entity -> entity instanceof ArmorStand && TagUtil.isTagged(entity))
                    .filter(entity -> !Vars.getInstance().getStandMap().containsKey(entity.getEntityId()))
                    .collect(Collectors.toList());
            strays.forEach(Entity::remove);
        }
    }

    /**
     * Bukkit's yaw is 0 facing south (+z) and grows clockwise: 90 west, 180 north, 270 east.
     */
    public static String yawToCardinalDirection(float yaw) {
        // The yaw is brought into 0-360 first and then rounded to the nearest 45-degree sector;
        // for example, -100 becomes 260, 260/45 is about 5.78, which rounds to 6, giving "E". 350
        // rounds to 8, and the modulo wraps it back to "S".
        double normalized = ((yaw % 360) + 360) % 360;
        return DIRECTIONS[(int) Math.round(normalized / 45) % 8];
    }

    /**
     * The GPS compass (CompassItem.name and lore), which points towards the next location.
     */
    public static ItemStack createCompassItem() {
        // A new item is built on each call; containsAtLeast and removeItem match it by its name
        // and lore.
        return namedItem(Material.COMPASS, Vars.getInstance().getCompassItemName(), Vars.getInstance().getCompassItemLore());
    }

    /**
     * The configurator tool, which selects and connects points.
     */
    public static ItemStack createConfiguratorTool() {
        return namedItem(Material.BLAZE_ROD, StringUtil.translate("&eGPS Configurator"), java.util.Collections.singletonList(StringUtil.translate("&7Left-click: select, right-click: connect")));
    }

    public static boolean isSimilar(ItemStack item, ItemStack other) {
        // A null item counts as not similar rather than failing.
        return item != null && item.isSimilar(other);
    }

    private static ItemStack namedItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }
}
