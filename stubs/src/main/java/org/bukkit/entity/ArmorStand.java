// Stand-in for Bukkit's org.bukkit.entity.ArmorStand: pose, helmet, size and visibility kept as state.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

import java.util.UUID;

/**
 * Bukkit's ArmorStand is an interface reached through World.spawn; here constructing one gives it
 * a random UUID and adds it to its location's world.
 */
public class ArmorStand extends LivingEntity {
    private EulerAngle headPose = EulerAngle.ZERO;
    private ItemStack helmet;
    private boolean small, visible = true, marker;

    public ArmorStand(Location location) {
        super(location, UUID.randomUUID());
    }

    @Override
    public EntityType getType() { return EntityType.ARMOR_STAND; }

    public void setHeadPose(EulerAngle pose) { this.headPose = pose; }
    public ItemStack getHelmet() { return helmet == null ? new ItemStack(org.bukkit.Material.AIR) : helmet.clone(); }
    public void setHelmet(ItemStack item) { this.helmet = item == null ? null : item.clone(); }
    public void setSmall(boolean small) { this.small = small; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setMarker(boolean marker) { this.marker = marker; }
}
