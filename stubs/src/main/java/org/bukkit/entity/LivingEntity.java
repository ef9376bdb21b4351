// Stand-in for Bukkit's org.bukkit.entity.LivingEntity: an entity with health, eyes and a line of sight.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

import java.util.Set;
import java.util.UUID;

public class LivingEntity extends Entity {
    private double health = 20;

    protected LivingEntity(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }

    public double getHealth() { return health; }

    /** Landing after a fall of more than 3 blocks hurts (EntityDamageEvent FALL, unless cancelled); the fall distance starts again. */
    @Override
    public void land() {
        float fall = getFallDistance();
        setFallDistance(0);
        if (fall > 3 && !(this instanceof HumanEntity h && (h.getGameMode() == GameMode.CREATIVE || h.getGameMode() == GameMode.SPECTATOR))) {
            EntityDamageEvent event = new EntityDamageEvent(this, EntityDamageEvent.DamageCause.FALL, Math.ceil(fall - 3));
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                health = Math.max(0, health - event.getDamage());
            }
        }
    }

    public double getEyeHeight() {
        return 1.62;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    /** The first block along the line of sight that is not in transparent (air when null), at most maxDistance away. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        Location at = eye.clone();
        Block block = at.getBlock();
        for (int i = 0; i < maxDistance * 20; i++) {
            at.add(step);
            block = at.getBlock();
            Material type = block.getType();
            if (transparent == null ? !type.isAir() : !transparent.contains(type)) {
                return block;
            }
        }
        return block;
    }
}
