// Small replacement for MPAndroidChart's PieData: the labels and the one data set of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {

    final List<String> labels;
    final PieDataSet dataSet;
    PercentFormatter valueFormatter;
    float valueTextSize;

    public PieData(List<String> labels, PieDataSet dataSet) {
        this.labels = labels;
        this.dataSet = dataSet;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Unused here; MPAndroidChart draws the slice values at this size.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public List<String> getLabels() {
        return labels;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
