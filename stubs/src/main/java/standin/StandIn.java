// Stand-in server harness (not Bukkit API): starts the stand-in Server in a folder with the given plug-ins;
// tests and the Console use the same thing.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class StandIn {
    private final File folder;
    private final File[] plugins;
    private final Server server;
    private boolean stopped;

    private StandIn(File folder, File[] plugins, Server server) {
        this.folder = folder;
        this.plugins = plugins;
        this.server = server;
    }

    /** Starts the server in folder (plugins/, bStats off), loads each plug-in from its jar or classes folder, enables them. */
    public static StandIn start(File folder, File... plugins) {
        setUpLogging();
        File bStats = new File(folder, "plugins/bStats/config.yml");
        try {
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        Server server = new Server(folder);
        Bukkit.setServer(server);
        for (Plugin plugin : server.getPluginManager().loadPlugins(plugins)) server.getPluginManager().enablePlugin(plugin);
        return new StandIn(folder, plugins, server);
    }

    public Server server() {
        return server;
    }

    /** The online player of that name; joins (PlayerJoinEvent) at the world spawn on first use. */
    public Player player(String name) {
        return server.join(name);
    }

    /** One console line exactly as typed (see Console). */
    public void run(String line) {
        Console.run(this, line);
    }

    /** n server ticks, then a short wait for the async tasks handed out so far. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
        server.awaitAsync(5000);
    }

    public StandIn restart() {
        stop();
        return start(folder, plugins);
    }

    /** Players quit, plug-ins are disabled (onDisable), tasks are cancelled. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        server.shutdown();
    }

    public boolean isStopped() {
        return stopped;
    }

    private static void setUpLogging() {
        Logger logger = Logger.getLogger("Minecraft");
        if (logger.getHandlers().length > 0) return;
        logger.setUseParentHandlers(false);
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.print(getFormatter().format(record));
                System.out.flush();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringBuilder sb = new StringBuilder("[").append(record.getLevel()).append("] ").append(formatMessage(record)).append('\n');
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    sb.append(trace);
                }
                return sb.toString();
            }
        });
        logger.addHandler(handler);
    }
}
