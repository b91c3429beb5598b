/*
 * Wraps a single reminder text string, null until set.
 */
package com.ixmezo.healthcare.data;

/**
 * 提醒
 *
 */
public class Reminder {

	/** 提醒内容 */
	private String ContentStr;
	
	public String getContentStr() {
		return ContentStr;
	}
	public void setContentStr(String contentStr) {
		ContentStr = contentStr;
	}
	
}
