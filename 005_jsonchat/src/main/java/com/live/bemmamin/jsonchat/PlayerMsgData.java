/*
 * Holds one player's message under construction: text, hover text, click value, prefix and click
 * action. Main keeps one per player name and changes it through the setters. All fields start null
 * except prefix and action, which the constructor sets to the first configured prefix and the
 * first action in the cycle.
 */
package com.live.bemmamin.jsonchat;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;

class PlayerMsgData {

    /**
     * The order sets the toggle cycle in Main, which steps to the next index and wraps from
     * OPEN_URL back to SUGGEST_COMMAND; Arrays.asList gives a fixed-size list.
     */
    private final List<ClickEvent.Action> actionList = Arrays.asList(ClickEvent.Action.SUGGEST_COMMAND, ClickEvent.Action.RUN_COMMAND, ClickEvent.Action.OPEN_URL);

    private String player;
    private TextComponent msg;
    private String hover;
    private String clickEvent;
    private String prefix;
    /**
     * Taken from ConfigData when the object is created, so creating one loads ConfigData and needs
     * Main.config already assigned.
     */
    private List<String> prefixList = ConfigData.getPrefixList();
    private ClickEvent.Action action;

    PlayerMsgData(String player){
        this.player = player;
        // get(0) needs at least one entry in the configured prefix_list; an empty list throws
        // IndexOutOfBoundsException here.
        prefix = ChatColor.translateAlternateColorCodes('&', prefixList.get(0));
        action = actionList.get(0);
    }

    //Getters
    public List<ClickEvent.Action> getActionList() {
        return actionList;
    }
    public String getPlayer() {
        return player;
    }
    public TextComponent getMsg() {
        return msg;
    }
    public String getHover() {
        return hover;
    }
    public String getClickEvent() {
        return clickEvent;
    }
    public String getPrefix() {
        return prefix;
    }
    public List<String> getPrefixList() {
        return prefixList;
    }
    public ClickEvent.Action getAction() {
        return action;
    }

    //Setters
    public void setPlayer(String player) {
        this.player = player;
    }
    public void setMsg(TextComponent msg) {
        this.msg = msg;
    }
    public void setHover(String hover) {
        this.hover = hover;
    }
    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    public void setPrefixList(List<String> prefixList) {
        this.prefixList = prefixList;
    }
    public void setAction(ClickEvent.Action action) {
        this.action = action;
    }
}
