/*
 * Groups holders with public fields for reminders, relatives, reminder checks and emergency
 * contacts; HealthCareDB fills RemindRelative and ContactInfo from cursor rows.
 */
package com.ixmezo.healthcare.data.db;

public class UserDataContent {
    public static class RemindInfo {
        public String userID;
        public String remindID;
        public String remindName;
        public String remindQuantity;
        public String remindUnit;
        public String remindWay;
        public String remindTime;
        public String remindBeginDate;
        public String remindEndDate;
        public String remindphoto;
        public String remindBitmap;
    }

    public static class RemindRelative {
        /**
         * Holds the relative table's autoincrement row ID, set by loadRelative, which is distinct
         * from relativeNo.
         */
        public String relativeID;
        public String userID;
        public String relativeNo;
        public String relativeName;
        public String relativeAppellation;  //对关系人的称呼
        public String relativePhoto;        //头像

    }

    public static class RemindCheck {
        public String remindCheckID;
        public String userID;
        public String remindName;
        public String remindDate;
        public String remindTime;
        public String remindCheckTime;
        public String remindEndDate;

    }

    public static class ContactInfo {
        /**
         * Unlike the other fields, userID has no default and starts as null.
         */
        public String userID;
        /**
         * Up to three name and number pairs, matching the ContactName1 to Number3 columns.
         */
        public String contactName1 = "";
        public String number1 = "";
        public String contactName2 = "";
        public String number2 = "";
        public String contactName3 = "";
        public String number3 = "";

    }

}
