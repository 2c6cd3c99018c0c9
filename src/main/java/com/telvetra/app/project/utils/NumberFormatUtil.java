/*
 * Parses text to a float, yielding 0 whenever parsing throws, including on null input.
 */
package com.telvetra.app.project.utils;

public class NumberFormatUtil {
	public static float getFloatFromString(String content){
		float num = 0;
		try {
			num = Float.parseFloat(content);
		} catch (Exception e) {
			
		}
		return num;
	}
}
