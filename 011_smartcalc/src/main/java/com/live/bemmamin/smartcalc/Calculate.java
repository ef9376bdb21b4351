/*
 * Evaluates arithmetic typed in chat. calculate handles "number operator number" and cosSinTanSqrt
 * handles a named function of one number. Each call shows the player the result truncated to two
 * decimals and passed through MaxValue. It then stores the untruncated result in the shared
 * per-player map so that AddToPrev can continue from it.
 */
package com.live.bemmamin.smartcalc;

import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class Calculate {

	static void calculate(String[] args, Player p, HashMap<Player, Double> lastCalc) {
		double num1;
		double num2;
		String operator;

		// Both operands must be plain decimals; the operator is not checked here, and an unknown
		// one falls to the switch default.
		if (args[0].matches("^-?[0-9]\\d*(\\.\\d+)?$") && args[2].matches("^-?[0-9]\\d*(\\.\\d+)?$")) {
			operator = args[1];
			num1 = Double.valueOf(args[0]);
			num2 = Double.valueOf(args[2]);

			switch (args[1]) {
				case "*":
				case "x":
				case "X":
					// Math.floor(x * 100) / 100 truncates toward negative infinity, so 2.349 shows
					// as 2.34 and -2.341 shows as -2.35.
					p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + num1 + " " + operator + " "
							+ num2 + " = " + MaxValue.maxValue(Math.floor((num1 * num2) * 100) / 100));
					lastCalc.put(p, (num1 * num2));
					break;
		
				// ":" and "%" act exactly like "/", so "7 % 2" gives 3.5; dividing by zero yields
				// Infinity or NaN, which is displayed and stored rather than thrown.
				case ":":
				case "/":
				case "%":
					p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + num1 + " " + operator + " "
							+ num2 + " = " + MaxValue.maxValue(Math.floor((num1 / num2) * 100) / 100));
					lastCalc.put(p, (num1 / num2));
					break;
		
				case "+":
					p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + num1 + " " + operator + " "
							+ num2 + " = " + MaxValue.maxValue(Math.floor((num1 + num2) * 100) / 100));
					lastCalc.put(p, (num1 + num2));
					break;
		
				case "-":
					p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + num1 + " " + operator + " "
							+ num2 + " = " + MaxValue.maxValue(Math.floor((num1 - num2) * 100) / 100));
					lastCalc.put(p, (num1 - num2));
					break;

				case "^":
					p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + num1 + " " + operator + " "
							+ num2 + " = " + MaxValue.maxValue(Math.floor(Math.pow(num1, num2) * 100) / 100));
					lastCalc.put(p, Math.pow(num1, num2));
					break;

				default:
					p.sendMessage(ConfigData.unknownExpression);
					break;
			}
		} else {
			p.sendMessage(ConfigData.unknownExpression);
		}
	}

	static void cosSinTanSqrt(String[] args, Player p, HashMap<Player, Double> lastCalc) {
		// Main has already matched the function name; only the number is checked here.
		if (!args[1].matches("^-?[0-9]\\d*(\\.\\d+)?$")) {
			p.sendMessage(ConfigData.unknownExpression);
			return;
		}
		double num = Double.valueOf(args[1]);
		// Names are compared without case, as Main matches them.
		if (args[0].equalsIgnoreCase("cos")) {
			// Math.cos, sin and tan take radians: "cos 3.14" gives -0.9999987, which truncates to
			// -1.0.
			p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Cos(" + num + ") = "
					+ MaxValue.maxValue(Math.floor(Math.cos(num) * 100) / 100));
			lastCalc.put(p, Math.cos(num));

		} else if (args[0].equalsIgnoreCase("sin")) {
			p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Sin(" + num + ") = "
					+ MaxValue.maxValue(Math.floor(Math.sin(num) * 100) / 100));
			lastCalc.put(p, Math.sin(num));

		} else if (args[0].equalsIgnoreCase("tan")) {
			p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "Tan(" + num + ") = "
					+ MaxValue.maxValue(Math.floor(Math.tan(num) * 100) / 100));
			lastCalc.put(p, Math.tan(num));

		} else if (args[0].equalsIgnoreCase("sqrt") || args[0].equalsIgnoreCase("square")) {
			// A negative input gives NaN from Math.sqrt, and that NaN is shown and stored.
			p.sendMessage(ConfigData.pluginPrefix + ChatColor.GREEN + "The square root of (" + num + ") = "
					+ MaxValue.maxValue(Math.floor(Math.sqrt(num) * 100) / 100));
			lastCalc.put(p, Math.sqrt(num));
		}
	}
}
