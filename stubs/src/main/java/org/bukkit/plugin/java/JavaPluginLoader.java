// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPluginLoader: reads plugin.yml from a jar or a classes folder,
// loads the main class in its own class loader, and turns plug-ins on and off.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;
    final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();

    public JavaPluginLoader(Server server) {
        this.server = server;
    }

    public PluginDescriptionFile getPluginDescription(File file) throws InvalidDescriptionException {
        try {
            if (file.isDirectory()) {
                try (InputStream in = new FileInputStream(new File(file, "plugin.yml"))) {
                    return new PluginDescriptionFile(in);
                }
            }
            try (JarFile jar = new JarFile(file)) {
                if (jar.getEntry("plugin.yml") == null) throw new InvalidDescriptionException(null, "Jar does not contain plugin.yml");
                try (InputStream in = jar.getInputStream(jar.getEntry("plugin.yml"))) {
                    return new PluginDescriptionFile(in);
                }
            }
        } catch (IOException ex) {
            throw new InvalidDescriptionException(ex, "Could not read plugin.yml of " + file);
        }
    }

    public Plugin loadPlugin(File file, PluginDescriptionFile description) throws Exception {
        // Bukkit puts the data folder beside the plug-in file; this stub always uses plugins under
        // the world container.
        File dataFolder = new File(new File(server.getWorldContainer(), "plugins"), description.getName());
        PluginClassLoader loader = new PluginClassLoader(this, getClass().getClassLoader(), description, dataFolder, file, server);
        loaders.add(loader);
        try {
            JavaPlugin plugin = loader.createPlugin();
            plugin.onLoad();
            return plugin;
        } catch (Throwable ex) {
            loaders.remove(loader);
            throw ex;
        }
    }

    /**
     * Unlike Bukkit, no PluginEnableEvent is called after enabling.
     */
    public void enablePlugin(Plugin plugin) {
        server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", ex);
            server.getPluginManager().disablePlugin(plugin);
        }
    }

    /**
     * Unlike Bukkit, no PluginDisableEvent is called, and the class loader stays in loaders.
     */
    public void disablePlugin(Plugin plugin) {
        server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), ex);
        }
    }
}
