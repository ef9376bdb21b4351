/*
 * Draws a player's navigation arrow out of small invisible armor stands, one per path component,
 * plus a trailing name-tag stand that shows the remaining distance. updateArrow is the entry
 * point: on the first call it stores the path and spawns the stands, and each later call stores
 * the new path and lets move reposition and re-pose them. The stands live in the player's
 * PlayerData stand list, in path order with the name tag always last, and are also registered in
 * the shared stand map by entity id. When arrows are disabled, no stands are spawned and only an
 * action bar distance message is sent.
 */
package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.StringUtil;
import com.live.bemmamin.gps.utils.TagUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class EntityArrow extends AbstractArrow {


    /**
     * Registers this arrow on the player data so the player's stand list and distance lookups
     * reach it.
     */
    public EntityArrow(PlayerData playerData) {
        super(playerData);
        getPlayerData().setAbstractArrow(this);
    }

    /**
     * Must run after setComponents, because it spawns one stand per stored component in map order
     * and then the name tag, which spawnNameTag positions from the last stand already in the list.
     */
    private void spawnArrow() {
        for (Location componentLocation : getComponents().keySet()) {
            getPlayerData().getStands().add(spawnStand(componentLocation));
        }
        getPlayerData().getStands().add(spawnNameTag());
        // The UUIDs are saved only once the whole arrow, name tag included, exists.
        CrashSafetyFile.getInstance().saveUUIDs(getPlayerData().getStands());
        // With an entity hider present, each stand is shown to its owner and hidden from every
        // other online player.
        if (Main.getEntityHider() != null) {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                for (ArmorStand stand : getPlayerData().getStands()) {
                    if (getPlayerData().getPlayer() == player)
                        Main.getEntityHider().showEntity(player, stand);
                    else
                        Main.getEntityHider().hideEntity(player, stand);
                }
            }
        }
    }

    private ArmorStand spawnStand(Location location) {
        location.getChunk().isLoaded();
        ArmorStand stand = (ArmorStand) location.getWorld().spawn(location, ArmorStand.class);
        TagUtil.tagEntity(stand);
        stand.setSmall(true);
        // The stand is invisible, so the helmet built from the configured material and data value
        // is what the player actually sees.
        stand.setHelmet(new ItemStack(Vars.getInstance().getMaterial(), 1, (short) Vars.getInstance().getData()));
        stand.setGravity(false);
        stand.setVisible(false);
        stand.setMarker(true);
        // Registering by entity id lets move drop the entry when this stand is found dead and
        // replaced.
        Vars.getInstance().getStandMap().put(stand.getEntityId(), stand);
        return stand;
    }

    @Override
    protected ArmorStand spawnNameTag() {
        // Spawns at the location of the current last stand: the last arrow component during
        // spawnArrow, or the dead tag itself when move replaces it.
        Location loc = getPlayerData().getStands().get(getPlayerData().getStands().size() - 1).getLocation();
        ArmorStand stand = (ArmorStand) loc.getWorld().spawn(loc, ArmorStand.class);
        TagUtil.tagEntity(stand);
        stand.setGravity(false);
        stand.setVisible(false);
        // The name is only set when a name is configured and the action bar is off; otherwise the
        // text goes to the action bar from move.
        if (!Vars.getInstance().getArrowName().isEmpty() && !Vars.getInstance().isUseActionbar()) {
            // Replacing %distance% first leaves the other two placeholders intact, since neither
            // contains that exact token; if formatDouble gave 12.34, %distanceRounded% would
            // become 12 and %distanceTenth% 12.3.
            String name = Vars.getInstance().getArrowName()
                    .replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget()))
                    .replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)) // Drop the last three characters
                    .replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1)); // Drop the last character
            stand.setCustomName(StringUtil.translate(name));
            stand.setCustomNameVisible(true);
        }

        Vars.getInstance().getStandMap().put(stand.getEntityId(), stand);
        return stand;
    }

    @Override
    public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> newPath) {
        // Empty components mean this is the first update, so the stands are spawned here, unless
        // arrows are disabled, where only the path is stored and the action bar is updated.
        if (getComponents().isEmpty()) {
            if (!Vars.getInstance().isDisableArrow()) {
                setComponents(newPath);
                spawnArrow();
                move(newPath);
            } else {
                setComponents(newPath);
                move(newPath);
            }
        } else {
            setComponents(newPath);
            move(newPath);
        }
    }

    @Override
    protected void move(LinkedHashMap<Location, Enums.ComponentType> newPath) {

        // The path is a LinkedHashMap, so these two lists share its insertion order and index i in
        // both matches stand i.
        List<Location> components = new ArrayList<>(newPath.keySet());
        List<Enums.ComponentType> types = new ArrayList<>(newPath.values());

        // Move normal components but don't move the name tag
        if (!Vars.getInstance().isDisableArrow()) {
            // Stops one short of the list size so the name tag, always the last stand, is left for
            // the block below.
            for (int i = 0; i < getPlayerData().getStands().size() - 1; i++) {
                ArmorStand stand = getPlayerData().getStands().get(i);
                // A dead stand is replaced at the same index at its new location; the replacement
                // gets no head pose until the next move.
                if (stand.isDead()) {
                    Vars.getInstance().getStandMap().remove(stand.getEntityId());
                    getPlayerData().getStands().set(i, spawnStand(components.get(i)));
                } else {
                    // Worked pitch 30: p is 30, above is true, so the right head part gets x 27
                    // minus 7.5 = 19.5 degrees, y -30 and z 54; at pitch 10 it is x 9, y -10, z
                    // 18. The left part mirrors y and z.
                    boolean above = components.get(i).getPitch() >= 22.5 || components.get(i).getPitch() <= -22.5;
                    boolean negative = components.get(i).getPitch() < 0;
                    float p = Math.abs(components.get(i).getPitch());
                    switch (types.get(i)) {
                        case SHAFT_PART:
                            stand.setHeadPose(new EulerAngle((negative ? -Math.toRadians(p) : Math.toRadians(p)), 0, 0));
                            break;
                        case HEAD_PART_RIGHT:
                            stand.setHeadPose(new EulerAngle(above ? (negative ? -Math.toRadians(p * 0.9f) + Math.toRadians(p - 22.5f) : Math.toRadians(p * 0.9f) - Math.toRadians(p - 22.5f)) : (negative ? -Math.toRadians(p * 0.9f) : Math.toRadians(p * 0.9f)), -Math.toRadians(p), negative ? -Math.toRadians(p * 1.8f) : Math.toRadians(p * 1.8f)));
                            break;
                        case HEAD_PART_LEFT:
                            stand.setHeadPose(new EulerAngle(above ? (negative ? -Math.toRadians(p * 0.9f) + Math.toRadians(p - 22.5f) : Math.toRadians(p * 0.9f) - Math.toRadians(p - 22.5f)) : (negative ? -Math.toRadians(p * 0.9f) : Math.toRadians(p * 0.9f)), Math.toRadians(p), negative ? Math.toRadians(p * 1.8f) : -Math.toRadians(p * 1.8f)));
                            break;
                    }
                    // The pose is set before the teleport, so the stand arrives already rotated.
                    stand.teleport(components.get(i), PlayerTeleportEvent.TeleportCause.PLUGIN);
                }
            }
        }

        // Move name tag
        if (!Vars.getInstance().isDisableArrow()) {
            // A dead tag is swapped in place for a fresh one built by spawnNameTag.
            if (getPlayerData().getStands().get(getPlayerData().getStands().size() - 1).isDead()) {
                Vars.getInstance().getStandMap().remove(getPlayerData().getStands().get(getPlayerData().getStands().size() - 1).getEntityId());
                getPlayerData().getStands().set(getPlayerData().getStands().size() - 1, spawnNameTag());
            } else {
                // The tag follows the final path component.
                getPlayerData().getStands().get(getPlayerData().getStands().size() - 1).teleport(components.get(newPath.size() - 1));

                String name = Vars.getInstance().getArrowName()
                        .replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget()))
                        .replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)) // Drop the last three characters
                        .replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1)); // Drop the last character
                if (!Vars.getInstance().isUseActionbar())
                    getPlayerData().getStands().get(getPlayerData().getStands().size() - 1).setCustomName(StringUtil.translate(name));
                else
                    ActionbarUtil.sendMessage(getPlayerData().getPlayer(), StringUtil.translate(name), true);
            }

            // Visibility is reapplied on every move so that players who came online after the
            // arrow spawned also have these stands hidden.
            if (Main.getEntityHider() != null) {
                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    for (ArmorStand stand : getPlayerData().getStands()) {
                        if (getPlayerData().getPlayer() == player)
                            Main.getEntityHider().showEntity(player, stand);
                        else
                            Main.getEntityHider().hideEntity(player, stand);
                    }
                }
            }
        } else {
            // With arrows disabled, the configured name is sent through the action bar as the only
            // distance display.
            String message = StringUtil.translate(Vars.getInstance().getArrowName()
                    .replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget()))
                    .replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)) // Drop the last three characters
                    .replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1))); // Drop the last character

            ActionbarUtil.sendMessage(getPlayerData().getPlayer(), message, true);
        }
    }
}
