/*
 * Turns two block positions into a chat report for one kind of measurement. calculate formats both
 * positions as whole block coordinates, then picks a branch by comparing the type string with
 * "line", "cuboid" or "sphere". Any other type, including null, matches no branch and sends
 * nothing. Each branch sends a header built from the plugin prefix in ConfigData, followed by the
 * measured figures.
 */
package com.live.bemmamin.tapemeasure;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class DoMath
{
    /** Calculates according to measuring type using pos1 and pos2 and informs player of details */
    static void calculate(Location pos1, Location pos2, Player p, String type)
    {
        // Block coordinates are used, so a position inside a block shows that block's integer
        // corner.
        String pos1String = pos1.getBlockX() + ", " + pos1.getBlockY() + ", " + pos1.getBlockZ();
        String pos2String = pos2.getBlockX() + ", " + pos2.getBlockY() + ", " + pos2.getBlockZ();

        if (Objects.equals(type, "line"))
        {
            // The straight distance is cut to an int and then raised by 1 so that the clicked
            // blocks count. For example, (0,0,0) to (3,4,0) is 5.0 apart and reports 6.
            final int distance = (int) pos1.distance(pos2) + 1;
            p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
            p.sendMessage(" - Measuring: " + ChatColor.LIGHT_PURPLE + "line.");
            p.sendMessage(" - Positions: " + ChatColor.LIGHT_PURPLE +(pos1String) + ChatColor.WHITE + " / " + ChatColor.LIGHT_PURPLE + (pos2String + ChatColor.WHITE + "."));
            p.sendMessage(" - Length: " + ChatColor.LIGHT_PURPLE + distance + ChatColor.WHITE + " block(s) including clicked block(s).");
        }
        else if (Objects.equals(type, "cuboid"))
        {
        // Each span counts blocks inclusively on one axis. For example, (0,0,0) to (2,1,3) gives
        // length 3 (X), width 4 (Z) and height 2 (Y).
        final int length = Math.abs(pos2.getBlockX() - pos1.getBlockX()) + 1;
        final int width = Math.abs(pos2.getBlockZ() - pos1.getBlockZ()) + 1;
        final int height = Math.abs(pos2.getBlockY() - pos1.getBlockY()) + 1;
        // With the example above, volume = 3*4*2 = 24 and area = 2*(12+8+6) = 52 block faces.
        final int volume = length * width * height;
        final int area = 2*(length*width + width*height + height*length);
        p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
            // A cube is reported only when all three spans match, so two identical positions count
            // as a 1x1x1 cube.
            if (length == width && width == height)
            {
                p.sendMessage(" - Measuring: " + ChatColor.LIGHT_PURPLE + "Cube" + ChatColor.WHITE + ".");
            }
            else
            {
                p.sendMessage(" - Measuring: " + ChatColor.LIGHT_PURPLE + "Cuboid" + ChatColor.WHITE + ".");
            }
            p.sendMessage(" - Positions: " + ChatColor.LIGHT_PURPLE + (pos1String) + ChatColor.WHITE + " / " + ChatColor.LIGHT_PURPLE + (pos2String) + ChatColor.WHITE + ".");
            p.sendMessage(" - Surface Area: " + ChatColor.LIGHT_PURPLE + area + ChatColor.WHITE + " Block(s).");
            p.sendMessage(" - Volume: " + ChatColor.LIGHT_PURPLE + volume + ChatColor.WHITE + " Block(s).");
        }
        else if (Objects.equals(type, "sphere"))
        {
            // The radius is worked out the same way as the line length: the truncated distance
            // plus 1.
            final int radius = (int) pos1.distance(pos2) + 1;
            p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
            p.sendMessage(" - Measuring: " + ChatColor.LIGHT_PURPLE + "Sphere.");
            p.sendMessage(" - Positions: " + ChatColor.LIGHT_PURPLE + pos1String + ChatColor.WHITE + " / " + ChatColor.LIGHT_PURPLE +pos2String + ChatColor.WHITE + ".");
            p.sendMessage(" - Radius: " + ChatColor.LIGHT_PURPLE + radius + ChatColor.WHITE + " block(s) including clicked block(s).");
        }
    }
}
