/*
 * Holds JSON key names; KEY_UserId and KEY_UserID differ only in letter case.
 */
package com.seltevan.mobile.common;

public class JsonCommon {
	//请求返回结果
	public static final String KEY_Result = "Result";
	public static final String KEY_List = "List";
	public static final String KEY_Name = "Name";
	public static final String KEY_UserId = "UserId";
	public static final String KEY_UserID = "UserID";
}
