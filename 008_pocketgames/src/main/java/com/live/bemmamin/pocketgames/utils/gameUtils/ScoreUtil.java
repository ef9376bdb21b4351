/*
 * Draws numbers as banner items in inventory slots and reads a score back from them. displayScore
 * picks a slot layout from its type string and fills it with digit banners from numbers and unit
 * labels from letters. getScore depends on two things written by the "inv_score" case: the digit
 * order in slots 27-35 and the digit stored as each banner's display name. The class holds no
 * state of its own, so everything it shares lives in the inventories it writes to.
 */
package com.live.bemmamin.pocketgames.utils.gameUtils;

import com.live.bemmamin.pocketgames.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * Only static helpers, so callers use it without an instance and nothing is kept between calls.
 */
public class ScoreUtil {

    /**
     * The type string chooses the layout and slots, and a type matching no case writes nothing.
     * Every case except "Quiz_timer" writes into the player's own inventory, so a game GUI showing
     * these values must read them from there.
     */
    public static void displayScore(Player p, int value, String type){
        Inventory inv = p.getInventory();
        switch (type){
            case "inv_score": {
                // Capped at nine digits because only the nine slots 27-35 hold digits.
                if(value > 999999999) value = 999999999;

                // Lowest digit first: slot 35 holds the ones digit, slot 27 the highest. getScore
                // reads this layout back. E.g. 1234 shows 4, 3, 2, 1 in slots 35-32 and 0 in slots
                // 31-27.
                List<Integer> slots = new ArrayList<>(Arrays.asList(35, 34, 33, 32, 31, 30, 29, 28, 27));
                // Each pass takes the ones digit with % 10 and then drops it with / 10. Once temp
                // reaches 0 the remaining slots get 0 banners, so all nine slots are written on
                // every call and no stale digit is left behind.
                int temp = value;
                for(int i = 0; i < 9; i++) {
                    // p.getInventory() is the same inventory as inv, so these digits land beside
                    // the time layout's slots.
                    p.getInventory().setItem(slots.get(i), numbers(DyeColor.WHITE, DyeColor.BLACK, temp % 10));
                    temp /= 10;
                }
                break;
            }
            case "inv_time":{
                // 359999 seconds is 99:59:59, the largest time that fits two digits per unit.
                if(value > 359999) value = 359999;
                // The cap above keeps hours at 99 or less, so two slots always hold them.
                int hours = (value/3600);
                // E.g. 3725 gives 1 h, 2 m, 5 s.
                int mins = (((value%3600)/60));
                int secs = (value%60);

                // The unit labels are rewritten on every call, in the slot just right of each
                // digit pair.
                inv.setItem(35, letters("s"));
                inv.setItem(32, letters("m"));
                inv.setItem(29, letters("h"));

                // Layout: hours in 27-28 with h at 29, minutes in 30-31 with m at 32, seconds in
                // 33-34 with s at 35. Each pair is written ones digit first, into the right-hand
                // slot.
                for(int i = 0; i < 4; i++){
                    // k = 0 writes the ones digit into the right slot (34, 31, 28) and k = 1
                    // writes the tens into the left slot (33, 30, 27). The outer pass i = 3
                    // matches no case and writes nothing. Tracing 3725: secs 5 puts 5 in 34 and 0
                    // in 33, mins 2 puts 2 in 31 and 0 in 30, hours 1 puts 1 in 28 and 0 in 27, so
                    // the row reads 01h02m05s.
                    for(int k = 0; k < 2; k++){
                        switch (i){
                            case 0:
                                inv.setItem(34-k, numbers(DyeColor.WHITE, DyeColor.BLACK, secs%10));
                                secs /= 10;
                                break;
                            case 1:
                                inv.setItem(31-k, numbers(DyeColor.WHITE, DyeColor.BLACK, mins%10));
                                mins /= 10;
                                break;
                            case 2:
                                inv.setItem(28-k, numbers(DyeColor.WHITE, DyeColor.BLACK, hours%10));
                                hours /= 10;
                                break;
                        }
                    }
                }
                break;
            }
            case "WAM_timer":
            case "SC_timer": {
                // Only the last two digits are shown, e.g. 125 shows 25.
                inv.setItem(9, numbers(DyeColor.WHITE, DyeColor.BLACK, (value/10)%10));
                inv.setItem(10, numbers(DyeColor.WHITE, DyeColor.BLACK, value%10));
                inv.setItem(11, letters("s"));
                break;
            }
            case "Tetris_timer":
            case "TicTacToe_timer": {
                // Three digits, so values of 1000 and above wrap, e.g. 1042 shows 042.
                inv.setItem(9, numbers(DyeColor.WHITE, DyeColor.BLACK, (value/100)%10));
                inv.setItem(10, numbers(DyeColor.WHITE, DyeColor.BLACK, (value/10)%10));
                inv.setItem(11, numbers(DyeColor.WHITE, DyeColor.BLACK, value%10));
                inv.setItem(12, letters("s"));
                break;
            }
            case "Quiz_timer": {
                // Drawn in the open top inventory (the game GUI), not the player inventory.
                p.getOpenInventory().getTopInventory().setItem(39, numbers(DyeColor.WHITE, DyeColor.BLACK, (value/10)%10));
                p.getOpenInventory().getTopInventory().setItem(40, numbers(DyeColor.WHITE, DyeColor.BLACK, value%10));
                p.getOpenInventory().getTopInventory().setItem(41, letters("s"));
                break;
            }
        }
    }

    /**
     * Builds a unit label banner. Any other letter gives a plain white banner with no name.
     */
    private static ItemStack letters(String letter){
        ItemStack is = new ItemStack(Material.BANNER, 1);
        // The cast depends on a banner's item meta being BannerMeta, and the meta is edited and
        // then set back onto the item below.
        BannerMeta bm = (BannerMeta) is.getItemMeta();
        bm.setBaseColor(DyeColor.WHITE);
        List<Pattern> pattern = new ArrayList<>();
        // Each glyph is built from black shapes on white, with white patterns masking parts back
        // out.
        switch (letter){
            case "s":{
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.DIAGONAL_RIGHT_MIRROR));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.RHOMBUS_MIDDLE));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_DOWNRIGHT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.CURLY_BORDER));
                // The name gives the banner a readable tooltip naming the unit.
                bm.setDisplayName(StringUtil.translate("&aSeconds"));
                break;
            }
            case "m":{
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.TRIANGLE_TOP));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.TRIANGLES_TOP));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                bm.setDisplayName(StringUtil.translate("&aMinutes"));
                break;
            }
            case "h":{
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_MIDDLE));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(DyeColor.BLACK, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(DyeColor.WHITE, PatternType.BORDER));
                bm.setDisplayName(StringUtil.translate("&aHours"));
                break;
            }
        }
        // Patterns are layered in list order, later ones covering earlier ones, so reordering
        // changes the glyph.
        bm.setPatterns(pattern);
        // Hides the extra tooltip lines, such as the pattern list.
        bm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        is.setItemMeta(bm);
        return is;
    }

    /**
     * Draws one digit as a banner. A number outside 0-9 gives a blank base-colour banner that is
     * still named with the number.
     */
    public static ItemStack numbers(DyeColor baseColor, DyeColor patternColor, int number){
        // Every digit uses the same construction: base colour, layered patterns, then a name
        // holding the digit. A caller can pick any colour pair, and the display loses no
        // readability as long as the two colours differ.
        ItemStack is = new ItemStack(Material.BANNER, 1);
        BannerMeta bm = (BannerMeta) is.getItemMeta();
        bm.setBaseColor(baseColor);
        List<Pattern> pattern = new ArrayList<>();

        // In each case the stripes drawn in patternColor form the digit, and a final BORDER in
        // baseColor trims the edges. This keeps a margin so neighbouring banners don't run
        // together.
        switch(number){
            case 0: {
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_DOWNLEFT));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 1:{
                pattern.add(new Pattern(patternColor, PatternType.SQUARE_TOP_LEFT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_CENTER));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 2:{
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(baseColor, PatternType.RHOMBUS_MIDDLE));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_DOWNLEFT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 3:{
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_MIDDLE));
                pattern.add(new Pattern(baseColor, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 4:{
                pattern.add(new Pattern(baseColor, PatternType.HALF_HORIZONTAL));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(baseColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_MIDDLE));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 5:{
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_DOWNRIGHT));
                pattern.add(new Pattern(baseColor, PatternType.CURLY_BORDER));
                pattern.add(new Pattern(patternColor, PatternType.SQUARE_BOTTOM_LEFT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 6:{
                // The colours are inverted here: the background starts in patternColor and
                // baseColor is painted over it.
                bm.setBaseColor(patternColor);
                pattern.add(new Pattern(baseColor, PatternType.HALF_HORIZONTAL_MIRROR));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(baseColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 7:{
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(baseColor, PatternType.DIAGONAL_RIGHT));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_DOWNLEFT));
                pattern.add(new Pattern(patternColor, PatternType.SQUARE_BOTTOM_LEFT));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 8:{
                // Uses the same inverted start as 6: the background begins in patternColor and
                // baseColor shapes carve the digit.
                bm.setBaseColor(patternColor);
                pattern.add(new Pattern(baseColor, PatternType.STRIPE_CENTER));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_MIDDLE));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
            case 9:{
                // Same inversion as 6 and 8.
                bm.setBaseColor(patternColor);
                pattern.add(new Pattern(baseColor, PatternType.HALF_HORIZONTAL));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_LEFT));
                pattern.add(new Pattern(baseColor, PatternType.STRIPE_BOTTOM));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_TOP));
                pattern.add(new Pattern(patternColor, PatternType.STRIPE_RIGHT));
                pattern.add(new Pattern(baseColor, PatternType.BORDER));
                break;
            }
        }
        // For a number with no case the list is empty, which gives the plain base-colour banner.
        bm.setPatterns(pattern);
        // The display name carries the digit, and getScore parses it back after stripping the
        // colour codes.
        bm.setDisplayName(StringUtil.translate("&a&l" + number));
        bm.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        is.setItemMeta(bm);
        return is;
    }

    /**
     * Reads the nine digit banners in slots 35 (ones) down to 27 and rebuilds the number, e.g.
     * names 4, 3, 2, 1, 0, 0, 0, 0, 0 give 1234. Returns null if any slot is empty or its name is
     * not a number.
     */
    public static Integer getScore(Inventory inv){
        // Nine digits peak at 999,999,999, which fits in an int, so the sum cannot overflow.
        int score = 0;
        //from the parsed inventory get the score
        try {
            for (int i = 0; i < 9; i++) {
                // The weight of digit i is 10^i: slot 35 counts 1, slot 34 counts 10, and so on up
                // to slot 27.
                int increment = (int) Math.pow(10, i);
                // The two branches add the same amount because increment is 1 when i is 0. Either
                // way each slot adds its digit times 10^i.
                if (i == 0) {
                    // An empty slot makes getItem return null, and the call on it throws a
                    // NullPointerException that is caught below.
                    score += Integer.parseInt(StringUtil.transStrip(inv.getItem(35 - i).getItemMeta().getDisplayName()));
                } else {
                    score += Integer.parseInt(StringUtil.transStrip(inv.getItem(35 - i).getItemMeta().getDisplayName())) * increment;
                }
            }
        }catch (NullPointerException | NumberFormatException ex){
            // A single unreadable slot discards the whole result, so callers never get a partial
            // sum.
            return null;
        }
        return score;
    }

}
