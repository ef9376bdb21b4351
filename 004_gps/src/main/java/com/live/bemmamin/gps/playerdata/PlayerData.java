/*
 * Keeps each player's navigation state in a static map keyed by UUID, where an entry is created on
 * first lookup. The startNavigation overloads, reroute and restart all pass through start, which
 * first tears down any running navigation with exitNavigation, then picks an arrow kind, may hand
 * out the compass item and schedules update. Each update tick runs checkProgress to move along the
 * Path, points the vanilla compass at the current point and refreshes the arrow, the boss bar and
 * the optional particle trail. exitNavigation undoes what start set up and resets the flags, and
 * saveNavigation and resumeNavigation carry the target over a quit and rejoin.
 */
package com.live.bemmamin.gps.playerdata;

import com.live.bemmamin.gps.Main;
import com.live.bemmamin.gps.Vars;
import com.live.bemmamin.gps.api.events.GPSStartEvent;
import com.live.bemmamin.gps.arrow.AbstractArrow;
import com.live.bemmamin.gps.arrow.EntityArrow;
import com.live.bemmamin.gps.arrow.ParticleArrow;
import com.live.bemmamin.gps.arrow.ResourcePackArrow;
import com.live.bemmamin.gps.files.CrashSafetyFile;
import com.live.bemmamin.gps.files.MessagesFile;
import com.live.bemmamin.gps.logic.GPSManager;
import com.live.bemmamin.gps.logic.Path;
import com.live.bemmamin.gps.logic.Point;
import com.live.bemmamin.gps.utils.GPSUtil;
import com.live.bemmamin.gps.utils.ParticleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * A player's navigation: the path, the arrow and its stands, the boss bar, and the task that
 * updates them every gpsUpdateInterval ticks. Kept while the player is offline, so a navigation
 * saved on quit can be resumed on join.
 */
public class PlayerData {
    /**
     * Keyed by UUID, not by Player, so an entry outlives a logout and holds the saved navigation
     * until the player comes back.
     */
    private static final Map<UUID, PlayerData> playerData = new HashMap<>();

    private final UUID uuid;
    private final List<ArmorStand> stands = new ArrayList<>();
    private final BossBarTracker bossBarTracker = new BossBarTracker(this);
    private AbstractArrow abstractArrow;
    private Path path;
    private boolean gpsActive;
    private boolean compass;
    private BukkitTask updateTask;
    /**
     * Read from the config once, when the entry is created; later config changes do not reach
     * existing entries.
     */
    private double horizontalOffset = Vars.getInstance().getDefaultHorizontalOffset();
    private Location deathLocation;
    private Point savedTarget;
    private boolean savedCompass;
    /**
     * Wall-clock milliseconds, compared in resumeNavigation against maxQuitTime given in seconds.
     */
    private long quitTime;

    private PlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    public static Map<UUID, PlayerData> getPlayerData() {
        return playerData;
    }

    /**
     * Creates and registers an empty entry the first time a player is looked up, so this never
     * returns null.
     */
    public static PlayerData getPlayerData(Player player) {
        return playerData.computeIfAbsent(player.getUniqueId(), PlayerData::new);
    }

    /**
     * Navigates along the network to the target, or, as a compass, straight to it. An unknown
     * (null) target is refused with a message.
     */
    public void startNavigation(Point target, boolean compass, String node) {
        Player player = getPlayer();
        if (target == null) {
            // The unknown-point message is sent with an empty point name, since a null target has
            // no name to show.
            MessagesFile.getInstance().getUnknownPoint().replace("%point%", "").send(player);
            return;
        }
        // A compass path holds only the target, so the arrow aims straight at it; otherwise
        // GPSManager searches the network from the player's location, and a null result means no
        // way into the network was found.
        Path newPath = compass ? new Path(new ArrayList<>(Collections.singletonList(target)), player.getLocation())
                : GPSManager.getInstance().findPath(player.getLocation(), target);
        if (newPath == null) {
            MessagesFile.getInstance().getNoEntryPoint().replace("%point%", target.getName()).send(player);
            return;
        }
        start(newPath, compass);
        (compass ? MessagesFile.getInstance().getCompassStarted() : MessagesFile.getInstance().getNavigationStarted())
                .replace("%point%", target.getName()).send(player);
    }

    /**
     * Navigates along the network from the start point to the target.
     */
    public void startNavigation(Point start, Point target, String node) {
        Player player = getPlayer();
        if (start == null || target == null) {
            MessagesFile.getInstance().getUnknownPoint().replace("%point%", "").send(player);
            return;
        }
        // Always a network route, never a compass one; a null result here means the two points are
        // not connected.
        Path newPath = GPSManager.getInstance().findPath(start, target, player.getLocation());
        if (newPath == null) {
            MessagesFile.getInstance().getNoRoute().replace("%start%", start.getName()).replace("%point%", target.getName()).send(player);
            return;
        }
        start(newPath, false);
        MessagesFile.getInstance().getNavigationStarted().replace("%point%", target.getName()).send(player);
    }

    private void start(Path newPath, boolean compass) {
        // Runs before the fields are set, so the previous task, stands and boss bar are gone
        // first; newPath is a parameter, so clearing the path field does not lose it.
        exitNavigation();
        this.path = newPath;
        this.compass = compass;
        this.gpsActive = true;

        // Only one arrow kind is built, and the first enabled setting in this order wins; the
        // instance is not stored here, while update later calls abstractArrow.update(), so
        // abstractArrow has to be set by then.
        if (Vars.getInstance().isParticleArrow())
            new ParticleArrow(this);
        else if (Vars.getInstance().isResourcePackArrow())
            new ResourcePackArrow(this);
        else
            new EntityArrow(this);

        Player player = getPlayer();
        // The item is handed out only if the player lacks one, so restarts and reroutes do not
        // pile up compasses.
        if (Vars.getInstance().isCompassItemEnabled() && Vars.getInstance().isGiveCompass()
                && !player.getInventory().containsAtLeast(GPSUtil.createCompassItem(), 1))
            player.getInventory().addItem(GPSUtil.createCompassItem());

        // Runs on the main thread with no delay and then every gpsUpdateInterval ticks, until
        // exitNavigation cancels it.
        updateTask = Bukkit.getScheduler().runTaskTimer(Main.getPlugin(Main.class), this::update, 0, Vars.getInstance().getGpsUpdateInterval());
    }

    /**
     * Goes the route again from where the player is now (after a teleport or a world change). When
     * no route starts there, the navigation goes on unchanged.
     */
    public void reroute(Location from) {
        if (!gpsActive) return;
        // Read before start, because exitNavigation inside start sets path to null.
        Point target = path.getTarget();
        Path newPath = compass ? new Path(new ArrayList<>(Collections.singletonList(target)), from)
                : GPSManager.getInstance().findPath(from, target);
        if (newPath != null)
            start(newPath, compass);
    }

    /**
     * Builds the arrow and the boss bar anew along the same path (after a reload of the config).
     */
    public void restart() {
        // Passes the same Path object, so the progress index is kept and only the arrow, boss bar
        // and task are rebuilt.
        if (gpsActive)
            start(path, compass);
    }

    /**
     * Advances to the next point while the location (the player's) is within pointUpdateDistance
     * of the current one, and ends the navigation at the last. Returns whether it ended.
     */
    public boolean checkProgress(Location location) {
        Player player = getPlayer();
        if (!gpsActive || player == null) return false;
        Location current = path.getCurrentTarget().getLocation();
        // A loop, not a single check, so several points that all lie within range are passed in
        // one call; for example, with pointUpdateDistance 3 and the player 1 block from the
        // current point and 2 from the next, both are passed at once. The loop stops as soon as
        // the current point is in another world.
        while (current.getWorld() == location.getWorld() && current.distance(location) <= Vars.getInstance().getPointUpdateDistance()) {
            if (path.isAtLastPoint()) {
                // Taken before exitNavigation clears the path, so the message can still name the
                // destination.
                Point target = path.getTarget();
                exitNavigation();
                MessagesFile.getInstance().getDestinationReached().replace("%point%", target.getName()).send(player);
                return true;
            }
            path.next();
            current = path.getCurrentTarget().getLocation();
        }
        return false;
    }

    private void update() {
        Player player = getPlayer();
        // A true result from checkProgress means the navigation just ended and its task was
        // cancelled, so nothing more is drawn this tick.
        if (player == null || !gpsActive || checkProgress(player.getLocation())) return;

        Location target = path.getCurrentTarget().getLocation();
        // The vanilla compass is pointed at the point even when it lies in another world, but the
        // arrow, boss bar and trail are drawn only when it is in the player's world.
        player.setCompassTarget(target);
        if (target.getWorld() != player.getWorld()) return;

        abstractArrow.update();
        bossBarTracker.update();
        if (Vars.getInstance().isAutoShow())
            showPath(player);
    }

    /**
     * Draws the rest of the path in particles, from the player on, as far as particleRenderDistance.
     */
    private void showPath(Player player) {
        ParticleUtil particleUtil = new ParticleUtil(player);
        // The trail begins at the player, raised by playerPathOffset, and then goes on point by
        // point.
        Location from = player.getLocation().add(0, Vars.getInstance().getPlayerPathOffset(), 0);
        List<Point> points = path.getPoints();
        // Starts at the first point equal to the current target, so points already passed are not
        // drawn.
        for (int i = points.indexOf(path.getCurrentTarget()); i < points.size(); i++) {
            Location to = points.get(i).getLocation();
            // Tests where the segment starts, so the last drawn segment may reach beyond
            // particleRenderDistance; the loop also stops at the first point in another world.
            if (from.getWorld() != player.getWorld() || from.distance(player.getLocation()) > Vars.getInstance().getParticleRenderDistance())
                break;
            particleUtil.drawLine(from, to, Vars.getInstance().getLineColor());
            from = to;
        }
    }

    /**
     * Ends the navigation and removes everything it shows.
     */
    public void exitNavigation() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (!stands.isEmpty()) {
            // Each stand is removed from the shared stand map as well as from the world, and the
            // list is cleared only after the crash safety file has been given it.
            stands.forEach(stand -> {
                Vars.getInstance().getStandMap().remove(stand.getEntityId());
                stand.remove();
            });
            CrashSafetyFile.getInstance().removeUUIDs(stands);
            stands.clear();
        }
        bossBarTracker.remove();

        Player player = getPlayer();
        // Only a navigation that was running resets the compass target and takes back the compass
        // item, so calling this with nothing active, as start does, leaves the inventory alone.
        if (gpsActive && player != null) {
            player.setCompassTarget(player.getWorld().getSpawnLocation());
            if (Vars.getInstance().isCompassItemEnabled() && Vars.getInstance().isGiveCompass())
                player.getInventory().removeItem(GPSUtil.createCompassItem());
            Main.getPlugin(Main.class).getInactivityTimer().removePlayer(player);
        }
        abstractArrow = null;
        path = null;
        gpsActive = false;
        compass = false;
    }

    /**
     * With saveOnQuit, remembers the target so the navigation is resumed on a join within
     * maxQuitTime seconds.
     */
    public void saveNavigation() {
        // Null when nothing is running or saveOnQuit is off, which later makes resumeNavigation do
        // nothing.
        savedTarget = gpsActive && Vars.getInstance().isSaveOnQuit() ? path.getTarget() : null;
        savedCompass = compass;
        // Recorded on every quit, even when there is no target to keep.
        quitTime = System.currentTimeMillis();
    }

    public void resumeNavigation() {
        Point target = savedTarget;
        // Cleared before the checks, so each saved navigation is tried only once, even if it has
        // expired.
        savedTarget = null;
        // maxQuitTime is in seconds; for example, with 300 a player who rejoins after 200 seconds
        // resumes, and one who rejoins after 400 does not.
        if (target == null || System.currentTimeMillis() - quitTime > Vars.getInstance().getMaxQuitTime() * 1000) return;
        MessagesFile.getInstance().getNavigationResumed().replace("%point%", target.getName()).send(getPlayer());
        // Resumes with a fresh route from where the player joined, and startNavigation then sends
        // its own started message after the resumed one.
        startNavigation(target, savedCompass, null);
    }

    /**
     * Compass navigation back to where the player died, fired as a GPSStartEvent from DEATH.
     */
    public void startDeathNavigation() {
        Point deathPoint = new Point("Death", deathLocation);
        // Cleared before the event fires, so if a listener cancels it, the death location is lost
        // and no later call can start this navigation again.
        deathLocation = null;
        GPSStartEvent startEvent = new GPSStartEvent(getPlayer(), deathPoint, GPSStartEvent.StartSource.DEATH, true);
        Bukkit.getPluginManager().callEvent(startEvent);
        if (!startEvent.isCancelled())
            startNavigation(deathPoint, true, null);
    }

    public Player getPlayer() {
        // Null while the player is offline; checkProgress, update and exitNavigation check for
        // that.
        return Bukkit.getPlayer(uuid);
    }

    public BossBarTracker getBossBarTracker() {
        return bossBarTracker;
    }

    public boolean isGpsActive() {
        return gpsActive;
    }

    public boolean isCompass() {
        return compass;
    }

    public AbstractArrow getAbstractArrow() {
        return abstractArrow;
    }

    public void setAbstractArrow(AbstractArrow abstractArrow) {
        this.abstractArrow = abstractArrow;
    }

    public AbstractArrow getArrow() {
        return abstractArrow;
    }

    public Path getPath() {
        return path;
    }

    public List<ArmorStand> getStands() {
        return stands;
    }

    public double getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(double horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public Location getDeathLocation() {
        return deathLocation;
    }

    public void setDeathLocation(Location deathLocation) {
        this.deathLocation = deathLocation;
    }
}
