// Stand-in for Bukkit's org.bukkit.util.Consumer: a callback that takes one value.
package org.bukkit.util;

public interface Consumer<T> {
    void accept(T t);
}
