package com.ixmezo.healthcare.data;

/**
 * 会话内容信息
 */
public class ConsultContentInfo
{
    // 会话ID
	private String mStrConsultId;

	// 会话人名称
	private String mStrUserName;

	// 会话时间
	private String mStrDataDate;

	// 会话内容
	private String mStrConsultCon;

	/**
	 * Every field starts null, unlike ConsultInfo, whose fields start as empty strings. Check for
	 * null before using a value that was never set.
	 */
	public ConsultContentInfo()
	{
	}

	/**
     * @param strConsultId 设置 会话ID
     */
    public void setConsultId(String strConsultId)
    {
        this.mStrConsultId = strConsultId;
    }

    /**
     * @return 取得 会话ID
     */
    public String getConsultId()
    {
        return mStrConsultId;
    }
    
    /**
     * @param strUserName 设置 会话人名称
     */
    public void setUserName(String strUserName)
    {
        this.mStrUserName = strUserName;
    }

    /**
     * @return 取得 会话人名称
     */
    public String getUserName()
    {
        return mStrUserName;
    }

    /**
     * @param strDataDate 设置 会话时间
     */
    public void setDataDate(String strDataDate)
    {
        this.mStrDataDate = strDataDate;
    }

    /**
     * @return 取得 会话时间
     */
    public String getDataDate()
    {
        return mStrDataDate;
    }

    /**
     * @param strConsultCon 设置 会话内容
     */
    public void setConsultCon(String strConsultCon)
    {
        this.mStrConsultCon = strConsultCon;
    }
    
    /**
     * @return 取得 会话内容
     */
    public String getConsultCon()
    {
        return mStrConsultCon;
    }
}
