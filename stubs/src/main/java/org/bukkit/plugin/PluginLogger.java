// Stand-in for Bukkit's org.bukkit.plugin.PluginLogger: the server's logger with "[PluginName] " before each message.
package org.bukkit.plugin;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class PluginLogger extends Logger {
    private final String prefix;

    public PluginLogger(Plugin context) {
        super(context.getClass().getCanonicalName(), null);
        // The plug-in name is always used; Bukkit uses the plugin.yml prefix when one is set.
        prefix = "[" + context.getDescription().getName() + "] ";
        setParent(context.getServer().getLogger());
    }

    @Override
    public void log(LogRecord logRecord) {
        logRecord.setMessage(prefix + logRecord.getMessage());
        super.log(logRecord);
    }
}
