package com.ixmezo.healthcare.data;

/**
 * 最新一次的数据对象
 */
public class NewMeasure
{
    // 测量ID
    private String mStrMeasureId;

    // 测量时间
    private String mStrMeasureTime;

    // 血糖值
    private String mStrValue;

    // 正常标识 1 正常;0表示偏高;-1表示偏低
    private String mStrIsNormal;

    /**
     * @param strMeasureId 设置 测量ID
     */
    public void setMeasureId(String strMeasureId)
    {
        this.mStrMeasureId = strMeasureId;
    }

    /**
     * @return 取得 测量ID
     */
    public String getMeasureId()
    {
        return mStrMeasureId;
    }

    /**
     * @param strMeasureTime 设置 测量时间
     */
    public void setMeasureTime(String strMeasureTime)
    {
        this.mStrMeasureTime = strMeasureTime;
    }

    /**
     * @return 取得 测量时间
     */
    public String getMeasureTime()
    {
        return mStrMeasureTime;
    }

    /**
     * @param strValue 设置 血糖值
     */
    public void setValue(String strValue)
    {
        // Stored as text with no parsing or range check.
        this.mStrValue = strValue;
    }

    /**
     * @return 取得 血糖值
     */
    public String getValue()
    {
        return mStrValue;
    }

    /**
     * @param strIsNormal 设置 正常标识 1 正常;0表示偏高;-1表示偏低
     */
    public void setIsNormal(String strIsNormal)
    {
        // Expected values are "1" normal, "0" high and "-1" low, so compare them as strings. Any
        // other text is stored as given.
        this.mStrIsNormal = strIsNormal;
    }

    /**
     * @return 取得 正常标识 1 正常;0表示偏高;-1表示偏低
     */
    public String getIsNormal()
    {
        return mStrIsNormal;
    }
}
