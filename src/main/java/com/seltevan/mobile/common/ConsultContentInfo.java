package com.seltevan.mobile.common;

/**
 * 咨询内容一条记录
 * 
 * 
 */
public class ConsultContentInfo {
	
	// 咨询编号
	private String mStrConsultId;
	// 用户名
	private String mStrUserName;
	// 内容日期
	private String mStrDataDate;
	// 咨询内容
	private String mStrConsultCon;
	
	/**
	 * 设置咨询编号
	 * 
	 * @param strConsultId
	 *            String
	 */
	public void setConsultId(String strConsultId) {
		// Plain holder with no checks: every field starts null, and any string, null included, is
		// stored as given.
		mStrConsultId = strConsultId;
	}

	/**
	 * 获取咨询编号
	 * 
	 * @return String
	 */
	public String getConsultId() {
		// Returns null until setConsultId has been called.
		return mStrConsultId;
	}
	
	/**
	 * 设置用户名
	 * 
	 * @param strUserName
	 *            String
	 */
	public void setUserName(String strUserName) {
		mStrUserName = strUserName;
	}

	/**
	 * 获取用户名
	 * 
	 * @return String
	 */
	public String getUserName() {
		return mStrUserName;
	}
	
	/**
	 * 设置内容日期
	 * 
	 * @param strDataDate
	 *            String
	 */
	public void setDataDate(String strDataDate) {
		mStrDataDate = strDataDate;
	}

	/**
	 * 获取内容日期
	 * 
	 * @return String
	 */
	public String getDataDate() {
		return mStrDataDate;
	}
	
	/**
	 * 设置咨询内容
	 * 
	 * @param strConsultCon
	 *            String
	 */
	public void setConsultCon(String strConsultCon) {
		mStrConsultCon = strConsultCon;
	}

	/**
	 * 获取咨询内容
	 * 
	 * @return String
	 */
	public String getConsultCon() {
		return mStrConsultCon;
	}
}
