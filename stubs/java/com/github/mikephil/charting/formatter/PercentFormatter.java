// Small replacement for MPAndroidChart's PercentFormatter: kept by PieData only; this chart draws
// no value texts.
package com.github.mikephil.charting.formatter;

/**
 * Empty; MPAndroidChart's PercentFormatter formats values with a percent sign.
 */
public class PercentFormatter {
}
