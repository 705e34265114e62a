/*
 * Holds the app-wide constants: time values, an event flag, a log tag, dialog codes, the answer
 * strings for judge questions, string keys for passing values between screens, and integer codes
 * for commands, question kinds and task types. The class has no state or methods. Other code only
 * reads these fields. WorkListAdapter, for example, compares its task type with TASK_TYPE_SIMPLE.
 */
package com.xh.common;

/**
 * app constants define
 *
 */

public class Constant {
    //time
    public final static long TIME_ONE_SECOND = 1000;

    /**
     * This holds a bare 60, while TIME_ONE_SECOND is in milliseconds. The thirty-minute timeout
     * below is built as 60 * 30 * 1000 = 1,800,000 ms.
     */
    public final static long TIME_ONE_MINUTE = 60;
    //复合类型的任务超时时间为30分钟
    public final static long TIME_OUT_THIRTY_MINUTE = 60 * 30 * TIME_ONE_SECOND;

    /*****************EventBus 标志位************************************************/
    //发送连接状态的标识为
    public final static int NETWORK_SUCCESS = 107000000;
    /*****************log************************************************/
    public static final String LOG_TAG_HYJ = "xhhyj";
    /*****************弹出dialog事件集合************************************************/
    public final static int DIALOG_CODE_SYN = 1;//学生同步dailog
    /**
     * The two dialog codes are 1 and 2. They must stay distinct so whatever reads a code can tell
     * the dialogs apart.
     */
    public final static int DIALOG_CODE_REFRESH = 2;//学生端断线更新dialog
    /**
     * 判断题 错误选项
     */
    public final static String JUDGE_WRONG = "w";
    /**
     * 判断题 正确选项
     */
    public final static String JUDGE_RIGHT = "r";

    //选择题问题排序
    public final static String WORK_LIST_DIALOG_SORT = "sort";
    //向学生传递学生列表信息
    public final static String IS_STUDENT = "isStudent";
    /**
     * These are plain string keys. If two keys put into the same map or extras shared a string,
     * one value would overwrite the other.
     */
    public final static String STUDENT_COUNT = "student_count";
    public final static String RANKING_RANK = "ranking_rank";
    public final static String RANKING_TOTAL_COUNT = "ranking_total_count";
    public final static String IS_SORT_BY_PERCENT = "sortByPercent";

    //选择题列表的一些相关定义
    //选择题task状态
    public final static String TYPE_STUDENT_TOPIC = "choice_student_topic_type";
    //学生进入选择题的各种类型命令
    public final static int TYPE_STUDENT_DO_TOPIC = 3;//学生答题命令
    /**
     * The student commands take the values 3, 4 and 5, next to TYPE_STUDENT_DO_TOPIC's 3.
     */
    public final static int TYPE_STUDENT_LOOK_UP_TOPIC = 4;//学生查看自己答题命令
    public final static int TYPE_STUDENT_REVISING_TOPIC = 5;//学生订正命令

    //启动参数与返回参数序列
    public final static int REQUEST_CODE = 100;
    /**
     * The request and result codes, 100 and 101, are separate values so they can be told apart.
     */
    public final static int RESULT_CODE = 101;
    //学生在查看答案或订正的时候需要传递的参数
    public final static String STUDENT_CLASS_NAME = "student_class_name";
    public final static String STUDENT_NAME = "student_name";//传递学生的name
    public final static String TASK_TYPE = "task_type";
    public final static String STUDENT_ID = "student_id";//传递学生的userId

    /********   选择题页面相关定义  start->  ****************/
    //教师查看答题情况与查看答题详情传递数据所用的key
    public static final String TYPE_TEA_ALL_OR_SINGLE_ANSWER = "type_tea_all_or_single_answer";

    public static final String IS_FROM_TEA_SET_SIMPLE_TOPIC = "is_from_tea_set_simple_topic";
    public static final String TAKE_CAMERA_FROM_SIMPLE_ANSWER = "take_camera_from_simple_answer";

    //教师查看详细答题详情的标识枚举
    public static final int TYPE_TEA_CHECK_ANSWER = 1;
    public static final int TYPE_TEA_SINGLE_STUDENT_ANSWER = 2;

    /**
     * The three choice-question kinds use the values 1 to 3.
     */
    public static final String CHOICE_TOPICE_TYPE = "choice_topice_type";
    public static final int CHOICE_TOPCIE_TYPE_ABCD = 1;
    public static final int CHOICE_TOPICE_TYPE_JUDEGE = 2;
    public static final int CHOICE_TOPICE_TYPE_CUSTOM = 3;
    //任务类型
    public static final int TASK_TYPE_ABCD = 1;
    /**
     * The task types run from 1 to 4. WorkListAdapter checks for TASK_TYPE_SIMPLE (4) to remap
     * scores before it shows them.
     */
    public static final int TASK_TYPE_COMPLETION = 2;
    public static final int TASK_TYPE_SCRAWL = 3;
    public static final int TASK_TYPE_SIMPLE = 4;

    //连接学生在答题的时候的广播传递常量
    public static final String STUDENT_CHOICE_BASIC_INFO = "student_choice_basic_info";

    //教师端简答题答案请的选同步选项标识，通知v1跳转到v4的时候立即关闭
    public static final int COMPLETION_TYPE_CHECK_ANSWER = 1;//同步
    /**
     * The completion selection values are 1 and 2.
     */
    public static final int COMPLETION_TYPE_STUDENT_ANSWER = 2;//立即会首简答题答案
    public static final String COMPLETION_TYPE_SELECT = "completion_type_single_or_all_check";

    //教师在选综合题的时候里列表项目的总数是通过广播传递过来的
    public static final String TOPIC_SIZE = "topic_size";

    //学生在交卷而立即查看是传递问题的index
    public static final String TOPIC_INDEX = "topic_index";

    //复习页面是否可以跳转到设置页面 是否是显示问题订正的标识
    public static final String IS_START_REVISING = "is_start_revising";

    //屏幕方向
    public final static String SCREEN_ORIENTATION = "screen_orientation";

    /////连接转图片裁剪需要传递的变量
    public final static String NEED_CROP_IMAGE_PATH = "image_path";
    public static final String CROP_IMAGE_INDEX_TAG = "crop_image_index_tag";

    //图片选择需要传递的变量
    public static final String MAX_SELECTED_IMAGE_COUNT = "max_selected_image_count";
    /**
     * This key's string, "selected", is shorter and more generic than most others here. That makes
     * a clash with another key more likely.
     */
    public static final String SELECTED_IMAGE_PATH = "selected";
}
