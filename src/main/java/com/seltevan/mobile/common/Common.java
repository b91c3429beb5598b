/*
 * Holds shared constants: key names, the preference file and its keys, reminder type codes and two
 * mutable statics. Several constants share one value, such as "Result", "List" and "bucd", so code
 * keyed on one also matches the others. Constants declared without public are visible only inside
 * com.seltevan.mobile.common.
 */
package com.seltevan.mobile.common;

/**
 * 定数
 * 
 * 
 */
public class Common {
	/**
	 * Not final, and 0 until some code assigns it.
	 */
	public static float scale;
	/**
	 * A float, so dividing by it stays in floating point.
	 */
	public static final float UI_DESIGN_WIDTH = 720f;



	public static final String KEY_USERNAME = "Name";
	public static final String KEY_USERID = "PersonNo";
	/**
	 * Same value as KEY_Result and KEY_Relative... no: same value as KEY_Result, so both name the
	 * same key.
	 */
	public static final String KEY_LOGIN = "Result";


	public static final String KEY_Result = "Result";
	public static final String KEY_List = "List";



	public static final String Login_Weight = "login_Weight";
	public static final String Login_BP = "login_BP";
	public static final String KEY_MeasureID = "MeasureID";
	public static final String KEY_SEX = "Sex";
	public static final String KEY_AGE = "Age";
	public static final String KEY_IsNormal = "IsNormal";
	public static final String KEY_HEIGHT = "Height";
	public static final String KEY_WEIGHT = "Weight";
	public static final String KEY_MeaValue = "MeaValue";
	public static final String KEY_Date = "MeasureTime";
	public static final String KEY_OverType  = "OverType";
	
	public static final String KEY_Relative_Name = "NAME";
	static final String KEY_Relative_Userno = "RelativeNo";
	public static final String KEY_Relative_RelativeId  = "RelativeId";
	public static final String KEY_Relative_Appellation  = "Appellation";
	

	
	
	public static final String KEY_Temperature_List = "List";
	static final String KEY_Temperature_Result = "Result";
	
	// 氧气
	static final String KEY_Oxygen_Result = "Result";
	public static final String KEY_Oxygen_List = "List";
	
	// 体重
	static final String KEY_Weight_Type = "DataType";
	static final String KEY_Weight_Value = "BodyWeight";
	static final String KEY_Weight_Date = "EventTime";
	static final String KEY_Weight_Result = "Result";
	public static final String KEY_Weight_List = "List";
	public static final String KEY_Weight_BodyWeight="M03";
	public static final String KEY_Weight_BodyFatPercentage="M20";
	public static final String KEY_Weight_MoistureContent="M21";
	public static final String KEY_Weight_BMI="M22";
	public static final String KEY_Weight_BoneDensity="M23";
	public static final String KEY_Weight_MuscleContent="M24";
	public static final String KEY_Weight_VisceralFatRating="M25";
	public static final String KEY_Weight_BasalMetabolicRate="M26";
	
	// 血糖
	static final String KEY_GLUCOSE_DevType = "DevType";
	static final String KEY_GLUCOSE_Result = "Result";
	public static final String KEY_GLUCOSE_List = "List";
	
	// 血压/心率
	static final String KEY_BPHP_DevType = "DevType";
	static final String KEY_BPHP_Result = "Result";
	public static final String KEY_BPHP_List = "List";
	static final String Project_Number = "YOUR_PROJECT_NUMBER";
	
	// 达标标准
	static final String KEY_Standard_Gender = "Gender";
	static final String KEY_Standard_AgeLLimit = "AgeLLimit";
	static final String KEY_Standard_AgeULimit = "AgeULimit";
	public static final String KEY_Standard_ValueLLimit = "ValueLLimit";
	public static final String KEY_Standard_ValueULimit = "ValueULimit";
	static final String KEY_Standard_ValueLimitType = "ValueLimitType";
	public static final String KEY_Standard_StandardId = "StandardId";
	static final String KEY_Standard_MeasureId = "MeasureId";
	public static final String KEY_Standard_ShowName = "ShowName";
	static final String KEY_Standard_StandType = "StandType";
	static final String KEY_Standard_MeasureType = "MeasureType";
	
	public static final String KEY_DEPTID = "DeptId";
	public static final String KEY_ROLEID = "RoleId";
	
	public static final String PositonID = "PositonID ";
	
	//BUlist
	public static final String KEY_butitle = "butitle";
	public static final String KEY_bucd = "bucd";
	public static final String KEY_BucdName = "BucdName";
	public static final String KEY_Bucd = "Bucd";
	
	public static final String KEY_deptcd = "deptcd";
	public static final String KEY_deptname = "deptname";
	public static final String KEY_ServiceList = "ServiceList";
	public static final String DevType_InsConsult = "InsConsult ";
	public static final String DevType_QueryConsultId = "QueryConsultId ";	
	
	public static final String LOCATION_NAME = "location_name";
	public static final String KEY_BUCD = "bucd";
	
	//设置保存
	public static final String SETTINGDATA = "DATA";
	/**
	 * Key for the user id that RemindsetService reads; a missing entry yields "".
	 */
	public static final String USERID = "userId";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String LOGINID = "loginId";
	public static final String LOGINSTATUS = "loginStatus";
	
	
    /**
     * Same value as KEY_bucd and KEY_BUCD.
     */
    public static final String USER_BUCD = "bucd";
	public static final String USER_DEPTID = "deptid";
	public static final String USER_HEIGHT = "height";
	public static final String USER_WEIGHT = "weight";
	public static final String USER_ROLEID = "roleid";
	public static final String USER_SEX = "sex";
	public static final String USER_AGE = "age";
	
	public static final String RelativeDATA = "RelativeDATA";	
	
	public static final String Relative_NO = "RelativeNO";
	public static final String Relative_Name = "RelativeName";
	
	 /**
	  * Matched against remindType in RemindsetService: BA records fire once on their begin date,
	  * ME records in up to four daily slots.
	  */
	 public static final String Remind_BA = "BA";
	 public static final String Remind_ME = "ME";
	 /**
	  * Same text as the "PH" literal that RemindsetService compares in its weekly check.
	  */
	 public static final String Remind_PH = "PH";
	
	/**
	 * Not final, and null until assigned.
	 */
	public static String WEB_API_URL;
}
