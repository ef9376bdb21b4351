/*
 * Builds banner items that each show one drawn glyph for a given inventory slot, on a white base
 * with black and white pattern layers. getLetter picks a layer list by slot position. Positions 10
 * to 16 each get a design, with 12 and 13 sharing one. It then stores the layers and a hiding flag
 * in the item's meta.
 */
package com.live.bemmamin.pocketgames.multiplayer;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

public class WinnerBanner {

    // Each slot position gets a banner drawing one letter of the winner text
    static ItemStack getLetter(int letterPos) {
        // Patterns stack in list order, so each later layer paints over earlier ones, and the
        // white layers cut parts out of the black ones to shape the glyph.
        ItemStack is = new ItemStack(Material.BANNER, 1);
        // Edits to bm reach the item only when setItemMeta is called at the end.
        BannerMeta bm = (BannerMeta) is.getItemMeta();
        bm.setBaseColor(DyeColor.WHITE);
        List<Pattern> pattern = new ArrayList<>();
        // A position outside 10 to 16 matches no case, which leaves the list empty and gives a
        // plain white banner.
        switch (letterPos) {
            case 10:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.TRIANGLE_BOTTOM));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.TRIANGLES_BOTTOM));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                // Every design ends with a white border layer, which paints over the edge cells of
                // the black stripes and frames the glyph.
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
            case 11:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_BOTTOM));

                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_CENTER));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
            // Positions 12 and 13 fall through to the same layers, so those two slots show the
            // same glyph.
            case 12:
            case 13:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.TRIANGLE_TOP));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_DOWNRIGHT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
            case 14:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_MIDDLE));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
            case 15:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));

                pattern.add(new Pattern(DyeColor.WHITE, PatternType.HALF_HORIZONTAL_MIRROR));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_DOWNRIGHT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
            case 16:
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.HALF_HORIZONTAL));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_MIDDLE));

                pattern.add(new Pattern(DyeColor.BLACK, PatternType.SQUARE_BOTTOM_LEFT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.HALF_VERTICAL_MIRROR));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                break;
        }
        bm.setPatterns(pattern);
        // In Bukkit this flag also hides the banner's pattern list from the item tooltip, so only
        // the picture shows.
        bm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        is.setItemMeta(bm);
        return is;
    }
}
