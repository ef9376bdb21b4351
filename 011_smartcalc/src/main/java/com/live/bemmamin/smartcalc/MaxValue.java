/*
 * Turns a result into text, replacing values beyond the configured "maxMinValue" in either
 * direction with a word.
 */
package com.live.bemmamin.smartcalc;

public class MaxValue {
	static String maxValue(double checkResult) {
        String result;
		if (checkResult > Main.config.getDouble("maxMinValue")) {
			result = "A Lot!";
		} else if (checkResult < -Main.config.getDouble("maxMinValue")) {
			result = "Very Little!";
		} else {
			result = String.valueOf(checkResult);
		}
		return result;
	}
}
