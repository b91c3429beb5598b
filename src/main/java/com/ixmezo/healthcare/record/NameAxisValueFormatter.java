/*
 * Turns x-axis float positions into label text for the charts. A "Pedometer" formatter labels only
 * positions 0, 12 and 24 as hour marks and leaves every other position blank. Any other record
 * type reads the position as a day offset from the current date and shows that day as month/day.
 */
package com.ixmezo.healthcare.record;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NameAxisValueFormatter implements IAxisValueFormatter
{
    private LineChart chart;
    private String record_type;

    public NameAxisValueFormatter(LineChart chart,String record_type) {
        this.chart = chart;
        this.record_type = record_type;
    }
    public NameAxisValueFormatter(BarChart chart,String record_type) {
        this.record_type = record_type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        String XValue = "";

        if (record_type.equals("Pedometer"))
        {
            if (value == 24)
            {
                XValue = "上午12时";
            }else if (value == 12)
            {
                XValue = "下午12时";
            }else if (value == 0)
            {
                XValue = "上午12时";
            }
        }
        else {
            Calendar calendar = Calendar.getInstance();//日历对象
            calendar.setTime(new Date());//设置当前日期
            // The offset is truncated toward zero before the days are added, so -6.5 becomes -6,
            // six days before today, and 0 is today.
            calendar.add(Calendar.DATE, (int)value);
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
            XValue = formatter.format(calendar.getTime());
        }



        return XValue;
    }
}
