/*
 * Holds one health knowledge entry as three strings, a document id, a type and a title, each null
 * until set and returned as stored.
 */
package com.ixmezo.healthcare.data;

/**
 * 健康常识
 *
 */
public class Knowledge {

	/** 文档ID */
	private String DocId;
	/** 类型  */
	private String KnowType;
	/** 标题 */
	private String TitileStr;
	
	public String getDocId() {
		return DocId;
	}
	public void setDocId(String docId) {
		DocId = docId;
	}
	
	public String getKnowType() {
		return KnowType;
	}
	public void setKnowType(String knowType) {
		KnowType = knowType;
	}
	
	public String getTitileStr() {
		return TitileStr;
	}
	public void setTitileStr(String titileStr) {
		TitileStr = titileStr;
	}
	
	
}
