/*
 * Exempts players from NoCheatPlus fly checks by granting them permission attachments, and ends
 * the exemption by removing those attachments.
 */
package com.live.bemmamin.jumppads.hooks;

import com.live.bemmamin.jumppads.Main;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class NoCheatPlusHook extends AntiCheatHook {

    /**
     * Attachments granted per player UUID; removing them from the player is what ends that
     * player's exemption.
     */
    private final Map<UUID, Set<PermissionAttachment>> exemptedPlayersNCP = new HashMap<>();
    private final Main main;

    @Override
    public void setExempt(Player player, boolean exempt) {
        // A null player is silently ignored.
        if (player == null) return;
        // The inherited set is kept too, so that onDisable finds the players to release.
        super.setExempt(player, exempt);
        if (!exempt) {
            // If no attachments were stored for this player nothing happens; otherwise each stored
            // attachment is removed.
            Optional.ofNullable(exemptedPlayersNCP.remove(player.getUniqueId()))
                    .ifPresent(permissionAttachments -> permissionAttachments.forEach(PermissionAttachment::remove));
        } else {
            // Both attachments set their node to true and are owned by main.
            Optional.ofNullable(exemptedPlayersNCP.put(player.getUniqueId(), new HashSet<>(Arrays.asList(
                    player.addAttachment(main, "nocheatplus.checks.moving.survivalfly", true),
                    player.addAttachment(main, "nocheatplus.checks.moving.creativefly", true)))))
                    .ifPresent(previous -> previous.forEach(PermissionAttachment::remove));
        }
    }

    public NoCheatPlusHook(Main main) {
        this.main = main;
    }
}
