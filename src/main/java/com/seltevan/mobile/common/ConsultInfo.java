package com.seltevan.mobile.common;

/**
 * 提问咨询一条记录
 * 
 */
public class ConsultInfo {

	// 咨询编号
	private String mStrConsultId = "";
	// 内容日期
	private String mStrDataDate = "";
	// 咨询内容
	private String mStrConsultCon = "";
	// 标题
	private String mStrTitle = "";
	// 回复消息
	private String mStrReplyMsg = "";
	// 最后回复用户
	private String mStrLastReplyUser = "";
	// 是否已读
	private String mStrIsRead = "";

	/**
	 * 设置咨询编号
	 * 
	 * @param strConsultId
	 *            String
	 */
	public void setConsultId(String strConsultId) {
		// Unlike ConsultContentInfo, every field starts as an empty string, so getters return ""
		// rather than null unless a setter is given null.
		mStrConsultId = strConsultId;
	}

	/**
	 * 获取咨询编号
	 * 
	 * @return String
	 */
	public String getConsultId() {
		return mStrConsultId;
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

	/**
	 * 设置标题
	 * 
	 * @param strTitle
	 *            String
	 */
	public void setTitle(String strTitle) {
		mStrTitle = strTitle;
	}

	/**
	 * 获取标题
	 * 
	 * @return String
	 */
	public String getTitle() {
		return mStrTitle;
	}

	/**
	 * 设置回复消息
	 * 
	 * @param strReplyMsg
	 *            String
	 */
	public void setReplyMsg(String strReplyMsg) {
		mStrReplyMsg = strReplyMsg;
	}

	/**
	 * 获取回复消息
	 * 
	 * @return String
	 */
	public String getReplyMsg() {
		return mStrReplyMsg;
	}

	/**
	 * 设置最后回复用户
	 * 
	 * @param strLastReplyUser
	 *            String
	 */
	public void setLastReplyUser(String strLastReplyUser) {
		mStrLastReplyUser = strLastReplyUser;
	}

	/**
	 * 获取最后回复用户
	 * 
	 * @return String
	 */
	public String getLastReplyUser() {
		return mStrLastReplyUser;
	}

	/**
	 * 设置是否已读
	 * 
	 * @param strIsRead
	 *            String
	 */
	public void setIsRead(String strIsRead) {
		// The read flag is kept as a String, not a boolean, and its value is not checked here.
		mStrIsRead = strIsRead;
	}

	/**
	 * 获取是否已读
	 * 
	 * @return String
	 */
	public String getIsRead() {
		return mStrIsRead;
	}

}
