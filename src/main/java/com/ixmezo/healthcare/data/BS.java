/*
 * Holds one blood sugar reading as strings: when it was taken, a DataType, the value and its
 * OverType. All fields start null and are only stored and returned, never parsed or checked.
 */
package com.ixmezo.healthcare.data;

/**
 * 血糖
 *
 */
public class BS {
	
	private String MeasureDate;
	private String MeasureMonthDate;
	private String MeasureTime;
	/**
	 * Kept beside MeasureValue as an opaque string; this class gives it no meaning or fixed set of
	 * values.
	 */
	private String DataType;
	private String MeasureValue;
	private String MeasureOverType;
	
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
	
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	
	public String getMeasureValue() {
		return MeasureValue;
	}
	public void setMeasureValue(String measureValue) {
		MeasureValue = measureValue;
	}
	
	public String getMeasureOverType() {
		return MeasureOverType;
	}
	public void setMeasureOverType(String measureOverType) {
		MeasureOverType = measureOverType;
	}

}
