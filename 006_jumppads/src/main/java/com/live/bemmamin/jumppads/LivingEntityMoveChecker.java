/*
 * Launches non-player living entities standing on a configured jump pad, checking every five
 * ticks. It spawns a falling block, gives it the pad's velocity, and has the entity copy that
 * velocity each tick until the flight ends. Pad settings come from the jump-pads config section,
 * keyed by the entity's block location or the block below it. The carrier blocks' UUIDs are kept
 * in a shared list that the block-change listener reads, and each flight task removes its own UUID
 * when it ends.
 */
package com.live.bemmamin.jumppads;

import com.live.bemmamin.jumppads.utils.FallingBlockUtil;
import com.live.bemmamin.jumppads.utils.JumppadsUtil;
import com.live.bemmamin.jumppads.utils.ParticleUtil;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.scheduler.BukkitRunnable;

class LivingEntityMoveChecker implements Listener {

    private final Main main;
    /**
     * UUIDs of falling blocks currently carrying an entity: added at launch, removed when that
     * flight task ends, and read by onEntityChangeBlockEvent.
     */
    private final List<UUID> jumppadsEntityUniqueIds = new ArrayList<>();

    LivingEntityMoveChecker(Main main) {
        this.main = main;
    }

    void start() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // The setting is re-read on every run, so toggling it takes effect without
                // restarting the task.
                if (!ConfigData.isLaunchLivingEntities()) return;
                for (final World world : Bukkit.getServer().getWorlds()) {
                    if (!main.getJumpPadsFile().worldHasJumpPad(world)) continue;
                    for (final Entity entity : world.getEntities()) {
                        // Players are excluded here, so only other living entities are launched by
                        // this task.
                        if (!(entity instanceof LivingEntity) || entity instanceof Player) continue;
                        final Location entityLocation = entity.getLocation();
                        final String plateLocation = StringUtil.locationToString(entityLocation);
                        final String slimeLocation = StringUtil.locationToString(entityLocation.clone().subtract(0, 1, 0));
                        // Looks up the pad key at the entity's own block first and falls back to
                        // the block below, so both placements are found; if neither key exists the
                        // section is null.
                        final ConfigurationSection jumpPadSection = main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads." + (main.getJumpPadsFile().getConfig().contains("JumpPads." + plateLocation) ? plateLocation : slimeLocation));
                        // Skips unless a section exists and either the block at the entity matches
                        // the pad's plate material (case-insensitive) or the block below is a
                        // slime block.
                        if (jumpPadSection == null // check if entity is standing on a jumppad block
                                || (!JumppadsUtil.blockToMaterialString(entity.getLocation().getWorld().getBlockAt(entity.getLocation())).equalsIgnoreCase(jumpPadSection.getString("plate")) &&
                                entity.getLocation().getWorld().getBlockAt(entity.getLocation()).getRelative(0, -1, 0).getType() != Material.SLIME_BLOCK)
                        ) continue;
                        if (ConfigData.isLaunchEffectEnabled())
                            entity.getWorld().playEffect(entityLocation, ConfigData.getLaunchEffect(), ConfigData.getLaunchEffectData());
                        final FallingBlock fBlock = FallingBlockUtil.spawnFallingBlock(entity);
                        jumppadsEntityUniqueIds.add(fBlock.getUniqueId());
                        // Pitch is the negated angle because Bukkit pitch is negative when looking
                        // up, so angle 45 aims 45 degrees upward; a missing angle or direction
                        // keeps the entity's own facing.
                        final Location launchLocation = entity.getLocation().clone();
                        launchLocation.setPitch(jumpPadSection.contains("angle") ? (float) -jumpPadSection.getDouble("angle") : launchLocation.getPitch());
                        launchLocation.setYaw((float) jumpPadSection.getDouble("direction", launchLocation.getYaw()));
                        // Speed is power divided by 15 blocks per tick along the unit direction;
                        // the default power of 10 gives about 0.67.
                        fBlock.setVelocity(launchLocation.getDirection().normalize().multiply(jumpPadSection.getDouble("power", 10) / 15));
                        new BukkitRunnable() {
                            private boolean endFlight = false;
                            private boolean ignoreFirstPlayerOnGround = true;

                            public void run() {
                                // Pinning the carrier's lived ticks at 1 keeps its age from
                                // growing, and clearing fall distance every tick stops the flight
                                // from building up fall damage for the entity.
                                fBlock.setTicksLived(1);
                                entity.setFallDistance(0);
                                // Flight ends when the entity is in a different world from the
                                // carrier, or when the point half a block ahead of the carrier is
                                // liquid.
                                if (fBlock.getWorld() != null && !entity.getLocation().getWorld().equals(fBlock.getWorld()) || fBlock.getVelocity().lengthSquared() > 0 && fBlock.getLocation().clone().add(fBlock.getVelocity().clone().normalize().multiply(0.5)).getBlock().isLiquid())
                                    endFlight = true;
                                // The entity rides along by copying the carrier's velocity each
                                // tick while the carrier exists.
                                if (!fBlock.isDead())
                                    entity.setVelocity(fBlock.getVelocity());
                                // The flight also ends when the carrier is grounded or dead, falls
                                // below y -10, or has zero velocity.
                                if ((entity.isOnGround() && !ignoreFirstPlayerOnGround) || fBlock.isOnGround() || fBlock.isDead()
                                        || fBlock.getLocation().getY() < -10 || fBlock.getVelocity().length() == 0 || endFlight) {
                                    // The UUID is dropped before the block is removed, so the list
                                    // keeps no ids of finished flights.
                                    jumppadsEntityUniqueIds.remove(fBlock.getUniqueId());
                                    fBlock.remove();
                                    this.cancel();
                                }
                                ignoreFirstPlayerOnGround = false;
                            }
                        }.runTaskTimer(main, 0, 1);
                        // A pad particle of NONE disables the trail. Otherwise it starts two ticks
                        // after launch, repeats at the configured density, and stops once the
                        // entity is grounded, the carrier is dead, or the carrier is below y -10.
                        if (ConfigData.isTrailEnabled() && !jumpPadSection.getString("particle", "REDSTONE").equalsIgnoreCase("NONE"))
                            new BukkitRunnable() {
                                public void run() {
                                    if (!entity.isDead())
                                        ParticleUtil.spawn(entity.getLocation(), jumpPadSection.getString("particle", "REDSTONE"), jumpPadSection.getString("color", ConfigData.getTrailColor()));
                                    if (entity.isOnGround() || fBlock.isDead() || fBlock.getLocation().getY() < -10)
                                        this.cancel();
                                }
                            }.runTaskTimer(main, 2, ConfigData.getTrail_density());
                        if (ConfigData.isSoundEnabled()) {
                            // The pad's sound string is NAME[,volume[,pitch]] and is upper-cased.
                            // For example, "NAME,2,0.5" plays at volume 2 and pitch 0.5, and any
                            // missing part uses the global volume or pitch.
                            final String[] split = jumpPadSection.getString("sound", ConfigData.getSound()).toUpperCase().split(",");
                            // A pad sound of NONE is silent, as for players.
                            if (split[0].equals("NONE")) continue;
                            try {
                                entity.getWorld().playSound(entityLocation, Sound.valueOf(split[0]),
                                        (float) (split.length > 1 ? Float.parseFloat(split[1]) : ConfigData.getSoundVolume()),
                                        (float) (split.length > 2 ? Float.parseFloat(split[2]) : ConfigData.getSoundPitch()));
                            } catch (IllegalArgumentException e1) {
                                // An unknown sound name or an unparsable number falls back to the
                                // global sound settings, because NumberFormatException is an
                                // IllegalArgumentException.
                                entity.getWorld().playSound(entityLocation, Sound.valueOf(ConfigData.getSound()), (float) ConfigData.getSoundVolume(), (float) ConfigData.getSoundPitch());
                            }
                        }
                    }
                }
            }
        }.runTaskTimer(main, 0, 5);
    }

    /**
     * Cancels block changes made by tracked carrier blocks, so a landing carrier never becomes a
     * placed block; changes by other entities pass through.
     */
    @EventHandler
    public void onEntityChangeBlockEvent(EntityChangeBlockEvent e) {
        if (e == null || e.getEntityType() == null) return;
        if (jumppadsEntityUniqueIds.contains(e.getEntity().getUniqueId())) {
            e.setCancelled(true);
        }
    }
}
