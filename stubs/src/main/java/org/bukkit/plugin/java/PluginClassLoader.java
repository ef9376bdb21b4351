// Stand-in for Bukkit's org.bukkit.plugin.java.PluginClassLoader: a plug-in's own classes load here first (so a
// restart gets fresh statics); other loaded plug-ins' classes are visible next, then the server's.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final JavaPluginLoader loader;
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final File file;
    private final Server server;
    JavaPlugin plugin;

    PluginClassLoader(JavaPluginLoader loader, ClassLoader parent, PluginDescriptionFile description, File dataFolder, File file, Server server) throws IOException {
        super(new URL[]{file.toURI().toURL()}, parent);
        this.loader = loader;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.server = server;
    }

    JavaPlugin createPlugin() throws ReflectiveOperationException {
        Class<? extends JavaPlugin> pluginClass = Class.forName(description.getMain(), true, this).asSubclass(JavaPlugin.class);
        return pluginClass.getDeclaredConstructor().newInstance();
    }

    void initialize(JavaPlugin javaPlugin) {
        // Unlike Bukkit, a plug-in defined by another class loader is not rejected here.
        if (plugin != null) throw new IllegalArgumentException("Plugin already initialized!");
        plugin = javaPlugin;
        javaPlugin.init(server, description, dataFolder, file, this);
    }

    @Override
    public URL getResource(String name) {
        return findResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        return findResources(name);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            // Own classes come first here; Bukkit asks the parent class loader first and searches
            // other plug-ins only after it.
            Class<?> result = findOwn(name);
            if (result == null)
                for (PluginClassLoader other : loader.loaders)
                    if (other != this && (result = other.findOwn(name)) != null) break;
            if (result == null) result = getParent().loadClass(name);
            if (resolve) resolveClass(result);
            return result;
        }
    }

    /**
     * A stand-in plug-in (stubs/plugins/NAME holds only its plugin.yml) has its main class among the server's
     * classes: that class is defined here, so that it is this plug-in's own.
     */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return super.findClass(name);
        } catch (ClassNotFoundException ex) {
            if (!name.equals(description.getMain())) throw ex;
            try (java.io.InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw ex;
                byte[] bytes = in.readAllBytes();
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException io) {
                throw ex;
            }
        }
    }

    private Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> result = findLoadedClass(name);
            if (result != null) return result;
            try {
                return findClass(name);
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
    }
}
