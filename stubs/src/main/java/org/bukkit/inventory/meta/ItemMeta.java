// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: display name, lore, enchantments and item flags; equal when those are.
package org.bukkit.inventory.meta;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ItemMeta implements Cloneable, ConfigurationSerializable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Integer customModelData;

    protected ItemMeta() {
    }

    /** The meta a new stack of this material gets. */
    public static ItemMeta forMaterial(Material type) {
        String n = type.name();
        if (n.equals("SKULL_ITEM") || n.equals("PLAYER_HEAD") || n.equals("SKULL")) {
            return new SkullMeta();
        }
        if (n.equals("BANNER") || n.endsWith("_BANNER")) {
            return new BannerMeta();
        }
        return new ItemMeta();
    }

    public boolean hasDisplayName() { return displayName != null && !displayName.isEmpty(); }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { this.displayName = name; }
    public boolean hasLore() { return lore != null && !lore.isEmpty(); }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore); }

    public boolean hasEnchant(Enchantment ench) { return enchants.containsKey(ench); }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
            return false;
        }
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    public void removeItemFlags(ItemFlag... itemFlags) { List.of(itemFlags).forEach(flags::remove); }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
    /** GPS calls it by reflection (resourcePackCustomModelData). */
    public void setCustomModelData(Integer data) { this.customModelData = data; }

    public Spigot spigot() {
        return new Spigot();
    }

    /** The old way to reach setUnbreakable. */
    public class Spigot {
        public void setUnbreakable(boolean unbreakable) { ItemMeta.this.unbreakable = unbreakable; }
    }

    /** Whether nothing is set (an empty name or lore counts as none; a stack with empty meta has no meta). */
    public boolean isEmpty() {
        return !hasDisplayName() && !hasLore() && enchants.isEmpty() && flags.isEmpty() && !unbreakable && customModelData == null;
    }

    protected String getMetaType() {
        return "UNSPECIFIC";
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new LinkedHashMap<>(enchants);
            m.flags = EnumSet.noneOf(ItemFlag.class);
            m.flags.addAll(flags);
            return m;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && m.getClass() == getClass() && serialize().equals(m.serialize());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), serialize());
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", getMetaType());
        if (hasDisplayName()) {
            map.put("display-name", displayName);
        }
        if (hasLore()) {
            map.put("lore", new ArrayList<>(lore));
        }
        if (!enchants.isEmpty()) {
            Map<String, Object> e = new LinkedHashMap<>();
            enchants.forEach((k, v) -> e.put(k.getName(), v));
            map.put("enchants", e);
        }
        if (!flags.isEmpty()) {
            List<String> f = new ArrayList<>();
            flags.forEach(flag -> f.add(flag.name()));
            map.put("ItemFlags", f);
        }
        if (unbreakable) {
            map.put("Unbreakable", true);
        }
        if (customModelData != null) {
            map.put("custom-model-data", customModelData);
        }
        return map;
    }

    /** Reads what serialize wrote; the meta-type picks the kind of meta. */
    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> args) {
        String type = String.valueOf(args.get("meta-type"));
        ItemMeta m = type.equals("SKULL") ? new SkullMeta() : type.equals("BANNER") ? new BannerMeta() : new ItemMeta();
        if (args.get("display-name") != null) {
            m.displayName = String.valueOf(args.get("display-name"));
        }
        if (args.get("lore") instanceof List<?> l) {
            m.lore = new ArrayList<>();
            l.forEach(line -> m.lore.add(String.valueOf(line)));
        }
        if (args.get("enchants") instanceof Map<?, ?> e) {
            e.forEach((k, v) -> {
                Enchantment ench = Enchantment.getByName(String.valueOf(k));
                if (ench != null) {
                    m.enchants.put(ench, ((Number) v).intValue());
                }
            });
        }
        if (args.get("ItemFlags") instanceof List<?> f) {
            // An ItemFlags name with no matching constant throws IllegalArgumentException in this
            // stub, unlike Bukkit, which skips unknown flag names when it reads serialized item
            // meta.
            f.forEach(flag -> m.flags.add(ItemFlag.valueOf(String.valueOf(flag))));
        }
        m.unbreakable = Boolean.TRUE.equals(args.get("Unbreakable"));
        if (args.get("custom-model-data") instanceof Number n) {
            m.customModelData = n.intValue();
        }
        m.readExtra(args);
        return m;
    }

    /** Sub-metas read their own keys. */
    protected void readExtra(Map<String, Object> args) {
    }

    @Override
    public String toString() {
        return getMetaType() + "_META:" + serialize();
    }
}
