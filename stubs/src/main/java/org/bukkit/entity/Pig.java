// Stand-in for Bukkit's org.bukkit.entity.Pig: a plain mob (a living entity the world's physics moves).
package org.bukkit.entity;

import org.bukkit.Location;

import java.util.UUID;

public class Pig extends LivingEntity {

    public Pig(Location location) {
        super(location, UUID.randomUUID());
    }

    @Override
    public EntityType getType() { return EntityType.PIG; }
}
