package com.ixmezo.healthcare.data;

/**
 * 亲属关系对象
 * 
 */
public class Relative
{
    public Relative()
    {
        // Every field starts as an empty string, so a getter returns "" rather than null until
        // set. Passing null to a setter stores null.
        super();
    }

    // 当前用户ID
    private String UserID = "";

    // 标识id
    private String RelativeID = "";

    // 联系人名称
    private String RelativeName = "";

    // 亲属称谓
    private String RelativeAppellation = "";

    // 头像
    private String RelativePhoto = "";

    /**
     * @param strUserID 设置 当前用户ID
     */
    public void setUserID(String strUserID)
    {
        // UserID identifies the current user and RelativeID the relative, so keep them apart when
        // building or matching records.
        this.UserID = strUserID;
    }

    /**
     * @return 取得 当前用户ID
     */
    public String getUserID()
    {
        return UserID;
    }

    /**
     * @param strRelativeID 设置 标识id
     */
    public void setRelativeID(String strRelativeID)
    {
        this.RelativeID = strRelativeID;
    }

    /**
     * @return 取得 标识id
     */
    public String getRelativeID()
    {
        return RelativeID;
    }

    /**
     * @param strRelativeName 设置 联系人名称
     */
    public void setRelativeName(String strRelativeName)
    {
        this.RelativeName = strRelativeName;
    }

    /**
     * @return 取得 联系人名称
     */
    public String getRelativeName()
    {
        return RelativeName;
    }

    /**
     * @param strRelativeAppellation 设置 亲属称谓
     */
    public void setRelativeAppellation(String strRelativeAppellation)
    {
        this.RelativeAppellation = strRelativeAppellation;
    }

    /**
     * @return 取得 亲属称谓
     */
    public String getRelativeAppellation()
    {
        return RelativeAppellation;
    }

    /**
     * @param strRelativePhoto 设置 头像
     */
    public void setRelativePhoto(String strRelativePhoto)
    {
        // Stored as a string; nothing here fixes its format.
        this.RelativePhoto = strRelativePhoto;
    }

    /**
     * @return 取得 头像
     */
    public String getRelativePhoto()
    {
        return RelativePhoto;
    }
}
