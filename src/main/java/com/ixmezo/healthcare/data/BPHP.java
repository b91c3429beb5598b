/*
 * Holds one blood pressure and pulse reading as plain strings, with a date, a month date and a
 * time, and an OverType string beside each of the three values. Nothing here parses, checks or
 * links the fields; callers fill and read them only through the getters and setters.
 */
package com.ixmezo.healthcare.data;

/**
 * 血压和脉率
 *
 */
public class BPHP {

	private String MeasureDate;
	private String MeasureMonthDate;
	private String MeasureTime;
	/**
	 * The value and its OverType are set separately, so one may be updated without the other.
	 */
	private String SystolicPressure;
	private String SystolicPressureOverType;
	private String DiastolicPressure;
	private String DiastolicPressureOverType;
	private String Pulse;
	private String PulseOverType;
	
	/**
	 * Only SystolicPressure starts as an empty string; every other field stays null until set, so
	 * readers must allow for null there.
	 */
	public BPHP() {
		super();
		this.SystolicPressure="";
	}
	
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
	
	public String getSystolicPressure() {
		return SystolicPressure;
	}
	public void setSystolicPressure(String systolicPressure) {
		SystolicPressure = systolicPressure;
	}
	
	public String getSystolicPressureOverType() {
		return SystolicPressureOverType;
	}
	public void setSystolicPressureOverType(String systolicPressureOverType) {
		SystolicPressureOverType = systolicPressureOverType;
	}
	
	public String getDiastolicPressure() {
		return DiastolicPressure;
	}
	public void setDiastolicPressure(String diastolicPressure) {
		DiastolicPressure = diastolicPressure;
	}
	
	public String getDiastolicPressureOverType() {
		return DiastolicPressureOverType;
	}
	public void setDiastolicPressureOverType(String diastolicPressureOverType) {
		DiastolicPressureOverType = diastolicPressureOverType;
	}
	
	public String getPulse() {
		return Pulse;
	}
	public void setPulse(String pulse) {
		Pulse = pulse;
	}
	
	public String getPulseOverType() {
		return PulseOverType;
	}
	public void setPulseOverType(String pulseOverType) {
		PulseOverType = pulseOverType;
	}
	
}
