/*
 * Stand-in for the colour picker preference library, which is not served here: only its colour
 * formatting.
 */
package net.margaritov.preference.colorpicker;

public class ColorPickerPreference {

    /**
     * Turns a colour int into its "#RRGGBB" text; the alpha is left out.
     */
    public static String convertToRGB(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
