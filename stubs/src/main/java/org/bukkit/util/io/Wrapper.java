// Stand-in for Bukkit's org.bukkit.util.io.Wrapper: carries a ConfigurationSerializable through an object stream as its plain map.
package org.bukkit.util.io;

import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Bukkit's Wrapper, which holds just the top map and leaves nested values to the stream,
 * this one converts nested maps and lists itself and turns every key into a string.
 */
final class Wrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    final LinkedHashMap<String, Object> map;

    Wrapper(ConfigurationSerializable object) {
        @SuppressWarnings("unchecked")
        LinkedHashMap<String, Object> m = (LinkedHashMap<String, Object>) toPlain(object);
        this.map = m;
    }

    /** Serializable objects, maps with "==" for ConfigurationSerializables, all the way down. */
    static Object toPlain(Object o) {
        if (o instanceof ConfigurationSerializable cs) {
            return toPlain(ConfigurationSerialization.serializeObject(cs));
        }
        if (o instanceof Map<?, ?> m) {
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(String.valueOf(k), toPlain(v)));
            return out;
        }
        if (o instanceof List<?> l) {
            ArrayList<Object> out = new ArrayList<>();
            l.forEach(v -> out.add(toPlain(v)));
            return out;
        }
        return o;
    }

    static Object fromPlain(Object o) {
        if (o instanceof Map<?, ?> m) {
            LinkedHashMap<String, Object> out = new LinkedHashMap<>();
            m.forEach((k, v) -> out.put(String.valueOf(k), fromPlain(v)));
            return out.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY) ? ConfigurationSerialization.deserializeObject(out) : out;
        }
        if (o instanceof List<?> l) {
            ArrayList<Object> out = new ArrayList<>();
            l.forEach(v -> out.add(fromPlain(v)));
            return out;
        }
        return o;
    }

    Object unwrap() {
        return fromPlain(map);
    }
}
