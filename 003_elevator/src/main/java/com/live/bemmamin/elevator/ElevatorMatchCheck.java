/*
 * Decides whether a top and bottom block form a configured pair by naming each block and looking
 * up "TOP, BOTTOM" in the shared list Variables.combinations. Plain blocks are named by their
 * material, while wool and carpet are named by the color read from their data value, so red wool
 * becomes "RED_WOOL". get_materials works the other way: it splits a stored entry back into
 * materials and data values. A combination is identified by its index in that list, so both
 * directions rely on the list keeping its order.
 */
package com.live.bemmamin.elevator;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;

class ElevatorMatchCheck {

    /**
     * Returns both blocks as an array when the joined name is in the list, otherwise null, so
     * callers must check for null.
     */
    Block[] check(Block top, Block bottom) {
        List<String> combinations_config = Variables.combinations;
        String top_string = top.getType().toString();
        String bottom_string = bottom.getType().toString();
        // The color comes from the data value, so the name is rebuilt from it; for example, wool
        // with data 14 gives "RED" + "_WOOL".
        if (top.getType() == Material.WOOL) {
            top_string = get_color_name(String.valueOf(top.getData()));
            top_string += "_WOOL";
        }
        if (top.getType() == Material.CARPET) {
            top_string = get_color_name(String.valueOf(top.getData()));
            top_string += "_CARPET";
        }
        if (bottom.getType() == Material.WOOL) {
            bottom_string = get_color_name(String.valueOf(bottom.getData()));
            bottom_string += "_WOOL";
        }
        if (bottom.getType() == Material.CARPET) {
            bottom_string = get_color_name(String.valueOf(bottom.getData()));
            bottom_string += "_CARPET";
        }
        // Entries must use exactly this separator, including the space, because contains compares
        // whole strings case-sensitively; for example, "STONE, RED_WOOL".
        String combination_current = top_string + ", " + bottom_string;
        if (combinations_config.contains(combination_current)) {
            return new Block[]{top, bottom};
        } else {
            return null;
        }
    }

    /**
     * Builds the same name as check and returns its position in the list, or -1 from indexOf when
     * it is absent; get_materials takes this position.
     */
    int get_comboNumber(Block top, Block bottom) {
        List<String> combinations_config = Variables.combinations;
        String top_string = top.getType().toString();
        String bottom_string = bottom.getType().toString();
        if (top.getType() == Material.WOOL) {
            top_string = get_color_name(String.valueOf(top.getData()));
            top_string += "_WOOL";
        }
        if (top.getType() == Material.CARPET) {
            top_string = get_color_name(String.valueOf(top.getData()));
            top_string += "_CARPET";
        }
        if (bottom.getType() == Material.WOOL) {
            bottom_string = get_color_name(String.valueOf(bottom.getData()));
            bottom_string += "_WOOL";
        }
        if (bottom.getType() == Material.CARPET) {
            bottom_string = get_color_name(String.valueOf(bottom.getData()));
            bottom_string += "_CARPET";
        }
        String combination_current = top_string + ", " + bottom_string;
        return combinations_config.indexOf(combination_current);
    }

    // Returns {top material, top data value, bottom material, bottom data value};
    // the data value is empty unless the material is wool or carpet.
    String[] get_materials(int combo_num) {
        // combo_num must be a valid list index, so passing -1 from get_comboNumber throws here;
        // each entry also needs ", " so that split yields two parts.
        String[] answer = new String[4];
        String[] split = Variables.combinations.get(combo_num).toUpperCase().split(", ");
        // For wool or carpet the data value is worked out from the color prefix; for example,
        // "RED_WOOL" gives "WOOL" and "14".
        if (split[0].contains("WOOL") || split[0].contains("CARPET")) {
            if (split[0].contains("WOOL")) {
                answer[0] = "WOOL";
            } else {
                answer[0] = "CARPET";
            }
            answer[1] = get_color_byte(split[0]);
        } else {
            // Any other name is kept as the uppercased material name, with an empty data value.
            answer[0] = split[0];
            answer[1] = "";
        }
        if (split[1].contains("WOOL") || split[1].contains("CARPET")) {
            if (split[1].contains("WOOL")) {
                answer[2] = "WOOL";
            } else {
                answer[2] = "CARPET";
            }
            answer[3] = get_color_byte(split[1]);
        } else {
            answer[2] = split[1];
            answer[3] = "";
        }
        return answer;
    }

    // Maps a colored name such as "RED_WOOL" to its block data value.
    private String get_color_byte(String color) {
        String color_split = color;
        // Only the part before the last underscore is kept, so "LIGHT_BLUE_WOOL" becomes
        // "LIGHT_BLUE"; a name with no underscore is used whole.
        if (color.contains("_")) {
            color_split = color.substring(0, color.lastIndexOf("_"));
        }
        switch (color_split) {
            case "BLACK":
                return "15";
            case "BLUE":
                return "11";
            case "BROWN":
                return "12";
            case "CYAN":
                return "9";
            case "GRAY":
                return "7";
            case "GREEN":
                return "13";
            case "LIGHT_BLUE":
                return "3";
            case "LIME":
                return "5";
            case "MAGENTA":
                return "2";
            case "ORANGE":
                return "1";
            case "PINK":
                return "6";
            case "PURPLE":
                return "10";
            case "RED":
                return "14";
            case "SILVER":
            case "LIGHT_GRAY":
                return "8";
            case "YELLOW":
                return "4";
            case "WHITE":
                return "0";
            // Unrecognized colors fall back to "0", the same value as WHITE.
            default:
                return "0";
        }
    }

    // Maps a block data value to its color name.
    private String get_color_name(String byte_value) {
        // Takes the data value as a decimal string, as built by String.valueOf in check and
        // get_comboNumber.
        switch (byte_value) {
            case "15":
                return "BLACK";
            case "11":
                return "BLUE";
            case "12":
                return "BROWN";
            case "9":
                return "CYAN";
            case "7":
                return "GRAY";
            case "13":
                return "GREEN";
            case "3":
                return "LIGHT_BLUE";
            case "5":
                return "LIME";
            case "2":
                return "MAGENTA";
            case "1":
                return "ORANGE";
            case "6":
                return "PINK";
            case "10":
                return "PURPLE";
            case "14":
                return "RED";
            case "8":
                return "LIGHT_GRAY";
            case "4":
                return "YELLOW";
            case "0":
                return "WHITE";
            // Values not listed fall back to WHITE, so such blocks compare as white wool or
            // carpet.
            default:
                return "WHITE";
        }
    }

}
