/*
 * Holds one weight measurement as plain strings: the date, month-date and time it was taken, the
 * weight itself and the result of a target check. It only stores and returns values through
 * getters and setters, with no parsing or validation.
 */
package com.ixmezo.healthcare.data;

/**
 * 功能描述:  体重记录
 */
public class Weight {
    private String MeasureDate;             //测量日期
    private String MeasureMonthDate;        //测量月份日期
    private String MeasureTime;             //测量时间
    private String WeightValue;             //体重值
    /**
     * Filled in by whoever creates the record; nothing in this class derives it from WeightValue.
     */
    private String WeightOverType;          //体重是否达标判断

    public String getMeasureDate() {
        return MeasureDate;
    }

    public void setMeasureDate(String measureDate) {
        MeasureDate = measureDate;
    }

    public String getMeasureMonthDate() {
        return MeasureMonthDate;
    }

    public void setMeasureMonthDate(String measureMonthDate) {
        MeasureMonthDate = measureMonthDate;
    }

    public String getMeasureTime() {
        return MeasureTime;
    }

    public void setMeasureTime(String measureTime) {
        MeasureTime = measureTime;
    }

    public String getWeightValue() {
        return WeightValue;
    }

    public void setWeightValue(String weightValue) {
        WeightValue = weightValue;
    }

    public String getWeightOverType() {
        return WeightOverType;
    }

    public void setWeightOverType(String weightOverType) {
        WeightOverType = weightOverType;
    }
}
