// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: loads plug-ins (depend/softdepend order), enables and
// disables them, registers @EventHandler methods and dispatches events by priority, and keeps the plugin.yml permissions.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPluginLoader;

public class PluginManager {
    private final Server server;
    private final JavaPluginLoader loader;
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
        this.loader = new JavaPluginLoader(server);
    }

    /** Stand-in member: loads the plug-ins in these jars or classes folders, each after those it depends on. */
    public Plugin[] loadPlugins(File... files) {
        Map<String, File> pending = new LinkedHashMap<>();
        Map<String, PluginDescriptionFile> descriptions = new LinkedHashMap<>();
        for (File file : files) {
            try {
                PluginDescriptionFile description = loader.getPluginDescription(file);
                pending.put(description.getName(), file);
                descriptions.put(description.getName(), description);
            } catch (InvalidDescriptionException ex) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file + "'", ex);
            }
        }
        List<Plugin> result = new ArrayList<>();
        boolean strict = true;
        while (!pending.isEmpty()) {
            String next = null;
            for (String name : pending.keySet()) {
                PluginDescriptionFile d = descriptions.get(name);
                List<String> waits = new ArrayList<>(d.getDepend());
                if (strict) waits.addAll(d.getSoftDepend());
                if (waits.stream().noneMatch(pending::containsKey)) {
                    next = name;
                    break;
                }
            }
            if (next == null && strict) {
                strict = false;
                continue;
            }
            if (next == null) next = pending.keySet().iterator().next();
            strict = true;
            File file = pending.remove(next);
            Set<String> missing = new HashSet<>(descriptions.get(next).getDepend());
            missing.removeIf(dep -> getPlugin(dep) != null);
            if (!missing.isEmpty()) {
                server.getLogger().severe("Could not load '" + file + "': Unknown/missing dependency plugins: " + missing);
                continue;
            }
            try {
                Plugin plugin = loader.loadPlugin(file, descriptions.get(next));
                plugins.add(plugin);
                result.add(plugin);
            } catch (Throwable ex) {
                server.getLogger().log(Level.SEVERE, "Could not load '" + file + "'", ex);
            }
        }
        return result.toArray(new Plugin[0]);
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        for (Permission perm : plugin.getDescription().getPermissions()) {
            try {
                addPermission(perm);
            } catch (IllegalArgumentException ex) {
                server.getLogger().log(Level.WARNING, "Plugin " + plugin.getDescription().getFullName() + " tried to register permission '" + perm.getName() + "' but it's already registered", ex);
            }
        }
        server.registerCommands(plugin);
        loader.enablePlugin(plugin);
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        // Services and plug-in message channels stay registered here; Bukkit's disable also
        // unregisters them.
        loader.disablePlugin(plugin);
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    public void disablePlugins() {
        List<Plugin> list = new ArrayList<>(plugins);
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins)
            if (plugin.getDescription().getName().equalsIgnoreCase(name.replace(' ', '_'))) return plugin;
        return null;
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    public void addPermission(Permission perm) {
        if (permissions.containsKey(perm.getName().toLowerCase()))
            throw new IllegalArgumentException("The permission " + perm.getName().toLowerCase() + " is already defined!");
        permissions.put(perm.getName().toLowerCase(), perm);
    }

    public Set<Permission> getPermissions() {
        return new LinkedHashSet<>(permissions.values());
    }

    /** Registers each @EventHandler method of the listener for its event class's HandlerList. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Bukkit, a disabled plug-in may register listeners; Bukkit throws
        // IllegalPluginAccessException for it.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?> checkClass;
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(checkClass = method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \"" + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            getHandlerList(checkClass).register(new RegisteredListener(listener, method, checkClass, eh.priority(), plugin, eh.ignoreCancelled()));
        }
    }

    private static HandlerList getHandlerList(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && Event.class.isAssignableFrom(c) && c != Event.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                if (!Modifier.isStatic(method.getModifiers())) continue;
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + clazz.getName() + ". Static getHandlerList method required!");
    }

    /** Calls the event's registered listeners from LOWEST to MONITOR (of enabled plug-ins). */
    public void callEvent(Event event) {
        // No thread check here: Bukkit rejects an asynchronous event fired on the main thread and
        // a synchronous one fired from another thread.
        for (RegisteredListener registration : event.getHandlers().getRegisteredListeners()) {
            if (registration.getPlugin().isEnabled()) registration.callEvent(event);
        }
    }
}
