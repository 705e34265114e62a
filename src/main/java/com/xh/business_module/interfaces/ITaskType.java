package com.xh.business_module.interfaces;

/**
 * Task codes 1-14 are task kinds. TOOLS_TYPE is 3001, outside that range. These codes are separate
 * from IResourceType, where 3 means video rather than whiteboard.
 */
public interface ITaskType {
    //做文字输入
    public int WORD_TYPE = 1;
    //做图片输入
    public int IMAGE_TYPE = 2;
    //做白板
    public int WHITEBOARD_TYPE = 3;
    //语音输入
    public int VOICE_TYPE = 4;
    //ABCD答题
    public int ABCD_TYPE = 5;
    //手动输入答题
    public int INPUT_TYPE = 6;
    //简答问题答题
    public int BRIEF_ANSWER_TYPE = 7;
    //ppt课件练习
    public int PPT_TYPE = 8;
    //举手
    public int HANDUP_TYPE = 9;
    //视频
    public int VIDEO_TYPE = 10;
    //做word文档
    public int DOC_TYPE = 11;
    //老师划屏
    public int SCRAWL_TYPE = 12;
    //签到
    public int SIGN_TYPE = 13;
    // PDF答题
    public int PDF_TYPE = 14;

    //工具  选择学生随机、、、
    public int TOOLS_TYPE = 3001;
}
