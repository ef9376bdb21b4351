// Stand-in for Bukkit's org.bukkit.configuration.serialization.ConfigurationSerializable: an object saved as a map (YAML, object streams).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
