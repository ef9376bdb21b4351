// Stand-in for Bukkit's org.bukkit.metadata.FixedMetadataValue: a metadata value fixed when it is set.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue extends MetadataValue {
    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        super(owningPlugin, value);
    }
}
