/*
 * Shared constants for Handler message codes and publish/subscribe action names, so that
 * publishers and subscribers refer to the same keys.
 */
package com.xh.comm.inter;

/**
 * handler, 订阅发布等消息代码
 */
public interface IMessageCode {
    /**
     * This is the only int constant. Every other member is a String action name used for
     * publish/subscribe.
     */
    int MA_ACTION_CLEAR = -100; // handler

    /**
     * Each action value is a distinct string, and a subscriber matches only the exact value.
     * Publishers and subscribers should both use the constant rather than retype the text.
     */
    String ACTION_SYN_CHANNEL_ACTION = "action_syn_channel_action"; // 同步ScrollView的滑动事件
    String ACTION_SYN_CHANNEL_ACTION_SYN_MATERIAL = "action_syn_channel_action_syn_material"; // 同步材料的事件
    String ACTION_SYN_CHANNEL_PPT_ACTION = "action_syn_channel_ppt_action"; // 同步材料中的翻页事件

    String ACTION_STUDENT_START_MODIFY = "action_student_start_modify";
    String ACTION_STUDENT_RESET_INPUT_TYPE = "action_student_reset_input_type";
    String ACTION_STUDENT_MODIFY_SUCCESS = "action_student_modify_success";
    String ACTION_STUDENT_SUBMIT_SUCCESS = "action_student_submit_success";

    String ACTION_STU_CLICK_WATCH_NEW_TASK_BUTTON = "action_stu_click_watch_new_task_button"; // 点击观看新任务按钮的事件

    String ACTION_REPLY_FILE_ALL_DOWNLOAD_SUCCESS = "action_reply_file_all_download_success"; // 下载老师回复的文件完成

    String ACTION_STU_DOWNLOAD_TEACHER_ANSWER = "action_stu_download_teacher_answer"; // 学生下载老师提交的答案

    String ACTION_STU_ANSWER_LIST_CHANGED = "action_stu_answer_list_changed"; // 学生答案列表变化

    String ACTION_DOWN_AUDIO_SUCCESS = "action_action_down_audio_success"; // 下载录音文件成功

    String ACTION_STU_UPDATE_HEAD_DATA = "action_stu_update_head_data"; // 学生端教用，更新头部数据

    String ACTION_STU_LIKE_NUM_CHANGE = "action_stu_like_num_change"; // 学生端教用，更新点赞数

    String ACTION_STUDENT_QUERY_TAKE_PICTURE_PERMISSION_SUCCESS = "action_student_query_take_picture_permission_success"; // 学生查询拍照权限成功

    // 老师教用页面相关的发布广播
    String ACTION_TEA_CANCEL_COLLECT = "action_tea_cancel_collect";
    String ACTION_TEA_RELATE_MATERIAL = "action_tea_relate_material";
    String ACTION_TEA_UPDATE_TAG = "action_tea_update_tag";
    String ACTION_TEA_DO_SOMETHING_TO_STUDENT_ANSWER = "action_tea_do_something_to_student_answer";

    // 老师点强制交卷相关的订阅广播
    String ACTION_TEACHER_OPEN_FORCE_SUBMIT_ANSWER = "action_teacher_open_force_submit_answer";

}
