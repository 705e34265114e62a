/*
 * Holds the shared vocabulary for socket messages: int codes that tag each message by kind, and
 * String action names. Because they are interface fields, every constant is implicitly public
 * static final. Any class can read them, or implement the interface and use them unqualified.
 * Nothing in this interface links an int code to an action string, so each pairing exists only in
 * the code that compares against them. Every int value below is distinct, so the codes can share
 * one switch as case labels without a duplicate-label compile error.
 */
package com.xh.business_module.socketmsg;

/**
 * Declares constants only and no methods, so implementing it adds no obligations. Every value is
 * fixed at compile time.
 */
public interface ISocketCode {
    /**
     * PPT 锁住所有学生操作的消息码
     */
    int CODE_PPT_LOCK_TOALL_STUDENT = 10;
    /**
     * 任务撤回
     */
    int CODE_TASK_REVOKE = 001;
    /**
     * With their leading zeros, 000 here and 001 through 004 nearby are octal literals. Their
     * values are 0 to 4, which match decimal only because each digit is below 8. A code written as
     * 010 would equal 8 and collide with CODE_ENTER_CLASSROMM_GET_SYS_ACTION, and 008 or 009 would
     * not compile.
     */
    int CODE_CREATE_NEW_TASK = 000;

    /**
     * 更新对应学生的信息
     */
    int CODE_UPDATE_REMARKER = 002;
    /**
     * 发送代办事情
     * 老师发布通知
     * 老师布置试卷
     */
    int CODE_SEND_PHRASE = 003;

    /**
     * Written as plain decimal 8. Together with the constants around it, every value from 0 to 13
     * is used exactly once, so a new low code must start at 14.
     */
    int CODE_ENTER_CLASSROMM_GET_SYS_ACTION = 8;
    /**
     * 通知老师 PPT 已进入
     */
    int CODE_NOTIFI_TEACHER_PPT_HAS_ENTRY = 5;

    /**
     * 老师点击下一页时 同步 PPT
     */
    int CODE_SYNC_PPT = 004;

    /**
     * 老师本机地址
     */
    int CODE_TEACHER_LOCALHOST_ADDRESS = 6;


    /**
     * 课堂环节 人员变更
     */
    int CODE_SOCKET_PERSON_CHANGE = 7;
    /**
     * 单独发送信息给某个人
     */
    int CODE_SEND_SINGLE_MSGTO_PERSONAL = 9;
    /**
     * 学生端发送时间给老师
     */
    int CODE_STU_CWPTIMETO_TEACHER = 11;
    /**
     * 课堂环节 老师保持同步
     */
    int CODE_TEACHER_KEEPSYNC = 12;

    /**
     * 课堂环节 老师解锁 PPT
     */
    int CODE_TEACHER_UNLOCKPPT = 13;

    /**
     * 课堂环节 最新投票结果
     */
    int CODE_TEA_NEWEST_VOTE_RESULT = 204;

    /**
     * 课堂环节  开启或关闭学生端录音
     */
    int CODE_TEA_OPEN_OR_CLOSE_AUDIO = 206;

    /**
     * 课堂环节 学生投票
     */
    int CODE_STU_VOTE = 201;
    /**
     * 停止 投票
     */
    int CODE_TEA_END_VOTE = 205;

    /**
     * 错题本  修改答案
     */
    int CODE_TEA_OPEN_MODIFY = 221;

    /**
     * Sits in the 20x vote group with 201, 204 and 205. The value 202 is not assigned to any
     * constant here.
     */
    int CODE_TEA_UPDATE_VOTE_RESULT = 203;

    /**
     * 邀请 学生纠错 或者取消纠错
     */
    int CODE_TEA_INVITE_OR_CANCEL_STU_CORRECT = 222;

    /**
     * Together with 221 and 222 above and the lines just below, this block uses every value from
     * 220 to 228 exactly once, so a new code here needs a value outside that run.
     */
    int CODE_STU_SUBMIT_ANSWER = 220;
    int CODE_STU_CORRECT_STU_ANSWER = 223;
    int CODE_STU_CONFIRM_OR_CANCEL_REMARK = 228;

    int CODE_TEA_SET_OR_UPDATE_TEA_ANSWER = 225;
    int CODE_TEA_CONFIRM_OR_CANCEL_LIKE = 226;
    int CODE_TEA_CORRECT_ANSWER = 224;
    int CODE_TEA_OPEN_OR_CLOSE_FINAL_SCORE = 227;
    /**
     * 260 stands apart from the 22x block. No constant here takes any value from 261 up to 280.
     */
    int CODE_TEA_UPDATE_REMARK_STOKES = 260;



    /**
     * 附件资料更新
     */
    int CODE_ATTACH_MATERIAL_UPDATE = 100;

    /**
     *  选择题 : 设置正确答案
     */
    int CODE_CHOICE_SET_CORRECT_ANSWER = 101;

    /**
     * 老师开始直播
     */
    int CODE_TEACHER_START_SYN_ACTIVITY = 102;

    /**
     * 完型 : 设置正确答案
     */
    int CODE_COMPLETION_SET_CORRECT_ANSWER = 103;

    /**
     * 附件： 老师发送附属资料
     */
    int CODE_ATTACH_MATERIAL = 104;

    /**
     *  老师结束发放资料
     */
    int CODE_CANCEL_ATTACH_MATERIAL = 105;

    /**
     *  老师发送停止直播
     */
    int CODE_TEACHER_STOP_SYN = 106;

    /**
     * 选择题：发送图表题目信息
     */
    int CODE_SEND_CHOICE_CHART_TOPIC_INFO = 107;

    /**
     * 选择题 ：发送 当前 选择的 选项和 index
     */
    int CODE_SEND_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX = 108;

    /**
     * 学生同步反馈给老师
     */
    int CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER = 109;

    /**
     * 老师强制学生交卷
     */
    int CODE_TEACHER_FORCE_HAND_IN = 110;
    /**
     * 完型  : 列表滑动定位
     */
    int CODE_COMPLETION_RECYCLE_VIEW_SCROLL_TO_POSITION = 111;


    /**
     *  完型 : 检查正确答案
     */
    int CODE_COMPLETION_CHECK_CORRECT_ANSWER = 114;
    /**
     *  学生提交选择题或完型题
     */
    int CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE = 115;
    /**
     *  学生加入直播时向老师获取数据
     */
    int CODE_STUDENT_IN_SYN_GET_DATA_FROM_TEA = 116;

    /**
     *   附件 : 同步附件开关状态
     */
    int CODE_SYN_ATTACH_MATERIAL_STATE = 117;

    /**
     *   同步手写笔记
     */
    int CODE_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE = 113;


    /**
     *  音 答 模 式 讲解展示
     */
    int CODE_SEND_SYN_PLAY_SHOW_EXPLAIN = 600;

    /**
     *  发送当前 在线人员信息
     */
    int CODE_SEND_ONLINE_PERSON_INFO = 601;
    /**
     *  上课后，学生端的发送 请假理由
     */
    int CODE_STU_SEND_LEAVING_MSG_TO_TEA = 602;
    /**
     * 老师 同步已发送给当前在线学生的 请假信息
     */
    int CODE_TEA_SYN_LEAVING_MSG_TO_STU = 603;
    /**
     * 老师 弹框发送 请假信息
     */
    int CODE_TEA_SEND_POP_LEAVING_MSG_TO_STU = 604;

    /**
     *  老师 在线人员列表滚动时 同步给学生
     */
    int CODE_TEA_LIST_SCROLL_MSG_TO_STU = 605;
    /**
     *  同步快写详情给学生端
     */
    int CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU = 606;
    /**
     * 打开快写
     */
    int CODE_OPEN_QUICK_WRITE = 607;
    /**
     * 关闭快写
     */
    int CODE_CLOSE_QUICK_WRITE = 608;
    /**
     * 开启暂停 恢复快写
     */
    int CODE_PAUSE_OR_RESUME_QUICK_WRITE = 609;

    /**
     *  发送快写答题结果
     */
    int CODE_STU_SUBMIT_QUICK_WRITE_ANSWER = 610;

    /**
     * Takes 611, the value right after CODE_STU_SUBMIT_QUICK_WRITE_ANSWER, so the 600 series now
     * runs from 600 to 611 with no gaps.
     */
    int CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU = 611;


    /**
     * 签到相关消息码
     */
    int CODE_SYN_START_SIGN = 400;//开始签到

    /**
     * 401 is not assigned anywhere in this file. The sign-in group is therefore 400 followed by
     * the unbroken run 402 to 411.
     */
    int CODE_TEA_FINISH_SIGN_TASK = 402;//签到结束

    int CODE_STU_VOLUME_QUALITY = 403;//音量大小反馈

    int CODE_TEA_SILENT = 404;//静音

    int CODE_TEA_SILENT_OFF = 405;//解除静音

    int CODE_TEA_UPDATE_GREETING = 406;//修改问候语

    int CODE_STU_SIGN_ONLINE_MSG_TO_TEA = 407;//学生签到

    int CODE_SET_PLAY_MUSIC_PAUSE = 408;//播放悬浮窗 暂停播放

    int CODE_SET_PLAY_MUSIC_START = 409;//播放悬浮窗 播放


    int CODE_GET_ROOM_ID_FROM_TEA = 410;//服务器发来消息 获取房间号
    int CODE_SEND_ROOM_ID_TO_STU = 411;//服务器发来消息 发送房间号


    /**
     * 来自服务器的 老师 手机端 网络问题切换网络和重启APP
     */
    int CODE_TEACHER_NRE_STU_APP = 10002;
    /**
     * 老师掉线
     */
    int CODE_TEACHER_OFFLINE = 10001;

    /**
     * 来自服务器的 人员变更
     */
    int CODE_TEACHER_PERSONCHANGE = 10003;
    /**
     * 学生端上传当前签到状态
     */
    int CODE_STU_REPORT_SIGN_RESULT_TO_TEA = 10004;
    /**
     * 10005 continues the run 10001 to 10004 above. TEA_STU_OUT further down takes 10006.
     */
    int ONLINE_NEW_MSG = 10005;
    /**
     * These two have six digits: 100001 is not 10001 (CODE_TEACHER_OFFLINE), and 100002 is not
     * 10002 (CODE_TEACHER_NRE_STU_APP). One zero dropped or added silently selects a different
     * message kind.
     */
    int CODE_STU_SEND_LEAVING_MSG_FROM_SERVER_TO_TEA = 100001;
    int CODE_TEA_SEND_POP_LEAVING_MSG_FROM_SERVER_TO_STU = 100002;
    /**
     * 20003 is the only code in the 2xxxx range in this interface.
     */
    int CODE_HASNEW_NOTES = 20003;


    /**
     * The 28x values in use are 281, 282, 285, 287 and 289. The values 283, 284, 286 and 288 are
     * not assigned to any constant here.
     */
    int CODE_TEA_SEND_ONE_PAGE_ALL_INFO = 289;

    int CODE_TEA_SEND_GEOMETRY_STOKES_GS = 282;
    int CODE_TEA_SEND_GEOMETRY_STOKES = 281;

    int CODE_TEA_SEND_SCROLL_VIEW_POSITION = 287;

    int CODE_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER = 285;



        /**
         * Each String constant is a compile-time constant, so the compiler inlines its text into
         * every class that uses it. Changing a value therefore takes effect only in classes that
         * are recompiled. Any string comparison of these values is exact and case-sensitive.
         */
        String ACTION_CODE_SET_PLAY_MUSIC_PAUSE = "action_code_set_play_music_pause";
        String ACTION_CODE_SET_PLAY_MUSIC_START = "action_code_set_play_music_start";
        /**
         * From here through ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA, the values drop the action_
         * prefix that their names carry, while the lines just above and below keep it. Always
         * compare against the constant's value, never a string rebuilt from its name.
         */
        String ACTION_CODE_SEND_SYN_PLAY_SHOW_EXPLAIN = "code_send_syn_play_show_explain";
        String ACTION_CODE_STU_VOLUME_QUALITY = "code_stu_volume_quality";
        String ACTION_CODE_TEA_FINISH_SIGN_TASK = "code_tea_finish_sign_task";
        String ACTION_CODE_SYN_START_SIGN = "code_syn_start_sign";
        String ACTION_CODE_TEA_SILENT = "code_tea_silent";
        String ACTION_CODE_TEA_SILENT_OFF = "code_tea_silent_off";
        String ACTION_CODE_TEA_UPDATE_GREETION = "code_tea_update_greetion";
        /**
         * Shares its name with the int TEA_SIGN_ONLINE_OR_LATE_STATUS (80002) further down, but
         * nothing in this interface ties the two together.
         */
        String ACTION_TEA_SIGN_ONLINE_OR_LATE_STATUS = "tea_sign_online_or_late_status";
        String ACTION_CODE_GET_ROOM_ID_FROM_TEA = "code_get_room_id_from_tea";
        String ACTION_CODE_SEND_ROOM_ID_TO_STU = "code_send_room_id_to_stu";
        String ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA = "code_stu_report_sign_result_to_tea";
        String ACTION_CODE_STU_SIGN_ONLINE_MSG_TO_TEA = "action_code_stu_sign_online_msg_to_tea";

        String ACTION_CODE_ONLINE_NEW_MSG = "action_code_online_new_msg";

        String ACTION_SEND_SINGLE_MSGTO_PERSONAL = "action_send_single_msgto_personal";
        String ACTION_STU_CWPTIMETO_TEACHER = "action_stu_cwptimeto_teacher";
        String ACTION_TEACHER_KEEPSYNC = "action_teacher_keepsync";
        String ACTION_TEACHER_UNLOCKPPT = "action_teacher_unlockppt";
        String ACTION_PPT_LOCK_TOALL_STUDENT = "action_ppt_lock_toall_student";
        String ACTION_SOCKET_CREATE_NEW_TASK = "action_socket_create_new_task";
        String ACTION_SOCKET_PERSON_CHANGE = "action_socket_person_change";
        String ACTION_HASNEW_NOTES = "action_hasnew_notes";
    String ACTION_SOCKET_NOTIFI_TEACHER_PPT_HAS_ENTRY = "action_socket_notifi_teacher_ppt_has_entry";

        //school in & out
        int CODE_SCHOOL_OUT_2_IN_STEP1 = 302;
        /**
         * With the 302 line above, 302 to 305 make up the out-to-in group and 306 to 309 the
         * in-to-out group. 301 is taken separately by CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS
         * further down.
         */
        int CODE_SCHOOL_OUT_2_IN_STEP2 = 303;
        int CODE_SCHOOL_OUT_2_IN_STEP3 = 304;
        int CODE_SCHOOL_OUT_2_IN_FAIL = 305;
        int CODE_SCHOOL_IN_2_OUT_STEP1 = 306;
        int CODE_SCHOOL_IN_2_OUT_STEP2 = 307;
        int CODE_SCHOOL_IN_2_OUT_STEP3 = 308;
        int CODE_SCHOOL_IN_2_OUT_FAIL = 309;

        /**
         * These school strings and the in-to-out ones below have no action_ prefix in either name
         * or value.
         */
        String SCHOOL_OUT_2_IN_STEP1 = "school_out_2_in_step1";
        String SCHOOL_OUT_2_IN_STEP2 = "school_out_2_in_step2";
        String SCHOOL_OUT_2_IN_STEP3 = "school_out_2_in_step3";
        String SCHOOL_OUT_2_IN_FAIL = "school_out_2_in_fail";



        String SCHOOL_IN_2_OUT_STEP1 = "school_in_2_out_step1";
        String SCHOOL_IN_2_OUT_STEP2 = "school_in_2_out_step2";
        String SCHOOL_IN_2_OUT_STEP3 = "school_in_2_out_step3";
        String SCHOOL_IN_2_OUT_FAIL = "school_in_2_out_fail";

        /**
         * The two values differ only by the trailing _gs. A prefix check such as startsWith on the
         * first value would also accept the second.
         */
        String ACTION_SOCKET_TEA_SEND_GEOMETRY_STOKES = "action_socket_tea_send_geometry_stokes";
        String ACTION_SOCKET_TEA_SEND_GEOMETRY_STOKES_GS = "action_socket_tea_send_geometry_stokes_gs";

    String ACTION_SOCKET_TEA_SEND_ONE_PAGE_ALL_INFO = "action_socket_tea_send_one_page_all_info";
    String ACTION_SOCKET_TEA_SEND_SCROLL_VIEW_POSITION = "action_socket_tea_send_scroll_view_position";

    /**
     * The value begins with code_ rather than the action_ that the name starts with.
     */
    String ACTION_SOCKET_CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS = "code_send_msg_to_stu_exit_current_class";

    String ACTION_RESTART_SIGN_STU_ACTIVITY = "action_restart_sign_stu_activity";
    /**
     * This is the only value in the interface that starts with a capital letter. Since string
     * equality is case-sensitive, senders and receivers must both use this constant rather than
     * retyping the text.
     */
    String ACTION_CLOSE_STU_SIGN_ACTIVITY = "Action_close_stu_sign_activity";


    /**
     * 选择题 ： 学生做的选题答案汇总同步接收
     */
    int CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER = 112;


    /**
     * 80002 is the only code in the 8xxxx range here. Its same-named string is
     * ACTION_TEA_SIGN_ONLINE_OR_LATE_STATUS above.
     */
    int TEA_SIGN_ONLINE_OR_LATE_STATUS = 80002;

    /**
     * 通知学生退出当前课堂
     */
    int CODE_SEND_MSG_TO_STU_EXIT_CURRENT_CLASS = 301;

    /**
     * 10006 completes the run 10001 to 10006, and ACTION_STU_OUT further down is the string with
     * the matching name.
     */
    int TEA_STU_OUT = 10006;
    /**
     * 语音答题 问答模式
     */

    int SYN_TEACHER_OPEN_YIN_DA = 501;//老师发起抢答，学生端弹出答题界面
    /**
     * With 501 above and the lines below, the voice-answer codes use each value from 500 to 506
     * exactly once.
     */
    int SYN_RECOVER_MODE_VOICE_ANSWER = 500;//恢复正常模式

    int SYN_TEACHER_ASK_STUDENT = 502;//老师指定学生回答
    int SYN_TEACHER_STUDENT_RAISE_HAND_UP = 503;//抢答
    int SYN_TEACHER_STUDENT_ABANDON_ANSWER = 504;//抛弃题目
    int SYN_TEACHER_STUDENT_INVALID_ANSWER = 505;//无效题目

    int SYN_TEACHER_STUDENT_ANSWERING = 506;//正在回答

    /**
     * 70001 and 70002 are the only codes in the 7xxxx range, and they are declared with the larger
     * value first.
     */
    int TEA_CLOSE_YIN_DA = 70002;
    int STU_SUBMIT_YIN_DA = 70001;

    String ACTION_YIN_DA_OPEN = "action_yin_da_open";
    String ACTION_YIN_DA_CLOSE = "action_yin_da_close";
    String ACTION_YIN_DA_ASK_STUDENT = "action_yin_da_ask_student";
    String ACTION_YIN_DA_STUDENT_RAISE_HAND_UP = "action_yin_da_student_raise_hand_up";
    String ACTION_YIN_DA_STUDENT_SUBMIT = "action_yin_da_student_submit";
    String ACTION_YIN_DA_STUDENT_ANSWERING = "action_yin_da_student_answering";
    String ACTION_SYN_RECOVER_MODE_VOICE_ANSWER = "action_syn_recover_mode_voice_answer";






    String SEND_CHAT_MSG_INFO_FROM_SERVICE = "send_chat_msg_info_from_service";
    String ACTION_SOCKET_TEA_CONFIRM_OR_CANCEL_LIKE = "action_socket_tea_confirm_or_cancel_like";
    /**
     * This value is ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA's value plus a suffix. A startsWith
     * test for the shorter value would therefore also match this one.
     */
    String ACTION_CODE_STU_REPORT_SIGN_RESULT_TO_TEA_REFRESH_SINGED = "code_stu_report_sign_result_to_tea_refresh_singed";
    /**
     * The value mixes upper and lower case in its middle, so it only equals text spelled with
     * exactly that casing.
     */
    String SEND_STUDENTSIGNINFO_MSG_INFO_FROM_SERVICE = "send_studentSignInfo_msg_info_from_service";
    String ACTION_STU_OUT = "action_stu_out";
    String ACTION_SOCKET_UPDATE_REMARKER = "action_socket_update_remarker";
    String ACTION_SOCKET_TASK_REVOKE = "action_socket_task_revoke";
    String ACTION_STU_INVALID_ANSWER = "action_stu_invalid_answer";
    String ACTION_CODE_TEACHER_START_SYN_ACTIVITY = "action_code_teacher_start_syn_activity";
    String ACTION_CODE_STU_RESTART_SYN_ACTIVITY = "action_code_stu_restart_syn_activity";
    String ACTION_SOCKET_SYN_TEACHER_TRANSFER_HAND_WRITING_STROKE = "action_socket_syn_teacher_transfer_hand_writing_stroke";

    String ACTION_CODE_STU_SUBMIT_QUICK_WRITE_ANSWER = "action_code_stu_submit_quick_write_answer";

    String ACTION_ATTACH_MATERIAL_UPDATE = "action_attach_material_update";
    String ACTION_OPEN_QUICK_WRITE = "action_open_quick_write";
    String ACTION_CLOSE_QUICK_WRITE = "action_close_quick_write";
    String ACTION_PAUSE_OR_RESUME_QUICK_WRITE = "action_pause_or_resume_quick_write";


    String ACTION_CODE_STU_SEND_LEAVING_MSG_TO_TEA = "action_code_stu_send_leaving_msg_to_tea";
    String ACTION_CODE_TEA_SYN_LEAVING_MSG_TO_STU = "action_code_tea_syn_leaving_msg_to_stu";
    String ACTION_CODE_TEA_SEND_POP_LEAVING_MSG_TO_STU = "action_code_tea_send_pop_leaving_msg_to_stu";
    String ACTION_CODE_TEA_LIST_SCROLL_MSG_TO_STU = "action_code_tea_list_scroll_msg_to_stu";
    String ACTION_CODE_SEND_ONLINE_PERSON_INFO = "action_code_send_online_person_info";
    String ACTION_CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_STU = "action_code_tea_send_syn_quick_write_detail_to_stu";
    String ACTION_CODE_TEA_SEND_SYN_QUICK_WRITE_DETAIL_TO_SINGLE_STU = "action_code_tea_send_syn_quick_write_detail_to_single_stu";
    String AGORA_DIS_CONNECT_ACTION = "agora_dis_connect_action";
    String ACTION_SOCKET_STU_CORRECT_STU_ANSWER = "action_socket_stu_correct_stu_answer";

    String ACTION_SOCKET_SEND_PHRASE  = "action_socket_send_phrase";
    String ACTION_SOCKET_DOWNLOAD_PPT_RESOURCE = "action_socket_download_ppt_resource";

    String ACTION_SOCKET_ATTACH_MATERIAL = "action_socket_attach_material";
    String ACTION_SOCKET_SYN_ATTACH_MATERIAL_OPEN_OR_CLOSE = "action_socket_syn_attach_material_open_or_close";
    String ACTION_SOCKET_CANCEL_ATTACH_MATERIAL = "action_socket_cancel_attach_material";

    String ACTION_SOCKET_STU_NEW_APPLY = "action_socket_stu_new_apply";
    String ACTION_SOCKET_STU_VOTE = "action_socket_stu_vote";
    String ACTION_SOCKET_TEA_INVITE_STU_CORRECT = "action_socket_tea_invite_stu_correct";


    String ACTION_SOCKET_TEA_END_VOTE = "action_socket_tea_end_vote";
    String ACTION_SOCKET_TEA_NEWEST_VOTE_RESULT = "action_socket_tea_newest_vote_result";
    String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_AUDIO = "action_socket_tea_open_or_close_audio";
    String ACTION_SOCKET_TEA_UPDATE_VOTE_RESULT = "action_socket_tea_update_vote_result";
    String ACTION_SOCKET_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE = "action_socket_student_submit_choice_or_completion_topic_done";
    String ACTION_SOCKET_TEA_OPEN_MODIFY = "action_socket_tea_open_modify";

    String ACTION_SOCKET_STU_SUBMIT_ANSWER  = "action_socket_stu_submit_answer";

    String ACTION_SOCKET_TEA_SET_OR_UPDATE_TEA_ANSWER  = "action_socket_tea_set_or_update_tea_answer";
    String ACTION_SOCKET_STU_CONFIRM_OR_CANCEL_REMARK  = "action_socket_stu_confirm_or_cancel_remark";
    String ACTION_SOCKET_TEA_UPDATE_REMARK_STOKES = "action_socket_tea_update_remark_stokes";
    String ACTION_SOCKET_TEA_CORRECT_ANSWER  = "action_socket_tea_correct_answer";
    String ACTION_SOCKET_STU_GET_SYNC_TASK_ACTION  = "action_socket_stu_get_sync_task_action";
    String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_FINAL_SCORE  = "action_socket_tea_open_or_close_final_score";

    String ACTION_SYN_RESTART_STU_PPT_ACTIVITY  = "action_syn_restart_stu_ppt_activity";

    String ACTION_SOCKET_STUDENT_IN_SYN_GET_DATA_FROM_TEA  = "action_socket_student_in_syn_get_data_from_tea";
    String ACTION_SOCKET_STUDENT_SYN_FEEDBACK_TO_TEACHER = "action_socket_student_syn_feedback_to_teacher";
    /**
     * The name ends in NSWER while the value ends in answer. Refer to the constant itself, since
     * the value cannot be rebuilt from the name.
     */
    String ACTION_SOCKET_TOPIC_SIMPLE_CHANGE_STUDENT_NSWER  = "action_socket_topic_simple_change_student_answer";

    String ACTION_SOCKET_TEACHER_STOP_SYN  = "action_socket_teacher_stop_syn";

    String ACTION_SOCKET_COMPLETION_CHECK_CORRECT_ANSWER  = "action_socket_completion_check_correct_answer";
    String ACTION_SOCKET_COMPLETION_SET_CORRECT_ANSWER = "action_socket_completion_set_correct_answer";
    String ACTION_SOCKET_COMPLETION_RECYCLE_VIEW_SCROLL_TO_POSITION  = "action_socket_completion_recycle_view_scroll_to_position";

    String ACTION_SOCKET_CHOICE_SET_CORRECT_ANSWER = "action_socket_choice_set_correct_answer";
    String ACTION_SOCKET_CHOICE_CHART_TOPIC_INFO = "action_socket_choice_chart_topic_info";
    String ACTION_SOCKET_CHOICE_CHART_TOPIC_INDEX_OR_SELECTION_INDEX = "action_socket_choice_chart_topic_index_or_selection_index";

    String ACTION_RESET_WEIKE_ITEM_CLICK_EVENT = "action_reset_weike_item_click_event";

    String ACTION_SOCKET_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER = "action_socket_tea_open_or_close_scratch_paper";
    String ACTION_SOCKET_PPT_SYNC = "action_socket_ppt_sync";



}
