/*
 * Groups static nested record holders for health readings, members, contacts, reminders, diet,
 * sport, health articles and reminder relatives. Each has only public String fields and no
 * methods, so numbers and dates are kept as text, and each is created without a UserDataContent
 * instance.
 */
package com.seltevan.util;

public class UserDataContent {
	/**
	 * 血压脉搏基本信息
	 * 
	 */
	public static class BPHB {
		public String memberID;
		/**
		 * The three readings default to "0" and their over-type flags to "", so a new record has
		 * values; every other field in this file starts null.
		 */
		public String systolicPressure = "0";
		public String diastolicPressure = "0";
		public String pulse = "0";
		public String systolic_overType = "";
		public String diastolic_overType = "";
		public String pulse_overType = "";
		public String isNormal;
		public String measureDate;
		public String measureTime;
		public String measureName;
		public String measureID;
	}

	/**
	 * 成员基本信息
	 * 
	 */
	public static class Members {
		public String userID;
		public String ID;
		public String account;
		public String password;
		public String userName;
		public String comment;
		public String photo;
	}

	/**
	 * 血糖基本信息
	 * 
	 */
	public static class Glucose {
		public String memberID;
		public String measureID;
		/**
		 * The glucose reading is kept as text in data, so callers parse it before comparing it
		 * with limits.
		 */
		public String data;
		public String dataType;
		public String isNormal;
		public String measureDate;
		public String measureTime;
		public String measureName;
		/**
		 * A single overType covers the whole record, whereas BPHB keeps one per reading.
		 */
		public String overType;
	}

	/**
	 * 体重基本信息
	 * 
	 */
	public static class Weight {
		public String memberID;
		public String measureID;
		public String bodyweight;
		public String dataType;
		public String isNormal;
		public String measureDate;
		public String measureTime;
		public String measureName;
		public String overType;
	}

	/**
	 * 血氧基本信息
	 * 
	 */
	public static class Oxygen {
		public String memberID;
		public String bloodoxygen;
		public String isNormal;
		public String measureDate;
		public String measureTime;
		public String overType;
	}

	/**
	 * 体温基本信息
	 * 
	 */
	public static class Temperature {
		public String memberID;
		public String bodytemperature;
		public String isNormal;
		public String measureDate;
		public String measureTime;
		public String overType;
	}

	/**
	 * 联系方式基本信息
	 * 
	 */
	public static class ContactInfo {
		public String usetID;
		public String number1;
		public String number2;
		public String number3;
	}

	/**
	 * 提醒基本信息
	 * 
	 */
	public static class RemindInfo {
		public String remindID;
		public String userID;
		public String remindType;
		public String remindName;
		public String remindWay;
		public String remindBeginDate;
		public String remindEndDate;
		/**
		 * The four remindTime slots match the four arguments of SharedMethod.getTimeStr, which
		 * joins the non-empty ones with commas.
		 */
		public String remindTime1;
		public String remindTime2;
		public String remindTime3;
		public String remindTime4;
	}

	/**
	 * 饮食基本信息
	 * 
	 */
	public static class DietInfo {
		public String userID;
		public String dietDate;
		public String dietType;
		/**
		 * dietValue is a String like every field here, so any arithmetic needs a parse first.
		 */
		public String dietValue;
		public String dietPhoto;
		public String dietTime;
	}

	/**
	 * 运动基本信息
	 * 
	 */
	public static class SportInfo {
		public String userID;
		public String sportDate;
		public String sportName;
		public String sportStartTime;
		public String sportEndTime;
		public String sportDescribe;
	}

	/**
	 * 健康基础知识
	 * 
	 */
	public static class HealthInfo {
		public String infoID;
		public String photo;
		public String title;
		public String data;
		public String comment;
		public String contentType;
		public String knowHowType;
	}

	/**
	 * 提醒关系人基本信息
	 * 
	 */
	public static class RemindRelative {
		/**
		 * Each relative is one record of text fields; nothing here checks that relativeID is
		 * unique.
		 */
		public String relativeID;
		public String userID;
		public String relativePhoto;
		public String relativeNo;
		public String relativeName;
		public String relativeAppellation;
	}

}
