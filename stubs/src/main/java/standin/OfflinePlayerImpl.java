// Stand-in for the server's offline player (CraftOfflinePlayer): a player known by UUID and, if seen, by name.
package standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;

public class OfflinePlayerImpl implements OfflinePlayer {
    private final Server server;
    private final UUID id;
    private final String name;

    public OfflinePlayerImpl(Server server, UUID id, String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        // Returns the name fixed at construction, whereas the server's offline player looks the
        // name up when asked.
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void setOp(boolean value) {
        server.setOp(id, value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
