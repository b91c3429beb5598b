// Stand-in for MPAndroidChart's Description, written for this project: the chart's corner caption,
// which the screens of this project only switch off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
