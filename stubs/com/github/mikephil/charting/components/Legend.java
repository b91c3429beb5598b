// Stand-in for MPAndroidChart's Legend, written for this project: the row of colour forms and
// data set labels drawn under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    private float mFormSize = 8f;
    private float mXEntrySpace = 6f;

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    /** Space between two legend entries, in dp. */
    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }
}
