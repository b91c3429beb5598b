/*
 * Builds the request bodies for the app's server calls as JSON strings, one method per operation.
 * Login tags its body with a fixed Status value. Every other method sets a DevType field that
 * names the operation and puts the caller's values under fixed keys. Each method serializes at
 * once, so the text it returns holds the argument values as they were at the call. The methods
 * share no state and may be called in any order. Each one catches JSONException, prints the trace
 * and returns null, so a caller must be ready for a null body.
 */
package com.ixmezo.healthcare.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * With org.json, putting a null value removes the key, so a null argument leaves that field out of
 * the body rather than sending it as null.
 */
public class JsonUtil {
	/**
	 * Description：產生登入的用Json格式
	 * 
	 * @param UserName
	 * @param Password
	 * @return
	 */
	public String genJSon4Login(String UserName, String Password) {
		try {
			JSONObject json = new JSONObject();
			// The UserName argument is sent under PersonNo, the key the other requests use for the
			// person number.
			json.put("PersonNo", UserName);
			json.put("Password", Password);
			// Login has no DevType; this fixed Status value is the only constant field in its
			// body.
			json.put("Status", "HealthCare_Android");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Description：產生取得最新量測資料的Json格式
	 * 
	 * @param PersonNo
	 * @param bucd
	 * @return
	 */
	public String genJSon4NewMeasure(String PersonNo, String bucd) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("Bucd", bucd);
			// DeptId is always written as an empty string with no argument behind it, so the key
			// is present in every body this method builds.
			json.put("DeptId", "");
			json.put("DevType", "NewMeasure");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Description：產生Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String genJSon4StandardValue(String PersonNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			// The body holds only the person number and the operation name.
			json.put("DevType", "GetMeasempStandardValue");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查詢HCMeasureData生成json
	 */
	public String QueryMeasureData(String PersonNo, String StartDate,
			String EndDate, JSONArray List) {
		try {
			JSONObject json = new JSONObject();
			json.put("DevType", "QueryMeasureData");
			json.put("PersonNo", PersonNo);
			json.put("StartDate", StartDate);
			json.put("EndDate", EndDate);
			// The JSONArray is nested as an array value, not as a string. Since toString runs
			// before returning, later edits to the caller's array do not change the returned text.
			json.put("List", List);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 查詢全部量測資料生成json
	 */
	public String QueryAllMeasureData(String PersonNo, String StartDate,
			String EndDate, JSONArray List) {
		try {
			JSONObject json = new JSONObject();
			// Builds the same fields as QueryMeasureData and only the DevType value differs, so a
			// caller switches between the two operations with the same arguments.
			json.put("DevType", "QueryAllMeasureData");
			json.put("PersonNo", PersonNo);
			json.put("StartDate", StartDate);
			json.put("EndDate", EndDate);
			json.put("List", List);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 查詢親屬列表需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String GetRelativeList(String PersonNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("DevType", "QueryRelative");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取得活動需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String GetHactivity(String PersonNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("DevType", "GetHactivity");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 進入多少人加入的詳細資訊
	 * 
	 * @param HNO
	 * @return
	 */
	public String GetHactivityDetail(String HNO) {
		try {
			JSONObject json = new JSONObject();
			// This body holds only HNO and the operation name, with no person number.
			json.put("HNO", HNO);
			json.put("DevType", "GetHactivityDetail");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取得活動提醒需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String GetReminder(String PersonNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("DevType", "GetReminder");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新增HCMeasureData資料的Json格式
	 */
	public String InsMeasureData(String PersonNo, String EventTime,
								 String Sex, String Age, String Updid, String RoleId,
								 String DeptId, JSONArray List) {
		try {
			JSONObject json = new JSONObject();
			// Every value, Age included, is a string passed through as given, with no checking or
			// formatting here.
			json.put("DevType", "InsMeasureData");
			json.put("PersonNo", PersonNo);
			json.put("EventTime", EventTime);
			json.put("Sex", Sex);
			json.put("Age", Age);
			json.put("Updid", Updid);
			json.put("RoleId", RoleId);
			json.put("DeptId", DeptId);
			json.put("List", List);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 新增親屬需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String InsRelative(String PersonNo, String RelativeNo,
							  String Appellation) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("RelativeNo", RelativeNo);
			json.put("Appellation", Appellation);
			// InsRelative and UpdateRelative build identical field sets and differ only in
			// DevType; DelRelative below leaves out Appellation.
			json.put("DevType", "InsRelative");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 修改親屬需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String UpdateRelative(String PersonNo, String RelativeNo,
							  String Appellation) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("RelativeNo", RelativeNo);
			json.put("Appellation", Appellation);
			json.put("DevType", "UpdateRelative");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 刪除親屬需要的Json格式
	 * 
	 * @param PersonNo
	 * @return
	 */
	public String DelRelative(String PersonNo, String RelativeNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("RelativeNo", RelativeNo);
			json.put("DevType", "DelRelative");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * HCConsult資料查詢
	 * 
	 * @param PersonNo
	 * @param DeptId
	 * @return
	 */
	public String genJSon4EmpConsult(String PersonNo, String DeptId) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("DeptId", DeptId);
			json.put("DevType", "QueryEmpConsult");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * ConsultReply資料查詢
	 * 
	 * @param PersonNo
	 * @param Consultid
	 * @return
	 */
	public String genJSon4ConsultId(String PersonNo, String Consultid) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("Consultid", Consultid);
			// Status is fixed to Y in every body this method builds.
			json.put("Status", "Y");
			json.put("DevType", "QueryConsultId");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新增Consult中的Consult訊息
	 * 
	 * @param PersonNo
	 * @param DeptId
	 * @param Constr
	 * @return
	 */
	public String InsJsonConsult(String PersonNo, String DeptId, String Constr) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("Bucd", DeptId);
			json.put("Constr", Constr);
			json.put("DevType", "InsConsult");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 新增ConsultReply資料的Json格式
	 * 
	 * @param PersonNo
	 * @param DeptId
	 * @param Constr
	 * @return
	 */
	public String InsJsonConsultReply(String PersonNo, String DeptId,
									  String Constr) {
		try {
			JSONObject json = new JSONObject();
			json.put("PersonNo", PersonNo);
			json.put("Consultid", DeptId);
			json.put("Constr", Constr);
			json.put("DevType", "InsConsultReply");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查詢知識庫DOC內容
	 * 
	 * @param KnowType
	 * @param Bucd
	 * @return
	 */
	public String GetKnowDoc(String KnowType, String Bucd) {
		try {
			JSONObject json = new JSONObject();
			json.put("KnowType", KnowType);
			json.put("Bucd", Bucd);
			// Filters by KnowType and Bucd, while GetKnowDocDetail below picks one document by
			// KnowType and DocId.
			json.put("DevType", "GetKnowDoc");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查詢知識庫DOC內容
	 * 
	 * @param KnowType
	 * @param DocId
	 * @return
	 */
	public String GetKnowDocDetail(String KnowType, String DocId) {
		try {
			JSONObject json = new JSONObject();
			json.put("KnowType", KnowType);
			json.put("DocId", DocId);
			json.put("DevType", "GetKnowDocDetail");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 推播需要的Json格式
	 * 
	 * @param PhoneSerNo
	 * @param PersonNo
	 * @return
	 */
	public String genJsonPushServerPhone(String PhoneSerNo, String PersonNo) {
		try {
			JSONObject json = new JSONObject();
			json.put("DevType", "PushServerPhone");
			// Pairs the phone serial number with the person number so both travel in one body.
			json.put("PhoneSerNo", PhoneSerNo);
			json.put("PersonNo", PersonNo);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 詢問服務IP的Json格式
	 * 
	 * @return
	 */
	public String genJsonServiceIP() {
		try {
			JSONObject json = new JSONObject();
			// Carries no user data, only the operation name.
			json.put("DevType", "GetServiceIP");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
