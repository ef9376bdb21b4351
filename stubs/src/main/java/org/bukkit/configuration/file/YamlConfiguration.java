// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: a configuration in YAML (over snakeyaml);
// sections become maps, ConfigurationSerializable values maps tagged "==" with their type, and back.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Saving flattens sections, serializable objects, enums and UUIDs into plain maps, lists and
 * strings, dumps them in block style and puts the header above them as comment lines. Loading
 * parses the text, clears existing values, takes leading comment lines as the header, turns plain
 * maps into sections and deserializes maps that carry the type key.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Indent is fixed at 2; Bukkit reads options().indent(), which defaults to 2.
        options.setIndent(2);
        options.setWidth(Integer.MAX_VALUE);
        LoaderOptions loader = new LoaderOptions();
        loader.setMaxAliasesForCollections(Integer.MAX_VALUE);
        loader.setCodePointLimit(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(loader), new Representer(options), options, loader);
    }

    @Override
    public String saveToString() {
        String dump = yaml().dump(toPlain(this));
        if (dump.equals("{}\n")) dump = "";
        String header = options().header();
        if (header == null || header.isEmpty()) return dump;
        StringBuilder sb = new StringBuilder();
        for (String line : header.split("\n", -1)) sb.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        return sb.append('\n').append(dump).toString();
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((ConfigurationSection) value).getValues(false).forEach((k, v) -> map.put(k, toPlain(v)));
            return map;
        }
        if (value instanceof ConfigurationSerializable)
            return toPlain(ConfigurationSerialization.serializeObject((ConfigurationSerializable) value));
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, toPlain(v)));
            return map;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Iterable<?>) value) list.add(toPlain(o));
            return list;
        }
        if (value instanceof Object[]) return toPlain(java.util.Arrays.asList((Object[]) value));
        if (value instanceof Enum || value instanceof java.util.UUID) return value.toString();
        return value;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            input = yaml().load(contents);
        } catch (YAMLException ex) {
            throw new InvalidConfigurationException("Invalid YAML: " + ex.getMessage(), ex);
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.", null);
        map.clear();
        String header = parseHeader(contents);
        if (!header.isEmpty()) options().header(header);
        if (input != null) fill(this, (Map<?, ?>) input);
    }

    private static void fill(ConfigurationSection section, Map<?, ?> input) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map && !((Map<?, ?>) value).containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY))
                fill(section.createSection(key), (Map<?, ?>) value);
            else section.set(key, fromPlain(value));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k.toString(), fromPlain(v)));
            if (map.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) {
                Object object = ConfigurationSerialization.deserializeObject(map);
                return object != null ? object : map;
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<Object>) value) list.add(fromPlain(o));
            return list;
        }
        return value;
    }

    private static String parseHeader(String input) {
        StringBuilder result = new StringBuilder();
        for (String line : input.split("\r?\n")) {
            if (!line.startsWith("#")) break;
            if (result.length() > 0) result.append('\n');
            result.append(line.startsWith("# ") ? line.substring(2) : line.substring(1));
        }
        return result.toString();
    }

    @Override
    public YamlConfigurationOptions options() {
        if (options == null) options = new YamlConfigurationOptions(this);
        return (YamlConfigurationOptions) options;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Cannot load configuration from stream", ex);
        }
        return config;
    }
}
