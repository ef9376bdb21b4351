// Stand-in for Bukkit's org.bukkit.configuration.serialization.ConfigurationSerialization: turns "=="-tagged maps back into objects.
package org.bukkit.configuration.serialization;

import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationSerialization {
    /** The key that names the type of a serialized map. */
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new LinkedHashMap<>();

    static {
        registerClass(ItemStack.class, "org.bukkit.inventory.ItemStack");
        registerClass(ItemMeta.class, "ItemMeta");
        registerClass(Pattern.class, "Pattern");
    }

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
        aliases.put(alias, clazz);
    }

    public static String getAlias(Class<? extends ConfigurationSerializable> clazz) {
        for (Map.Entry<String, Class<? extends ConfigurationSerializable>> e : aliases.entrySet()) {
            if (e.getValue() == clazz) {
                return e.getKey();
            }
        }
        for (Map.Entry<String, Class<? extends ConfigurationSerializable>> e : aliases.entrySet()) {
            if (e.getValue().isAssignableFrom(clazz)) {
                return e.getKey();
            }
        }
        return clazz.getName();
    }

    public static Class<? extends ConfigurationSerializable> getClassByAlias(String alias) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get(alias);
        if (clazz == null) {
            try {
                Class<?> c = Class.forName(alias);
                if (ConfigurationSerializable.class.isAssignableFrom(c)) {
                    clazz = c.asSubclass(ConfigurationSerializable.class);
                }
            } catch (ClassNotFoundException ignored) {
            }
        }
        return clazz;
    }

    /** The map an object is saved as: its serialize() map with the "==" type key first. */
    public static Map<String, Object> serializeObject(ConfigurationSerializable object) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(SERIALIZED_TYPE_KEY, getAlias(object.getClass()));
        map.putAll(object.serialize());
        return map;
    }

    /** Builds the object a "=="-tagged map stands for (static deserialize(Map) or valueOf(Map)), or null when the type is unknown. */
    public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
        Object alias = args.get(SERIALIZED_TYPE_KEY);
        if (alias == null) {
            throw new IllegalArgumentException("Args doesn't contain type key ('" + SERIALIZED_TYPE_KEY + "')");
        }
        // An alias that is not registered is tried here as a class name, and an unknown one gives
        // null; Bukkit's getClassByAlias looks only in the registered aliases, and its
        // deserializeObject then throws IllegalArgumentException.
        Class<? extends ConfigurationSerializable> clazz = getClassByAlias(alias.toString());
        return clazz == null ? null : deserializeObject(args, clazz);
    }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> args, Class<? extends ConfigurationSerializable> clazz) {
        // Here a failing deserialize, valueOf or constructor, or a class with none of them, throws
        // IllegalArgumentException; Bukkit logs the failure and returns null.
        for (String name : new String[]{"deserialize", "valueOf"}) {
            try {
                Method m = clazz.getMethod(name, Map.class);
                return (ConfigurationSerializable) m.invoke(null, args);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
        try {
            return clazz.getConstructor(Map.class).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
        }
    }
}
