/*
 * Holds one body temperature reading as strings: measure date, month date, time, the temperature
 * value and its OverType. The class stores and returns them unchanged, with no unit, parsing or
 * range check, and every field is null until its setter runs.
 */
package com.ixmezo.healthcare.data;

/**
 * 体温
 *
 */
public class Temperature {

	private String MeasureDate;
	private String MeasureMonthDate;
	private String MeasureTime;
	private String TemperatureValue;
	private String TemperatureOverType;
	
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
	
	public String getTemperatureValue() {
		return TemperatureValue;
	}
	public void setTemperatureValue(String temperatureValue) {
		TemperatureValue = temperatureValue;
	}
	
	public String getTemperatureOverType() {
		return TemperatureOverType;
	}
	public void setTemperatureOverType(String temperatureOverType) {
		TemperatureOverType = temperatureOverType;
	}
	
}
