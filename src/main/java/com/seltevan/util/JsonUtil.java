/*
 * Builds the JSON request bodies the program sends, one method per request kind, each returned as
 * a string. Every method follows the same path: it creates a new JSONObject, puts fixed and
 * caller-supplied keys, and returns its toString(). Each method except genJSon4Login puts a
 * DevType string naming the operation. The class has no fields, so calls need no order and share
 * nothing; the three static builders and the instance ones behave alike. If any put throws
 * JSONException, the stack trace is printed and the method returns null, so callers can receive
 * null.
 */
package com.seltevan.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	
	/**
	 * 生成历史数据JSON包
	 * @param personNo
	 * @param startdate
	 * @param enddate
	 * @param StringList
	 * @return
	 */
	public String QueryMeasureData(String personNo, String startdate, String enddate,JSONArray StringList ){
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();			
			// DevType carries the operation name; the remaining keys are its arguments, passed
			// through as given.
			jsonObj.put("DevType", "QueryMeasureData");
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", startdate);
			jsonObj.put("EndDate", enddate);
			// A null array makes org.json drop the List key instead of writing a null value.
			jsonObj.put("List", StringList);
			
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}	
	/**
	 * 生成上传测量数据JSON包
	 * @param personNo
	 * @param starttime
	 * @param sex
	 * @param age
	 * @param updid
	 * @param roleid
	 * @param deptid
	 * @param StringList
	 * @return
	 */
	public String InsMeasureData(String personNo, String starttime, String sex,String age,String updid,String roleid,String deptid,JSONArray StringList ){
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();			
			jsonObj.put("DevType", "InsMeasureData");
			jsonObj.put("PersonNo", personNo);
			// The starttime argument goes out under EventTime, not StartDate as in the query body
			// above.
			jsonObj.put("EventTime", starttime);
			jsonObj.put("Sex", sex);
			jsonObj.put("Age", age);
			jsonObj.put("Updid", updid);
			jsonObj.put("RoleId", roleid);
			jsonObj.put("DeptId", deptid);
			
			jsonObj.put("List", StringList);
			
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}	
	
	
/**
 * 生成登录JSON包
 * @param loginId
 * @param password
 * @return
 */
	public String genJSon4Login(final String loginId, final String password) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			// The login body has no DevType; the fixed Status string is sent alongside the
			// credentials instead.
			jsonObj.put("PersonNo", loginId);
			jsonObj.put("Password", password);
			jsonObj.put("Status", "HealthCare_Android");

			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	
	/**
	 * 生成获取数据字典JSON包
	 * @param Bucd
	 * @param TCate
	 * @return
	 */
	public String genCodeData(final String Bucd, final String TCate){
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
	
			jsonObj.put("DevType", "GetCodeData");
			jsonObj.put("Bucd", Bucd);
			jsonObj.put("TCate", TCate);
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	/**
	 * Takes no parameters, so the body holds only DevType.
	 */
	public String genJSon4RemindType() {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("DevType", "GetMeasurementItemList");

			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	/**
	 * 生成添加提醒JSON包
	 * @param personNo
	 * @param beginTime
	 * @param item
	 * @param TimeList
	 * @param frequency_id
	 * @return
	 */
	public String toJSon4Reminder(String personNo,String beginTime,String item,String TimeList,String frequency_id) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", beginTime);
			// EndDate is a constant here, not a parameter, so every reminder built by this method
			// gets the same end date; deletJSon4Reminder takes its end date from the caller
			// instead.
			jsonObj.put("EndDate", "9999/12/31");			
			jsonObj.put("Item", item);//提醒项目
			// TimeArray always has exactly one element, the whole TimeList string unsplit; if the
			// caller joined several times into it, "08:00,12:00" stays one element.
			JSONArray StringList = new JSONArray();
			StringList.put(TimeList);//提醒时间
			jsonObj.put("TimeArray", StringList);
			jsonObj.put("DevType", "InsMeasurementRemind");
			jsonObj.put("frequency_id", frequency_id);
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	/**
	 * 生成删除提醒JSON包
	 * @param personNo
	 * @param beginTime
	 * @param endTime
	 * @param item
	 * @param TimeList
	 * @param frequency_id
	 * @return
	 */
	public String deletJSon4Reminder(String personNo,String beginTime,String endTime,String item,String TimeList,String frequency_id) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", beginTime);
			jsonObj.put("Item", item);//提醒项目
			// Uses the same keys as the add body, plus a caller-given EndDate, with the time
			// string wrapped in a one-element array the same way.
			jsonObj.put("EndDate", endTime);//结束日期
			jsonObj.put("frequency_id", frequency_id);
			JSONArray StringList = new JSONArray();
			StringList.put(TimeList);
			jsonObj.put("TimeArray", StringList);
			jsonObj.put("DevType", "DelMeasurementRemind");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	
	
	/**
	 * 生成获取提醒项目JSON包
	 * @param personNo
	 * @return
	 */
	public String genJSon4Reminder(String personNo) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "GetMeasurementRemind");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	
	
	/**
	 * Same shape as genJSon4Reminder, PersonNo plus DevType; the two differ only in the operation
	 * string.
	 */
	public String genJSon4Remind(String personNo) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "GetReminder");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	/**
	 * 获取食物热量列表消息
	 * @return
	 */
	public static String genJSon4DietList() {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("DevType", "GetFoodCaloriesList");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	public static String genJSon4SportList() {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("DevType", "GetExerciseList");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	/**
	 * 获取运动记录
	 * @param personno
	 * @param StartDate
	 * @param EndDate
	 * @return
	 */
	public String genJSon4Sport(String personno, String StartDate,String EndDate) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			jsonObj.put("PersonNo", personno);
			jsonObj.put("DevType", "GetExerciseRecord");
			// Both dates are sent in whatever format the caller gives; nothing here parses or
			// orders them.
			jsonObj.put("StartDate", StartDate);
			jsonObj.put("EndDate", EndDate);
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	
	/**
	 * 添加运动记录
	 * @param member
	 * @param exerciseName
	 * @param calories
	 * @param bodyWeight
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public static String toJSon4Sport(String member, String exerciseName,String calories, String bodyWeight,String beginTime,String endTime) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();

			// member goes out as PersonNo and exerciseName as Item; calories and bodyWeight stay
			// strings, so no numeric formatting happens here.
			jsonObj.put("PersonNo", member);
			jsonObj.put("DevType", "InsExerciseRecord");
			jsonObj.put("Item", exerciseName);
			jsonObj.put("Calories", calories);
			jsonObj.put("BodyWeight", bodyWeight);
			jsonObj.put("BeginTime", beginTime);
			jsonObj.put("EndTime", endTime);
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonstr;
	}
	
	public String genJSon4Standard(String personNo) {
		String jsonstr = null;
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "GetMeasempStandardValue");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	/**
	 * The nine arguments fill their keys, with Deptcd sent as DeptId and Height as Bodyheight;
	 * Verification is always "N", and the unused keys are sent as empty strings, so they appear in
	 * the output, whereas a null argument would drop its key.
	 */
	public String InsEmployees(String Name, String Bucd,String Deptcd, String Birthdate,
			String Idno,String CellPhone,String Password, String Sex, String Height) 
			{
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			
			jsonObj.put("DevType", "InsEmployees");
			jsonObj.put("Name", Name);
			jsonObj.put("Bucd", Bucd);
			jsonObj.put("DeptId", Deptcd);
			jsonObj.put("Updid", "");
			jsonObj.put("Birthdate", Birthdate);
			jsonObj.put("Idno", Idno);
			jsonObj.put("CellPhone", CellPhone);
			jsonObj.put("Verification", "N");
			jsonObj.put("Password", Password);
			jsonObj.put("Sex", Sex);
			jsonObj.put("TelePhone", "");
			jsonObj.put("Bodyheight", Height);
			jsonObj.put("Addr", "");
			jsonObj.put("Educate", "");
			jsonObj.put("Marry", "");
			jsonObj.put("Line1", "");
			jsonObj.put("Line2", "");
			jsonObj.put("Line3", "");
			jsonObj.put("BodyWeight", "");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	public String GetBucdList() {
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			
			jsonObj.put("DevType", "GetBucdList");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	public String GetDeptList(String bucd) {
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("Bucd", bucd);
			// DeptId is always empty, so Bucd is the only caller-chosen value.
			jsonObj.put("DeptId", "");
			jsonObj.put("DevType", "GetDeptList");
			
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonstr;
	}
	
	//获取关系人列表
	public String GetRelativeList(String personNo) {
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "QueryRelative");
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}	
	
	//获取员工会话主题列表
	public String genJSon4EmpConsult(String personNo,String deptId) {
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DeptId", deptId);
			jsonObj.put("DevType", "QueryEmpConsult");
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}	
	
	public String genJSon4ConsultId(String personNo,String consultid) {
		String jsonstr = null;
		try {
			JSONObject jsonObj=new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("Consultid", consultid);
			// Status is fixed to "Y"; only PersonNo and Consultid vary.
			jsonObj.put("Status", "Y");
			jsonObj.put("DevType", "QueryConsultId");
			jsonstr = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonstr;
	}	
	
	
    public String InsJsonConsult(String personNo,String bucd,String constr){
    	
    	String jsonstr = null;
    	try {
    	JSONObject jsobj = new JSONObject();
    	jsobj.put("PersonNo", personNo);
    	jsobj.put("Bucd", bucd);
    	jsobj.put("Constr", constr);
    	jsobj.put("DevType", "InsConsult");
    	jsonstr = jsobj.toString();
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    	
    	return jsonstr;
    }
    
    public String InsJsonConsultReply(String personNo,String consultid,String constr){
    	
    	String jsonstr = null;
    	try {
    	JSONObject jsobj = new JSONObject();
    	jsobj.put("PersonNo", personNo);
    	// Same body as InsJsonConsult except that Consultid takes the place of Bucd; the text
    	// still goes in Constr.
    	jsobj.put("Consultid", consultid);
    	jsobj.put("Constr", constr);
    	jsobj.put("DevType", "InsConsultReply");
    	jsonstr = jsobj.toString();
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    	
    	return jsonstr;
    }
    
    
    public String InsJsonPushServerPhone(String personNo,String phoneSerNo){
    	
    	String jsonstr = null;
    	try {
    	JSONObject jsobj = new JSONObject();
    	// phoneSerNo is passed through unchanged under PhoneSerNo, together with PersonNo.
    	jsobj.put("PhoneSerNo", phoneSerNo);
    	jsobj.put("PersonNo", personNo);
    	jsobj.put("DevType", "PushServerPhone");
    	jsonstr = jsobj.toString();
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    	
    	return jsonstr;
    }
    
    public String genJsonServiceIP(){
      	
    	String jsonstr = null;
    	try {
    	JSONObject jsobj = new JSONObject();
    	// Like GetBucdList, takes no parameters, so the body holds only DevType.
    	jsobj.put("DevType", "GetServiceIP");
    	jsonstr = jsobj.toString();
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    	
    	return jsonstr;
    }
    
 
}
