// Stand-in for Bukkit's org.bukkit.plugin.Plugin: a loaded plug-in as the server and other plug-ins see it.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.TabExecutor;

public interface Plugin extends TabExecutor {

    PluginDescriptionFile getDescription();

    Server getServer();

    boolean isEnabled();

    Logger getLogger();

    String getName();
}
