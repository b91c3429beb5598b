/*
 * Bean for one relative of a user, with the same five fields as the relative table minus its row
 * ID: the owner's user ID, the relative number, the name, the appellation the user gives the
 * relative, and a photo string. It only stores values through getters and setters.
 */
package com.ixmezo.healthcare.data.db;

public class RelativeUser {
    private String UserID ;
    private String RelativeNo ;
    private String RelativeName;
    private String RelativeAppellation ;
    private String RelativePhoto ;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRelativeNo() {
        return RelativeNo;
    }

    public void setRelativeNo(String relativeNo) {
        RelativeNo = relativeNo;
    }

    public String getRelativeName() {
        return RelativeName;
    }

    public void setRelativeName(String relativeName) {
        RelativeName = relativeName;
    }

    public String getRelativeAppellation() {
        return RelativeAppellation;
    }

    public void setRelativeAppellation(String relativeAppellation) {
        RelativeAppellation = relativeAppellation;
    }

    public String getRelativePhoto() {
        return RelativePhoto;
    }

    public void setRelativePhoto(String relativePhoto) {
        RelativePhoto = relativePhoto;
    }
}
