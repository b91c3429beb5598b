/*
 * Collects the constant strings and codes the app shares: JSON and settings keys, request type
 * names for the web service, measurement record type codes, standard IDs that label a reading's
 * range, relative keys and knowledge types. There is no logic here. Every member is static, and
 * all are final except WEB_API_URL and the two KEY_Standard prefixes.
 */
package com.ixmezo.healthcare.common;

/**
 * Several names here share one value, such as the cholesterol aliases of the blood lipid codes, so
 * code that maps a value back to a field name can match more than one field.
 */
public class Common {

	// JsonKey
	public static final String Login_ID = "loginId";
	/**
	 * Values in this group mix lower camel case (loginId, deptId, userId) with capitalised words
	 * (Age, Sex, Height); JsonCommon spells several of the same fields differently, such as UserId
	 * and DeptId, so keys from the two classes are not interchangeable.
	 */
	public static final String Login_Password = "password";
	public static final String Age = "Age";
	public static final String Sex = "Sex";
	public static final String DeptId = "deptId";
	public static final String UserId = "userId";
	public static final String RoleId = "RoleId";
	public static final String Bucd = "bucd";
	public static final String PersonNo = "personno";
	public static final String Name = "name";
	public static final String Height = "Height";
	public static final String Weight = "Weight";
	public static final String Telephone = "Telephone";
	public static final String RelativeDATA = "RelativeDATA";
	public static final String Idno = "Idno";
	public static final String Updid = "Updid";
    /**
     * The field is named SETTINGDATA, but the key it supplies is DATA.
     */
    public static final String SETTINGDATA = "DATA";

    /**
     * 血糖 新登陆参数 NEW
     */
    public static final String NewMeasure_BloodSugar = "NewMeasure_BloodSugar";
    /**
     * These blood pressure, pulse and lipid keys share the NewMeasure_ prefix with the blood sugar
     * key above, and each value equals its field name.
     */
    public static final String NewMeasure_Systolic = "NewMeasure_Systolic";
    public static final String NewMeasure_Diastolic = "NewMeasure_Diastolic";
    public static final String NewMeasure_Pulse = "NewMeasure_Pulse";
    public static final String NewMeasure_TotalCholesterol = "NewMeasure_TotalCholesterol";
    public static final String NewMeasure_HighProtein = "NewMeasure_HighProtein";
    public static final String NewMeasure_LowProtein = "NewMeasure_LowProtein";
    public static final String NewMeasure_Systolic_IsNormal = "NewMeasure_Systolic_IsNormal";
    public static final String NewMeasure_Systolic_MeasureTime = "NewMeasure_Systolic_MeasureTime";

    /**
     * Service Type
     */
    public static final String DevType_Login = "Login";
    /**
     * In every request type except DevType_StandardValue, the value is the field name minus its
     * DevType_ or Devtype_ prefix; DevType_StandardValue holds GetMeasempStandardValue.
     */
    public static final String DevType_ServiceIP = "ServiceIP";
    public static final String DevType_QueryRelative = "QueryRelative";
    public static final String DevType_DelRelative = "DelRelative";
    public static final String DevType_InsRelative = "InsRelative";
    public static final String DevType_UpdateRelative = "UpdateRelative";
    public static final String DevType_NewMeasure = "NewMeasure";
    public static final String DevType_InsMeasureData = "InsMeasureData";
    public static final String DevType_QueryMeasureData = "QueryMeasureData";
    public static final String DevType_QueryAllMeasureData = "QueryAllMeasureData";
    public static final String DevType_StandardValue = "GetMeasempStandardValue";
    public static final String DevType_InsConsult = "InsConsult";
    public static final String DevType_QueryConsultId = "QueryConsultId";
    /**
     * This field's prefix is spelled Devtype_ with a lower-case t, unlike its neighbours, so
     * references must match that spelling.
     */
    public static final String Devtype_QueryEmpConsult = "QueryEmpConsult";
    public static final String DevType_InsConsultReply = "InsConsultReply";

    /**
     * The knowledge, activity and reminder requests pair with the Knowledge_Type codes at the end
     * of this class and with the KnowDoc, Hactivity and Reminder keys in JsonCommon.
     */
    public static final String DevType_GetKnowDoc = "GetKnowDoc";
    public static final String DevType_GetKnowDocDetail = "GetKnowDocDetail";
    public static final String DevType_GetHactivity = "GetHactivity";
    public static final String DevType_GetHactivityDetail = "GetHactivityDetail";
    public static final String DevType_GetReminder = "GetReminder";



	// SERVICE_URL
    public static String WEB_API_URL = null;


    /**测量类型
     *
     */
    public static final String Record_Type_FastingBloodGlucose = "M02";         // 空腹血糖
    /**
     * Record type codes: the three blood pressure parts use six-character G001 codes, while every
     * other measurement uses M followed by two digits.
     */
    public static final String Record_Type_Temperature = "M04";         // 体温
    public static final String Record_Type_Systolic = "G00101";         // 高压
    public static final String Record_Type_Diastolic = "G00102";        // 低压
    public static final String Record_Type_Pulse = "G00103";            // 脉搏

    /**
     * Body weight takes M03, and the other body composition readings take the run M20 to M26.
     */
    public static final String Record_Type_Weight_BodyWeigh = "M03";              // 体重
    public static final String Record_Type_Weight_BodyFatPercentage = "M20";      // 体脂肪百分比
    public static final String Record_Type_Weight_MoistureContent = "M21";        // 水分含量
    public static final String Record_Type_Weight_BMI = "M22";                    // BMI
    public static final String Record_Type_Weight_BoneDensity = "M23";            // 骨密度
    public static final String Record_Type_Weight_MuscleContent = "M24";          // 肌肉含量
    public static final String Record_Type_Weight_VisceralFatRating = "M25";      // 内脏脂肪评级
    public static final String Record_Type_Weight_BasalMetabolicRate = "M26";     // 基础代谢率

    /**
     * Blood lipid codes; the ketone reading M33 here is a separate code from the urine ketone M39.
     */
    public static final String Record_Type_BloodLipid_Triglyceride = "M30";      // 甘油三酯
    public static final String Record_Type_BloodLipid_Cholesterol = "M31";       // 胆固醇
    public static final String Record_Type_BloodLipid_Highdensitylipoprotein = "M32";  // 高密度脂蛋白
    public static final String Record_Type_BloodLipid_Ketone = "M33";             // 酮体
    public static final String Record_Type_BloodLipid_Lowdensitylipoprotein = "M45";  // 低密度脂蛋白

    /**
     * These three repeat the blood lipid codes M31, M32 and M45 under other names, so a value
     * stored through either name is the same code.
     */
    public static final String Record_Type_TotalCholesterol = "M31";         // 总胆固醇
    public static final String Record_Type_HighProtein = "M32";              // 高密度脂蛋白
    public static final String Record_Type_LowProtein = "M45";               // 低密度脂蛋白
    public static final String Record_Type_Oxygen = "M16";                   // 动脉血氧

    /**
     * Glucose by time of day: M09 to M14 go breakfast, lunch and dinner, each before then after,
     * with bedtime at M08 and random at M15.
     */
    public static final String Record_Type_BeforeBreakfastBloodGlucose = "M09";  // 早餐前血糖
    public static final String Record_Type_AfterBreakfastBloodGlucose = "M10";    // 早餐后血糖
    public static final String Record_Type_BeforeLunchBloodGlucose = "M11";       // 午餐前血糖
    public static final String Record_Type_AfterLunchBloodGlucose = "M12";        // 午餐后血糖
    public static final String Record_Type_BeforeDinnerBloodGlucose = "M13";      // 晚餐前血糖
    public static final String Record_Type_AfterDinnerBloodGlucose = "M14";       // 晚餐后血糖
    public static final String Record_Type_BeforeSleepBloodGlucose = "M08";       // 睡前血糖
    public static final String Record_Type_RandomBloodGlucose = "M15";            // 随机血糖
    public static final String Record_Type_GlycatedHemoglobin = "M46";            // 糖化血红蛋白
    /**
     * Holds M46, the same as Record_Type_GlycatedHemoglobin, so either name yields one code.
     */
    public static final String Record_Type_BloodGlycatedHemoglobin = "M46";     // 糖化血红蛋白

    /**
     * Urine test items take the consecutive codes M35 to M44, and each urine standard ID further
     * down begins with its item's code.
     */
    public static final String Record_Type_UrineRoutine_Leukocyte = "M35";        // 白细胞数
    public static final String Record_Type_UrineRoutine_Urobilinogen = "M36";     // 尿胆原
    public static final String Record_Type_UrineRoutine_Protein = "M37";          // 蛋白质
    public static final String Record_Type_UrineRoutine_OccultBlood = "M38";      // 潜血
    public static final String Record_Type_UrineRoutine_Ketone = "M39";           // 酮体
    public static final String Record_Type_UrineRoutine_Bilirubin = "M40";        // 胆红素
    public static final String Record_Type_UrineRoutine_Glucose = "M41";          // 葡萄糖
    public static final String Record_Type_UrineRoutine_VitaminC = "M42";         // 维他命C
    public static final String Record_Type_UrineRoutine_PH = "M43";               // 酸碱度
    public static final String Record_Type_UrineRoutine_Proportion = "M44";       // 比重

    public static final String LOCATION_NAME = "location_name";

    // settings 获得
    public static String KEY_Standard_ValueULimit = "ValueULimit_";
    /**
     * Prefixes for the settings keys of upper and lower limits, matching JsonCommon's ValueULimit
     * and ValueLLimit with an underscore added; unlike the constants around them, they are not
     * final.
     */
    public static String KEY_Standard_ValueLLimit = "ValueLLimit_";

    //  StandardID
    public static final String Standard_NormalBodyFat_YoungMan = "M2001";   // 正常体脂_年轻男性
    /**
     * Each StandardID extends a record type code with two more digits, e.g. M2001 extends M20
     * (body fat percentage) and G0010101 extends G00101 (systolic), so its leading part names the
     * measurement it applies to.
     */
    public static final String Standard_NormalBodyFat_OldMan = "M2002";     // 正常体脂_大龄男性
    public static final String Standard_NormalBodyFat_YoungWomen = "M2003"; // 正常体脂_年轻女性
    public static final String Standard_NormalBodyFat_OldWomen = "M2004";   // 正常体脂_大龄女性
    public static final String Standard_NormalMoisture = "M2101";           // 正常水份含量
    /**
     * BMI bands run M2201 too light, then M2202 to M2205 from overweight up to severe obesity,
     * with M2206 normal; the normal band is numbered last, not first.
     */
    public static final String Standard_ToolightBMI = "M2201"; 		        // 过轻BMI
    public static final String Standard_OverweightBMI = "M2202";            // 超重BMI
    public static final String Standard_MildlyBMI = "M2203";                // 轻度肥胖BMI
    public static final String Standard_ModerateBMI = "M2204";              // 中度肥胖BMI
    public static final String Standard_SevereBMI = "M2205";                // 重度肥胖BMI
    public static final String Standard_NormalBMI = "M2206";                // 正常BMI
    public static final String Standard_NormalVisceralFat = "M2501";        // 正常内脏脂肪
    public static final String Standard_NormalBMR = "M2601";                 // 正常基础代谢率
    /**
     * Within each blood pressure code, the last two digits follow the comments: systolic runs 01
     * normal, 02 to 04 grades one to three, 05 low and 06 high; diastolic uses 01 normal, 02 to 04
     * grades and 05 low.
     */
    public static final String Standard_HighSystolic = "G0010106";          // 血压高压偏高
    public static final String Standard_LowSystolic = "G0010105"; 		    // 低压偏低
    public static final String Standard_HighDiastolic = "G0010204"; 		    // 高压偏高
    public static final String Standard_HighPulse = "G0010304"; 			// 脉搏偏高
    public static final String Standard_LowDiastolic = "G0010205";			// 血压低压偏低
    /**
     * Pulse standards extend G00103: 01 normal and 04 high.
     */
    public static final String Standard_NormalPulse = "G0010301";
    public static final String Standard_LV1Systolic = "G0010102";           // 血压一级
    public static final String Standard_LV1Diastolic = "G0010202";          // 血压一级

    public static final String Standard_LV2Systolic = "G0010103";
    public static final String Standard_LV2Diastolic = "G0010203";          // 血压二级
    public static final String Standard_LV3Systolic = "G0010104";           // 血压三级
    public static final String Standard_LV3Diastolic = "G0010204";          // 血压三级

    public static final String Standard_NormalSystolic = "G0010101";              // 血压正常压力
    public static final String Standard_NormalDiastolic = "G0010201";             // 血压正常

    /**
     * Single normal standards for temperature, weight, oxygen, blood sugar and lipids; each
     * extends its record type code, such as M0401 from M04.
     */
    public static final String Standard_NormalTemperature = "M0401";  // 体温正常
    public static final String Standard_NormalWeight = "M0301";       // 体重标准体重
    public static final String Standard_NormalOxygen = "M1601";           // 动脉血氧
    public static final String Standard_FastingNormalBloodSugar = "M0201";    // 空腹正常血糖
    /**
     * M09, M10 and M14 are the only meal glucose codes with a standard here; the other meal codes
     * have none.
     */
    public static final String Standard_BeforeNormalBloodSugar = "M0901";     // 餐前血糖
    public static final String Standard_AfterNormalBloodSugar = "M1001";      // 餐后血糖
    public static final String Standard_AfterDinnerBloodSugar = "M1401";      // 晚餐后血糖
    public static final String Standard_NormalTotalCholesterol = "M3103";     // 胆固醇
    public static final String Standard_NormalHighProtein = "M3203";          // 高密度脂蛋白
    public static final String Standard_NormalLowProtein = "M4501";           // 低密度脂蛋白

    /**
     * Urine glucose: normal is M4101, and the grades + to ++++ climb M4102 to M4105.
     */
    public static final String Standard_NormalGlucose = "M4101";              // 尿液检查--葡萄糖--正常
    public static final String Standard_UrineRoutine_Glucose1 = "M4102";      // 尿液检查--葡萄糖--+
    public static final String Standard_UrineRoutine_Glucose2 = "M4103";      // 尿液检查--葡萄糖--++
    public static final String Standard_UrineRoutine_Glucose3 = "M4104";      // 尿液检查--葡萄糖--+++
    public static final String Standard_UrineRoutine_Glucose4 = "M4105";      // 尿液检查--葡萄糖--++++

    public static final String Standard_NormalPH = "M4301";                   // 尿液检查--PH值

    /**
     * 尿液检查
     */

    public static final String Standard_NormalKetone = "M3905";                     // 尿液检查--酮体--正常
    /**
     * Unlike glucose, the normal ketone code above comes last (M3905), and the + to +++ grades are
     * M3901 to M3903, so a trailing 01 does not always mean normal.
     */
    public static final String Standard_UrineRoutine_Ketone1 = "M3901";             // 尿液检查--酮体--+
    public static final String Standard_UrineRoutine_Ketone2 = "M3902";             // 尿液检查--酮体--++
    public static final String Standard_UrineRoutine_Ketone3 = "M3903";             // 尿液检查--酮体--+++

    /**
     * Occult blood: normal is M3804, the grades take M3801 to M3803, then M3805 for ++++.
     */
    public static final String Standard_NormalOccultBlood = "M3804";            // 尿液检查--潜血--正常
    public static final String Standard_UrineRoutine_OccultBlood1 = "M3801";    // 尿液检查--潜血--+
    public static final String Standard_UrineRoutine_OccultBlood2 = "M3802";    // 尿液检查--潜血--++
    public static final String Standard_UrineRoutine_OccultBlood3 = "M3803";    // 尿液检查--潜血--+++
    public static final String Standard_UrineRoutine_OccultBlood4 = "M3805";    // 尿液检查--潜血--++++

    /**
     * Protein: normal is M3707 and the grades are M3702 to M3705; M3701 and M3706 are not used
     * here.
     */
    public static final String Standard_NormalProtein = "M3707";                // 尿液检查--蛋白质--正常
    public static final String Standard_UrineRoutine_Protein1 = "M3702";        // 尿液检查--蛋白质--+
    public static final String Standard_UrineRoutine_Protein2 = "M3703";        // 尿液检查--蛋白质--++
    public static final String Standard_UrineRoutine_Protein3 = "M3704";        // 尿液检查--蛋白质--+++
    public static final String Standard_UrineRoutine_Protein4 = "M3705";        // 尿液检查--蛋白质--++++

    public static final String Standard_NormalLeukocyte = "M3505";              // 尿液检查--白细胞数--正常
    /**
     * Leukocyte grades + to ++++ are M3501 to M3504.
     */
    public static final String Standard_UrineRoutine_Leukocyte1 = "M3501";      // 尿液检查--白细胞数--+
    public static final String Standard_UrineRoutine_Leukocyte2 = "M3502";      // 尿液检查--白细胞数--++
    public static final String Standard_UrineRoutine_Leukocyte3 = "M3503";      // 尿液检查--白细胞数--+++
    public static final String Standard_UrineRoutine_Leukocyte4 = "M3504";      // 尿液检查--白细胞数--++++
    public static final String Standard_UrineRoutine_Leukocyte5 = "M3505";      // 尿液检查--白细胞数

    public static final String Standard_NormalUrobilinogen = "M3601";                   // 尿液检查--尿胆原--正常
    public static final String Standard_UrineRoutine_Urobilinogen1 = "M3601";           // 尿液检查--尿胆原--+
    public static final String Standard_UrineRoutine_Urobilinogen2 = "M3602";           // 尿液检查--尿胆原--++
    public static final String Standard_UrineRoutine_Urobilinogen3 = "M3603";           // 尿液检查--尿胆原--+++
    public static final String Standard_UrineRoutine_Urobilinogen4 = "M3604";           // 尿液检查--尿胆原--++++

    /**
     * Bilirubin keeps the glucose pattern: normal M4001 and grades M4002 to M4004.
     */
    public static final String Standard_NormalBilirubin = "M4001";                      // 尿液检查--胆红素--正常
    public static final String Standard_UrineRoutine_Bilirubin1 = "M4002";              // 尿液检查--胆红素--+
    public static final String Standard_UrineRoutine_Bilirubin2 = "M4003";              // 尿液检查--胆红素--++
    public static final String Standard_UrineRoutine_Bilirubin3 = "M4004";              // 尿液检查--胆红素--+++


    /**
     * Vitamin C likewise: normal M4201, grades M4202 to M4205.
     */
    public static final String Standard_NormalVitaminC = "M4201";                       // 尿液检查--维他命C--正常
    public static final String Standard_UrineRoutine_VitaminC1 = "M4202";               // 尿液检查--维他命C--+
    public static final String Standard_UrineRoutine_VitaminC2 = "M4203";               // 尿液检查--维他命C--++
    public static final String Standard_UrineRoutine_VitaminC3 = "M4204";               // 尿液检查--维他命C--+++
    public static final String Standard_UrineRoutine_VitaminC4 = "M4205";               // 尿液检查--维他命C--++++

    /**
     * Holds M4301, the same as Standard_NormalPH, so either name yields one code.
     */
    public static final String Standard_UrineRoutine_PH = "M4301";                          // 尿液检查--PH值

    public static final String Standard_NormalProportion = "M4401";                    // 尿液检查--比重--正常
    /**
     * Holds M4401, the same as Standard_NormalProportion.
     */
    public static final String Standard_UrineRoutine_Proportion = "M4401";              // 尿液检查--比重

    /**
     * Glycated hemoglobin standards are declared out of numeric order; by code they run M4601
     * normal, M4602 ideal, M4603 general, M4604 not ideal, M4605 poor, M4606 too low.
     */
    public static final String Standard_GeneralGlycatedHemoglobin = "M4603";            // 一般糖化血清蛋白度
    public static final String Standard_DifferenceGlycatedHemoglobin = "M4605";         // 差糖化血清蛋白度
    public static final String Standard_IdealGlycatedHemoglobin = "M4602";              // 理想糖化血清蛋白度
    public static final String Standard_NormalGlycatedHemoglobin = "M4601";             // 正常糖化血清蛋白度
    public static final String Standard_NotidealGlycatedHemoglobin = "M4604";           // 不理想糖化血清蛋白度
    public static final String Standard_TooLowGlycatedHemoglobin = "M4606";         // 过低糖化血清蛋白度

    /**
     * These BMI names reuse the codes M2202 to M2206 from the BMI group above; the low entry holds
     * M2207, a code no other constant here uses.
     */
    public static final String Standard_Weight_BMI_LOW = "M2207";
    public static final String Standard_Weight_BMI_Heavy = "M2202";
    public static final String Standard_Weight_BMI_Mildheavy = "M2203";
    public static final String Standard_Weight_BMI_Moderateheavy = "M2204";
    public static final String Standard_Weight_BMI_Severeheavy = "M2205";
    public static final String Standard_Weight_BMI_Normal = "M2206";


    /**
     * DevType_QueryRelative
     */
    public static final String Relative_NO = "RelativeNO";
    /**
     * RelativeNO here and JsonCommon's RelativeNo differ only in the case of the last letter, so
     * each must be used where it belongs.
     */
    public static final String Relative_Name = "RelativeName";

    /**
     * DevType_KnowDoc
     */
    public static final String Knowledge_Type_Article = "C0002701";  // 健康专栏
    /**
     * Knowledge type codes share the C00027 prefix and end in 01 article, 02 video and 03 recipes.
     */
    public static final String Knowledge_Type_Video = "C0002702";   // 健康视频
    public static final String Knowledge_Type_Recipes = "C0002703";   //	健康菜谱

}
