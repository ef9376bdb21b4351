/*
 * Shows the navigation arrow as an invisible armor stand wearing a configured item as its helmet,
 * placed at the first path point and tilted to that point's pitch. The stand is spawned on the
 * first enabled updateArrow call, and then every call runs move. Move respawns a dead stand, sets
 * the head pose, teleports the stand and updates the distance text on the stand or the action bar.
 * The stand lives in slot 0 of the player's stand list and in the global stand map keyed by entity
 * id, and with an entity hider present only its owner sees it.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.EulerAngle;

public class ResourcePackArrow extends AbstractArrow {


    public ResourcePackArrow(PlayerData playerData) {
        super(playerData);
        getPlayerData().setAbstractArrow(this);
    }

    @Override
    public void updateArrow(LinkedHashMap<Location, Enums.ComponentType> components) {
        // spawnNameTag adds the stand to the player's list itself, so its return value is ignored
        // here. move then runs at once to set the pose and the text, unlike ParticleArrow's first
        // update.
        if (getComponents().isEmpty() && !Vars.getInstance().isDisableArrow()) {
            setComponents(components);
            spawnNameTag();

            move(components);
        } else {
            setComponents(components);

            move(components);
        }
    }

    private ItemStack getArrowItem() {
        // Material and durability come from configuration, and the version checks below test
        // prefixes of Bukkit.getBukkitVersion.
        ItemStack item = new ItemStack(Vars.getInstance().getResourcePackArrowMaterial(), 1, Vars.getInstance().getResourcePackArrowDurability());
        ItemMeta meta = item.getItemMeta();
        //Newer servers set Unbreakable on the meta directly, older ones through the Spigot meta
        if (Stream.of("1.8", "1.9", "1.10", "1.11", "1.12").noneMatch(Bukkit.getBukkitVersion()::startsWith))
            meta.setUnbreakable(true);
        else
            meta.spigot().setUnbreakable(true);

        //CustomModelData only exists after 1.13, so it is set by reflection
        if (Stream.of("1.8", "1.9", "1.10", "1.11", "1.12", "1.13").noneMatch(Bukkit.getBukkitVersion()::startsWith) && Vars.getInstance().getResourcePackCustomModelData() != 0) {
            // A configured model data of 0 skips this block. Any reflection failure is printed,
            // and the item is still returned without model data.
            try {
                Method method = meta.getClass().getMethod("setCustomModelData", Integer.class);
                method.setAccessible(true);

                method.invoke(meta, Vars.getInstance().getResourcePackCustomModelData());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        item.setItemMeta(meta);
        return item;
    }

    @Override
    protected ArmorStand spawnNameTag() {
        List<Location> locationList = new ArrayList<>(getComponents().keySet());
        // The arrow sits at the path's first point, so components must be non-empty or get(0)
        // throws.
        Location spawnLoc = locationList.get(0);

        spawnLoc.getChunk().isLoaded();

        ArmorStand stand = (ArmorStand) spawnLoc.getWorld().spawn(spawnLoc, ArmorStand.class);
        TagUtil.tagEntity(stand);

        stand.setGravity(false);
        stand.setVisible(false);

        if (!Vars.getInstance().getArrowName().isEmpty() && !Vars.getInstance().isUseActionbar()) {
            stand.setCustomName(StringUtil.translate(Vars.getInstance().getArrowName().replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget())).replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)).replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1))));
            stand.setCustomNameVisible(true);
        }

        // The stand itself is invisible, so this helmet item is what the player sees as the arrow.
        stand.setHelmet(getArrowItem());

        Vars.getInstance().getStandMap().put(stand.getEntityId(), stand);
        // Unlike ParticleArrow, this method adds the stand to the player's list itself. Callers
        // that replace slot 0 therefore drop this appended entry again.
        getPlayerData().getStands().add(stand);

        CrashSafetyFile.getInstance().saveUUIDs(Collections.singletonList(stand));
        return stand;
    }

    @Override
    protected void move(LinkedHashMap<Location, Enums.ComponentType> components) {
        List<Location> locationList = new ArrayList<>(components.keySet());
        // The first path point is both the stand's target and the source of the pitch that aims
        // the helmet.
        Location nextLoc = locationList.get(0);

        if (!Vars.getInstance().isDisableArrow()) {
            ArmorStand stand = getPlayerData().getStands().get(0);

            // The respawn keeps a one-entry list at one entry: [dead] becomes [dead, new] after
            // spawnNameTag appends, then [new, new] after set(0), and [new] once the tail is
            // removed.
            if (stand.isDead()) {
                Vars.getInstance().getStandMap().remove(stand.getEntityId());
                stand = spawnNameTag();
                getPlayerData().getStands().set(0, stand);
                getPlayerData().getStands().remove(getPlayerData().getStands().size() - 1);
            }

            // Splitting sign and magnitude gives the same value as Math.toRadians(pitch). A pitch
            // of -30 gives rot 30 and an X head angle of about -0.524 rad, so the helmet tilts
            // with the path.
            boolean neg = nextLoc.getPitch() < 0;
            float rot = Math.abs(nextLoc.getPitch());

            stand.setHeadPose(new EulerAngle(neg ? -Math.toRadians(rot) : Math.toRadians(rot), 0, 0));
            stand.teleport(nextLoc, PlayerTeleportEvent.TeleportCause.PLUGIN);
        }

        if (!Vars.getInstance().isDisableArrow()) {
            // This second enabled block teleports slot 0 to nextLoc again and refreshes the
            // distance text on the stand or the action bar. Its dead-stand branch repeats the
            // respawn steps above.
            if (getPlayerData().getStands().get(0).isDead()) {
                Vars.getInstance().getStandMap().remove(getPlayerData().getStands().get(0).getEntityId());
                getPlayerData().getStands().set(0, spawnNameTag());
                getPlayerData().getStands().remove(getPlayerData().getStands().size() - 1);
            } else {
                getPlayerData().getStands().get(0).teleport(nextLoc);

                String ableName = StringUtil.translate(Vars.getInstance().getArrowName().replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget())).replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)).replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1)));

                if (!Vars.getInstance().isUseActionbar()) {
                    getPlayerData().getStands().get(0).setCustomName(ableName);
                } else {
                    ActionbarUtil.sendMessage(getPlayerData().getPlayer(), ableName, true);
                }
            }

            // Only slot 0 is shown to the owner and hidden from everyone else, and this is checked
            // for every online player on each move.
            if (Main.getEntityHider() != null) {
                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    if (getPlayerData().getPlayer() == player) {
                        Main.getEntityHider().showEntity(player, getPlayerData().getStands().get(0));
                    } else {
                        Main.getEntityHider().hideEntity(player, getPlayerData().getStands().get(0));
                    }
                }
            }
        } else {
            // With the arrow disabled no stand is touched, and only the formatted distance text
            // reaches the action bar.
            ActionbarUtil.sendMessage(getPlayerData().getPlayer(), StringUtil.translate(Vars.getInstance().getArrowName().replaceAll("%distance%", StringUtil.formatDouble(getRemainingDistanceToTarget())).replaceAll("%distanceRounded%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 3)).replaceAll("%distanceTenth%", StringUtil.formatDouble(getRemainingDistanceToTarget()).substring(0, StringUtil.formatDouble(getRemainingDistanceToTarget()).length() - 1))), true);
        }
    }
}
