package com.live.bemmamin.gps.arrow;

import com.live.bemmamin.gps.Enums;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.logic.Path;
import com.live.bemmamin.gps.playerdata.PlayerData;

import java.util.LinkedHashMap;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.util.Vector;

/**
 * An arrow floating in front of the navigating player, pointing at the current target. It is built
 * of components (locations whose yaw and pitch give the arrow's direction) that each kind of arrow
 * draws in its own way.
 */
public abstract class AbstractArrow {
    private static final Vector UP = new Vector(0, 1, 0);

    private final PlayerData playerData;
    private LinkedHashMap<Location, Enums.ComponentType> components = new LinkedHashMap<>();

    public AbstractArrow(PlayerData playerData) {
        this.playerData = playerData;
    }

    public abstract void updateArrow(LinkedHashMap<Location, Enums.ComponentType> components);

    protected abstract void move(LinkedHashMap<Location, Enums.ComponentType> components);

    protected abstract ArmorStand spawnNameTag();

    /**
     * Builds the components for the player's position now and draws them.
     */
    public void update() {
        updateArrow(buildComponents());
    }

    /**
     * The arrow sits the player's horizontal offset away towards the target, at the default
     * vertical offset (or, unless fixedArrowHeight, that offset plus the target's height
     * difference, kept within the min and max vertical offsets). Its shaft is arrowLength long with
     * a component every arrowDensity blocks; the two head parts start headOffset behind the tip and
     * run headLength back at 45 degrees, in the vertical plane too for a 3D particle arrow. The
     * number of components only depends on the config.
     */
    private LinkedHashMap<Location, Enums.ComponentType> buildComponents() {
        Vars vars = Vars.getInstance();
        Location player = playerData.getPlayer().getLocation();
        Location target = playerData.getPath().getCurrentTarget().getLocation();

        Vector flat = target.toVector().subtract(player.toVector()).setY(0);
        if (flat.lengthSquared() < 1.0E-6)
            flat = new Vector(-Math.sin(Math.toRadians(player.getYaw())), 0, Math.cos(Math.toRadians(player.getYaw())));
        flat.normalize();

        double vertical = vars.isFixedArrowHeight() ? vars.getDefaultVerticalOffset()
                : Math.max(vars.getMinVerticalOffset(), Math.min(vars.getMaxVerticalOffset(), vars.getDefaultVerticalOffset() + target.getY() - player.getY()));
        Location center = player.clone().add(flat.clone().multiply(playerData.getHorizontalOffset())).add(0, vertical, 0);

        Vector direction = target.toVector().subtract(center.toVector());
        direction = direction.lengthSquared() < 1.0E-6 ? flat.clone() : direction.normalize();
        center.setDirection(direction);

        Vector right = flat.clone().crossProduct(UP).normalize();
        Vector up = right.clone().crossProduct(direction).normalize();
        double density = Math.max(0.05, vars.getArrowDensity());

        LinkedHashMap<Location, Enums.ComponentType> result = new LinkedHashMap<>();
        Location tail = center.clone().subtract(direction.clone().multiply(vars.getArrowLength() / 2));
        addLine(result, tail, direction, vars.getArrowLength(), 0, density, Enums.ComponentType.SHAFT_PART);

        Location headStart = center.clone().add(direction.clone().multiply(vars.getArrowLength() / 2 - vars.getHeadOffset()));
        Vector back = direction.clone().multiply(-1);
        addLine(result, headStart, back.clone().add(right).normalize(), vars.getHeadLength(), density, density, Enums.ComponentType.HEAD_PART_RIGHT);
        addLine(result, headStart, back.clone().subtract(right).normalize(), vars.getHeadLength(), density, density, Enums.ComponentType.HEAD_PART_LEFT);
        if (vars.isParticleArrow() && vars.isParticleArrow3D()) {
            addLine(result, headStart, back.clone().add(up).normalize(), vars.getHeadLength(), density, density, Enums.ComponentType.HEAD_PART_RIGHT);
            addLine(result, headStart, back.clone().subtract(up).normalize(), vars.getHeadLength(), density, density, Enums.ComponentType.HEAD_PART_LEFT);
        }
        return result;
    }

    private static void addLine(LinkedHashMap<Location, Enums.ComponentType> components, Location start, Vector direction, double length, double from, double density, Enums.ComponentType type) {
        int steps = (int) Math.floor((length - from) / density + 1.0E-9);
        for (int i = 0; i <= steps; i++) {
            components.put(start.clone().add(direction.clone().multiply(from + i * density)), type);
        }
    }

    /**
     * From the player to the current target and along the rest of the path.
     */
    public double getRemainingDistanceToTarget() {
        Path path = playerData.getPath();
        return path == null || playerData.getPlayer() == null ? 0 : path.getRemainingDistance(playerData.getPlayer().getLocation());
    }

    public PlayerData getPlayerData() {
        return playerData;
    }

    public LinkedHashMap<Location, Enums.ComponentType> getComponents() {
        return components;
    }

    public void setComponents(LinkedHashMap<Location, Enums.ComponentType> components) {
        this.components = components;
    }
}
