/*
 * Holds one glycated hemoglobin reading as strings: measure date, month date, time, value and
 * OverType. It has the same field set as BloodLipid and, like it, stores values without parsing or
 * range checks, with all of them starting null.
 */
package com.ixmezo.healthcare.data;

/**
 * 糖化血红蛋白
 *
 */
public class GlycatedHemoglobin {
	
	private String MeasureDate;
	private String MeasureMonthDate;
	private String MeasureTime;
	private String Value;
	private String OverType;
	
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
	
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	
	public String getOverType() {
		return OverType;
	}
	public void setOverType(String overType) {
		OverType = overType;
	}

}
