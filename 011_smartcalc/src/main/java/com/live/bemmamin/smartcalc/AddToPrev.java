/*
 * Applies an operator and a number typed in chat to the player's last stored result, shows the
 * equation, and stores the new value in place of the old one. The shared map must already hold an
 * entry, which Calculate writes. Each result is stored again, so operations chain.
 */
package com.live.bemmamin.smartcalc;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class AddToPrev {

	static void addToPrev(String[] args, Player p, HashMap<Player, Double> lastCalc) {
		Double prevRounded;
		Double prev;
		Double num1;
		String operator;

		// Main sends only two-argument commands here, so args[1] always exists.
		if (!lastCalc.containsKey(p)) {
			p.sendMessage(ConfigData.noMapValue);
			return;

		} else if (!args[1].matches("^-?[0-9]\\d*(\\.\\d+)?$")) {
			p.sendMessage(ConfigData.unknownExpression);
			return;
		}
		operator = args[0];
		// Only the echoed left operand is truncated to two decimals, while the arithmetic uses the
		// full stored value, so a stored 10/3 shows as 3.33 yet "* 3" reports 10.0.
		prevRounded = Math.floor(lastCalc.get(p) * 100) / 100;
		prev = lastCalc.get(p);
		num1 = Double.valueOf(args[1]);

		switch (args[0]) {
			case "*":
			case "x":
			case "X":
				p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + prevRounded + " " + operator + " "
						+ num1 + " = " + MaxValue.maxValue(Math.floor((num1 * prev) * 100) / 100));
				lastCalc.put(p, (num1 * lastCalc.get(p)));
				break;
	
			case "/":
			case ":":
			case "%":
				p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + prevRounded + " " + operator + " "
						+ num1 + " = " + MaxValue.maxValue(Math.floor((prev / num1) * 100) / 100));
				lastCalc.put(p, (lastCalc.get(p) / num1));
				break;
	
			case "+":
				p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + prevRounded + " " + operator + " "
						+ num1 + " = " + MaxValue.maxValue(Math.floor((num1 + prev) * 100) / 100));
				lastCalc.put(p, (num1 + lastCalc.get(p)));
				break;
	
			case "-":
				p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + prevRounded + " " + operator + " "
						+ num1 + " = " + MaxValue.maxValue(Math.floor((prev - num1) * 100) / 100));
				lastCalc.put(p, (lastCalc.get(p) - num1));
				break;

			case "^":
				p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + prevRounded + " " + operator + " "
						+ num1 + " = " + MaxValue.maxValue(Math.floor(Math.pow(prev, num1) * 100) / 100));
				lastCalc.put(p, Math.pow(lastCalc.get(p), num1));
				break;

			default:
				p.sendMessage(ConfigData.unknownExpression);
				break;
		}
	}
}
