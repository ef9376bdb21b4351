// Stand-in for Bukkit's org.bukkit.permissions.PermissionDefault: who holds a permission nobody set (plugin.yml "default").
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE: return true;
            case OP: return op;
            case NOT_OP: return !op;
            default: return false;
        }
    }

    public static PermissionDefault getByName(String name) {
        switch (name.toLowerCase().replaceAll("[^a-z!]", "")) {
            case "true": return TRUE;
            case "false": return FALSE;
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin": return OP;
            case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin": return NOT_OP;
            default: return null;
        }
    }
}
