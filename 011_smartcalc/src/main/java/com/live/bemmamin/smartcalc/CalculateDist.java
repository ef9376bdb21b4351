/*
 * Works out the horizontal distance between two points typed in chat, either between two given
 * points or from the player's own position. calculateDist checks every token, picks a form from
 * where "to" stands and how many tokens there are, and then passes the figures to one of two
 * message builders. With three coordinates per point, the distance still uses only x and z, and
 * the height difference is reported separately as up or down. Nothing is written to the per-player
 * result map.
 */
package com.live.bemmamin.smartcalc;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

class CalculateDist {

	static void calculateDist(String[] args, Player p) {

		// The shortest valid form, "dist current to x z", has five tokens, so anything shorter can
		// match no branch.
		if (args.length < 5) {
			p.sendMessage(ConfigData.unknownExpression);
			return;
		}

		// Every token after the command word must be a number, "to", "current" or "location"; a
		// token equal in value to args[0] is skipped wherever it appears.
		for (String input : args) {
			if (!Objects.equals(input, args[0])) {
				if (!input.matches("^-?[0-9]\\d*(\\.\\d+)?$")) {
					if (!input.equalsIgnoreCase("to")) {
						if (!input.equalsIgnoreCase("current") && !input.equalsIgnoreCase("location")) {
							p.sendMessage(ConfigData.unknownExpression);
							return;
						}
					}
				}
			}
		}
		//Starting Process
		try {
		if (args[1].equalsIgnoreCase("current") || args[1].equalsIgnoreCase("location")) {
			if (args[2].equalsIgnoreCase("to") && args.length == 5) {
				// The player's coordinates are truncated to two decimals before use, so the echoed
				// position and the distance agree.
				double x1 = Math.floor(p.getLocation().getX() * 100) / 100;
				double z1 = Math.floor(p.getLocation().getZ() * 100) / 100;
				double x2 = Double.valueOf(args[3]);
				double z2 = Double.valueOf(args[4]);
				// Example: from 0,0 to 3,4 the distance is sqrt(9 + 16) = 5.0 blocks.
				double xMove = (x2 - x1) * (x2 - x1);
				double zMove = (z2 - z1) * (z2 - z1);
				double result = Math.floor(Math.sqrt(xMove + zMove) * 100) / 100;

				resultMSG2Coords(p, x1, z1, x2, z2, result);

			} else if (args[2].equalsIgnoreCase("to") && args.length == 6) {
				double x1 = Math.floor(p.getLocation().getX() * 100) / 100;
				double y1 = Math.floor(p.getLocation().getY() * 100) / 100;
				double z1 = Math.floor(p.getLocation().getZ() * 100) / 100;
				double x2 = Double.valueOf(args[3]);
				double y2 = Double.valueOf(args[4]);
				double z2 = Double.valueOf(args[5]);
				double xMove = (x2 - x1) * (x2 - x1);
				double zMove = (z2 - z1) * (z2 - z1);
				// The height difference is truncated on its own and is never added into the
				// horizontal distance.
				double yMove = Math.floor((y2 - y1) * 100) / 100;
				double result = Math.floor(Math.sqrt(xMove + zMove) * 100) / 100;
				String yResult;

				if (yMove > 0) {
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks up.");
				} else if (yMove < 0) {
					// The square root of the square gives the magnitude, so a difference of -3.5
					// is shown as 3.5 blocks down.
					yMove = Math.sqrt(yMove * yMove);
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks down.");
				} else {
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks up/down.");
				}
				resultMSG3Coords(p, x1, z1, x2, z2, y1, y2, result, yResult);

			} else {
				p.sendMessage(ConfigData.unknownExpression);
			}
		} 
		else {
			// Without "current", six tokens mean two 2D points with "to" at args[3] ("dist 0 0 to
			// 10 10"), and eight mean two 3D points with "to" at args[4]; typed coordinates are
			// used untruncated.
			if (args[3].equalsIgnoreCase("to") && args.length == 6) {
				double x1 = Double.valueOf(args[1]);
				double z1 = Double.valueOf(args[2]);
				double x2 = Double.valueOf(args[4]);
				double z2 = Double.valueOf(args[5]);
				double xMove = (x2 - x1) * (x2 - x1);
				double zMove = (z2 - z1) * (z2 - z1);
				double result = Math.floor(Math.sqrt(xMove + zMove) * 100) / 100;

				resultMSG2Coords(p, x1, z1, x2, z2, result);

			} else if (args[4].equalsIgnoreCase("to") && args.length == 8) {
				double x1 = Double.valueOf(args[1]);
				double y1 = Double.valueOf(args[2]);
				double z1 = Double.valueOf(args[3]);
				double x2 = Double.valueOf(args[5]);
				double y2 = Double.valueOf(args[6]);
				double z2 = Double.valueOf(args[7]);
				double xMove = (x2 - x1) * (x2 - x1);
				double zMove = (z2 - z1) * (z2 - z1);
				double yMove = Math.floor((y2 - y1) * 100) / 100;
				double result = Math.floor(Math.sqrt(xMove + zMove) * 100) / 100;
				String yResult;

				if (yMove > 0) {
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks up.");
				} else if (yMove < 0) {
					yMove = Math.sqrt(yMove * yMove);
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks down.");
				} else {
					yResult = (" and " + ChatColor.LIGHT_PURPLE + yMove + ChatColor.WHITE + " blocks up/down.");
				}
				resultMSG3Coords(p, x1, z1, x2, z2, y1, y2, result, yResult);

			} else {
				p.sendMessage(ConfigData.unknownExpression);
			}
		}
		} catch (NumberFormatException e) {
			p.sendMessage(ConfigData.unknownExpression);
		}
	}

	/**
	 * Sends a header carrying the plugin prefix, then both points as "x , z", then the distance.
	 */
	private static void resultMSG2Coords(Player p, double x1, double z1, double x2, double z2, double result) {
		String pos1String = (x1 + " , " + z1);
		String pos2String = (x2 + " , " + z2);

		p.sendMessage(ChatColor.YELLOW + "----------  " + ConfigData.pluginPrefix + ChatColor.YELLOW + "----------");
		p.sendMessage(" - Positions: " + ChatColor.LIGHT_PURPLE + pos1String + ChatColor.WHITE + " / "
				+ ChatColor.LIGHT_PURPLE + pos2String + ChatColor.WHITE + ".");
		p.sendMessage(" - Distance: " + ChatColor.LIGHT_PURPLE + result + ChatColor.WHITE + " blocks.");
	}

	/**
	 * Works like resultMSG2Coords but prints "x , y , z" and appends the prepared up/down phrase
	 * to the distance line.
	 */
	private static void resultMSG3Coords(Player p, double x1, double z1, double x2, double z2, double y1, double y2, double result, String yResult) {
		String pos1String = (x1 + " , " + y1 + " , " + z1);
		String pos2String = (x2 + " , " + y2 + " , " + z2);

		p.sendMessage(ChatColor.YELLOW + "---------------  " + ConfigData.pluginPrefix
				+ ChatColor.YELLOW + "---------------");
		p.sendMessage(" - Positions: " + ChatColor.LIGHT_PURPLE + pos1String + ChatColor.WHITE + " / "
				+ ChatColor.LIGHT_PURPLE + pos2String + ChatColor.WHITE + ".");
		p.sendMessage(" - Distance: " + ChatColor.LIGHT_PURPLE + result + ChatColor.WHITE + " blocks" + yResult);
	}
}
