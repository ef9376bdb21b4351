// Stand-in for Bukkit's org.bukkit.entity.ArmorStand: pose, helmet, size and visibility kept as state.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

import java.util.UUID;

public class ArmorStand extends LivingEntity {
    private EulerAngle headPose = EulerAngle.ZERO;
    private ItemStack helmet;
    private boolean small, visible = true, marker, basePlate = true, arms;

    public ArmorStand(Location location) {
        super(location, UUID.randomUUID());
    }

    @Override
    public EntityType getType() { return EntityType.ARMOR_STAND; }

    public EulerAngle getHeadPose() { return headPose; }
    public void setHeadPose(EulerAngle pose) { this.headPose = pose; }
    public ItemStack getHelmet() { return helmet == null ? new ItemStack(org.bukkit.Material.AIR) : helmet.clone(); }
    public void setHelmet(ItemStack item) { this.helmet = item == null ? null : item.clone(); }
    public boolean isSmall() { return small; }
    public void setSmall(boolean small) { this.small = small; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isMarker() { return marker; }
    public void setMarker(boolean marker) { this.marker = marker; }
    public boolean hasBasePlate() { return basePlate; }
    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
    public boolean hasArms() { return arms; }
    public void setArms(boolean arms) { this.arms = arms; }
}
