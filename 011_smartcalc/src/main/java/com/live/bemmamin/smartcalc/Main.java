/*
 * Bukkit plugin entry point. onEnable writes the default config and publishes it in the static
 * config field, which ConfigData and MaxValue read. onCommand sends /calc to Calculate, AddToPrev
 * or CalculateDist based on the first argument and the argument count. The only state is the map
 * from each player to their last result, which the calculators share so that a later "+ 5"
 * continues from the previous answer. infoMSG sends a clickable help page built from BungeeCord
 * chat components.
 */
package com.live.bemmamin.smartcalc;

import java.util.HashMap;
import java.util.Map;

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
	 * Created as a HashMap so the casts in onCommand succeed; it keeps each player's full,
	 * untruncated last result.
	 */
	private Map<Player, Double> lastCalc = new HashMap<Player, Double>();
	/**
	 * Static so that ConfigData and MaxValue can read it; it stays null until onEnable assigns it.
	 */
	static FileConfiguration config;

	public void onEnable() {
		saveDefaultConfig();
		Bukkit.getServer().getLogger().info("Plugin Enabled - version: 1.5.1");
		// This must happen before any command is handled, because ConfigData reads the config when
		// it is first used.
		config = getConfig();
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Every path returns true, so Bukkit never prints the command's usage text.
		if (cmd.getName().equalsIgnoreCase("calc")) {
			if (!(sender instanceof Player)) {
				getLogger().info("Command can only be used as a player!");
				return true;
			}
			// Branch order matters from here: function names and "dist" are tested before the
			// plain length checks, so "sqrt 9" never reaches AddToPrev.
			Player p = (Player) sender;
			if (!p.hasPermission("smartcalc.allow")) {
				p.sendMessage(ConfigData.noPerm);
				return true;
			}

			/* COMMANDS */
			if (args.length == 0)
			{
				infoMSG(p);
				return true;
			}
			else if ((args[0].equalsIgnoreCase("cos") || args[0].equalsIgnoreCase("sin")
					|| args[0].equalsIgnoreCase("tan") || args[0].equalsIgnoreCase("sqrt")
					|| args[0].equalsIgnoreCase("square")) && args.length == 2)
			{
				// COS, SIN, TAN, SQRT
				Calculate.cosSinTanSqrt(args, p, (HashMap<Player, Double>) lastCalc);
				return true;
			}
			else if (args[0].equalsIgnoreCase("distance") || args[0].equalsIgnoreCase("dist"))
			{
				// DISTANCE
				CalculateDist.calculateDist(args, p);
				return true;
			}
			else if (args.length == 2)
			{
				// ADD TO PREVIOUS CALCULATION
				AddToPrev.addToPrev(args, p, (HashMap<Player, Double>) lastCalc);

				// Two tokens that are not a function name are read as "operator number" applied to
				// the stored result, as in "+ 5".
				return true;
			}
			else if (args.length == 3)
			{
				// CALCULATE
				Calculate.calculate(args, p, (HashMap<Player, Double>) lastCalc);

				// Three tokens are read as "number operator number", as in "2 + 2".
				return true;
			}
			else
			{
				// UNKNOWN EXPRESSION
				p.sendMessage(ConfigData.unknownExpression);

				return true;
			}
		}
		return true;
	}

	private void infoMSG(Player p) {
		p.sendMessage(ChatColor.YELLOW + "------------  " + ConfigData.pluginPrefix + ChatColor.YELLOW + "------------");
		p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Below is a list of all Smart Calc commands:");

		TextComponent info = new TextComponent(ChatColor.GOLD + "  /calc ");
		setHoverEvent(info, ChatColor.YELLOW + "Opens this help page.");
		// RUN_COMMAND runs "/calc" on click, while the entries below use SUGGEST_COMMAND, which
		// puts "/calc " in the chat box for the player to complete.
		setClickEvent(info, "/calc", ClickEvent.Action.RUN_COMMAND);
		p.spigot().sendMessage(info);

		TextComponent cmd_1 = new TextComponent(ChatColor.GOLD + "  /calc <expression>");
		setHoverEvent(cmd_1, ChatColor.translateAlternateColorCodes('&',
				"&eCalculate something.\n&ee.g. '/calc 2 + 2'\n\n&7&oClick to insert command."));
		setClickEvent(cmd_1, "/calc ", ClickEvent.Action.SUGGEST_COMMAND);
		p.spigot().sendMessage(cmd_1);

		TextComponent cmd_2 = new TextComponent(ChatColor.GOLD + "  /calc <cos/sin/tan/sqrt> <number>");
		setHoverEvent(cmd_2, ChatColor.translateAlternateColorCodes('&',
				"&eCalculate something.\n&ee.g. '/calc sqrt 9'\n\n&7&oClick to insert command."));
		setClickEvent(cmd_2, "/calc ", ClickEvent.Action.SUGGEST_COMMAND);
		p.spigot().sendMessage(cmd_2);

		TextComponent cmd_3 = new TextComponent(ChatColor.GOLD + "  /calc dist <coordinates> to <coordinates>");
		setHoverEvent(cmd_3, ChatColor.translateAlternateColorCodes('&',
				"&eCalculate a distance.\n&ee.g. '/calc dist 0 0 to 10 10'\n\n&7&oClick to insert command."));
		setClickEvent(cmd_3, "/calc dist ", ClickEvent.Action.SUGGEST_COMMAND);
		p.spigot().sendMessage(cmd_3);
		p.sendMessage(ChatColor.GRAY + "" + ChatColor.ITALIC + "Hover over any command to see usage!");
	}

	private void setHoverEvent(TextComponent tc, String text) {
		tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(text).create()));
	}

	private void setClickEvent(TextComponent tc, String clickString, ClickEvent.Action action) {
		tc.setClickEvent(new ClickEvent(action, clickString));
	}
}
