// Stand-in for ProtocolLib's com.comphenix.protocol.reflect.StructureModifier: a packet's fields of one type by index.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

public class StructureModifier<T> {
    private final T defaultValue;
    private final Map<Integer, T> values = new HashMap<>();

    public StructureModifier(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T read(int index) {
        return values.getOrDefault(index, defaultValue);
    }

    public StructureModifier<T> write(int index, T value) {
        values.put(index, value);
        return this;
    }
}
