/*
 * Shows a navigation arrow as particle cubes at every point of the path, plus an invisible,
 * gravity-free armor stand at the last point that carries the remaining-distance text. The first
 * enabled updateArrow call spawns the stand, and later calls go through move. Move redraws the
 * particles, moves or respawns the stand in slot 0 of the player's stand list, and puts the text
 * on the stand or the action bar. Stands are registered in the global stand map by entity id and,
 * when an entity hider exists, shown only to their owner.
 */
package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.playerdata.PlayerData;
import com.live.bemmamin.gps.utils.ActionbarUtil;
import com.live.bemmamin.gps.utils.ParticleUtil;
import com.live.bemmamin.gps.utils.StringUtil;
import com.live.bemmamin.gps.utils.TagUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

public class ParticleArrow extends AbstractArrow {

    public ParticleArrow(PlayerData playerData) {
        super(playerData);

        getPlayerData().setAbstractArrow(this);
    }

    @Override
    public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> components) {
        // The first update with the arrow enabled only stores the path and appends a new stand to
        // the player's list, so no particles are drawn until the next update. Later updates, and
        // every update while the arrow is disabled, replace the path and call move.
        if (getComponents().isEmpty() && !Vars.getInstance().isDisableArrow()) {
            setComponents(components);

            getPlayerData().getStands().add(spawnNameTag());
        } else {
            setComponents(components);

            move(components);
        }
    }

    @Override
    protected void move(LinkedHashMap<Location, Enums.ComponentType> components) {
        // The LinkedHashMap keeps insertion order, so the list's last index is the path's final
        // point.
        List<Location> locationList = new ArrayList<>(components.keySet());
        spawnParticleArrow(components.keySet());

        // %distanceRounded% drops the last three characters of the formatted distance and
        // %distanceTenth% drops the last one; if formatDouble gives "12.34", they become "12" and
        // "12.3".
        String ableName = StringUtil.translate(Vars.getInstance().getArrowName().replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget())).replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)).replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1)));

        if (!Vars.getInstance().isDisableArrow()) {
            // A dead stand is removed from the global map by its entity id and replaced in slot 0.
            // spawnNameTag already places and names the new stand, so this tick skips the
            // teleport.
            if (getPlayerData().getStands().get(0).isDead()) {
                Vars.getInstance().getStandMap().remove(getPlayerData().getStands().get(0).getEntityId());
                getPlayerData().getStands().set(0, spawnNameTag());
            } else {
                getPlayerData().getStands().get(0).teleport(locationList.get(components.size() - 1));

                if (!Vars.getInstance().isUseActionbar()) {
                    getPlayerData().getStands().get(0).setCustomName(ableName);
                } else {
                    ActionbarUtil.sendMessage(getPlayerData().getPlayer(), ableName, true);
                }
            }

            // This runs on every move, so players who joined after the spawn also have the owner's
            // stands hidden from them.
            if (Main.getEntityHider() != null) {
                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    for (ArmorStand stand : getPlayerData().getStands()) {
                        if (getPlayerData().getPlayer() == player) {
                            Main.getEntityHider().showEntity(player, stand);
                        } else {
                            Main.getEntityHider().hideEntity(player, stand);
                        }
                    }
                }
            }
        } else {
            // With the arrow disabled, the particles still show, but the distance text goes only
            // to the action bar.
            ActionbarUtil.sendMessage(getPlayerData().getPlayer(), ableName, true);
        }
    }

    @Override
    protected ArmorStand spawnNameTag() {
        // getComponents must be non-empty, or get(size - 1) throws. The stand is only returned
        // here, and the caller puts it into the player's list.
        List<Location> locationList = new ArrayList<>(getComponents().keySet());
        Location spawnLoc = locationList.get(getComponents().keySet().size() - 1);

        ArmorStand stand = (ArmorStand) spawnLoc.getWorld().spawn(spawnLoc, ArmorStand.class);
        TagUtil.tagEntity(stand);

        stand.setGravity(false);
        stand.setVisible(false);

        if (!Vars.getInstance().getArrowName().isEmpty() && !Vars.getInstance().isUseActionbar()) {
            stand.setCustomName(StringUtil.translate(Vars.getInstance().getArrowName().replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget())).replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)).replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1))));
            stand.setCustomNameVisible(true);
        }

        // move uses this entity-id entry to drop a stand that has died.
        Vars.getInstance().getStandMap().put(stand.getEntityId(), stand);

        if (Main.getEntityHider() != null) {
            for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                if (getPlayerData().getPlayer() == player) {
                    Main.getEntityHider().showEntity(player, stand);
                } else {
                    Main.getEntityHider().hideEntity(player, stand);
                }
            }
        }

        CrashSafetyFile.getInstance().saveUUIDs(Collections.singletonList(stand));
        return stand;
    }

    private void spawnParticleArrow(Set<Location> components) {
        for (Location location : components) {
            // A new ParticleUtil bound to the owning player draws one cube per location.
            new ParticleUtil(getPlayerData().getPlayer()).spawnParticleCube(location);
        }
    }
}
