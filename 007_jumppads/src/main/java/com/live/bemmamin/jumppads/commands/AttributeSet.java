/*
 * Changes one stored attribute of the jump pad the player is looking at, or resets it when no
 * value follows the attribute name. onCommand turns the targeted block into a config key under
 * "JumpPads." and maps the attribute word or its alias to one canonical key. It then either writes
 * the new value itself or hands off to a helper that checks and writes it. The helpers read the
 * player, args and locationString fields, so onCommand must fill them before any helper runs. A
 * successful change saves the file once; each failed check returns early with a message and no
 * save.
 */
package com.live.bemmamin.jumppads.commands;

import com.live.bemmamin.jumppads.ConfigData;
import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Arrays;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class AttributeSet extends SubCommand {

    private final Main main;
    /**
     * Filled by onCommand on each call and read by the helper methods in place of parameters; they
     * keep the previous call's values until overwritten.
     */
    private String[] args;
    private String locationString;
    private Player player;

    AttributeSet(Main main) {
        // The true flag marks this sub-command player-only, since the target block comes from
        // where the player is looking.
        super("set", "jumppads.set", true);
        addAliases("s", "attribute", "a", "att");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        this.player = player;

        // args[0] is the sub-command word itself, so at least the attribute name is required;
        // exactly two arguments means reset, three or more means set.
        if (args.length < 2) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        this.args = args;
        // The null set makes only air see-through, and 100 is the search distance in blocks; the
        // cast selects the Set<Material> overload.
        Block targetBlock = player.getTargetBlock((Set<Material>) null, 100);
        this.locationString = StringUtil.locationToString(targetBlock.getLocation());

        if (!main.getJumpPadsFile().getConfig().contains("JumpPads." + locationString)) {
            MessagesFile.getInstance().getNotAJumppad().send(player);
            return;
        }

        String attribute = args[1];
        // For example "/jp set power" has exactly two arguments, so power is reset below instead
        // of set.
        boolean reset = args.length == 2;
        Object resetValue = null;

        // Set the new value
        switch(attribute.toLowerCase()) {
            case "angle":
            case "ang":
            case "a":
                attribute = "angle";

                if (!reset) {
                    try {
                        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".angle", Double.parseDouble(args[2]));
                    } catch (NumberFormatException e) {
                        MessagesFile.getInstance().getInvalidArguments().send(player);
                        return;
                    }
                }
                // Resetting angle writes 45 back rather than removing the key; when a value was
                // given, reset is false and this value goes unused.
                resetValue = 45;
                break;
            case "direction":
            case "dir":
            case "d":
                attribute = "direction";
                // Direction takes no value and always stores the player's current facing, so reset
                // is cleared and "/jp set dir" sets it rather than removing it.
                reset = false;
                direction();
                break;
            case "permission":
            case "perm":
                attribute = "permission";
                // On reset, resetValue stays null, and setting a Bukkit config path to null
                // removes it; permission, color, particle and sound are therefore deleted rather
                // than defaulted.
                if (!reset) permission();
                break;
            case "color":
            case "col":
            case "c":
                attribute = "color";
                if (!reset && !color()) return;
                break;
            case "particle":
            case "part":
                attribute = "particle";
                if (!reset && !particle()) return;
                break;
            case "sound":
            case "s":
                attribute = "sound";
                if (!reset && !sound()) return;
                break;
            case "power":
            case "p":
            case "pow":
                attribute = "power";

                if (!reset) {
                    try {
                        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".power", Double.parseDouble(args[2]));
                    } catch (NumberFormatException e) {
                        MessagesFile.getInstance().getInvalidArguments().send(player);
                        return;
                    }
                }
                // Power resets to 10 instead of being removed.
                resetValue = 10;
                break;
            default:
                // Invalid Attribute Message
                MessagesFile.getInstance().getInvalidAttribute().send(player);
                return;
        }

        if (reset) {
            main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + "." + attribute, resetValue);
            MessagesFile.getInstance().getRemovedAttribute().send(player);
        } else {
            MessagesFile.getInstance().getAddedAttribute().send(player);
        }

        // Reached only after a successful set or reset; every early return above leaves the file
        // unsaved.
        main.getJumpPadsFile().save();
    }

    private void direction() {
        // Yaw is the player's horizontal facing in degrees, read at the moment the command runs.
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".direction", player.getLocation().getYaw());
    }

    private void permission() {
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".permission", args[2]);
    }

    private boolean color() {
        // Only the sixteen "&" plus hex digit codes pass, compared exactly, so an upper-case "&A"
        // is refused.
        if (!Arrays.asList("&0", "&1", "&2", "&3", "&4", "&5", "&6", "&7", "&8", "&9", "&a", "&b", "&c", "&d", "&e", "&f").contains(args[2])) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".color", args[2]);
        return true;
    }

    private boolean particle() {
        // The version check is a prefix match on the Bukkit version, e.g. "1.8.8-R0.1-SNAPSHOT".
        if (Bukkit.getBukkitVersion().startsWith("1.8") || Bukkit.getBukkitVersion().startsWith("1.9") || Bukkit.getBukkitVersion().startsWith("1.10")) {
            MessagesFile.getInstance().getNotSupported().send(player);
            return false;
        }

        try {
            // valueOf only validates here; the typed name must match a Particle constant exactly,
            // case included, and the typed text is what gets stored.
            Particle.valueOf(args[2]);
        } catch (IllegalArgumentException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }

        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".particle", args[2]);
        return true;
    }

    private boolean sound() {
        // These config defaults fill in any volume or pitch the player leaves out.
        double volume = ConfigData.getSoundVolume();
        double pitch = ConfigData.getSoundPitch();

        try {
            // The name is upper-cased only for this check; the stored string keeps the text as
            // typed.
            Sound.valueOf(args[2].toUpperCase());
        } catch (IllegalArgumentException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }

        // Pitch is read only when a volume is also given: "sound NAME 2" gives volume 2.0 and the
        // default pitch, while "sound NAME 2 0.5" sets both.
        if (args.length > 3) {
            try {
                volume = Double.parseDouble(args[3]);
            } catch (NumberFormatException e) {
                MessagesFile.getInstance().getInvalidArguments().send(player);
                return false;
            }

            if (args.length > 4) {
                try {
                    pitch = Double.parseDouble(args[4]);
                } catch (NumberFormatException e) {
                    MessagesFile.getInstance().getInvalidArguments().send(player);
                    return false;
                }
            }
        }

        // Stored as one comma-joined string, for example "NAME,2.0,0.5", with the doubles in
        // Java's default text form.
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".sound", args[2] + "," + volume + "," + pitch);
        return true;
    }
}
