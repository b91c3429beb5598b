/*
 * Holds one step count record as four strings; none is parsed, and each starts null.
 */
package com.ixmezo.healthcare.data;

/**
 * 计步
 *
 */
public class Step {

	/** 步数 */
	private String StepNum;
	/** 步行里程 */
	private String Step;
	/** 步行方式 */
	private String SportToday;
	/** 运动时长 */
	private String SportTime;
	
	public String getSportToday() {
		return SportToday;
	}
	public void setSportToday(String sportToday) {
		SportToday = sportToday;
	}
	
	public String getSportTime() {
		return SportTime;
	}
	public void setSportTime(String sportTime) {
		SportTime = sportTime;
	}
	
	public String getStepNum() {
		return StepNum;
	}
	public void setStepNum(String stepNum) {
		StepNum = stepNum;
	}
	
	/**
	 * Returns the walking distance field; the count itself comes from getStepNum.
	 */
	public String getStep() {
		return Step;
	}
	public void setStep(String step) {
		Step = step;
	}
	
}
