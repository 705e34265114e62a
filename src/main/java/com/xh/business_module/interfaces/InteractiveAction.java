/*
 * Holds the string keys that name interactive actions and notifications in the classroom app. They
 * cover answer selection, phrase playback, school mode, creating, copying, editing and deleting a
 * classroom, revoking and sending tasks, recovering notes and handwriting, refreshing the
 * desktops, and teacher or student connection state. Every string value here is distinct, so no
 * key can be mistaken for another when matched by value. Two long codes, 30000 and 40000, sit
 * beside them for classroom recovery from the start page. Each field is a compile-time constant,
 * so any class that uses it embeds the value when compiled, and that class must be recompiled to
 * see a changed value.
 */
package com.xh.business_module.interfaces;

/**
 * Declares fields only. As interface fields they are public, static and final whether or not those
 * modifiers are written, and any class that implements the interface can use them without
 * qualification.
 */
public interface InteractiveAction {

    /**答题全选*/
    public static final String SELECT_ALL_ACTION = "select_all";
    /**取消全选*/
    public static final String CANCLE_SELECT_ACTION = "cancle_select_all";
    /**反选*/
    public static final String REVERSE_SELECTION_ACTION = "reverse_selection";
    /**获取当前选中项*/
    public static final String SEND_GET_CURRENT_SELECTS = "get_current_selects";
    /**筛选*/
    public static final String FILTER_ACTION = "filter_action";
    /**学生校园模式启动状态*/
    public static final String STU_SCHOOL_MODE_START_STATUS = "stu_school_mode_start_status";
    /**学生播放短语*/
    public static final String STUDENT_PLAY_PHRASE = "student_play_phrase";
    /**学生暂停播放短语*/
    public static final String STUDENT_STOP_PHRASE = "student_stop_phrase";
    /**下载短语到本地*/
    public static final String DOANLOAD_PHRASE_ACTION = "doanload_phrase_action";
    /**发给自己*/
    public static final String SEND_PHRASE_TO_MYSELF_ACTION = "send_phrase_to_myself_action";
    /**下载完成上传到服务器*/
    public static final String NOTIFI_DOANLOAD_RESOURCE_SUCCESS = "notifi_doanload_resource_success";
    /** 老师校园模式启动状态*/
    public static final String SCHOOLMODE_TEACHER_START_STATUS = "schoolmode_teacher_start_status";
    /** 该客户端需要切换成新classroomId*/
    public static final String TEACHER_NEED_CHANGE_CLASSROOM = "teacher_need_change_classroom";
    /** 删除classroom*/
    public static final String TEACHER_DELETE_CLASSROOM = "teacher_delete_classroom";
    /** 学生班级教室退出*/
    public static final String HIDE_STU_CLASSROOM = "hide_stu_classroom";
    /**创建班级成功*/
    public static final String TEACHER_CREATE_CLASSROOM = "teacher_create_classroom";
    /**创建班级成功后添加到列表*/
    public static final String CREATE_CLASSROOM_SUCCESS_ADDTOADAPTER = "create_classroom_success_addtoadapter";
    /** 教师复制班级*/
    public static final String TEACHER_COPY_CLASSROOM = "teacher_copy_classroom";
    /**进入分组后恢复任务*/
    public static final String TEACHER_CLASSROOM_RECOVERY_TASK = "teacher_classroom_recovery_task";
    /**创建自组班*/
    public static final String ADD_BUILDSELF_GROUP_SUCCESS = "add_buildself_group_success";
    /**关闭选择同步班级的dialog*/
    public static final String CLOSE_CHOOSE_SYNC_CLASSROOM = "close_choose_sync_classroom";
    /** 学生拉取topic回来   后 判断是使用主桌面逻辑还是个性化学习逻辑 （true 个性化  false 主桌面逻辑） */
    public static final String SCHOOLMODE_STUDENT_UPDATE_CLASSLIST = "schoolmode_student_update_classlist";
    /**一键同步选择班级 返回值*/
    public static final String SCHOOLMODE_TEACHER_CHOOSE_CLASSROOM = "schoolmode_teacher_choose_classroom";
    /**修改学校模式切换后 更新classroom 信息*/
    public static final String SCHOOLMODE_CHANGE_SUCCESS_UPDATE_CLASSROOM = "schoolmode_change_success_update_classroom";
    /**笔记下载完成*/
    public static final String NOTIFI_SEND_CLASSROOMDETAIL = "notifi_send_classroomdetail";
    /**恢复上堂课笔记下载完成*/
    public static final String RECOVER_NOTE_CACHE_SUCCESS = "recover_note_cache_success";
    /**更新当前页笔迹*/
    public static final String UPDATE_CURRENT_PAGE_HANDWRITING = "update_current_page_handwriting";
    /**恢复当前页笔迹*/
    public static final String RECOVER_CURRENT_PAGE_HANDWRITING = "recover_current_page_handwriting";
    /**老师上课直接开始上课动作 通知launchActivity响应*/
    public static final String TEACHER_START_SUCCESS_RECOVERCLASSROOM = "teacher_start_success_recoverclassroom";

    /**选择学生分组 退出或者解散*/
    public static final String STUDENT_REMOVE_SUCCESS_ACTION = "student_remove_success_action";
    /**查看笔记结果*/
    public static final String TEACHER_CWP_SEERESULT_ACTION = "teacher_cwp_seeresult_action";
    /**语音答题 点击播放*/
    public static final String TEACHER_HISTORY_VOICE_CLICK_ACTION = "teacher_history_voice_click_action";
    /** 举手被选中，播放音频或者查看详情*/
    public static final String TEACHER_HAND_UP_ACTION = "teacher_hand_up_action";
    /** 预备课任务撤回成功*/
    public static final String PREPARE_TASK_REVOKE_SUCCESS_ACTION = "prepare_task_revoke_success_action";
    /** 任务撤回成功*/
    public static final String TASK_REVOKE_SUCCESS_ACTION = "task_revoke_success_action";
    /** 更新学生分组解散实例*/
    public static final String TEACHER_GROUPMANAGER_DISMISS_ACTION = "teacher_groupmanager_action";
    /** 预备课任务发送到主桌面*/
    public static final String PREPARE_SEND_TASK_TO_DESKTOP = "prepare_send_task_to_desktop";
    /** 预备课任务发送到开始课桌面*/
    public static final String TEACHER_PREPARE_SEND_TASK_TO_BEGINDESKTOP = "teacher_prepare_send_task_to_begindesktop";
    /** 更新预备课任务ui*/
    public static final String REFRESH_PREPARE_TASK_LIST = "refresh_prepare_task_list";
    /** 更新预备课当前页任务数量*/
    public static final String UPDATE_PREPARE_REMARKS_TASK = "update_prepare_remarks_task";
    /** 更新开始课当前页任务数量*/
    public static final String UPDATE_CONTENT_REMARKES_TASK = "update_content_remarkes_task";
    /** 老师创建班级 通知主桌面刷新ui*/
    public static final String REFRESH_SINGLE_CLASSROOM = "refresh_single_classroom";
    /** 老师一键同步班级列表更新数据*/
    public static final String CHENG_SUCCESS_UPDATELIST = "cheng_success_updatelist";
    /** 主桌面当前位置*/
    public static final String MAIN_DESKTOP_CURRENT_POSITION = "main_desktop_current_position";
    /**
     * Like most keys here, its value is the field name in lower case.
     * TEACHER_GROUPMANAGER_DISMISS_ACTION shows that a value need not follow its name, though, so
     * read the value itself rather than deriving it from the field name.
     */
    public static final String MAIN_DESKTOP_SEND_RELATIONS_DATA = "main_desktop_send_relations_data";
    /** 老师一键同步班级列表切换刷新UI*/
    public static final String CLASSROOM_REFRESH_ATTENDCLASS = "classroom_refresh_attendclass";
    /** 老师一键同步班级列表修改title*/
    public static final String CLASSROOM_DETAIL_CHANGE_TITLE = "classroom_detail_change_title";
    /** 主界面list 切换到其他period*/
    public static final String GET_ALL_DESKTOP_RELATION_LIST = "get_all_desktop_relation_list";
    /** 主界面list  一键同步等操作完成后  发送已开课列表到主桌面*/
    public static final String NOTIFI_CLASSID_UPDATE_UI = "notifi_classid_update_ui";
    /** 一键同步列表  统计已选学生列表*/
    public static final String SEND_TO_STUDENTLIST_HASCHECK_ACTION = "send_to_studentlist_hascheck_action";
    /** 班级详情通知开始课桌面和预备课桌面刷新*/
    public static final String CLASSROOM_DEGAIL_NOTIFI_BEGINDESKTOP_REFRESH = "classroom_degail_notifi_begindesktop_refresh";
    /**
     * Prepare-desktop twin of the begin-desktop key above. Both values share the
     * classroom_degail_notifi_ prefix and differ only in their ending, so any matching must use
     * the whole string, not a prefix.
     */
    public static final String CLASSROOM_DEGAIL_NOTIFI_PREPAREDESKTOP_REFRESH = "classroom_degail_notifi_preparedesktop_refresh";
    /** 编辑班级后  刷新班级详情信息*/
    public static final String CLASSROOM_EDIT_SUCCESS = "classroom_edit_success";
    /**
     * Sits next to CLASSROOM_EDIT_SUCCESS. The two values share the classroom_edit_ prefix but are
     * different strings, so each must be matched in full.
     */
    public static final String CLASSROOM_EDIT_STU_CHANGE = "classroom_edit_stu_change";
    /** 获取班级详情编辑信息*/
    public static final String GET_CLASSROOM_DETAIL_EDITINFO = "get_classroom_detail_editinfo";
    /** 老师签到结束关闭举手状态*/
    public static final String SIGN_CLOSE_HANDLE_UP = "sign_close_handle_up";
    /** 退出班级*/
    public static final String TEACHER_OUTLINE_ACTION = "teacher_outline_action";
    /** 进入班级*/
    public static final String TEACHER_ONLINE_ACTION = "teacher_online_action";
    /** 获取已勾选的学生ids*/
    public static final String GET_HAS_CHECK_STUDENT_IDS = "get_has_check_student_ids";
    /** 回传所选学生列表*/
    public static final String CALL_BACK_SELECT_STULIST_ACTION = "call_back_select_stulist_action";
    //进入角色选择界面
    public static final String EXIT_CURRENT_CLASS_MODE = "exit_current_class_mode";
    /** 发送本地服务器状态*/
    public static final String TEACHER_LOCAL_SERVER_STATUS = "teacher_local_server_status";
    /**
     * Listed right after the local server status key. Its name is used as it stands, and its value
     * differs from every other key in this interface.
     */
    public static final String TEACHER_CONNBAX_STATUS = "teacher_connbax_status";
    /** 删除当前班级的笔记之后发页面重新恢复笔记*/
    public static final String RECORY_SUCCESS_REFRESH = "recory_success_refresh";
    /**进入班级详情页面*/
    public static final String TEACHER_ENTER_CLASSROOM_DETAIL = "teacher_enter_classroom_detail";
    /**加载在线课件成功之后刷新笔记缓存*/
    public static final String ONLINE_HANDWRITING_DOWNLOAD_COMPLETE = "online_handwriting_download_complete";
    /** 老师课程学生离线匿名框*/
    public static final String UPDATE_ONLINE_STUDENT_INFO = "update_online_student_info";
    /** 老师点击开课后在主页面给出提示框*/
    public static final String CLASS_ROOM_HAS_BEGUN = "class_room_has_begun";
    /** 进入班级修改教室状态*/
    public static final String ENTER_CLASS_DETAIL = "enter_class_detail";
    /** 老师一键连接成功 进入一键连接界面更改标志位*/
    public static final String RESUME_UPDATE_STUDENT_CONNECT_STATUS = "resume_update_student_connect_status";
    /**  更新主桌面 学生连接状态*/
    public static final String UPDATE_STUDENT_CONNECT_STATUS = "update_student_connect_status";
    /**  更新主桌面 学生离线状态*/
    public static final String UPDATE_STUDENT_NOCONNECTION_STATUS = "update_student_noconnection_status";
    /** 主界面list  退出ppt命名保存后当前页记录到班级*/
    public static final String PPT_STOP_SYNC_SAVE_CURRENTPAGE_SUCCESS = "ppt_stop_sync_save_currentpage_success";
    /** 任务操作  创建还是修改任务  提示框点击返回回到角色选择  关闭建任务页*/
    public static final String PREPARE_CLOSE_FRAGMENT_ACTION = "prepare_close_fragment_action";
    /**
     * This key and the two after it carry no description. Each value is its field name in lower
     * case, and none repeats a value declared earlier in the interface.
     */
    public static final String RECEIVER_CALLBACK = "receiver_callback";
    public static final String STUDENT_CLOSE_FRAGMENTDIALOG = "student_close_fragmentdialog";
    public static final String TEACHER_CHAT_TO_STUDENT = "teacher_chat_to_student";
    /** 学生更新上课时间*/
    public static final String STUDENT_UPDATE_ATTENDCLASS_TIME = "student_update_attendclass_time";

    /**
     * Numeric code, typed long rather than int, for recovering a student's classroom from the
     * start page. It is a separate constant from the string key of the same name below, so code
     * that matches on a number and code that matches on a string use different fields.
     */
    public static final long CODE_STARTPAGE_STUDENT_RECOVERY_CLASSROOM = 30000;
    /**
     * String counterpart of the 30000 code above. The two share a name but not a type, so neither
     * can stand in for the other.
     */
    public static final String STARTPAGE_STUDENT_RECOVERY_CLASSROOM = "startpage_student_recovery_classroom";

    /**
     * Teacher counterpart of the student code and 10000 higher than it. Unlike the student code,
     * it has no string key beside it in this interface.
     */
    public static final long CODE_STARTPAGE_TEACHER_RECOVERY_CLASSROOM = 40000;
    /** 开始课桌面刷新列表*/
    public static final String CLASSROOM_BEGIN_DESKTOP_REFRESH_LIST = "classroom_begin_desktop_refresh_list";




}
