// Stand-in for MPAndroidChart's IAxisValueFormatter, written for this project: turns an axis
// position into the label text drawn under or beside it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
