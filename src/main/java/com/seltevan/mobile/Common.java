/*
 * Holds the app's shared constants: the design width for layout scaling, a static scale field, and
 * string keys for user, relative and reminder data. It also holds the JSON field names exchanged
 * with the server and the web API address. Several names share one value, such as the keys that
 * all equal Result or List, so code reading one response field can use any of them
 * interchangeably.
 */
package com.seltevan.mobile;

public class Common {
	/**
	 * Layouts are drawn for a 720-pixel-wide screen; the screens divide the real width by this to
	 * get their scale, so 1440 pixels gives 2.0.
	 */
	static final float UI_DESIGN_WIDTH = 720;
	/**
	 * Public and mutable, so its value is shared process-wide and any class can change it.
	 */
	public static float scale= 0;
	static final String Project_Number = "YOUR_PROJECT_NUMBER";

	static final String Relative_Name = "RelativeName";
	static final String Relative_NO = "RelativeNO";
	static final String RelativeDATA = "RelativeDATA";
	static final String SETTINGDATA = "DATA";

	static final String USER_ROLEID = "roleid";
	static final String USER_DEPTID = "deptid";
	static final String USER_HEIGHT = "height";
	static final String USER_WEIGHT = "weight";
	static final String USER_AGE = "age";
	/**
	 * USER_BUCD, KEY_bucd and KEY_BUCD all equal bucd, while KEY_Bucd is Bucd; string keys are
	 * case sensitive, so KEY_Bucd is not interchangeable with the other three.
	 */
	static final String USER_BUCD = "bucd";
	static final String USER_SEX = "sex";

	static final String Remind_ME = "ME";	
	static final String Remind_BA = "BA";	
	static final String Remind_PH = "PH";

	static final String KEY_butitle = "butitle";
	static final String KEY_deptcd = "deptcd";
	static final String KEY_deptname = "deptname";
	static final String KEY_bucd = "bucd";
	static final String Login_Weight = "login_Weight";
	static final String Login_BP = "login_BP";

			// constant
	static final String LOGINID = "loginId";
	static final String LOGINSTATUS = "loginStatus";
	static final String USERNAME = "username";
	static final String USERID = "userId";
	static final String PASSWORD = "password";
	static final String PositonID = "PositonID ";
	static final String KEY_BUCD = "bucd";
	static final String KEY_ROLEID = "RoleId";
	static final String KEY_DEPTID = "DeptId";
	static final String KEY_SEX = "Sex";
	static final String KEY_USERNAME = "Name";
	static final String KEY_USERID = "PersonNo";

	static final String KEY_HEIGHT = "Height";
	static final String KEY_WEIGHT = "Weight";
	static final String KEY_Date = "MeasureTime";
	static final String KEY_AGE = "Age";
	static final String KEY_Bucd = "Bucd";
	static final String KEY_BucdName = "BucdName";
	static final String KEY_IsNormal = "IsNormal";
	static final String KEY_OverType = "OverType";
	static final String KEY_MeaValue = "MeaValue";
	static final String KEY_MeasureID = "MeasureID";

	static final String KEY_Result = "Result";
	static final String KEY_List = "List";

	/**
	 * KEY_LOGIN is the field ConnectionAPI checks for the A01 code before passing a response on.
	 */
	static final String KEY_LOGIN = "Result";
	// Relative
	static final String KEY_Relative_RelativeId = "RelativeId";
	static final String KEY_Relative_Name = "NAME";
	static final String KEY_Relative_Userno = "RelativeNo";
	static final String KEY_Relative_Appellation = "Appellation";
	// Glucose
	static final String KEY_GLUCOSE_Result = "Result";
	static final String KEY_GLUCOSE_List = "List";
	/**
	 * Both DevType keys hold the same literal, so glucose and blood-pressure code read the same
	 * field name.
	 */
	static final String KEY_GLUCOSE_DevType = "DevType";

	// BloodPressure hear rate
	static final String KEY_BPHP_Result = "Result";
	static final String KEY_BPHP_List = "List";
	static final String KEY_BPHP_DevType = "DevType";

	// Oxygen
	static final String KEY_Oxygen_Result = "Result";
	static final String KEY_Oxygen_List = "List";

	// Temperature
	static final String KEY_Temperature_Result = "Result";
	static final String KEY_Temperature_List = "List";

	// Weight & BodyFat
	static final String KEY_Weight_Result = "Result";
	static final String KEY_Weight_List = "List";
	static final String KEY_Weight_Type = "DataType";
	static final String KEY_Weight_Value = "BodyWeight";
	static final String KEY_Weight_Date = "EventTime";
	/**
	 * Each body composition measure is addressed by an M-prefixed field code, and the constant
	 * name is the only place here that ties a code to its measure.
	 */
	static final String KEY_Weight_BodyWeight = "M03";
	static final String KEY_Weight_BMI = "M22";
	static final String KEY_Weight_BasalMetabolicRate = "M26";
	static final String KEY_Weight_BodyFatPercentage = "M20";
	static final String KEY_Weight_MoistureContent = "M21";
	static final String KEY_Weight_VisceralFatRating = "M25";
	static final String KEY_Weight_BoneDensity = "M23";
	static final String KEY_Weight_MuscleContent = "M24";

	// region "标准"
	static final String KEY_Standard_StandType = "StandType";
	/**
	 * Field names for a reference standard record, with upper and lower limits for age and for the
	 * measured value.
	 */
	static final String KEY_Standard_Gender = "Gender";
	static final String KEY_Standard_AgeULimit = "AgeULimit";
	static final String KEY_Standard_AgeLLimit = "AgeLLimit";
	static final String KEY_Standard_ValueULimit = "ValueULimit";
	static final String KEY_Standard_ValueLLimit = "ValueLLimit";
	static final String KEY_Standard_StandardId = "StandardId";
	static final String KEY_Standard_ShowName = "ShowName";
	static final String KEY_Standard_MeasureId = "MeasureId";
	static final String KEY_Standard_MeasureType = "MeasureType";
	static final String KEY_Standard_ValueLimitType = "ValueLimitType";
	// #endregion "标准"
	// 提交 url-------------------------------------------------------------------------------------------------
	static final String WEB_API_URL = "http://192.168.56.1:84/met";

}
