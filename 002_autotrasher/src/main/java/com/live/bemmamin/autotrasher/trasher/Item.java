package com.live.bemmamin.autotrasher.trasher;

import com.live.bemmamin.autotrasher.Variables;
import com.live.bemmamin.autotrasher.utils.StringUtil;

import java.util.stream.Collectors;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Item {

    /**
     * Builds the trasher item from the config. It is recognised by its display name, which holds
     * the trasher identifier.
     */
    public static ItemStack getTrasher() {
        final ItemStack trasher = new ItemStack(Variables.getInstance().getTrasherMaterial());
        final ItemMeta meta = trasher.getItemMeta();
        meta.setDisplayName(Variables.getInstance().getTrasherName());
        meta.setLore(Variables.getInstance().getTrasherLore().stream().map(StringUtil::translate).collect(Collectors.toList()));
        trasher.setItemMeta(meta);
        return trasher;
    }
}
