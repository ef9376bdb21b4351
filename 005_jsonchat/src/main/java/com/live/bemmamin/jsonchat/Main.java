/*
 * Handles the /jsonchat command for players, who build a chat message piece by piece and send it
 * with hover and click behaviour. onEnable stores the config in a static field that ConfigData
 * reads, so it must run before any command does. Each command fetches or creates the sender's
 * PlayerMsgData by player name. The msg, hover, click and toggle subcommands change that state,
 * while preview and send assemble it into one TextComponent. With no subcommand or an unknown one,
 * infoMSG shows a clickable help list, using setHoverEvent and setClickEvent to attach events to
 * its parts.
 */
package com.live.bemmamin.jsonchat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Per-player builder state keyed by player name. getPlayerData creates entries lazily and this
     * class never removes them, so a player's state survives reconnecting for as long as the
     * plugin runs.
     */
    private final Map<String, PlayerMsgData> playerMsgData = new HashMap<>();
    /**
     * Static so that ConfigData can read it without an instance; it stays null until onEnable
     * assigns it.
     */
    static FileConfiguration config;

    @Override
    public void onEnable() {
      // An existing config file is left as it is; the bundled default is written only when none
      // exists yet.
      saveDefaultConfig();  //creates a default config and saves it
      Bukkit.getServer().getLogger().info("Plugin Enabled - version: 1.1.0");
      // Must be set before ConfigData is first used, because its static fields read this config
      // when the class loads.
      config = getConfig();
    }

    @Override
    public void onDisable() {
    }

    /**
     * Looks up the state by name and creates and stores a new one if none exists, so repeated
     * calls for the same name return the same object.
     */
    public PlayerMsgData getPlayerData(Player p){
        String player = p.getName();
        if (!playerMsgData.containsKey(player)) {
            PlayerMsgData data = new PlayerMsgData(player);
            playerMsgData.put(player, data);
            return data;
        }
        return playerMsgData.get(player);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
         // Only this command name is handled; any other command still falls through to return
         // true.
         if (cmd.getName().equalsIgnoreCase("jsonchat")){
            // Console and other non-player senders only get a log line, because the builder state
            // and the message output both need a Player.
            if (!(sender instanceof Player)){
                getLogger().info("JSON Chat can only be sent in-game!");
                return true;
            }
            Player p = (Player) sender;

            if(!p.hasPermission("jsonchat.use")){
                p.sendMessage(ConfigData.getNoPerm());
                return true;
            }

            // Creating a new PlayerMsgData reads ConfigData, which loads the configured prefixes
            // on first use.
            PlayerMsgData playerDat = getPlayerData(p);

            if(args.length == 0) {
                infoMSG(p, playerDat.getPrefix(), playerDat.getAction());
                return true;
            }
            //Creation of full string from args
            StringBuilder sb = new StringBuilder();
            // args[0] is the subcommand and the rest are joined with single spaces. For example,
            // '/jc msg &eHello World' gives sb = '&eHello World'.
            for(int i = 1; i < args.length; i++){
                if(i>1)
                    sb.append(" ");
                sb.append(args[i]);
            }

            // Stores the colour-translated text as a new TextComponent, replacing any earlier
            // message; the echo translates sb a second time for display.
            if(args[0].equalsIgnoreCase("message") || args[0].equalsIgnoreCase("msg")) {                                           //set actual Message
                if (args.length > 1) {
                    playerDat.setMsg(new TextComponent(ChatColor.translateAlternateColorCodes('&', String.valueOf(sb))));

                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Message set: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', String.valueOf(sb)));
                }else
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "No message found.");
            }
            else if(args[0].equalsIgnoreCase("hover")){                                   //set Hover Event
                // The hover is kept as a translated String and only becomes a HoverEvent at
                // preview or send time.
                if (args.length > 1) {
                    playerDat.setHover(ChatColor.translateAlternateColorCodes('&', String.valueOf(sb)));

                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Hover set: " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', String.valueOf(sb)));
                }else
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "No hover message found.");
            }
            else if(args[0].equalsIgnoreCase("click") || args[0].equalsIgnoreCase("clickevent")){                   //Click Event
                if (args.length > 1) {
                    String http_Protocol = args[1].substring(0, Math.min(args[1].length(), 7)).toLowerCase();
                    String https_Protocol = args[1].toLowerCase().substring(0, Math.min(args[1].length(), 8)).toLowerCase();

                    // This error line carries a grey [TOGGLE] part that runs /jc toggle click. Its
                    // hover text is set below to name the action that the rejected argument would
                    // fit.
                    TextComponent wrongClickEvent = new TextComponent(ConfigData.getPluginPrefix() + ChatColor.RED + "Wrong Click Event!");
                    TextComponent toggleClick = new TextComponent(ChatColor.GRAY + "" + ChatColor.ITALIC + " [TOGGLE]");
                    setClickEvent(toggleClick, "/jc toggle click", ClickEvent.Action.RUN_COMMAND);
                    wrongClickEvent.addExtra(toggleClick);

                    // Command actions only accept text starting with '/'. A URL here shows the
                    // toggle hint instead of being stored. The whole joined sb is stored, not just
                    // args[1], so commands may contain spaces.
                    if (playerDat.getAction()==ClickEvent.Action.RUN_COMMAND || playerDat.getAction()==ClickEvent.Action.SUGGEST_COMMAND){             //command
                        if(args[1].startsWith("/")) {
                            playerDat.setClickEvent(String.valueOf(sb));

                            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Command set: " + ChatColor.WHITE + sb);
                        }else if (Objects.equals(http_Protocol, "http://") || Objects.equals(https_Protocol, "https://")) {
                            setHoverEvent(toggleClick, ChatColor.GRAY + "" + ChatColor.ITALIC + "Toggle to: OPEN_URL");

                            p.spigot().sendMessage(wrongClickEvent);
                        }else
                            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid Click Event.");
                    }
                    else if (playerDat.getAction()==ClickEvent.Action.OPEN_URL) {                                                    //URL
                        if (Objects.equals(http_Protocol, "http://") || Objects.equals(https_Protocol, "https://")) {
                            playerDat.setClickEvent(String.valueOf(sb));

                            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "URL set: " + ChatColor.WHITE + sb);
                        }else if(args[1].startsWith("/")) {
                            setHoverEvent(toggleClick, ChatColor.GRAY + "" + ChatColor.ITALIC + "Toggle to: RUN_COMMAND or SUGGEST_COMMAND");

                            p.spigot().sendMessage(wrongClickEvent);
                        }else
                            p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid Click Event.");
                    }
                    else
                        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid Click Event.");
                }else
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid Click Event.");
            }
            else if(args[0].equalsIgnoreCase("toggle")){                                                                     //Toggle Event
                // Toggle needs exactly one option, so '/jc toggle' and '/jc toggle prefix x' are
                // both rejected.
                if(args.length!=2) {
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid number of arguments!");
                    return true;
                }

                if(args[1].equalsIgnoreCase("prefix")){                                                           //Toggle Prefix

                    // The cycle list is rebuilt on each toggle: the player's current display name
                    // plus ': ' comes first, followed by each configured prefix with its colours
                    // translated.
                    List<String> prefix_color = new ArrayList<>();
                    prefix_color.add(p.getDisplayName() + ChatColor.WHITE + ": ");                          //display name prefix first

                    for (String list : ConfigData.getPrefixList())
                        prefix_color.add(ChatColor.translateAlternateColorCodes('&', list));

                    // Moves to the next entry and wraps from the last back to index 0. If the
                    // current prefix is not found, indexOf gives -1, and -1 + 1 selects index 0,
                    // the display name. For example, two configured prefixes give three entries,
                    // so index 2 wraps to 0.
                    if (prefix_color.indexOf(playerDat.getPrefix()) == prefix_color.size()-1)
                        playerDat.setPrefix(prefix_color.get(0));
                    else
                        playerDat.setPrefix(prefix_color.get(prefix_color.indexOf(playerDat.getPrefix()) + 1));

                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Prefix set to: " + playerDat.getPrefix());
                }else if(args[1].equalsIgnoreCase("click") || args[1].equalsIgnoreCase("clickevent")){                                                         //Toggle ClickEvent

                    // Cycles through the action list with the same wrap rule: SUGGEST_COMMAND,
                    // then RUN_COMMAND, then OPEN_URL, then back to SUGGEST_COMMAND.
                    if (playerDat.getActionList().indexOf(playerDat.getAction()) == playerDat.getActionList().size()-1)
                        playerDat.setAction(playerDat.getActionList().get(0));
                    else
                        playerDat.setAction(playerDat.getActionList().get(playerDat.getActionList().indexOf(playerDat.getAction()) + 1));

                    // The stored click value is cleared, because a command does not fit OPEN_URL
                    // and a URL does not fit the command actions.
                    playerDat.setClickEvent(null);

                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "ClickEvent is now: " + ChatColor.GRAY + playerDat.getAction());
                }else
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.translateAlternateColorCodes('&', "&cInvalid arguments! Use <&ePrefix&c> or <&eClick&c>"));
            }
            else if(args[0].equalsIgnoreCase("send") || args[0].equalsIgnoreCase("preview")) {                                        //send message
                // Both preview and send need a message; the hover and the click value are
                // optional.
                if (playerDat.getMsg() == null) {
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "No message to send/preview!");
                    return true;
                }

                TextComponent msg = playerDat.getMsg();

                // Events are set on a new component built from the stored message, not on the
                // stored field itself.
                TextComponent msgToSend = new TextComponent(msg);

                if (playerDat.getHover() != null) {
                    String hover = playerDat.getHover();

                    msgToSend.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
                }

                if (playerDat.getClickEvent() != null) {
                    String click = playerDat.getClickEvent();
                    ClickEvent.Action action = playerDat.getAction();

                    // The stored click value always pairs with the current action, because
                    // toggling the action clears that value.
                    msgToSend.setClickEvent(new ClickEvent(action, click));
                }

                // The prefix is the parent component and the message a child, so the prefix text
                // carries no hover or click of its own.
                TextComponent finalMSG = new TextComponent(playerDat.getPrefix());
                finalMSG.addExtra(msgToSend);

                // Preview goes only to the sender, and any extra arguments are ignored.
                if(args[0].equalsIgnoreCase("preview")) {                     //Preview message
                    p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Message preview:");

                    p.spigot().sendMessage(finalMSG);
                }
                else if(args[0].equalsIgnoreCase("send")) {                   //Send out message
                    // Send needs exactly one target: 'server' or the name of an online player.
                    if (args.length != 2) {
                        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.RED + "Invalid number of arguments!");
                        return true;
                    }
                    if(args[1].equalsIgnoreCase("server")){                   //entire server

                        // Broadcasts to every online player, the sender included.
                        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Message sent to Server:");
                        for (Player players : Bukkit.getOnlinePlayers())
                            players.spigot().sendMessage(finalMSG);
                    }else if(Bukkit.getOnlinePlayers().contains(Bukkit.getPlayer(args[1]))) {      //Send to single Player
                        // Reached only when getPlayer resolves args[1] to an online player; a null
                        // lookup fails the contains check and goes to the error branch.
                        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.YELLOW + "Message sent to " + Bukkit.getPlayer(args[1]).getDisplayName()+ChatColor.YELLOW+":");

                        Bukkit.getPlayer(args[1]).spigot().sendMessage(finalMSG);
                    }else
                        p.sendMessage(ConfigData.getPluginPrefix() + ChatColor.translateAlternateColorCodes('&',"&cUnknown receiver! Send to <&eServer&c> or online <&ePlayer&c>"));
                }
            }
            else
                infoMSG(p, playerDat.getPrefix(), playerDat.getAction());
        }
        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }

    /**
     * Sends a header and then one clickable line per subcommand, passing prefix and action into
     * the toggle hovers. Most entries suggest a command into the chat box; preview, 'server>',
     * 'prefix/' and 'click>' run their command at once.
     */
    private void infoMSG(Player p, String prefix, ClickEvent.Action action){                               //Info Message for appropriate commands - /jsonchat
        p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.getPluginPrefix() + ChatColor.YELLOW + "------------");
        p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Below is a list of all JSON Chat commands:");

        TextComponent jc_message = new TextComponent(ChatColor.GOLD + "  /jc msg");
        setHoverEvent(jc_message, ChatColor.YELLOW + "Set a message to send." + ChatColor.GRAY + "\n\nE.g: '/jc msg &eHello World!'");       //hover
        setClickEvent(jc_message, "/jc message ", ClickEvent.Action.SUGGEST_COMMAND);                                //click

        TextComponent jc_click = new TextComponent(ChatColor.GOLD + "  /jc click");
        setHoverEvent(jc_click, ChatColor.YELLOW + "Bind a Command or URL to your Message." + ChatColor.GRAY + "\n\nE.g: '/jc click /spawn'");
        setClickEvent(jc_click, "/jc click ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent jc_hover = new TextComponent(ChatColor.GOLD + "  /jc hover");
        setHoverEvent(jc_hover, ChatColor.YELLOW + "Add a Hover Event to your message." + ChatColor.GRAY + "\n\nE.g: '/jc hover &1Click Here!'");
        setClickEvent(jc_hover, "/jc hover ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent jc_preview = new TextComponent(ChatColor.GOLD + "  /jc preview");
        setHoverEvent(jc_preview, ChatColor.YELLOW + "Preview your message before sending it." + ChatColor.GRAY + "\n\nClick to Preview message.");
        setClickEvent(jc_preview, "/jsonchat preview", ClickEvent.Action.RUN_COMMAND);

        TextComponent jc_send = new TextComponent(ChatColor.GOLD + "  /jc send");
        setHoverEvent(jc_send, ChatColor.YELLOW + "Send your message to a Player or everyone Online." + ChatColor.GRAY + "\n\nClick to insert send command or Click on 'player' or 'server'.");
        setClickEvent(jc_send, "/jc send ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent jc_send_player = new TextComponent(ChatColor.GOLD + " <player/");
        setHoverEvent(jc_send_player, ChatColor.YELLOW + "Send message to Player!" + ChatColor.GRAY + "\n\nClick to insert Send command.");
        setClickEvent(jc_send_player, "/jsonchat send ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent jc_send_server = new TextComponent(ChatColor.GOLD + "server>");
        setHoverEvent(jc_send_server, ChatColor.YELLOW + "Send message to everyone Online!" + ChatColor.GRAY + "\n\nClick to Send message.");
        setClickEvent(jc_send_server, "/jsonchat send server", ClickEvent.Action.RUN_COMMAND);

        // The send and toggle lines get their two options as child components, and each child sets
        // its own hover and click.
        jc_send.addExtra(jc_send_player); jc_send.addExtra(jc_send_server);

        TextComponent jc_toggle = new TextComponent(ChatColor.GOLD + "  /jc toggle");
        setHoverEvent(jc_toggle, ChatColor.YELLOW + "Toggle DisplayName in front of message or ClickEvent." + ChatColor.GRAY + "\n\nClick to insert toggle command or Click on 'prefix' or 'click'." + ChatColor.RED + "\nToggling ClickEvent resets /jc click!");
        setClickEvent(jc_toggle, "/jc toggle ", ClickEvent.Action.SUGGEST_COMMAND);

        TextComponent jc_toggle_prefix = new TextComponent(ChatColor.GOLD + " <prefix/");
        setHoverEvent(jc_toggle_prefix, ChatColor.YELLOW + "Toggle Prefix in front of Message!\n" + ChatColor.BLUE + "Prefix currently: " + prefix + "\n\nClick to toggle Prefix.");
        setClickEvent(jc_toggle_prefix, "/jsonchat toggle prefix", ClickEvent.Action.RUN_COMMAND);

        TextComponent jc_toggle_click = new TextComponent(ChatColor.GOLD + "click>");
        setHoverEvent(jc_toggle_click, ChatColor.YELLOW + "Toggle ClickEvent Type!\n" + ChatColor.BLUE + "Click Event currently: " + ChatColor.GRAY + action + ChatColor.GRAY + "\n\nClick to toggle ClickEvent.");
        setClickEvent(jc_toggle_click, "/jsonchat toggle click", ClickEvent.Action.RUN_COMMAND);

        jc_toggle.addExtra(jc_toggle_prefix); jc_toggle.addExtra(jc_toggle_click);

        //Send info messages to player
        p.spigot().sendMessage(jc_message);
        p.spigot().sendMessage(jc_click);
        p.spigot().sendMessage(jc_hover);
        p.spigot().sendMessage(jc_preview);
        p.spigot().sendMessage(jc_send);
        p.spigot().sendMessage(jc_toggle);
        p.sendMessage(ChatColor.GRAY+""+ChatColor.ITALIC+"Hover over any command to see usage!");
    }

    /**
     * Replaces any hover already set on tc. Callers use it for the help entries and for the
     * [TOGGLE] hint, whose text depends on the case.
     */
    private void setHoverEvent(TextComponent tc, String text){          //Sets the hover text of the component
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(text).create()));
    }

    /**
     * clickString is the command text or URL. Suggested commands end with a space so that the
     * player can type an argument straight after.
     */
    private void setClickEvent(TextComponent tc, String clickString, ClickEvent.Action action){      //Sets the click action of the component
        tc.setClickEvent(new ClickEvent(action, clickString));
    }
}
