// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection (a plain class doing MemorySection's work:
// nothing else implements it): a section kept in memory; a value missing here is looked up in the root's defaults
// at the same path.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores values in a linked map per section and walks dotted paths through child sections. Getters
 * fall back on the root's defaults at the same full path, and getKeys and getValues add the
 * defaults only when copyDefaults is on. getConfigurationSection creates a real section here when
 * only the defaults hold one.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemoryConfiguration root;
    private final String fullPath;

    protected ConfigurationSection() {
        this.root = (MemoryConfiguration) this;
        this.fullPath = "";
    }

    protected ConfigurationSection(ConfigurationSection parent, String path) {
        this.root = parent.getRoot();
        this.fullPath = createPath(parent, path);
    }

    public static String createPath(ConfigurationSection section, String key) {
        String parentPath = section.getCurrentPath();
        if (parentPath == null || parentPath.isEmpty()) return key;
        return key == null || key.isEmpty() ? parentPath : parentPath + "." + key;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> result = new LinkedHashSet<>();
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && root.options().copyDefaults()) result.addAll(defaults.getKeys(deep));
        mapChildrenKeys(result, this, deep);
        return result;
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        ConfigurationSection defaults = getDefaultSection();
        if (defaults != null && root.options().copyDefaults()) result.putAll(defaults.getValues(deep));
        mapChildrenValues(result, this, deep);
        return result;
    }

    private void mapChildrenKeys(Set<String> output, ConfigurationSection section, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            output.add(createPath(section, entry.getKey()).substring(fullPath.isEmpty() ? 0 : fullPath.length() + 1));
            if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenKeys(output, (ConfigurationSection) entry.getValue(), true);
        }
    }

    private void mapChildrenValues(Map<String, Object> output, ConfigurationSection section, boolean deep) {
        for (Map.Entry<String, Object> entry : section.map.entrySet()) {
            String key = createPath(section, entry.getKey()).substring(fullPath.isEmpty() ? 0 : fullPath.length() + 1);
            output.remove(key);
            output.put(key, entry.getValue());
            if (deep && entry.getValue() instanceof ConfigurationSection) mapChildrenValues(output, (ConfigurationSection) entry.getValue(), true);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        if (root.options().copyDefaults()) return contains(path);
        return get(path, null) != null;
    }

    public String getCurrentPath() {
        return fullPath;
    }

    public MemoryConfiguration getRoot() {
        return root;
    }

    public ConfigurationSection getDefaultSection() {
        MemoryConfiguration defaults = root.getDefaults();
        if (defaults != null && defaults.isConfigurationSection(fullPath)) return defaults.getConfigurationSection(fullPath);
        return null;
    }

    private Object getDefault(String path) {
        MemoryConfiguration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(createPath(this, path));
    }

    public Object get(String path) {
        return get(path, getDefault(path));
    }

    public Object get(String path, Object def) {
        // A null path fails with NullPointerException here; Bukkit rejects it with
        // IllegalArgumentException.
        if (path.isEmpty()) return this;
        ConfigurationSection section = this;
        int i1 = -1, i2;
        // Paths always split on '.' here; Bukkit splits on the root's options().pathSeparator(),
        // which defaults to '.'.
        while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
            section = section.getConfigurationSection(path.substring(i2, i1));
            if (section == null) return def;
        }
        String key = path.substring(i2);
        if (section == this) {
            Object result = map.get(key);
            return result == null ? def : result;
        }
        return section.get(key, def);
    }

    public void set(String path, Object value) {
        ConfigurationSection section = this;
        int i1 = -1, i2;
        while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
            String node = path.substring(i2, i1);
            ConfigurationSection sub = section.getConfigurationSection(node);
            if (sub == null) {
                if (value == null) return;
                sub = section.createSection(node);
            }
            section = sub;
        }
        String key = path.substring(i2);
        if (value == null) section.map.remove(key);
        else section.map.put(key, value);
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = this;
        int i1 = -1, i2;
        while ((i1 = path.indexOf('.', i2 = i1 + 1)) != -1) {
            String node = path.substring(i2, i1);
            ConfigurationSection sub = section.getConfigurationSection(node);
            section = sub == null ? section.createSection(node) : sub;
        }
        String key = path.substring(i2);
        ConfigurationSection result = new ConfigurationSection(section, key);
        section.map.put(key, result);
        return result;
    }

    public String getString(String path) {
        Object def = getDefault(path);
        return getString(path, def != null ? def.toString() : null);
    }

    public String getString(String path, String def) {
        Object val = get(path, def);
        return val != null ? val.toString() : def;
    }

    public int getInt(String path) {
        Object def = getDefault(path);
        return getInt(path, def instanceof Number ? ((Number) def).intValue() : 0);
    }

    public int getInt(String path, int def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).intValue() : def;
    }

    public boolean getBoolean(String path) {
        Object def = getDefault(path);
        return getBoolean(path, def instanceof Boolean && (Boolean) def);
    }

    public boolean getBoolean(String path, boolean def) {
        Object val = get(path, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }

    public double getDouble(String path) {
        Object def = getDefault(path);
        return getDouble(path, def instanceof Number ? ((Number) def).doubleValue() : 0);
    }

    public double getDouble(String path, double def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).doubleValue() : def;
    }

    public long getLong(String path) {
        Object def = getDefault(path);
        return getLong(path, def instanceof Number ? ((Number) def).longValue() : 0);
    }

    public long getLong(String path, long def) {
        Object val = get(path, def);
        return val instanceof Number ? ((Number) val).longValue() : def;
    }

    public List<?> getList(String path) {
        Object def = getDefault(path);
        return getList(path, def instanceof List ? (List<?>) def : null);
    }

    public List<?> getList(String path, List<?> def) {
        Object val = get(path, def);
        return val instanceof List ? (List<?>) val : def;
    }

    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (Object object : list)
            if (object instanceof String || object instanceof Number || object instanceof Boolean || object instanceof Character)
                result.add(String.valueOf(object));
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object val = get(path, null);
        if (val != null) return val instanceof ConfigurationSection ? (ConfigurationSection) val : null;
        val = get(path, getDefault(path));
        return val instanceof ConfigurationSection ? createSection(path) : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + fullPath + "', root='" + root.getClass().getSimpleName() + "']";
    }
}
