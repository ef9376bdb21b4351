// Stand-in for Bukkit's org.bukkit.DyeColor: the 16 dye colours with their legacy wool and dye data values.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /** Legacy: the wool (and stained glass, clay) data value. */
    public byte getWoolData() {
        return (byte) ordinal();
    }

    /** Legacy: the dye (ink sack) data value. */
    public byte getDyeData() {
        return (byte) (15 - ordinal());
    }

    public static DyeColor getByWoolData(byte data) {
        return data >= 0 && data < 16 ? values()[data] : null;
    }

    public static DyeColor getByDyeData(byte data) {
        return data >= 0 && data < 16 ? values()[15 - data] : null;
    }
}
