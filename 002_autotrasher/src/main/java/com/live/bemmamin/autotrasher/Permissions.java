package com.live.bemmamin.autotrasher;

import java.util.stream.Stream;

import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachmentInfo;

public final class Permissions {

    /**
     * Opening by command (open) and using the item (use) are separate nodes.
     */
    static final Permission
            create = new Permission("trasher.create"),
            toggle = new Permission("trasher.toggle"),
            give = new Permission("trasher.give"),
            delete = new Permission("trasher.delete"),
            open = new Permission("trasher.open"),
            use = new Permission("trasher.use"),
            reload = new Permission("trasher.reload");

    /**
     * Finds the Auto Trasher size for the player.
     * Goes through all of the players permissions and gets the highest amount for which has the permission
     * node 'trasher.size.'. Example: 'trasher.size.15' would allow the player 15 slots in the Auto Trasher.
     *
     * @param player Bukkit Player to grab the size permission for.
     * @return The max size found from permissions, or the configured size from {@link Variables}.
     */
    public static int getSlots(final Player player) {
        // Takes the highest N over all trasher.size.N nodes. With trasher.size.15 and
        // trasher.size.27, the result is 27. Nodes whose suffix is not a number are skipped. With
        // no valid node, the configured size is used.
        return player.getEffectivePermissions().stream()
                .map(PermissionAttachmentInfo::getPermission)
                .filter(permission -> permission.startsWith("trasher.size."))
                .flatMap(permission -> {
                    try {
                        return Stream.of(Integer.parseInt(permission.substring(permission.lastIndexOf(".") + 1)));
                    } catch (final NumberFormatException ignore) {
                        return Stream.empty();
                    }
                }).max(Integer::compareTo)
                .orElse(Variables.getInstance().getSize());
    }

}
