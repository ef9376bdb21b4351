// Stand-in for Bukkit's org.bukkit.configuration.MemoryConfiguration: the root section, with its defaults.
package org.bukkit.configuration;

/**
 * Root section holding defaults; setDefaults accepts null here, which Bukkit rejects.
 */
public class MemoryConfiguration extends ConfigurationSection {
    protected MemoryConfiguration defaults;
    protected MemoryConfigurationOptions options;

    public MemoryConfiguration() {
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new MemoryConfiguration();
        defaults.set(path, value);
    }

    public void setDefaults(MemoryConfiguration defaults) {
        this.defaults = defaults;
    }

    public MemoryConfiguration getDefaults() {
        return defaults;
    }

    public MemoryConfigurationOptions options() {
        if (options == null) options = new MemoryConfigurationOptions(this);
        return options;
    }
}
