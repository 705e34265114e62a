/*
 * Gathers the string names of app messages: navigation, connection changes, task creation, syncing
 * students' finished and unfinished answers, image screens and menu choices. An interface holds
 * them only as constants and declares no methods. Each value is a lowercase string, mostly the
 * constant's name in lowercase. A sender and a receiver that both use the same constant agree on
 * the message name without repeating the literal.
 */
package com.xh.common.action;

/**
 * 说明： 里面封装了公用消息常量的地址
 */

public interface ActionUrl {
    /**
     * 去主页
     */
    String GO_HOME_PAGE_FROM_CHOICE_CHART = "go_home_page_from_choice_chart";
    /**
     * Interface fields are implicitly public static final, so these need no modifiers. Any class
     * can read them as ActionUrl.X, or implement the interface to use them unqualified.
     */
    String MAIN_CLOSE_LEFT_RIGHT_MENU = "main_close_left_right_menu";
    /**
     * The constant name spells DOHANDEL while its string spells "handle". Code refers to the name,
     * but anything comparing messages sees the string. Each string in this interface is unique, so
     * no two constants are indistinguishable.
     */
    String SEND_DOHANDEL_RESULT = "send_do_handle_result";
    /**
     * 链接改变的消息广播
     */
    String NEW_CONNECTION = "new_connection";
    /**
     * 连线转图片任务，被点击item的广播消息
     */
    String CONNECTION_LIST_ONITEM_CLICK = "connection_list_onitemclick";
    /**
     * 任务创建成功后广播的intent
     */
    String TASK_CREATE_DONE_MESSAGE = "task_create_done_message";
    /**
     * 任务创建成功广播标识
     */
    String TASK_CREATE_SIGN_ACTION = "task_create_sign_action";
    /**
     * 相当于扫描到一半，自动切换详细列表
     */
    String TASK_AUTO_SHOW_DETAIL = "task_auto_show_detail";

    /**
     * 连接网络——> 收到线程后，和连接服务一起处理Message数据也在其中
     */
    String GET_CHOICE_BASIC_INFO = "get_choice_basic_info";
    /**
     * 学生收到老师Message后需要申请老师传递过来的基本信息
     */
    String SEND_CHOICE_BASIC_INFO = "send_choice_basic_info";
    //广播学生Task反馈信息
    /**
     * 学生同步学生答卷（已答题列表）
     */
    String SEND_STUDENT_FINISH_LIST_INFO_FROM_SERVICE = "send_student_finish_list_info_from_service";
    /**
     * 学生同步学生答卷（未答题列表）
     */
    String SEND_STUDENT_UN_FINISH_LIST_INFO_FROM_SERVICE = "send_student_un_finish_list_info_from_service";
    //选择题申请并同步学生答题情况
    /**
     * 学生提交答卷
     */
    String CHOICE_ACTION_TEACHER_SEND_HOMEWORK = "choice_action_teacher_send_homework";
    /**
     * 学生同步已完成
     */
    String CHOICE_STUDENT_SEND_STUDENT_FINISH_BASIC_INFO = "choice_student_send_student_finish_basic_info";

    /**
     * 学生同步未完成
     */
    String CHOICE_STUDENT_SEND_STUDENT_UN_FINISH_INFO = "choice_student_send_student_un_finish_info";

    /**
     * 老师主动申请__学生作答情况
     */
    String CHOICE_STUDENT_GET_STUDENT_FINISH_BASIC_INFO = "choice_student_get_student_finish_basic_info";

    /**
     * 老师的学生列表页跳转到老师的学生作答页
     */
    String CHOICE_STUDENT_CLASS_NAME = "choice_student_class_name";

    /**
     * 学生主动申请__学生未作答情况
     */
    String CHOCIE_STUDENT_GET_STUDENT_UN_FINISH_INFO = "chocie_student_get_student_un_finish_info";

    /**
     * 连接的网络状态session
     */
    String NET_WORK_STATUS = "net_work_status";
    /**
     * 选择题去连接图片,关闭图片的所有activity的广播
     */
    String IMAGE_GALLERY_FINISH_MSG = "image_gallery_finish_msg";
    /**
     * This constant has no doc comment. Its string is its name in lowercase, as with most entries.
     * ACTION_LEFT_MENU_CHOOSE_SUBJECT is an exception: it maps to "leftmenu_choose_subject".
     */
    String CHOICE_TEA_DETAIL_ANSWER_ACTIVITY = "choice_tea_detail_answer_activity";

    //教师端推送连线图片
    String ATTACH_REFRESH_DESKTOP_ADAPTER_POSITION_INFO = "attach_refresh_desktop_adapter_position_info";

    /**
     * 简答题学生端提交答案成功
     */
    String SIMPLE_STUDENT_SUBMIT_ANSWER_SUCCESS = "simple_student_submit_answer_success";

    //简答题教师端图片裁剪页返回， 给教师出的题设置图片答案
    String SIMPLE_TEACHER_SET_ANSWER_CROP_IMAGE_PATH = "simple_teacher_set_answer_crop_image_path";

    /**
     * 学生举手
     */
    String STUDENTS_PUT_UP_HANDS = "students_put_up_hands";

    //复合题学生同步自己的信息
    /**
     * 复合题查看自己的答题情况（top）离线模式下
     */
    String COMPLETION_STUDENT_GET_STUDENT_FINISH_INFO = "completion_student_get_student_finish_info";
    /**
     * 复合题查看自己的答题情况（bottom）离线模式下
     */
    String COMPLETION_STUDENT_GET_STUDENT_UN_FINISH_INFO = "completion_student_get_student_un_finish_info";
    /**
     * 复合题发送自己的答题信息（top）离线模式下
     */
    String COMPLETION_STUDENT_SEND_STUDENT_FINISH_INFO = "completion_student_send_student_finish_info";
    /**
     * 复合题发送自己的答题信息（bottom）离线模式下
     */
    String COMPLETION_STUDENT_SEND_STUDENT_UN_FINISH_INFO = "completion_student_send_student_un_finish_info";
    /**
     * 复合题查看全班答题情况之申请学生列表跳转到学生答题页
     */
    String COMPLETION_STUDENT_CLASS_NAME = "completion_student_class_name";
    /**
     * 老师left menu choose a subject
     */
    String ACTION_LEFT_MENU_CHOOSE_SUBJECT = "leftmenu_choose_subject";
    /**
     * 老师left menu discuss a subject
     */
    String ACTION_LEFT_MEUN_DISCUSS_SUBJECT = "action_left_meun_discuss_subject";
}
