// Stand-in for Bukkit's org.bukkit.entity.Projectile: a thrown or shot entity.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public class Projectile extends Entity {
    protected Projectile(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }
}
