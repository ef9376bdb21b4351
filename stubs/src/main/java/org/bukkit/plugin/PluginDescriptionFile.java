// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: a plug-in's plugin.yml (name, version, main,
// depend/softdepend, commands and permissions).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;
    private final List<String> depend;
    private final List<String> softDepend;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final List<Permission> permissions = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Map<String, Object> map;
        try {
            map = new Yaml().load(stream);
        } catch (RuntimeException ex) {
            throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
        }
        if (map == null || map.get("name") == null || map.get("main") == null || map.get("version") == null)
            throw new InvalidDescriptionException(null, "plugin.yml needs name, main and version");
        // Only spaces are replaced; Bukkit also rejects a name with characters other than letters,
        // digits, underscore, dot, hyphen and space.
        name = map.get("name").toString().replace(' ', '_');
        // Bukkit rejects a main class under org.bukkit; this stub accepts any.
        main = map.get("main").toString();
        version = map.get("version").toString();
        depend = list(map.get("depend"));
        softDepend = list(map.get("softdepend"));
        if (map.get("commands") instanceof Map)
            ((Map<String, Object>) map.get("commands")).forEach((cmd, value) ->
                    commands.put(cmd, value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>()));
        if (map.get("permissions") instanceof Map)
            ((Map<String, Object>) map.get("permissions")).forEach((node, value) -> loadPermission(node, value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap()));
    }

    @SuppressWarnings("unchecked")
    private void loadPermission(String node, Map<String, Object> data) {
        // A missing default becomes OP through Permission; Bukkit uses the plugin.yml
        // default-permission value here, which itself defaults to OP.
        PermissionDefault def = data.get("default") == null ? null : PermissionDefault.getByName(data.get("default").toString());
        Map<String, Boolean> children = new LinkedHashMap<>();
        Object c = data.get("children");
        if (c instanceof Map)
            ((Map<String, Object>) c).forEach((child, value) -> {
                if (value instanceof Map) loadPermission(child, (Map<String, Object>) value);
                children.put(child, !(value instanceof Boolean) || (Boolean) value);
            });
        else if (c instanceof List)
            for (Object child : (List<Object>) c) children.put(child.toString(), true);
        permissions.add(new Permission(node, (String) data.get("description"), def, children));
    }

    private static List<String> list(Object value) {
        List<String> result = new ArrayList<>();
        if (value instanceof List) for (Object o : (List<?>) value) result.add(o.toString());
        else if (value != null) result.add(value.toString());
        return result;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
