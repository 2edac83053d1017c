// Small replacement for MPAndroidChart's ColorTemplate: the colour set the app uses (ARGB ints).
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFF1E88E5, 0xFFFDD835, 0xFF43A047, 0xFFFB8C00
    };
}
