/*
 * Collects nine hex color strings as public constants. They are plain strings, not color ints, so
 * they must be parsed, for example with Color.parseColor, before use as a color.
 */
package com.fenbetor.ylzpayment.sdk.style;

public class ColorPalette {
    public static final String primaryBlue = "#2fa1f2";
    public static final String black = "#000000";
    public static final String textDark = "#1a1a1a";
    public static final String textGray = "#5a5a5a";
    public static final String gray = "#808080";
    public static final String lightGray = "#939393";
    public static final String backgroundGray = "#f0f1f6";
    public static final String borderGray = "#cccccc";
    public static final String white = "#ffffff";
}
