package com.live.bemmamin.gps.files;

import java.util.Arrays;

/**
 * messages.yml: every text the plugin sends. Missing keys are written with their defaults.
 */
public final class MessagesFile extends FileHandler {
    private static MessagesFile file;

    private String pluginPrefix;
    private Message invalidPermission, playerOnly, invalidArgs, configReload, gpsUsageDisabled, gpsUsageToggled,
            unknownPoint, noEntryPoint, noRoute, navigationStarted, compassStarted, navigationStopped, notNavigating,
            destinationReached, maxInactivity, navigationResumed, pointList, noPoints, pointCreated, pointExists,
            pointDeleted, pointsConnected, pointsDisconnected, pointSelected, noPointNearby, noPointSelected,
            configuratorToolGiven, offsetChanged, updateAvailable, gpsHelp, configuratorHelp, adminHelp;

    private MessagesFile() {
        super("messages.yml");

        setHeader("All messages of GPS. Colour codes with '&' are supported.\n" +
                "Use %prefix% to add the prefix to a message. Leave a message blank ('') to disable it.\n");

        this.pluginPrefix = (String) add("Prefix", "&7[&cGPS&7]");
        this.invalidPermission = new Message(add("Messages.noPermission", "%prefix% &cYou do not have permission to do this!"));
        this.playerOnly = new Message(add("Messages.playerOnly", "%prefix% &cCommand can only be used as a Player!"));
        this.invalidArgs = new Message(add("Messages.invalidArgs", "%prefix% &cInvalid args! Usage: &e%usage%"));
        this.configReload = new Message(add("Messages.configReload", "%prefix% &aConfiguration files successfully reloaded!"));
        this.gpsUsageDisabled = new Message(add("Messages.gpsUsageDisabled", "%prefix% &cThe GPS is disabled right now!"));
        this.gpsUsageToggled = new Message(add("Messages.gpsUsageToggled", "%prefix% &aGPS usage is now &e%state%&a."));
        this.unknownPoint = new Message(add("Messages.unknownPoint", "%prefix% &cUnknown point: &e%point%"));
        this.noEntryPoint = new Message(add("Messages.noEntryPoint", "%prefix% &cNo route to &e%point% &cstarts near you!"));
        this.noRoute = new Message(add("Messages.noRoute", "%prefix% &cThere is no route from &e%start% &cto &e%point%&c!"));
        this.navigationStarted = new Message(add("Messages.navigationStarted", "%prefix% &aNavigating to &e%point%&a."));
        this.compassStarted = new Message(add("Messages.compassStarted", "%prefix% &aCompass pointing to &e%point%&a."));
        this.navigationStopped = new Message(add("Messages.navigationStopped", "%prefix% &aNavigation stopped."));
        this.notNavigating = new Message(add("Messages.notNavigating", "%prefix% &cYou are not navigating!"));
        this.destinationReached = new Message(add("Messages.destinationReached", "%prefix% &aYou have reached &e%point%&a!"));
        this.maxInactivity = new Message(add("Messages.maxInactivity", "%prefix% &cNavigation stopped after being inactive for too long!"));
        this.navigationResumed = new Message(add("Messages.navigationResumed", "%prefix% &aResuming your navigation to &e%point%&a."));
        this.pointList = new Message(add("Messages.pointList", "%prefix% &ePoints: &a%points%"));
        this.noPoints = new Message(add("Messages.noPoints", "%prefix% &cThere are no points!"));
        this.pointCreated = new Message(add("Messages.pointCreated", "%prefix% &aPoint &e%point% &acreated."));
        this.pointExists = new Message(add("Messages.pointExists", "%prefix% &cA point named &e%point% &calready exists!"));
        this.pointDeleted = new Message(add("Messages.pointDeleted", "%prefix% &aPoint &e%point% &adeleted."));
        this.pointsConnected = new Message(add("Messages.pointsConnected", "%prefix% &aConnected &e%point1% &ato &e%point2%&a."));
        this.pointsDisconnected = new Message(add("Messages.pointsDisconnected", "%prefix% &aDisconnected &e%point1% &afrom &e%point2%&a."));
        this.pointSelected = new Message(add("Messages.pointSelected", "%prefix% &aSelected &e%point%&a."));
        this.noPointNearby = new Message(add("Messages.noPointNearby", "%prefix% &cNo point near you!"));
        this.noPointSelected = new Message(add("Messages.noPointSelected", "%prefix% &cSelect a point first (left-click)!"));
        this.configuratorToolGiven = new Message(add("Messages.configuratorToolGiven", "%prefix% &aLeft-click near a point to select it, right-click near another to connect them (sneak: both ways)."));
        this.offsetChanged = new Message(add("Messages.offsetChanged", "<ActionBar>&eArrow distance: &a%offset%"));
        this.updateAvailable = new Message(add("Messages.updateAvailable", "%prefix% &aA new version of GPS is available: &e%version%&a (running &e%current%&a)."));

        this.gpsHelp = new Message(add("Help.GPS", Arrays.asList(
                "&9&m&l----------------------------------",
                " &7&l● &e/gps list &7- lists the points",
                " &7&l● &e/gps start <point> &7- navigates to a point",
                " &7&l● &e/gps start <from> <to> &7- navigates from a point to a point",
                " &7&l● &e/gps stop &7- stops the navigation",
                " &7&l● &e/gpscompass <point> &7- points straight to a point",
                "&9&m&l----------------------------------")));
        this.configuratorHelp = new Message(add("Help.Configurator", Arrays.asList(
                "&9&m&l----------------------------------",
                " &7&l● &e/gpsconfig create <point> &7- creates a point where you stand",
                " &7&l● &e/gpsconfig delete <point>",
                " &7&l● &e/gpsconfig connect <point1> <point2> [both]",
                " &7&l● &e/gpsconfig disconnect <point1> <point2> [both]",
                " &7&l● &e/gpsconfig tool &7- gives the configurator tool",
                "&9&m&l----------------------------------")));
        this.adminHelp = new Message(add("Help.Admin", Arrays.asList(
                "&9&m&l----------------------------------",
                " &7&l● &e/gpsadmin reload &7- reloads all files",
                " &7&l● &e/gpsadmin toggle &7- switches GPS usage off and on",
                "&9&m&l----------------------------------")));
        save();
    }

    public static MessagesFile getInstance() {
        file = file == null ? new MessagesFile() : file;
        return file;
    }

    public static void reload() {
        file = new MessagesFile();
    }

    public String getPluginPrefix() { return pluginPrefix; }
    public Message getInvalidPermission() { return invalidPermission; }
    public Message getPlayerOnly() { return playerOnly; }
    public Message getInvalidArgs() { return invalidArgs; }
    public Message getConfigReload() { return configReload; }
    public Message getGpsUsageDisabled() { return gpsUsageDisabled; }
    public Message getGpsUsageToggled() { return gpsUsageToggled; }
    public Message getUnknownPoint() { return unknownPoint; }
    public Message getNoEntryPoint() { return noEntryPoint; }
    public Message getNoRoute() { return noRoute; }
    public Message getNavigationStarted() { return navigationStarted; }
    public Message getCompassStarted() { return compassStarted; }
    public Message getNavigationStopped() { return navigationStopped; }
    public Message getNotNavigating() { return notNavigating; }
    public Message getDestinationReached() { return destinationReached; }
    public Message getMaxInactivity() { return maxInactivity; }
    public Message getNavigationResumed() { return navigationResumed; }
    public Message getPointList() { return pointList; }
    public Message getNoPoints() { return noPoints; }
    public Message getPointCreated() { return pointCreated; }
    public Message getPointExists() { return pointExists; }
    public Message getPointDeleted() { return pointDeleted; }
    public Message getPointsConnected() { return pointsConnected; }
    public Message getPointsDisconnected() { return pointsDisconnected; }
    public Message getPointSelected() { return pointSelected; }
    public Message getNoPointNearby() { return noPointNearby; }
    public Message getNoPointSelected() { return noPointSelected; }
    public Message getConfiguratorToolGiven() { return configuratorToolGiven; }
    public Message getOffsetChanged() { return offsetChanged; }
    public Message getUpdateAvailable() { return updateAvailable; }
    public Message getGpsHelp() { return gpsHelp; }
    public Message getConfiguratorHelp() { return configuratorHelp; }
    public Message getAdminHelp() { return adminHelp; }
}
