/*
 * Key names for JSON fields, grouped under the request type named in each block's comment; like
 * Common, it holds only static final strings.
 */
package com.ixmezo.healthcare.common;

public class JsonCommon {

    /**
     * DevType_Login
     */
    public static final String KEY_List = "List";
    /**
     * These keys are capitalised, unlike the matching keys in Common such as bucd and userId, so
     * the two classes cannot stand in for each other.
     */
    public static final String KEY_bucd = "Bucd";
    public static final String KEY_UserId = "UserId";
    public static final String KEY_RoleId = "RoleId";
    public static final String KEY_Telephone = "Telephone";
    public static final String KEY_age = "Age";
    public static final String KEY_sex = "Sex";
    public static final String KEY_Height = "Height";
    public static final String KEY_Weight = "Weight";
    public static final String KEY_Idno = "Idno";
    public static final String KEY_Name = "Name";
    /**
     * KEY_Updid holds UserId, the same text as KEY_UserId, so both name one field.
     */
    public static final String KEY_Updid = "UserId";
    public static final String KEY_DeptId = "DeptId";
    public static final String KEY_PersonNo = "PersonNo";


    /**
     * DevType_QueryRelative
     */

    public static final String KEY_Relative_Name = "NAME";
    /**
     * The relative name key is upper-case NAME, unlike the capitalised Name used in the login
     * block.
     */
    public static final String KEY_Relative_Userno = "RelativeNo";
    public static final String KEY_Relative_RelativeId = "RelativeId";
    public static final String KEY_Relative_Appellation = "Appellation";


    /**
     * DevType_NewMeasure
     */

    public static final String KEY_Result = "Result";
    public static final String KEY_MeaValue = "MeaValue";
    /**
     * Lower-case value1 is the only key in this block that is not capitalised.
     */
    public static final String KEY_Value1 = "value1";
    public static final String KEY_OverType = "OverType";
    public static final String KEY_ShowName = "ShowName";
    public static final String KEY_StandardId = "StandardId";
    public static final String KEY_ValueLLimit = "ValueLLimit";
    /**
     * The two limit keys share their text with Common's KEY_Standard prefixes, which add a
     * trailing underscore.
     */
    public static final String KEY_ValueULimit = "ValueULimit";
    public static final String KEY_IsNormal = "IsNormal";

    /**
     * DevType_InsMeasureData
     */
    public static final String KEY_MeasureTime = "MeasureTime";
    public static final String KEY_MeasureID = "MeasureID";
    /**
     * measure_id differs from MeasureID in case and by its underscore, so each is a separate key.
     */
    public static final String KEY_Measure_id = "measure_id";

    /**
     * KEY_Date is another name for MeasureTime, the same text as KEY_MeasureTime.
     */
    public static final String KEY_Date = "MeasureTime";
    /**
     * Hactivity
     */
    public static final String KEY_Hactivity_HNo = "HNo";
    public static final String KEY_Hactivity_Acttitle = "Acttitle";
    public static final String KEY_Hactivity_Actbdate = "Actbdate";
    public static final String KEY_Hactivity_Buextcd = "Buextcd";
    public static final String KEY_Hactivity_TContent = "TContent";
    public static final String KEY_Hactivity_Actedate = "Actedate";
    public static final String KEY_Hactivity_CPerson = "CPerson";
    public static final String KEY_Hactivity_CellPhone = "CellPhone";
    public static final String KEY_Hactivity_ELocation = "ELocation";
    public static final String KEY_Hactivity_ETime = "ETime";
    public static final String KEY_Hactivity_STime = "STime";

    /**
     * DevType_Reminder
     */
    public static final String KEY_Reminder_ContentStr = "ContentStr";

    /**
     * DevType_KnowDoc
     */
    public static final String KEY_KnowDoc_DocId = "DocId";
    public static final String KEY_KnowDoc_KnowType = "KnowType";
    /**
     * ContentStr is shared with KEY_Reminder_ContentStr, so reminder and knowledge entries use one
     * field name for their content.
     */
    public static final String KEY_KnowDoc_ContentStr = "ContentStr";
    public static final String KEY_KnowDoc_TitileStr = "TitileStr";

    /**
     * DevType_QueryConsultId
     */
    public static final String KEY_TreatContent = "TreatContent";
}
