// Stand-in for Mojang authlib's com.mojang.authlib.properties.Property: a named profile value (e.g. "textures"), optionally signed.
package com.mojang.authlib.properties;

import java.util.Objects;

public class Property {
    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value) {
        this(name, value, null);
    }

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getValue() { return value; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property p && Objects.equals(p.name, name) && Objects.equals(p.value, value) && Objects.equals(p.signature, signature);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value, signature);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
