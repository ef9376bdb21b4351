// Stand-in for Bukkit's org.bukkit.configuration.file.FileConfigurationOptions: the header written above a saved file.
package org.bukkit.configuration.file;

import org.bukkit.configuration.MemoryConfigurationOptions;

/**
 * Adds the header text and keeps chained setters returning this type.
 */
public class FileConfigurationOptions extends MemoryConfigurationOptions {
    private String header;

    protected FileConfigurationOptions(FileConfiguration configuration) {
        super(configuration);
    }

    @Override
    public FileConfigurationOptions copyDefaults(boolean value) {
        super.copyDefaults(value);
        return this;
    }

    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String value) {
        this.header = value;
        return this;
    }
}
