// Stand-in for Bukkit's org.bukkit.metadata.MetadataValue: a value a plug-in attaches to an entity or block.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    boolean asBoolean();

    Plugin getOwningPlugin();
}
