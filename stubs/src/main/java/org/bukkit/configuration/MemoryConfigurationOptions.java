// Stand-in for Bukkit's org.bukkit.configuration.MemoryConfigurationOptions: whether defaults are copied in.
package org.bukkit.configuration;

/**
 * Keeps copyDefaults only, without Bukkit's pathSeparator option.
 */
public class MemoryConfigurationOptions {
    private boolean copyDefaults;

    protected MemoryConfigurationOptions(MemoryConfiguration configuration) {
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public MemoryConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
