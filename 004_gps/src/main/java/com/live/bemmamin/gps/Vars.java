/*
 * Holds every GPS setting read from the plugin's config.yml in one lazily created singleton, plus
 * the shared armor stand map and a runtime switch for GPS use. getInstance builds the object on
 * its first call. The constructor fetches the Main plugin, makes an empty stand map and calls
 * loadVariables. loadVariables reloads the file from disk and re-reads each value with its
 * fallback default, so calling it again refreshes the settings but leaves the stand map and the
 * usage switch as they are. The remaining methods are getters, with one setter and one toggle for
 * runtime changes.
 */
package com.live.bemmamin.gps;

import com.live.bemmamin.gps.utils.ParticleUtil;
import com.live.bemmamin.gps.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;

public final class Vars {
    /**
     * Null until the first getInstance call; after that every caller shares this one object.
     */
    private static Vars vars;

    private final Main main;
    /**
     * Keyed by integer and never cleared here, so a reload keeps it; Main removes each non-null
     * stand when the plugin is disabled.
     */
    private final Map<Integer, ArmorStand> standMap;

    /**
     * Not taken from the config: it starts false and changes only through toggleGPSUsage, so
     * loadVariables leaves it untouched.
     */
    private boolean disableGPSUsage;
    /**
     * Material and data both come from the single "block" setting split at a colon; see
     * loadVariables.
     */
    private Material material;
    private byte data;
    private double arrowDensity;
    private double arrowLength;
    private double headLength;
    private double headOffset;
    private String arrowName;
    private boolean useActionbar;
    private double defaultHorizontalOffset;
    private double defaultVerticalOffset;
    private double minHorizontalOffset;
    private double maxHorizontalOffset;
    private double minVerticalOffset;
    private double maxVerticalOffset;
    /**
     * The 1.0 initializer is replaced when the constructor calls loadVariables, which uses the
     * same default.
     */
    private double particleDensity = 1.0;
    private double particleRenderDistance;
    private long particleUpdateRate;
    /**
     * Each color array comes from ParticleUtil.parseColor applied to a comma-separated string such
     * as the default "1,1,255".
     */
    private float[] lineColor;
    private float[] connectedColor;
    private float[] defaultPointColor;
    private float[] selectedPointColor;
    private float[] closestPointColor;
    private float[] particleArrowColor;
    private double maxDistanceToEntry;
    private double pointUpdateDistance;
    private double selectionMaxDistance;
    private long gpsUpdateInterval;
    private boolean showForOwnerOnly;
    private boolean disableArrow;
    private boolean autoShow;
    private double playerPathOffset;
    private boolean particleArrow;
    private boolean particleArrow3D;
    private boolean resourcePackArrow;
    private Material resourcePackArrowMaterial;
    private short resourcePackArrowDurability;
    private int resourcePackCustomModelData;
    private boolean bossBarEnabled;
    /**
     * The boss bar fields from here through the total length are assigned only when the server is
     * not on 1.8, so there they stay null, false or 0.
     */
    private BarColor bossBarColor;
    private BarStyle bossBarStyle;
    private String bossBarMessage;
    private boolean bossBarCompassEnabled;
    private String bossBarCompassNorth;
    private String bossBarCompassEast;
    private String bossBarCompassSouth;
    private String bossBarCompassWest;
    private String bossBarCompassTarget;
    private String bossBarCompassTargetAbove;
    private String bossBarCompassTargetBelow;
    private int bossBarCompassTargetOffset;
    private String bossBarCompassSeparator;
    private int bossBarCompassSeparatorLength;
    private int bossBarCompassTotalLength;
    private boolean updateCheckerEnabled;
    private boolean updateCheckerPermissionOnly;
    private boolean saveOnQuit;
    private long maxQuitTime;
    private boolean inactivityTimerEnabled;
    private long maxInactivity;
    private boolean disableHungerWhenActive;
    private boolean fixedArrowHeight;
    private boolean startOnDeath;
    private boolean startOnDeathWorldReentry;
    private double teleportConnectionDistance;
    private boolean compassItemEnabled;
    private boolean giveCompass;
    private String compassItemName;
    private List<String> compassItemLore;
    /**
     * True when decimalFormat is GERMAN in any letter case, which is also the default.
     */
    private boolean germanLocale;

    /**
     * Private so objects come only from getInstance; settings load immediately, so the first
     * getInstance call reads config.yml.
     */
    private Vars() {
        this.main = Main.getPlugin(Main.class);
        this.standMap = new HashMap<>();

        loadVariables();
    }

    public static Vars getInstance() {
        // Builds the object on the first call only, which Main.onEnable makes early; later calls
        // return the same object and do not reload the config.
        vars = vars == null ? new Vars() : vars;
        return vars;
    }

    public void loadVariables() {
        // reloadConfig re-reads config.yml from disk so edits take effect; saveDefaultConfig then
        // writes the bundled default file only if none exists, leaving an edited one alone.
        this.main.reloadConfig();
        this.main.saveDefaultConfig();

        FileConfiguration config = this.main.getConfig();
        // Spaces are stripped before splitting, so " wool : 14" becomes ["wool", "14"], while the
        // default "Quartz_Block" gives a one-element array.
        String[] strs = config.getString("block", "Quartz_Block").replaceAll(" ", "").split(":");

        // matchMaterial is tried on the first part, and a name it does not know falls back to
        // QUARTZ_BLOCK.
        this.material = (Material.matchMaterial(strs[0]) != null) ? Material.matchMaterial(strs[0]) : Material.QUARTZ_BLOCK;
        // Data is read only when there are exactly two parts, so "wool:1:2" gives 0. A second part
        // that is not a whole number from -128 to 127 makes Byte.parseByte throw and stops the
        // load.
        this.data = (strs.length == 2) ? Byte.parseByte(strs[1]) : 0;
        this.arrowDensity = config.getDouble("arrowDensity", 0.3);
        this.arrowLength = config.getDouble("arrowLength", 2.1);
        this.headLength = config.getDouble("headLength", 0.9);
        this.headOffset = config.getDouble("headOffset", 0.3);
        this.arrowName = config.getString("arrowName", "&a%distance% blocks to destination");
        this.useActionbar = config.getBoolean("useActionbar", false);
        // Defaults put each starting offset inside its range (horizontal 6.0 within 3.0 to 10.0,
        // vertical 2.5 within -2.0 to 6.0), but configured values are stored as read, without
        // clamping.
        this.defaultHorizontalOffset = config.getDouble("defaultHorizontalOffset", 6.0);
        this.defaultVerticalOffset = config.getDouble("defaultVerticalOffset", 2.5);
        this.minHorizontalOffset = config.getDouble("minHorizontalOffset", 3.0);
        this.maxHorizontalOffset = config.getDouble("maxHorizontalOffset", 10.0);
        this.minVerticalOffset = config.getDouble("minVerticalOffset", -2.0);
        this.maxVerticalOffset = config.getDouble("maxVerticalOffset", 6.0);
        this.fixedArrowHeight = config.getBoolean("fixedArrowHeight", false);
        this.particleDensity = config.getDouble("particleDensity", 1.0);
        this.particleRenderDistance = config.getDouble("particleRenderDistance", 25);
        this.particleUpdateRate = config.getLong("particleUpdateRate", 5);
        this.lineColor = ParticleUtil.parseColor(config.getString("lineColor", "1,1,255"));
        this.connectedColor = ParticleUtil.parseColor(config.getString("connectedColor", "1,255,255"));
        this.defaultPointColor = ParticleUtil.parseColor(config.getString("defaultPointColor", "255,1,1"));
        this.selectedPointColor = ParticleUtil.parseColor(config.getString("selectedPointColor", "1,255,1"));
        this.closestPointColor = ParticleUtil.parseColor(config.getString("closestPointColor", "255,255,1"));
        this.maxDistanceToEntry = config.getDouble("maxDistanceToEntry", 50);
        this.pointUpdateDistance = config.getDouble("pointUpdateDistance", 5);
        // The key is "selectionDistance", not the field name.
        this.selectionMaxDistance = config.getDouble("selectionDistance", 10);
        this.gpsUpdateInterval = config.getLong("gpsUpdateInterval", 3);
        this.showForOwnerOnly = config.getBoolean("showForOwnerOnly", true);
        this.disableArrow = config.getBoolean("disableArrow", false);
        // The key is "autoShowPath".
        this.autoShow = config.getBoolean("autoShowPath", false);
        this.playerPathOffset = config.getDouble("playerPathOffset", 0);
        this.particleArrow = config.getBoolean("particleArrow", false);
        this.particleArrow3D = config.getBoolean("particleArrow3D", false);
        this.particleArrowColor = ParticleUtil.parseColor(config.getString("particleArrowColor", "255,1,1"));
        this.resourcePackArrow = config.getBoolean("resourcePackArrow", false);
        // Unlike the block material there is no fallback here, so an unknown name leaves this
        // field null.
        this.resourcePackArrowMaterial = Material.matchMaterial(config.getString("resourcePackArrowMaterial", "IRON_HOE"));
        // The int is narrowed to a short, so values outside -32768 to 32767 wrap; 70000 becomes
        // 4464.
        this.resourcePackArrowDurability = (short) config.getInt("resourcePackArrowDurability", 1);
        this.resourcePackCustomModelData = config.getInt("resourcePackCustomModelData", 0);
        // The boss bar is forced off when the server runs Minecraft 1.8, whatever the
        // config says.
        this.bossBarEnabled = config.getBoolean("bossBarEnabled", true) && !isVersion18(); // Boss bar only if not version 1.8
        // On 1.8 these reads are skipped, so the fields keep whatever they held before, which is
        // null, false or 0 on the first load. valueOf needs an exact enum constant name, so a
        // value such as "red" in lower case throws IllegalArgumentException.
        if (!isVersion18()) {
            this.bossBarColor = BarColor.valueOf(config.getString("bossBarColor", "RED"));
            this.bossBarStyle = BarStyle.valueOf(config.getString("bossBarStyle", "SOLID"));
            this.bossBarMessage = config.getString("bossBarMessage", "&f%remainingRounded% blocks left of %totalRounded%");
            this.bossBarCompassEnabled = config.getBoolean("BossBarCompass.enabled", false);
            this.bossBarCompassNorth = config.getString("BossBarCompass.north", "&a&lN");
            this.bossBarCompassEast = config.getString("BossBarCompass.east", "&a&lE");
            this.bossBarCompassSouth = config.getString("BossBarCompass.south", "&a&lS");
            this.bossBarCompassWest = config.getString("BossBarCompass.west", "&a&lW");
            this.bossBarCompassTarget = config.getString("BossBarCompass.target", "&c&l⬤");
            this.bossBarCompassTargetAbove = config.getString("BossBarCompass.targetAbove", "&c&l⬆");
            this.bossBarCompassTargetBelow = config.getString("BossBarCompass.targetBelow", "&c&l⬇");
            this.bossBarCompassTargetOffset = config.getInt("BossBarCompass.targetOffset", 2);
            this.bossBarCompassSeparator = config.getString("BossBarCompass.separator", "&f&m ");
            this.bossBarCompassSeparatorLength = config.getInt("BossBarCompass.separatorLength", 15);
            this.bossBarCompassTotalLength = config.getInt("BossBarCompass.totalLength", 40);
        }
        this.updateCheckerEnabled = config.getBoolean("updateCheckerEnabled", true);
        this.updateCheckerPermissionOnly = config.getBoolean("updateCheckerPermissionOnly", false);
        this.saveOnQuit = config.getBoolean("saveOnQuit", true);
        this.maxQuitTime = config.getLong("maxQuitTime", 3600);
        this.inactivityTimerEnabled = config.getBoolean("InactivityTimer.enabled", true);
        // The limit is read from the key maxInactivitySeconds inside the InactivityTimer section,
        // with 300 as default.
        this.maxInactivity = config.getLong("InactivityTimer.maxInactivitySeconds", 300);
        this.disableHungerWhenActive = config.getBoolean("disableHungerWhenActive", false);
        // The startOnDeath field is filled from the "startOnRespawn" key.
        this.startOnDeath = config.getBoolean("startOnRespawn", false);
        this.startOnDeathWorldReentry = config.getBoolean("startOnDeathWorldReentry", false);
        this.teleportConnectionDistance = config.getDouble("teleportConnectionDistance", 0);
        this.compassItemEnabled = config.getBoolean("CompassItem.enabled", false);
        this.giveCompass = config.getBoolean("CompassItem.giveCompass", true);
        // Color codes in the name are translated once here, so getCompassItemName returns the
        // ready text.
        this.compassItemName = StringUtil.translate(config.getString("CompassItem.name", "&eGPS Compass"));
        // Without a CompassItem.lore key the two default lines are used, the first of them empty.
        // Each line is translated, and collect builds a new list on each load.
        this.compassItemLore = (config.contains("CompassItem.lore") ? config.getStringList("CompassItem.lore") : Arrays.asList("", "&7Points towards the next location.")).stream()
                .map(StringUtil::translate)
                .collect(Collectors.toList());
        // Any other value, for example "ENGLISH", gives false; when the key is missing the default
        // GERMAN gives true.
        this.germanLocale = config.getString("decimalFormat", "GERMAN").equalsIgnoreCase("GERMAN");
    }

    /**
     * getBukkitVersion returns text such as "1.8.8-R0.1-SNAPSHOT". Both prefixes are checked so
     * "1.8-R0.1-SNAPSHOT" also matches, while "1.18.2-R0.1-SNAPSHOT" does not because it starts
     * with "1.1".
     */
    private static boolean isVersion18() {
        String version = Bukkit.getBukkitVersion();
        return version.startsWith("1.8.") || version.startsWith("1.8-");
    }

    /**
     * Flips the switch in memory only; it is not saved to the config and a reload does not reset
     * it.
     */
    public void toggleGPSUsage() {
        this.disableGPSUsage = !disableGPSUsage;
    }

    /**
     * Returns the map itself, not a copy, so callers add and remove stands in the shared map.
     */
    public Map<Integer, ArmorStand> getStandMap() {
        return standMap;
    }

    public boolean isDisableGPSUsage() {
        return disableGPSUsage;
    }

    public Material getMaterial() {
        return material;
    }

    public byte getData() {
        return data;
    }

    public double getArrowDensity() {
        return arrowDensity;
    }

    public double getArrowLength() {
        return arrowLength;
    }

    public double getHeadLength() {
        return headLength;
    }

    public double getHeadOffset() {
        return headOffset;
    }

    public String getArrowName() {
        return arrowName;
    }

    public boolean isUseActionbar() {
        return useActionbar;
    }

    public double getDefaultHorizontalOffset() {
        return defaultHorizontalOffset;
    }

    public double getDefaultVerticalOffset() {
        return defaultVerticalOffset;
    }

    public double getMinHorizontalOffset() {
        return minHorizontalOffset;
    }

    public double getMaxHorizontalOffset() {
        return maxHorizontalOffset;
    }

    public double getMinVerticalOffset() {
        return minVerticalOffset;
    }

    public double getMaxVerticalOffset() {
        return maxVerticalOffset;
    }

    public double getParticleDensity() {
        return particleDensity;
    }

    public double getParticleRenderDistance() {
        return particleRenderDistance;
    }

    public long getParticleUpdateRate() {
        return particleUpdateRate;
    }

    /**
     * The color getters return the stored array itself, so writing into it changes the shared
     * setting until the next load.
     */
    public float[] getLineColor() {
        return lineColor;
    }

    public float[] getConnectedColor() {
        return connectedColor;
    }

    public float[] getDefaultPointColor() {
        return defaultPointColor;
    }

    public float[] getSelectedPointColor() {
        return selectedPointColor;
    }

    public float[] getClosestPointColor() {
        return closestPointColor;
    }

    public float[] getParticleArrowColor() { return particleArrowColor; }

    public double getMaxDistanceToEntry() {
        return maxDistanceToEntry;
    }

    /**
     * A value set here lasts only until loadVariables runs again and re-reads maxDistanceToEntry
     * from the config.
     */
    public void setMaxDistanceToEntry(double maxDistanceToEntry) {
        this.maxDistanceToEntry = maxDistanceToEntry;
    }

    public double getPointUpdateDistance() {
        return pointUpdateDistance;
    }

    public double getSelectionMaxDistance() {
        return selectionMaxDistance;
    }

    public long getGpsUpdateInterval() {
        return gpsUpdateInterval;
    }

    public boolean isShowForOwnerOnly() {
        return showForOwnerOnly;
    }

    public boolean isDisableArrow() {
        return disableArrow;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public double getPlayerPathOffset() {
        return playerPathOffset;
    }

    public boolean isParticleArrow() {
        return particleArrow;
    }

    public boolean isParticleArrow3D() {
        return particleArrow3D;
    }

    public boolean isResourcePackArrow() {
        return resourcePackArrow;
    }

    public Material getResourcePackArrowMaterial() {
        return resourcePackArrowMaterial;
    }

    public short getResourcePackArrowDurability() {
        return resourcePackArrowDurability;
    }

    public int getResourcePackCustomModelData() {
        return resourcePackCustomModelData;
    }

    /**
     * Check this before the other boss bar getters, which on 1.8 return null for color, style and
     * texts.
     */
    public boolean isBossBarEnabled() {
        return bossBarEnabled;
    }

    public BarColor getBossBarColor() {
        return bossBarColor;
    }

    public BarStyle getBossBarStyle() {
        return bossBarStyle;
    }

    public String getBossBarMessage() {
        return bossBarMessage;
    }

    public boolean isBossBarCompassEnabled() {
        return bossBarCompassEnabled;
    }

    public String getBossBarCompassNorth() {
        return bossBarCompassNorth;
    }

    public String getBossBarCompassEast() {
        return bossBarCompassEast;
    }

    public String getBossBarCompassSouth() {
        return bossBarCompassSouth;
    }

    public String getBossBarCompassWest() {
        return bossBarCompassWest;
    }

    public String getBossBarCompassTarget() {
        return bossBarCompassTarget;
    }

    public String getBossBarCompassTargetAbove() {
        return bossBarCompassTargetAbove;
    }

    public String getBossBarCompassTargetBelow() {
        return bossBarCompassTargetBelow;
    }

    public int getBossBarCompassTargetOffset() {
        return bossBarCompassTargetOffset;
    }

    public String getBossBarCompassSeparator() {
        return bossBarCompassSeparator;
    }

    public int getBossBarCompassSeparatorLength() {
        return bossBarCompassSeparatorLength;
    }

    public int getBossBarCompassTotalLength() {
        return bossBarCompassTotalLength;
    }

    public boolean isUpdateCheckerEnabled() {
        return updateCheckerEnabled;
    }

    public boolean isUpdateCheckerPermissionOnly() {
        return updateCheckerPermissionOnly;
    }

    public boolean isSaveOnQuit() {
        return saveOnQuit;
    }

    public long getMaxQuitTime() {
        return maxQuitTime;
    }

    public boolean isInactivityTimerEnabled() {
        return inactivityTimerEnabled;
    }

    public long getMaxInactivity() {
        return maxInactivity;
    }

    public boolean isDisableHungerWhenActive() {
        return disableHungerWhenActive;
    }

    public boolean isFixedArrowHeight() {
        return fixedArrowHeight;
    }

    public boolean isStartOnDeath() {
        return startOnDeath;
    }

    public boolean isStartOnDeathWorldReentry() {
        return startOnDeathWorldReentry;
    }

    public double getTeleportConnectionDistance() {
        return teleportConnectionDistance;
    }

    public boolean isCompassItemEnabled() {
        return compassItemEnabled;
    }

    public boolean isGiveCompass() {
        return giveCompass;
    }

    public String getCompassItemName() {
        return compassItemName;
    }

    /**
     * Returns the list built by loadVariables, with color codes already translated.
     */
    public List<String> getCompassItemLore() {
        return compassItemLore;
    }

    public boolean isGermanLocale() {
        return germanLocale;
    }
}
