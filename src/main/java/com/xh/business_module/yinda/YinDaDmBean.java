package com.xh.business_module.yinda;

/**
 * 音答列表中一个学生的显示数据。mStatus: 1 抢答，2 被点名，3 回答中，4 放弃，5 已回答
 */
public class YinDaDmBean {
    public int mStuId;
    public String mStuName;
    public int mStatus;
    public String mVoiceUrl;
    public int mTime;
}
