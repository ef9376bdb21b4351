// Stand-in for Bukkit's org.bukkit.metadata.MetadataValue: a value a plug-in attaches to an entity or block.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class MetadataValue {
    private final Plugin owningPlugin;
    private final Object value;

    protected MetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    public boolean asBoolean() {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value instanceof String) return Boolean.parseBoolean((String) value);
        return value != null;
    }

    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
