package com.ixmezo.healthcare.data;

/**
 * 会话信息
 */
public class ConsultInfo
{
    // 会话ID
    private String mStrConsultId = "";

    // 会话时间
    private String mStrDataDate = "";

    // 主题
    private String mStrConsultCon = "";

    // 标题
    private String mStrTitle = "";

    // 最新回复消息
    private String mStrReplyMsg = "";

    // 最后回复人
    private String mStrLastReplyUser = "";

    // 是否已读
    private String mStrIsRead = "";

    // 会话发起人名称
    private String mStrConsultName = "";

    // 会话发起人ID
    private String mStrConsultUserID = "";

    /**
     * @param strConsultId 设置 会话ID
     */
    public void setConsultId(String strConsultId)
    {
        // Every field starts as an empty string, so a getter returns "" rather than null until its
        // setter runs. Passing null to a setter stores null, and the getter then returns it.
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
     * @param strConsultName 设置 会话发起人名称
     */
    public void setConsultName(String strConsultName)
    {
        this.mStrConsultName = strConsultName;
    }

    /**
     * @return 取得 会话发起人名称
     */
    public String getConsultName()
    {
        return mStrConsultName;
    }

    /**
     * @param strConsultUserID 设置 会话发起人ID
     */
    public void setConsultUserID(String strConsultUserID)
    {
        // Kept apart from the initiator name, so the ID and the name can be changed independently.
        this.mStrConsultUserID = strConsultUserID;
    }

    /**
     * @return 取得 会话发起人ID
     */
    public String getConsultUserID()
    {
        return mStrConsultUserID;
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
     * @param strConsultCon 设置 主题
     */
    public void setConsultCon(String strConsultCon)
    {
        this.mStrConsultCon = strConsultCon;
    }

    /**
     * @return 取得 主题
     */
    public String getConsultCon()
    {
        return mStrConsultCon;
    }

    /**
     * @param strTitle 设置 标题
     */
    public void setTitle(String strTitle)
    {
        this.mStrTitle = strTitle;
    }

    /**
     * @return 取得 标题
     */
    public String getTitle()
    {
        return mStrTitle;
    }

    /**
     * @param strReplyMsg 设置 最新回复消息
     */
    public void setReplyMsg(String strReplyMsg)
    {
        this.mStrReplyMsg = strReplyMsg;
    }

    /**
     * @return 取得 最新回复消息
     */
    public String getReplyMsg()
    {
        return mStrReplyMsg;
    }

    /**
     * @param strLastReplyUser 设置 最后回复人
     */
    public void setLastReplyUser(String strLastReplyUser)
    {
        this.mStrLastReplyUser = strLastReplyUser;
    }

    /**
     * @return 取得 最后回复人
     */
    public String getLastReplyUser()
    {
        return mStrLastReplyUser;
    }

    /**
     * @param strIsRead 设置 是否已读
     */
    public void setIsRead(String strIsRead)
    {
        // Stored as a string. Nothing here fixes which values mean read or unread, so use the same
        // text wherever it is compared.
        this.mStrIsRead = strIsRead;
    }

    /**
     * @return 取得 是否已读
     */
    public String getIsRead()
    {
        return mStrIsRead;
    }
}
