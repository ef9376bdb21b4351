// Stand-in for Bukkit's org.bukkit.entity.Player: an online player. What the player is sent (chat lines,
// components as text with " [hover: TEXT]" / " [click: ACTION VALUE]" after each part that has them, action bars,
// sounds, stopped sounds) is kept on the player for tests and printed on stdout as "[NAME] text" etc.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final Server server;
    private final String name;
    private final PermissibleBase perm = new PermissibleBase(this);
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> actionBars = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sounds = Collections.synchronizedList(new ArrayList<>());
    private final List<String> stoppedSounds = Collections.synchronizedList(new ArrayList<>());
    private final Spigot spigot = new Spigot();
    private String displayName;
    private boolean online = true;
    private int particleCount;
    private boolean flying, allowFlight, sneaking;
    private int foodLevel = 20;
    private Location compassTarget;
    private final Set<UUID> hidden = new HashSet<>();

    public Player(Server server, String name) {
        super(server.getWorlds().get(0).getSpawnLocation(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.name = name;
        this.displayName = name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isOnline() {
        return online;
    }

    /** Stand-in member: the server marks the player offline when they quit. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean flight) {
        if (!flight) flying = false;
        allowFlight = flight;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    /**
     * Always false here; Bukkit reports whether the player is in a bed.
     */
    public boolean isSleeping() {
        return false;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public Location getCompassTarget() {
        return compassTarget != null ? compassTarget : getWorld().getSpawnLocation();
    }

    public void setCompassTarget(Location loc) {
        compassTarget = loc;
    }

    /**
     * Only remembers the UUID; Bukkit also removes the hidden player from this player's client
     * view.
     */
    public void hidePlayer(Player player) {
        hidden.add(player.getUniqueId());
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    /** The client is sent its inventory again: nothing to do here. */
    public void updateInventory() {
    }

    @Override
    public boolean teleport(Location to) {
        return teleport(to, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    /** Fires PlayerTeleportEvent; when not cancelled moves the player, and fires PlayerChangedWorldEvent on a world change. */
    @Override
    public boolean teleport(Location to, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause cause) {
        org.bukkit.event.player.PlayerTeleportEvent event = new org.bukkit.event.player.PlayerTeleportEvent(this, getLocation(), to.clone(), cause);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || isDead()) return false;
        World from = getWorld();
        setLocationDirect(event.getTo());
        setVelocity(new org.bukkit.util.Vector());
        if (from != getWorld()) server.getPluginManager().callEvent(new org.bukkit.event.player.PlayerChangedWorldEvent(this, from));
        return true;
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    // What the player is sent

    private void show(List<String> list, String kind, String text) {
        list.add(text);
        System.out.println("[" + name + kind + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        if (message == null) return;
        for (String line : message.split("\n")) show(messages, "", ChatColor.stripColor(line));
    }

    /** Stand-in member: every chat line the player got, colour codes stripped. */
    public List<String> getMessages() {
        return messages;
    }

    /** Stand-in member: every action bar the player got. */
    public List<String> getActionBars() {
        return actionBars;
    }

    /** Stand-in member: the names of the sounds played to the player. */
    public List<String> getSounds() {
        return sounds;
    }

    /**
     * Only the sound name is recorded: location, volume and pitch are ignored and nothing is
     * played, whereas Bukkit plays the sound at that location.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show(sounds, " sound", sound.name());
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        spawnParticle(particle, location, count, 0, 0, 0, 0, null);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, location, count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, T data) {
        spawnParticle(particle, location, count, 0, 0, 0, 0, data);
    }

    /**
     * Records the stopped sound's name only; Bukkit tells the client to stop it.
     */
    public void stopSound(Sound sound) {
        show(stoppedSounds, " sound stopped", sound.name());
    }

    public List<String> getStoppedSounds() {
        return stoppedSounds;
    }

    /** Particles are not rendered: counted, and printed only when World.printParticles is on. */
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        particle.checkData(data);
        // Counts calls, not particles: spawnParticle(p, loc, 10) adds one. Location, offsets and
        // extra are dropped, while Bukkit sends count particles to that place.
        particleCount++;
        if (World.printParticles) System.out.println("[" + name + " particle] " + particle);
    }

    /** Stand-in member: how many particle spawns the player was sent. */
    public int getParticleCount() {
        return particleCount;
    }

    /** Renders a component line as its text, with the hover and click of each part that has them. */
    public static String render(BaseComponent... components) {
        StringBuilder sb = new StringBuilder();
        for (BaseComponent component : components) render(sb, component);
        return ChatColor.stripColor(sb.toString());
    }

    private static void render(StringBuilder sb, BaseComponent component) {
        if (component instanceof TextComponent) sb.append(((TextComponent) component).getText());
        else {
            BaseComponent copy = component.duplicate();
            copy.setExtra(new ArrayList<>());
            sb.append(copy.toPlainText());
        }
        HoverEvent hover = component.getHoverEvent();
        if (hover != null) {
            StringBuilder text = new StringBuilder();
            for (Content content : hover.getContents()) {
                Object value = content instanceof Text ? ((Text) content).getValue() : content;
                text.append(value instanceof BaseComponent[] ? render((BaseComponent[]) value) : String.valueOf(value));
            }
            sb.append(" [hover: ").append(ChatColor.stripColor(text.toString()).replace("\n", "\\n")).append(']');
        }
        ClickEvent click = component.getClickEvent();
        if (click != null) sb.append(" [click: ").append(click.getAction()).append(' ').append(click.getValue()).append(']');
        if (component.getExtra() != null)
            for (BaseComponent extra : component.getExtra()) render(sb, extra);
    }

    public Spigot spigot() {
        return spigot;
    }

    /** Stand-in for Bukkit's Player.Spigot: sends chat components (chat or action bar). */
    public class Spigot {
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[]{component});
        }

        public void sendMessage(BaseComponent... components) {
            show(messages, "", render(components));
        }

        public void sendMessage(ChatMessageType position, BaseComponent component) {
            sendMessage(position, new BaseComponent[]{component});
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) show(actionBars, " action bar", render(components));
            else sendMessage(components);
        }
    }

    // Permissions

    @Override
    public boolean isOp() {
        return perm.isOp();
    }

    @Override
    public void setOp(boolean value) {
        perm.setOp(value);
        server.setOp(getUniqueId(), value);
    }

    @Override
    public boolean hasPermission(String name) {
        return perm.hasPermission(name);
    }

    public boolean hasPermission(Permission permission) {
        return perm.hasPermission(permission);
    }

    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return perm.addAttachment(plugin, name, value);
    }

    @Override
    public void removeAttachment(PermissionAttachment attachment) {
        perm.removeAttachment(attachment);
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return perm.getEffectivePermissions();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
