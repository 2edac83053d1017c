// Small replacement for MPAndroidChart's PieDataSet: the slices' entries, a label and the slice colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {

    final List<Entry> entries;
    final String label;
    int[] colors = {0xFF888888};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int[] getColors() {
        return colors;
    }
}
