/*
 * Runs jump pads from Bukkit events. Stepping onto a registered plate, or onto a slime block under
 * a pad, is looked up by location string in the jump pads config, then checked for permissions and
 * combat. A launch spawns a falling block, gives it the launch velocity, and starts a per-tick
 * task that copies the block's velocity onto the player until landing. Two shared collections tie
 * the handlers together: falling block ids whose block changes are cancelled, and player ids
 * exempt from fall damage until their descent ends. PlayerData flags (launched, reset flight, can
 * play sound, message cooldowns) carry state between the move, teleport, flight, damage and quit
 * handlers.
 */
package com.live.bemmamin.jumppads;

import com.earth2me.essentials.Essentials;
import com.live.bemmamin.jumppads.files.MessagesFile;
import com.live.bemmamin.jumppads.utils.FallingBlockUtil;
import com.live.bemmamin.jumppads.utils.JumppadsUtil;
import com.live.bemmamin.jumppads.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class Events implements Listener {
    /**
     * The teleport causes that are blocked while launched: every cause <b>except</b> portal and gateway teleports.
     */
    private static final Set<PlayerTeleportEvent.TeleportCause> BLOCKED_TELEPORT_CAUSES = Arrays.stream(PlayerTeleportEvent.TeleportCause.values())
            .filter(teleportCause -> Stream.of("GATEWAY", "PORTAL")
                    .noneMatch(s -> teleportCause.toString().toUpperCase().contains(s)))
            .collect(Collectors.toSet());
    /**
     * Ids of the falling blocks spawned for launches. An id is added at spawn and removed when the
     * launch task ends, and onEntityChangeBlockEvent cancels block changes by these entities.
     */
    private final List<UUID> jumppadsEntityUniqueIds = new ArrayList<>();
    /**
     * Filled by launchPlayer and emptied by postLaunchFallDamageDetection once the player stops
     * descending. onDamage cancels fall damage for anyone listed here.
     */
    private final Set<UUID> fallDamageExemptedPlayers = new HashSet<>();
    private final Main main;

    public Events(Main main) {
        this.main = main;
    }

    /*
    stops the pressure plate click sound on 1.10+ when a jump pad plate is stepped on, one tick after it was played
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // When Main.PRE_1_10 is set, nothing is scheduled at all.
        if (Main.PRE_1_10) return;

        Player player = event.getPlayer();
        // PHYSICAL is the action for stepping on a plate. Without a clicked block there is no
        // location to look up.
        if (event.getAction() != Action.PHYSICAL || event.getClickedBlock() == null) return;

        Location blockLocation = event.getClickedBlock().getLocation();
        String plateLocation = StringUtil.locationToString(blockLocation);
        ConfigurationSection jumpPadSection = main.getJumpPadsFile().getConfig().getConfigurationSection("JumpPads." + plateLocation);
        // A null section means the block is not a registered pad, so ordinary pressure plates keep
        // their sound.
        if (jumpPadSection == null) return;

        // delay until next tick, so the sound has played, and we can now stop it
        Bukkit.getScheduler().runTaskLater(main,  () -> {
            // the sound names differ between server versions, so stop every one that exists on this version
            Stream.of("BLOCK_WOOD_PRESSUREPLATE_CLICK_ON", "BLOCK_STONE_PRESSUREPLATE_CLICK_ON", "BLOCK_METAL_PRESSUREPLATE_CLICK_ON",
                    "BLOCK_WOOD_PRESSURE_PLATE_CLICK_ON", "BLOCK_STONE_PRESSURE_PLATE_CLICK_ON", "BLOCK_METAL_PRESSURE_PLATE_CLICK_ON")
                    .forEach(sound -> {
                try {
                    // Sound.valueOf throws IllegalArgumentException for names absent from this
                    // server's enum. The exception is swallowed so the remaining names are still
                    // tried.
                    player.stopSound(Sound.valueOf(sound));
                } catch (IllegalArgumentException ignored) {}
            });
        }, 1L);
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Checked first so that move events in worlds without pads do no config lookups.
        if (!main.getJumpPadsFile().worldHasJumpPad(e.getPlayer().getWorld())) return;

        Player player = e.getPlayer();
        if (player.getGameMode() == GameMode.SPECTATOR) return;

        Optional<PlayerData> optionalPlayerData = PlayerData.getOptionalPlayerData(player);
        // if the player is already launched, only keep him from flying and we are done
        if (optionalPlayerData.isPresent() && optionalPlayerData.get().isLaunched()) {
            // While launched, flying is switched off only while a falling block is still attached.
            // The handler then returns, so a launched player is never launched again mid-flight.
            if (optionalPlayerData.get().getFallingBlock() != null && player.isFlying())
                player.setFlying(false);
            return;
        }

        Location playerLocation = player.getLocation();
        String plateLocation = StringUtil.locationToString(playerLocation);
        // Pads are keyed either at the player's own location or one block lower, which covers the
        // slime-block case.
        String slimeLocation = StringUtil.locationToString(playerLocation.clone().subtract(0, 1, 0));

        // Only get the section for the one the player stands on.
        ConfigurationSection jumpPadSection = main.getJumpPadsFile().getConfig()
                .getConfigurationSection("JumpPads." + (main.getJumpPadsFile().getConfig().contains("JumpPads." + plateLocation) ? plateLocation : slimeLocation));

        // The plate key is preferred and the lower key is used only when the plate key is absent.
        // A null section means neither location is a pad.
        if (jumpPadSection == null) return;

        // launch only when the player stands on the plate or on a slime block
        boolean standsOnPlate = JumppadsUtil.blockToMaterialString(player.getLocation().getWorld().getBlockAt(player.getLocation())).equalsIgnoreCase(jumpPadSection.getString("plate"));
        // The slime check looks at the block under the player's feet regardless of which section
        // was found. Either condition alone allows the launch.
        boolean standsOnSlimeBlock = player.getLocation().getWorld().getBlockAt(player.getLocation()).getRelative(0, -1, 0).getType() == Material.SLIME_BLOCK;
        if (!standsOnPlate && !standsOnSlimeBlock) return;

        PlayerData playerData = PlayerData.getPlayerData(player, true);

        // general use permission
        if (!player.hasPermission("jumppads.use")) {
            // send no permission message with cool down
            if (playerData.isSendNoPerm()) {
                playerData.startNoPermCooldown();
                MessagesFile.getInstance().getInvalidPermission().send(player);
            }
            return;
        }
        // jump pad specific permission, if it exists
        if (jumpPadSection.contains("permission")) {
            if (!player.hasPermission(jumpPadSection.getString("permission"))) {
                if (playerData.isSendNoPerm()) {
                    playerData.startNoPermCooldown();
                    MessagesFile.getInstance().getInvalidPermission().send(player);
                }
                return;
            }
        }
        // don't launch player if disableInCombat is enabled and he is in combat
        boolean playerInCombat = ConfigData.isDisableInCombat() && main.getCombatHook().isPresent() && main.getCombatHook().get().isInCombat(player);
        if (playerInCombat) {
            // send in combat message with cool down
            if (playerData.isSendInCombat()) {
                playerData.startInCombatCooldown();
                MessagesFile.getInstance().getInCombat().send(player);
            }
            return;
        }


        // A player counts as vanished if any "vanished" metadata value is true, or Essentials is
        // enabled and reports the user as vanished. Vanished players are still launched, but
        // without the effect, trail or sound.
        boolean isVanished = player.getMetadata("vanished").stream().anyMatch(MetadataValue::asBoolean)
                || (Bukkit.getServer().getPluginManager().isPluginEnabled("Essentials") && ((Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials")).getUser(player).isVanished());

        if (ConfigData.isLaunchEffectEnabled() && !isVanished)
            player.getWorld().playEffect(playerLocation, ConfigData.getLaunchEffect(), ConfigData.getLaunchEffectData());
        playerData.setFallingBlock(FallingBlockUtil.spawnFallingBlock(player));
        // The id is recorded before the block moves, so any block change it makes during the
        // flight is already cancelled.
        jumppadsEntityUniqueIds.add(playerData.getFallingBlock().getUniqueId());

        // With launchWalking, the direction is the from-to movement vector; otherwise it is where
        // the player faces. Cloning keeps the pitch and yaw edits below off the chosen location.
        Location launchLocation = (ConfigData.isLaunchWalking() ? e.getFrom().setDirection(e.getTo().toVector().subtract(e.getFrom().toVector())) : player.getLocation()).clone();
        // The pad's "angle" is negated because negative pitch points upward. For example, angle 45
        // gives pitch -45, and the direction's y part is sin 45° ≈ 0.71 up. A missing angle keeps
        // the location's own pitch.
        launchLocation.setPitch(jumpPadSection.contains("angle") ? (float) -jumpPadSection.getDouble("angle") : launchLocation.getPitch());
        launchLocation.setYaw((float) jumpPadSection.getDouble("direction", launchLocation.getYaw()));
        // Speed is the unit direction times power/15. The default power 10 gives about 0.67 blocks
        // per tick, and power 15 gives exactly 1.
        playerData.getFallingBlock().setVelocity(launchLocation.getDirection().normalize().multiply(jumpPadSection.getDouble("power", 10) / 15));
        launchPlayer(player, playerData);

        if (ConfigData.isTrailEnabled() && !isVanished) {
            if (Main.PRE_1_11) {
                // Before 1.11 no particle name is passed. The colour comes from the pad's "color",
                // or the configured trail colour if the pad has none.
                TrailHandler.particles(player, main, jumpPadSection.getString("color", ConfigData.getTrailColor()), null);
            } else {
                TrailHandler.particles(player, main, jumpPadSection.getString("color", ConfigData.getTrailColor()), jumpPadSection.getString("particle", "REDSTONE"));
            }
        }

        // play launch sound
        if (ConfigData.isSoundEnabled() && !isVanished && playerData.isCanPlaySound()) {
            // The pad string is "NAME,volume,pitch", upper-cased and split on commas. For example,
            // "entity_wither_shoot,0.5" gives volume 0.5 and the configured pitch.
            String[] split = jumpPadSection.getString("sound", ConfigData.getSound()).toUpperCase().split(",");
            // The return ends onPlayerMove. The launch has already happened, so only the sound is
            // skipped.
            if(split[0].equalsIgnoreCase("NONE")) {
                return;
            }
            playerData.setCanPlaySound(false);

            try {
                // World.playSound is heard by players near the location; Player.playSound is heard
                // by this player only.
                if (ConfigData.isSoundWorld()) {
                    player.getWorld().playSound(playerLocation, Sound.valueOf(split[0]),
                            (float) (split.length > 1 ? Float.parseFloat(split[1]) : ConfigData.getSoundVolume()),
                            (float) (split.length > 2 ? Float.parseFloat(split[2]) : ConfigData.getSoundPitch()));
                } else {
                    player.playSound(playerLocation, Sound.valueOf(split[0]),
                            (float) (split.length > 1 ? Float.parseFloat(split[1]) : ConfigData.getSoundVolume()),
                            (float) (split.length > 2 ? Float.parseFloat(split[2]) : ConfigData.getSoundPitch()));
                }
            } catch (IllegalArgumentException err) {
                // Reached for an unknown sound name, or a bad number, since NumberFormatException
                // is an IllegalArgumentException. The pad's values are then dropped for the
                // configured sound, volume and pitch.
                if (ConfigData.isSoundWorld()) {
                    // Play the sound in the world
                    player.getWorld().playSound(playerLocation, Sound.valueOf(ConfigData.getSound()), (float) ConfigData.getSoundVolume(), (float) ConfigData.getSoundPitch());
                } else {
                    // Play the sound for the player
                    player.playSound(playerLocation, Sound.valueOf(ConfigData.getSound()), (float) ConfigData.getSoundVolume(), (float) ConfigData.getSoundPitch());
                }
            }
        }
    }

    /**
     * Marks the player launched and exempt, grants flight if needed, then starts a task that runs
     * at once and then every tick until a landing condition ends it.
     */
    private void launchPlayer(Player player, PlayerData playerData) {
        fallDamageExemptedPlayers.add(player.getUniqueId());
        playerData.setLaunched(true);

        // The anti-cheat exemption lasts past this task. postLaunchFallDamageDetection lifts it
        // when the descent ends.
        main.getAntiCheatHook().ifPresent(antiCheatHook -> antiCheatHook.setExempt(player, true));

        // allow flight during the launch if the player doesn't have it, and remember to reset it afterwards
        if (!player.getAllowFlight()) {
            // Records that flight was granted here, so only this grant is undone at the end and a
            // player's own flight permission is kept.
            playerData.setResetFlight(true);
            player.setAllowFlight(true);
        }

        new BukkitRunnable() {
            private boolean endFlight = false;
            // skip the player onGround check on the first tick of the launch
            private boolean ignoreFirstPlayerOnGround = true;

            @Override
            public void run() {
                // Resetting every tick keeps any fall distance from building up during the flight.
                player.setFallDistance(0);
                FallingBlock fBlock = playerData.getFallingBlock();

                if (fBlock != null) {
                    fBlock.setTicksLived(1); // Keep the falling block from despawning

                    // && binds tighter than ||. The flight ends when the block is in another world
                    // than the player, or when the point half a block ahead along the block's
                    // velocity is liquid.
                    if (fBlock.getWorld() != null && !player.getLocation().getWorld().equals(fBlock.getWorld())
                            || fBlock.getVelocity().lengthSquared() > 0 && fBlock.getLocation().clone().add(fBlock.getVelocity().clone().normalize().multiply(0.5)).getBlock().isLiquid()) {
                        endFlight = true; // End flight
                    }

                    // The block's physics drive the arc, and the player just copies its velocity.
                    // Once launched is cleared, for example by a teleport, the copying stops.
                    if (!fBlock.isDead() && playerData.isLaunched())
                        player.setVelocity(fBlock.getVelocity());
                }

                // The flight ends when the player touches ground after the first tick, the block
                // is gone or dead or grounded, it falls below Y -10, its velocity is zero,
                // endFlight is set, or the player is in a ladder block.
                if (((player.isOnGround() && !ignoreFirstPlayerOnGround) || fBlock == null ||
                        fBlock.isOnGround() || fBlock.isDead() || fBlock.getLocation().getY() < -10.0 || fBlock.getVelocity().length() == 0 || endFlight) ||
                        player.getLocation().getBlock().getType() == Material.LADDER) {

                    if (fBlock != null) {
                        // If the falling block landed far away from the player, teleport him to it
                        if (fBlock.isOnGround() && player.getLocation().getWorld().equals(fBlock.getLocation().getWorld()) && player.getLocation().distance(fBlock.getLocation()) > 10) {
                            // Cleared first, so onTeleport does not block this teleport.
                            playerData.setLaunched(false);
                            player.teleport(new Location(fBlock.getWorld(), fBlock.getLocation().getX(), fBlock.getLocation().getY(), fBlock.getLocation().getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()));
                        }

                        // The id is removed from the tracked list before the entity is removed.
                        jumppadsEntityUniqueIds.remove(fBlock.getUniqueId());
                        fBlock.remove();
                    }

                    // remove flight from player if it was added by Jumppads
                    if (playerData.isResetFlight()) {
                        playerData.setResetFlight(false);
                        player.setAllowFlight(false);
                    }

                    playerData.setLaunched(false);
                    playerData.setFallingBlock(null);
                    player.setFlying(false);
                    // The launched flag is already cleared here, so fall damage is blocked from
                    // now on only through the exempt set that this detection empties.
                    postLaunchFallDamageDetection(player);

                    cancel();
                }

                // Cleared after the first run, so from the second tick on, standing on ground ends
                // the launch.
                ignoreFirstPlayerOnGround = false;
            }
        }.runTaskTimer(main, 0L, 1L);
    }

    /**
     * Keeps the player exempt from fall damage until he stops descending after a launch.
     *
     * @param player to monitor
     */
    private void postLaunchFallDamageDetection(Player player) {

        // Starts one tick later and compares the Y position each tick with the previous one. For
        // example, Y values 70, 68, 66, 66 end the exemption on the fourth check.
        new BukkitRunnable() {
            // Seeded with the Y position at landing, so if the player does not drop during the
            // first tick, the exemption ends right away.
            private double dy = player.getLocation().getY();

            @Override
            public void run() {
                player.setFallDistance(0);

                if (player.getLocation().getY() >= dy) {
                    fallDamageExemptedPlayers.remove(player.getUniqueId());
                    main.getAntiCheatHook().ifPresent(antiCheatHook -> antiCheatHook.setExempt(player, false));
                    cancel();
                }

                dy = player.getLocation().getY();
            }
        }.runTaskTimer(main, 1L, 1L);
    }

    @EventHandler
    public void onPlayerMovedFullBlock(PlayerMoveEvent e) {
        Player player = e.getPlayer();
        Location from = e.getFrom();
        Location to = e.getTo();

        if (to == null || from.getWorld() == null || to.getWorld() == null) {
            return;
        }

        // Any change of world, compared by toString, or of block X, Y or Z re-enables the launch
        // sound.
        if (!from.getWorld().toString().equals(to.getWorld().toString()) || from.getBlockX() != to.getBlockX() || from.getBlockZ() != to.getBlockZ() || from.getBlockY() != to.getBlockY()) {
            // only enable the sound after the player has left the block so they don't continuously play all the sounds if they're standing on a jumppad
            PlayerData.getOptionalPlayerData(player, false).ifPresent(playerData -> playerData.setCanPlaySound(true));
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event == null)
            return;

        // Only fall damage to players is considered; every other damage passes untouched.
        if (!(event.getEntity() instanceof Player) || !event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
            return;
        }

        PlayerData.getOptionalPlayerData((Player) event.getEntity()).ifPresent(playerData -> {
            // Cancels during the flight through the launched flag, and after it until the descent
            // ends through the exempt set.
            if (playerData.isLaunched() || fallDamageExemptedPlayers.contains(event.getEntity().getUniqueId())) {
                event.setCancelled(true);
            }
        });
    }

    /**
     * Detects when a player destroys a pressure plate.
     *
     * @param event The BlockBreakEvent
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Location location = event.getBlock().getLocation();
        String locationString = StringUtil.locationToString(location);
        String locationStringAbove = StringUtil.locationToString(location.clone().add(0, 1, 0));

        // Detect deletion of jump plate
        if (main.getJumpPadsFile().getConfig().get("JumpPads." + locationString) != null && JumppadsUtil.blockToMaterialString(event.getBlock()).equalsIgnoreCase(main.getJumpPadsFile().getConfig().getString("JumpPads." + locationString + ".plate"))) {
            blockBreakCheck(event, player, locationString);
        }

        // Detect breaking of the block under a jump pad plate
        Block blockAbove = event.getBlock().getRelative(0, 1, 0);
        // Breaking the block under a registered plate also counts, unless the block above is a
        // slime block. For example, breaking the block at (0,63,0) under a plate at (0,64,0)
        // checks the key at y 64.
        if (blockAbove.getType() != Material.SLIME_BLOCK && main.getJumpPadsFile().getConfig().get("JumpPads." + locationStringAbove) != null && JumppadsUtil.blockToMaterialString(blockAbove).equalsIgnoreCase(main.getJumpPadsFile().getConfig().getString("JumpPads." + locationStringAbove + ".plate"))) {
            blockBreakCheck(event, player, locationStringAbove);
        }
    }

    private void blockBreakCheck(BlockBreakEvent event, Player player, String locationString) {
        // Without jumppads.delete the break is cancelled and the pad stays. With it, the pad entry
        // is deleted and the block breaks.
        if (!player.hasPermission("jumppads.delete")) {
            event.setCancelled(true);
            MessagesFile.getInstance().getInvalidPermission().send(player);
        } else main.getJumpPadsFile().delJumpPad(player, locationString);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        // Applies only while launched. Portal and gateway teleports are never blocked, and any
        // teleport that is allowed clears the launched flag.
        PlayerData.getOptionalPlayerData(event.getPlayer()).ifPresent(playerData -> {
            // This is only run when launched
            if (playerData.isLaunched()) {
                // if block teleporting while launched is enabled and the cause is a type that is specified to block on launch, then
                // cancel the event
                if (ConfigData.isBlockTeleporting() && BLOCKED_TELEPORT_CAUSES.contains(event.getCause())) {
                    event.setCancelled(true);
                } else {
                    // Clearing the flag stops the velocity copying, but the launch task still runs
                    // until one of its end conditions.
                    playerData.setLaunched(false);
                }
            }
        });
    }

    @EventHandler
    public void onEntityChangeBlockEvent(EntityChangeBlockEvent event) {
        if (event == null)
            return;

        // Keeps a tracked falling block from turning into a placed block when it lands.
        if (jumppadsEntityUniqueIds.contains(event.getEntity().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void playerToggleFlightEvent(PlayerToggleFlightEvent event) {
        PlayerData.getOptionalPlayerData(event.getPlayer()).ifPresent(playerData -> {
            // This is only run when launched
            if (playerData.isLaunched()) event.setCancelled(true);
        });
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Drops the player's stored PlayerData when they leave.
        PlayerData.removePlayerData(event.getPlayer());
    }

}
