// Stand-in for Bukkit's org.bukkit.inventory.meta.SkullMeta: a head's owner, and its profile (a private field set by reflection for textures).
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

public class SkullMeta extends ItemMeta {
    private String owner;
    private GameProfile profile;

    SkullMeta() {
    }

    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && owner == null && profile == null;
    }

    @Override
    protected String getMetaType() {
        return "SKULL";
    }

    /**
     * As CraftBukkit orders it: the other meta, then the profile, flattened (id, name, textures) and
     * Base64-encoded, as the "internal" entry, then the owner (the profile's name when only a profile is set).
     */
    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>(super.serialize());
        if (profile != null) {
            StringBuilder sb = new StringBuilder().append(profile.getId()).append('\n').append(profile.getName());
            for (Property p : profile.getProperties().get("textures")) {
                sb.append('\n').append(p.getValue());
            }
            map.put("internal", Base64.getEncoder().encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8)));
        }
        if (owner != null || (profile != null && profile.getName() != null)) {
            map.put("skull-owner", owner != null ? owner : profile.getName());
        }
        return map;
    }

    @Override
    protected void readExtra(Map<String, Object> args) {
        if (args.get("skull-owner") != null) {
            owner = String.valueOf(args.get("skull-owner"));
        }
        if (args.get("internal") != null) {
            String[] parts = new String(Base64.getDecoder().decode(String.valueOf(args.get("internal"))), StandardCharsets.UTF_8).split("\n", -1);
            profile = new GameProfile(parts[0].equals("null") ? null : java.util.UUID.fromString(parts[0]), parts.length > 1 ? parts[1] : null);
            for (int i = 2; i < parts.length; i++) {
                profile.getProperties().put("textures", new Property("textures", parts[i]));
            }
        }
    }
}
