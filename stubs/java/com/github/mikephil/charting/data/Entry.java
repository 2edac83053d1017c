// Small replacement for MPAndroidChart's Entry: one value and the index of its label.
package com.github.mikephil.charting.data;

public class Entry {

    final float value;
    final int xIndex;

    public Entry(float value, int xIndex) {
        this.value = value;
        this.xIndex = xIndex;
    }

    public float getValue() {
        return value;
    }

    public int getXIndex() {
        return xIndex;
    }
}
