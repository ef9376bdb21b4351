package com.live.bemmamin.elevator;

import com.live.bemmamin.elevator.utils.BlockUtil;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;

/**
 * Rides elevators: a player standing on an elevator jumps to the nearest elevator of the same
 * combination above, or sneaks to the nearest one below.
 */
class Events implements Listener {

    @EventHandler(ignoreCancelled = true)
    public void onJump(PlayerMoveEvent e) {
        // A jump: straight up, without leaving the block the player stands on.
        if (e.getTo() == null || e.getTo().getY() <= e.getFrom().getY()
                || e.getTo().getBlockX() != e.getFrom().getBlockX() || e.getTo().getBlockZ() != e.getFrom().getBlockZ())
            return;
        Location destination = destination(e.getFrom(), 1);
        if (destination != null)
            e.setTo(destination);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSneak(PlayerToggleSneakEvent e) {
        Location destination = e.isSneaking() ? destination(e.getPlayer().getLocation(), -1) : null;
        if (destination != null)
            e.getPlayer().teleport(destination);
    }

    /** Where a player standing at from arrives: above the nearest matching elevator up (1) or down (-1), or null. */
    private Location destination(Location from, int direction) {
        if (!Variables.getEnabled_worlds().isEmpty() && !Variables.getEnabled_worlds().contains(from.getWorld().getName()))
            return null;

        // The player stands in the top block's space on carpets, slabs and plates, else on top of it.
        Block feet = from.getBlock();
        CombinationData elevator = feet.getType() != Material.AIR ? Checks.isCombination(feet, feet.getRelative(BlockFace.DOWN)) : null;
        if (elevator == null)
            elevator = Checks.isCombination(feet.getRelative(BlockFace.DOWN), feet.getRelative(BlockFace.DOWN, 2));
        if (elevator == null)
            return null;

        final Block top = elevator.getTop();
        final int combo = Checks.getCombo(elevator);
        if (combo > Variables.getCombinations().size())
            return null;
        // Distances count from the block above the top, as /elevator create counts them.
        for (int y = top.getY() + direction; Math.abs(y - top.getY() - 1) <= Variables.getMaxDistance() && y >= 1 && y <= 255; y += direction) {
            Block destination = top.getWorld().getBlockAt(top.getX(), y, top.getZ());
            if (!BlockUtil.equalsString("AIR", destination.getRelative(BlockFace.UP)) || !BlockUtil.equalsString("AIR", destination.getRelative(BlockFace.UP, 2)))
                continue;

            CombinationData found = Checks.isCombination(destination, destination.getRelative(BlockFace.DOWN));
            if (found != null && Checks.getCombo(found) == combo)
                return from.clone().add(0, y - top.getY(), 0);
        }
        return null;
    }
}
