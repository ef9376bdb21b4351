// Stand-in for Bukkit's org.bukkit.permissions.Permissible: something that holds permissions and op status.
package org.bukkit.permissions;

public interface Permissible {
    boolean isOp();

    boolean hasPermission(String name);

    void removeAttachment(PermissionAttachment attachment);
}
