/*
 * Hex color strings kept as non-final statics, so callers may reassign them.
 */
package com.fenbetor.ylzpayment.sdk.util;

public class ColorConfig {
	public static String COLOR_PRIMARY = "#17b4eb";

	public static String COLOR_BLACK = "#000000";

	public static String COLOR_RED = "#ff0000";
}
