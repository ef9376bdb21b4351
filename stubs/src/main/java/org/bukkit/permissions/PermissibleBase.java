// Stand-in for Bukkit's org.bukkit.permissions.PermissibleBase: works out a holder's permissions from the
// plugin.yml defaults (by op status), the attachments in order, and the children of each set node.
// A node nobody declared and nobody set is granted to ops only.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PermissibleBase implements Permissible {
    private final Permissible parent;
    private final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean op;

    public PermissibleBase(Permissible parent) {
        this.parent = parent;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        // In this stub the op flag is stored in this object, whereas Bukkit's PermissibleBase
        // reads and sets it on the ServerOperator given to its constructor.
        op = value;
    }

    private Map<String, PermissionAttachmentInfo> effective() {
        Map<String, PermissionAttachmentInfo> result = new LinkedHashMap<>();
        for (Permission perm : Bukkit.getPluginManager().getPermissions())
            if (perm.getDefault().getValue(op)) put(result, perm.getName(), null, true);
        synchronized (attachments) {
            for (PermissionAttachment attachment : attachments)
                attachment.getPermissions().forEach((name, value) -> put(result, name, attachment, value));
        }
        return result;
    }

    private void put(Map<String, PermissionAttachmentInfo> result, String name, PermissionAttachment attachment, boolean value) {
        result.put(name, new PermissionAttachmentInfo(parent, name, attachment, value));
        Permission perm = Bukkit.getPluginManager().getPermission(name);
        if (perm != null)
            perm.getChildren().forEach((child, childValue) -> put(result, child.toLowerCase(), attachment, childValue == value));
    }

    @Override
    public boolean hasPermission(String name) {
        PermissionAttachmentInfo info = effective().get(name.toLowerCase());
        if (info != null) return info.getValue();
        Permission perm = Bukkit.getPluginManager().getPermission(name);
        return (perm != null ? perm.getDefault() : Permission.DEFAULT_PERMISSION).getValue(op);
    }

    public boolean hasPermission(Permission perm) {
        PermissionAttachmentInfo info = effective().get(perm.getName().toLowerCase());
        return info != null ? info.getValue() : perm.getDefault().getValue(op);
    }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment attachment = addAttachment(plugin);
        attachment.setPermission(name, value);
        return attachment;
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        // This stub never checks that the plugin is enabled, unlike Bukkit, which throws
        // IllegalArgumentException for a disabled plugin.
        PermissionAttachment attachment = new PermissionAttachment(plugin, parent);
        synchronized (attachments) {
            attachments.add(attachment);
        }
        return attachment;
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        synchronized (attachments) {
            if (!attachments.remove(attachment)) throw new IllegalArgumentException("Given attachment is not part of Permissible object " + parent);
        }
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return new HashSet<>(effective().values());
    }
}
