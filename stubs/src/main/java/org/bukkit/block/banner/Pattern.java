// Stand-in for Bukkit's org.bukkit.block.banner.Pattern: one coloured pattern layer of a banner.
package org.bukkit.block.banner;

import org.bukkit.DyeColor;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Pairs a dye colour with a pattern type; serialize and the Map constructor round-trip both by
 * enum name.
 */
public class Pattern implements ConfigurationSerializable {
    private final DyeColor color;
    private final PatternType pattern;

    public Pattern(DyeColor color, PatternType pattern) {
        this.color = color;
        this.pattern = pattern;
    }

    public Pattern(Map<String, Object> map) {
        this(DyeColor.valueOf(String.valueOf(map.get("color"))), PatternType.valueOf(String.valueOf(map.get("pattern"))));
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("color", color.name());
        map.put("pattern", pattern.name());
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pattern p && p.color == color && p.pattern == pattern;
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, pattern);
    }

    @Override
    public String toString() {
        return "Pattern{" + color + " " + pattern + "}";
    }
}
