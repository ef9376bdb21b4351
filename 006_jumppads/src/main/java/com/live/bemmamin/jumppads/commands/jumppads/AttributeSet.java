/*
 * Changes one attribute of the jump pad the player is looking at, writes the value under that
 * pad's location key in the jump pads configuration, and saves the file. onCommand stores the
 * player, the arguments and the location key in fields first. The private helpers for direction,
 * permission, colour, particle and sound read those fields, so they only work after that setup.
 * Giving an attribute with no value resets it: power and angle go back to 10 and 45, direction is
 * recorded anyway, and the rest are cleared. Access needs either the general set permission or the
 * one for the attribute's full name.
 */
package com.live.bemmamin.jumppads.commands.jumppads;

import com.live.bemmamin.jumppads.ConfigData;
import com.live.bemmamin.jumppads.Main;
import com.live.bemmamin.jumppads.commands.AbstractSubCommand;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class AttributeSet extends AbstractSubCommand {

    private final Main main;
    /**
     * Per-call state shared with the helper methods, replaced at the start of every onCommand.
     */
    private Player player;
    private String locationString;
    private String[] args;

    AttributeSet(Main main) {
        // The empty permission lets every player past the dispatcher; the real permission check
        // happens per attribute in onCommand.
        super("set", "", true);

        // These "a" and "s" aliases name the sub-command itself; as the attribute argument, "a"
        // selects angle and "s" selects sound.
        addAliases("s", "attribute", "a", "att");

        this.main = main;
    }

    @Override
    public void onCommand(Player player, String[] args) {
        this.player = player;
        this.args = args;

        // args[0] is the sub-command word and args[1] the attribute, so at least two entries are
        // needed.
        if (args.length < 2) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return;
        }

        // Looks up to 100 blocks along the player's line of sight; the key built from the block's
        // location is the one pads are stored under.
        Block targetLocation = player.getTargetBlock((Set) null, 100);
        locationString = StringUtil.locationToString(targetLocation.getLocation());

        // Only locations already registered as pads may be edited, so a pad must be created first.
        if (!main.getJumpPadsFile().getConfig().contains("JumpPads." + locationString)) {
            MessagesFile.getInstance().getNotAJumppad().send(player);
            return;
        }

        Optional<Attribute> optionalAttribute = Attribute.fromString(args[1]);
        if(optionalAttribute.isPresent()) {
            // Either "jumppads.set" or "jumppads.set.<fullName>" is enough, e.g.
            // "jumppads.set.color" for colour; operators pass both checks.
            Attribute attribute = optionalAttribute.get();

            // Fallback check for generic & specific attribute permissions.
            if(!getPermissionChecker().apply(player, "jumppads.set") && !getPermissionChecker().apply(player, "jumppads.set." + attribute.getFullName())) {
                MessagesFile.getInstance().getInvalidPermission().send(player);
                return;
            }

            // Exactly two arguments means no value was given, which selects a reset; when this is
            // false, args[2] exists, so the branches below can read it.
            boolean reset = args.length == 2;
            Object resetValue = null;

            switch (attribute) {
                case POWER: {
                    if(reset) {
                        resetValue = 10;
                        break;
                    }

                    try {
                        double power = Double.parseDouble(args[2]);

                        // The limit defaults to 50 when maxPower is not configured, so a power of
                        // 60 is refused unless the player holds the bypass permission.
                        if (power > main.getConfig().getDouble("maxPower", 50) && !player.hasPermission("jumppads.maxpower.bypass")) {
                            MessagesFile.getInstance().getInvalidPower().replaceAll("%maxPower%", main.getConfig().getDouble("maxPower", 50)).send(player);
                            return;
                        }

                        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".power", power);
                    } catch (NumberFormatException e) {
                        MessagesFile.getInstance().getInvalidArguments().send(player);
                        return;
                    }

                    break;
                }
                case ANGLE: {
                    if(reset) {
                        resetValue = 45;
                        break;
                    }

                    try {
                        double angle = Double.parseDouble(args[2]);

                        // Bounds are inclusive: 1 and 90 are accepted, while 0.5 and 91 are not.
                        if (angle < 1 || angle > 90) {
                            MessagesFile.getInstance().getInvalidArguments().send(player);
                            return;
                        }

                        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".angle", angle);
                    } catch (NumberFormatException e) {
                        MessagesFile.getInstance().getInvalidArguments().send(player);
                        return;
                    }
                    
                    break;
                }
                case DIRECTION:
                    // Direction takes no value: it always stores the player's current yaw, so it
                    // is never treated as a reset.
                    reset = false;
                    direction();
                    break;
                case PERMISSION:
                    // On a reset, resetValue stays null for these attributes, and the key is
                    // written as null below, which removes it from a Bukkit configuration.
                    if(reset) break;
                    permission();
                    break;
                case COLOR:
                    if(reset) break;
                    if(!color()) return;
                    break;
                case PARTICLE:
                    if(reset) break;
                    if(!particle()) return;
                    break;
                case SOUNDS:
                    if(reset) break;
                    if(!sound()) return;
                    break;
            }

            // The key is built from the attribute's full name, e.g. "JumpPads.<location>.power" is
            // set to 10.
            if(reset) {
                main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + "." + attribute.getFullName(), resetValue);
                MessagesFile.getInstance().getRemovedAttribute().send(player);
            } else {
                MessagesFile.getInstance().getAddedAttribute().send(player);
            }

            // Saved only after a successful change or reset; every error path returns before this.
            main.getJumpPadsFile().save();
        } else {
            MessagesFile.getInstance().getInvalidAttribute().send(player);
        }
    }

    private void direction() {
        // The yaw comes from the way the player is facing, not from the block.
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".direction", player.getLocation().getYaw());
    }

    private void permission() {
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".permission", args[2]);
    }

    private boolean color() {
        // Only these sixteen codes are accepted; the same list is offered in tab completion.
        List<String> colors = Arrays.asList("&0", "&1", "&2", "&3", "&4", "&5", "&6", "&7", "&8", "&9", "&a", "&b", "&c", "&d", "&e", "&f");
        if(!colors.contains(args[2])) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".color", args[2]);
        return true;
    }

    private boolean particle() {
        // Particles are refused whenever Main.PRE_1_11 is set.
        if (Main.PRE_1_11) {
            MessagesFile.getInstance().getNotSupported().send(player);
            return false;
        }

        try {
            // NONE is accepted as a value; any other text must equal a Particle constant exactly,
            // since valueOf is case-sensitive, and it is stored as typed.
            if (!args[2].equalsIgnoreCase("NONE")) Particle.valueOf(args[2]);
        } catch (IllegalArgumentException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".particle", args[2]);
        return true;
    }

    private boolean sound() {
        // Volume and pitch fall back to the configured defaults when left out; a pitch can only be
        // given after a volume.
        double volume = ConfigData.getSoundVolume(); // Get default volume
        double pitch = ConfigData.getSoundPitch(); // Get default pitch
        try {
            // The name is checked in upper case but stored as typed.
            if (!args[2].equalsIgnoreCase("NONE")) Sound.valueOf(args[2].toUpperCase());
        } catch (IllegalArgumentException e) {
            MessagesFile.getInstance().getInvalidArguments().send(player);
            return false;
        }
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
        // Stored as "name,volume,pitch"; the arguments "sound NONE 2 0.5" are stored as
        // "NONE,2.0,0.5".
        main.getJumpPadsFile().getConfig().set("JumpPads." + locationString + ".sound", args[2] + "," + volume + "," + pitch);
        return true;
    }

    @Override
    protected List<String> onTabComplete(Player player, String[] args) {
        // Here args no longer hold the sub-command word, so args[0] is the attribute being typed;
        // only attributes the player may set are offered.
        if(args.length == 1) {
            return Stream.of(Attribute.values())
                    .map(Attribute::getFullName)
                    .filter(attribute -> attribute.toLowerCase().startsWith(args[0].toLowerCase()) &&
                            (getPermissionChecker().apply(player, "jumppads.set") || getPermissionChecker().apply(player, "jumppads.set." + attribute)))
                    .collect(Collectors.toList());
        } else if (args.length > 1) {
            // With an attribute chosen, args[1] is its value, and for sound args[2] and args[3]
            // are the volume and pitch.
            Attribute attribute = Attribute.fromString(args[0]).orElse(null);

            if(attribute == null || !(getPermissionChecker().apply(player, "jumppads.set") || getPermissionChecker().apply(player, "jumppads.set." + attribute.getFullName()))) {
                return Collections.emptyList();
            }

            switch (attribute) {
                case POWER:
                    // Suggests the same values that a reset writes.
                    return args.length == 2 ? Collections.singletonList("10") : Collections.emptyList();
                case ANGLE:
                    return args.length == 2 ? Collections.singletonList("45") : Collections.emptyList();
                case COLOR:
                    return args.length == 2 ? Stream.of("&0", "&1", "&2", "&3", "&4", "&5", "&6", "&7", "&8", "&9", "&a", "&b", "&c", "&d", "&e", "&f").collect(Collectors.toList()) : Collections.emptyList();
                case PARTICLE:
                    // NONE is always offered first; particle names are filtered by the typed
                    // prefix, ignoring case.
                    return args.length == 2 ? Stream.concat(Stream.of("NONE"),
                            Stream.of(Particle.values())
                                    .map(Enum::toString)
                                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase())))
                            .collect(Collectors.toList()) : Collections.emptyList();
                case SOUNDS:
                    return args.length == 2 ? Stream.concat(Stream.of("NONE"),
                            Stream.of(Sound.values())
                                    .map(Enum::toString)
                                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase())))
                            .collect(Collectors.toList()) : args.length == 3 ? Collections.singletonList("10") : args.length == 4 ? Collections.singletonList("1") : Collections.emptyList();
            }
        }

        return Collections.emptyList();
    }

    /**
     * Maps typed attribute words to the configuration key suffix held in fullName.
     */
    private enum Attribute {

        POWER("power", "pow", "p"),
        ANGLE("angle", "ang", "a"),
        DIRECTION("direction", "dir", "d"),
        PERMISSION("permission", "perm"),
        COLOR("color", "col", "c"),
        PARTICLE("particle", "part"),
        /**
         * The full name "sound" differs from the constant name, and it is what keys and
         * permissions use.
         */
        SOUNDS("sound", "s");

        private final String fullName;
        private final List<String> identifiers;

        Attribute(String fullName, String... aliases) {
            this.fullName = fullName;
            this.identifiers = Arrays.asList(aliases);
        }

        /**
         * Matches the full name ignoring case, or an alias after lowercasing, and returns the
         * first hit in declaration order; "P" gives POWER.
         */
        private static Optional<Attribute> fromString(String s) {
            return Stream.of(values())
                    .filter(attribute -> attribute.fullName.equalsIgnoreCase(s) ||
                            attribute.identifiers.contains(s.toLowerCase()))
                    .findFirst();
        }

        public String getFullName() {
            return fullName;
        }
    }
}
