// Stand-in for Bukkit's org.bukkit.Color: an RGB colour (dust particles).
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF), BLACK = fromRGB(0), RED = fromRGB(0xFF0000), GREEN = fromRGB(0x008000),
            BLUE = fromRGB(0x0000FF), YELLOW = fromRGB(0xFFFF00), AQUA = fromRGB(0x00FFFF), GRAY = fromRGB(0x808080),
            ORANGE = fromRGB(0xFFA500), PURPLE = fromRGB(0x800080), LIME = fromRGB(0x00FF00), FUCHSIA = fromRGB(0xFF00FF);
    private final int red, green, blue;

    private Color(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException("Colour components must be between 0 and 255: " + red + ", " + green + ", " + blue);
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(red, green, blue);
    }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) {
            throw new IllegalArgumentException("Extraneous data in: " + rgb);
        }
        return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int asRGB() { return red << 16 | green << 8 | blue; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color c && c.asRGB() == asRGB();
    }

    @Override
    public int hashCode() {
        return asRGB();
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]";
    }
}
