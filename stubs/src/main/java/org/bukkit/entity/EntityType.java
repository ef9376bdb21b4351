// Stand-in for Bukkit's org.bukkit.entity.EntityType: the kinds of entity the stand-in knows.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND(ArmorStand.class), FALLING_BLOCK(FallingBlock.class), PIG(Pig.class), DROPPED_ITEM(null), PLAYER(null), UNKNOWN(null);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
