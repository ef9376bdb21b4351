// Stand-in for Bukkit's org.bukkit.enchantments.Enchantment: the enchantments by their Bukkit names.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

import java.util.LinkedHashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<String, Enchantment> byName = new LinkedHashMap<>();

    /**
     * Only this enchantment exists here, so getByName knows no other name; Bukkit defines every
     * vanilla enchantment.
     */
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", "power", 5);

    private final String name;
    private final NamespacedKey key;
    private final int maxLevel;

    protected Enchantment(String name, String key, int maxLevel) {
        this.name = name;
        this.key = NamespacedKey.minecraft(key);
        this.maxLevel = maxLevel;
        byName.put(name, this);
    }

    public String getName() { return name; }
    public int getMaxLevel() { return maxLevel; }
    public int getStartLevel() { return 1; }

    public static Enchantment getByName(String name) {
        return name == null ? null : byName.get(name);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + name + "]";
    }
}
