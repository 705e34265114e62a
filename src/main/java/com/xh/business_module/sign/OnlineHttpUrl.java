/*
 * Holds the request paths for sign-in and group messages, all relative to BASE_URL. Constants
 * containing %s placeholders are meant to be filled with String.format, in the order given in
 * their trailing comments.
 */
package com.xh.business_module.sign;

/**
 * 联网相关的url
 */
public interface OnlineHttpUrl {

    String BASE_URL = "/api/v1";

    String GET_SIGN_TASK = BASE_URL + "/sign/task";

    /**
     * For example, String.format(TEA_POST_SIGN_STATE, "t1", "d2", "k3") gives
     * "/api/v1/sign/users/t1/classrooms/d2/tasks/k3".
     */
    String TEA_POST_SIGN_STATE = BASE_URL + "/sign/users/%s/classrooms/%s/tasks/%s";//%1:teacherId,%2:desktopId,%3:taskId

    String TEA_SIGN_MUSIC_ON = BASE_URL + "/sign/%s/music/on";//打开签到音乐,%1:desktopId

    String TEA_SIGN_MUSIC_OFF = BASE_URL + "/sign/%s/music/off";//关闭音乐 ,%1:desktopId

    String TEA_SILENT_ON = BASE_URL + "/sign/%s/silent/on";//打开静音模式 ,%1:desktopId

    String TEA_SILENT_OFF = BASE_URL + "/sign/%s/silent/off";//关闭静音模式 ,%1:desktopId

    String TEA_UPDATE_PHRASES = BASE_URL + "/sign/greeting";//更新常用签到语

    String TEA_GET_SIGN_STU_LIST = BASE_URL + "/sign/desktop/members";//获取学生列表

    String TEA_FINISH_SIGN_TASK = BASE_URL + "/sign/teacher/status";//结束签到

    String STU_SIGN_URL = BASE_URL + "/sign/student";//学生点击签到

    /**
     * Has no placeholder; GetSignStateTask sends the taskId in its parameter map instead.
     */
    String STU_GET_SIGN_STATE = BASE_URL + "/sign/task/finish/status";//获取签到状态

    String GET_LATEST_MSG = BASE_URL + "/group/message/latest";

    String GET_GROUP_MSG = BASE_URL + "/group/message";

    String SEND_MSG = BASE_URL + "/group/message/send";
}
