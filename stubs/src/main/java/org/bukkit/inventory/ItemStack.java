// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: type, amount, durability (the legacy data value) and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ItemStack implements Cloneable, ConfigurationSerializable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    /** Legacy: the data byte, when given, becomes the durability (the data value of blocks such as wool). */
    public ItemStack(Material type, int amount, short damage, Byte data) {
        // In this stub a non-null data byte replaces the damage as the durability, whereas Bukkit
        // keeps the damage as the durability and holds the byte apart in the stack's MaterialData.
        this(type, amount, data != null ? data : damage);
    }

    public ItemStack(ItemStack stack) {
        this(stack.type, stack.amount, stack.durability);
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return durability; }
    public void setDurability(short durability) { this.durability = durability; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    /** Legacy: the material with the data byte (the durability's low byte). */
    public MaterialData getData() {
        // In this stub the data is rebuilt from the durability's low byte on each call, not read
        // from a stored MaterialData as in Bukkit.
        return new MaterialData(type, (byte) durability);
    }

    /** A copy of the meta (null for air); changes take effect through setItemMeta. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) {
            return null;
        }
        return meta != null ? meta.clone() : ItemMeta.forMaterial(type);
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null || itemMeta.isEmpty() ? null : itemMeta.clone();
        return true;
    }

    /** Same type, durability and meta; the amount may differ. */
    public boolean isSimilar(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        if (stack == this) {
            return true;
        }
        return type == stack.type && durability == stack.durability && hasItemMeta() == stack.hasItemMeta()
                && (!hasItemMeta() || meta.equals(stack.meta));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && amount == s.amount && isSimilar(s);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("type", type.name());
        if (amount != 1) {
            map.put("amount", amount);
        }
        if (durability != 0) {
            map.put("damage", durability);
        }
        if (hasItemMeta()) {
            map.put("meta", meta);
        }
        return map;
    }

    public static ItemStack deserialize(Map<String, Object> args) {
        Material type = Material.getMaterial(String.valueOf(args.get("type")));
        if (type == null) {
            throw new IllegalArgumentException("Unknown material " + args.get("type"));
        }
        int amount = args.containsKey("amount") ? ((Number) args.get("amount")).intValue() : 1;
        short damage = args.containsKey("damage") ? ((Number) args.get("damage")).shortValue() : 0;
        ItemStack stack = new ItemStack(type, amount, damage);
        Object m = args.get("meta");
        if (m instanceof ItemMeta im) {
            stack.setItemMeta(im);
        } else if (m instanceof Map<?, ?> map) {
            @SuppressWarnings("unchecked")
            Map<String, Object> metaMap = (Map<String, Object>) map;
            stack.setItemMeta(ItemMeta.deserialize(metaMap));
        }
        return stack;
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (durability != 0 ? ", damage=" + durability : "")
                + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
