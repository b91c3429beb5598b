/*
 * Holds one blood oxygen reading as strings: the date, month date and time it was taken, the
 * oxygen value and its OverType. Nothing is parsed or validated; each field starts null and the
 * getters return exactly what was last set.
 */
package com.ixmezo.healthcare.data;

/**
 * 血氧
 *
 */
public class Oxygen {

	private String MeasureDate;
	private String MeasureMonthDate;
	private String MeasureTime;
	private String OxygenValue;
	private String OxygenOverType;
	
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
	
	public String getOxygenValue() {
		return OxygenValue;
	}
	public void setOxygenValue(String oxygenValue) {
		OxygenValue = oxygenValue;
	}
	
	public String getOxygenOverType() {
		return OxygenOverType;
	}
	public void setOxygenOverType(String oxygenOverType) {
		OxygenOverType = oxygenOverType;
	}
	
}
