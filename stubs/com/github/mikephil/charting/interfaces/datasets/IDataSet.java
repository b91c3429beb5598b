// Stand-in for MPAndroidChart's IDataSet, written for this project: what a chart reads from any
// data set it draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    float getFormSize();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    void calcMinMax();
}
