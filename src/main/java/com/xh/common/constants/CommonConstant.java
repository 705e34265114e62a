/*
 * Holds app-wide constants: string keys for values passed around by name, fixed codes, size limits
 * and priorities, plus a few static fields that act as shared state for the whole process. The
 * final fields with constant values are compile-time constants, so the compiler copies their
 * values into the code that uses them, and any change here needs those users rebuilt. The
 * non-final static fields (CLASS_ID, IS_SCHOOL_MODEL and the four service-code strings) can be
 * reassigned at run time by any code, and every reader sees the last value assigned.
 */
package com.xh.common.constants;

public class CommonConstant {
    /**
     * Not final: it holds 0 until some code assigns it, and every reader shares that one value.
     */
    public static int CLASS_ID;
    public static final String IS_SORT_BY_LIKE_NUM = "isSortByLikeNum";
    public static final String IS_TEACHER = "isTeacher";

    public static final String GOOD_AND_BAD_SHOW_TYPE = "goodAndBadShowType";

    public static final String IS_SYNCHRONOUING = "is_synchronouing";

    public static final String NEWEST_RAISE_RESULT = "newestRaiseResult";

    public static final String ANSWER_STATE = "answer_state";

    //性别
    public static String APP_SERVICE_ID = "SA201003";

    //上传文件从属表
    public static String APP_FILE_SERVICE_ID = "SB103016";

    //学生类型
    public static String APP_SERVER_TYPE_USER = "SB102002";

    //IM类别
    public static String APP_SERVER_TYPE_IM = "SB103020";


    //系列请求结果码表示成功的值为107000000
    public static final int NETWORK_SUCCESS = 107000000;

    /**
     * Keys are matched by their string value, not their constant name, so two constants must never
     * share a value. The values sometimes differ from the names (SELF_COMMENTS is
     * "mSelfComments"), so search by value when tracing a key.
     */
    public static final String TASK_ID = "taskId";
    public static final String SYNCHRONOUS_TYPE = "synchronousType";
    public static final String TASK_TYPE = "taskType";
    public static final String DOC_FILE_NAME = "docFileName";
    public static final String IS_MARK = "isMark";
    public static final String DOC_ONLINE_URL = "docOnlineUrl";
    public static final String ANSWER_SHEET_TASK_ID = "mAnswerSheetTaskId";
    public static final String MATERIAL_TASK_ID = "mMaterialTaskId";
    public static final String SELF_COMMENTS = "mSelfComments";
    public static final String LOCAL_FILE_PATH = "localFilePath";
    public static final String CLASSROOM_ID = "classroomId";
    public static final String STUDENT_LIST_ID_LIST = "student_list_id_list";
    /**
     * Holds a dotted action-style string, not a manager object, so the sending and receiving code
     * must use this exact value to match.
     */
    public static final String LOCAL_BROADCAST_MANAGER = "com.xh.image.image.ui.impl.image_selected";
    public static final String LOCAL_BROADCAST_FORCE_HAND_IN = "com_xh_smart_class_stu_local_broadcast_force_hand_in";
    public static final String REMAIN_TIME = "remainTime";
    public static final String SOURCE_ID = "sourceId";
    public static final String IS_FROM_ANSWER_LIST = "is_from_answer_list";
    public static final String ANSWER_URL_BEAN_LIST = "answerUrlBeanList";
    public static final String MATERIAL_ID = "materialId";
    public static final String IS_FROM_DESKTOP = "isFromDesktop";
    public static final String IS_FROM_PPT = "isFromPPT";
    public static final String FROM_PREPARE_DESKTOP = "fromPrepareDeskTop";
    public static final String DESKTOP_ID = "desktopId";
    public static final String IS_JUST_NOW_IN = "is_just_now_in";
    public static final String IS_FIRST_OPEN_QUICK_WRITE = "is_first_open_quick_write";
    public static final String IS_FIRST_OPEN_EXPLAIN = "is_first_open_explain";
    public static final String DESKTOP_ADAPTER_POSITION = "adapter_position_in_desktop";
    /**
     * A mutable flag that is false until it is set at run time.
     */
    public static boolean IS_SCHOOL_MODEL;

    /**
     * The value is the generic word "key", so any other code that uses "key" in the same bundle or
     * map would collide with it.
     */
    public static final String TOPIC_TEXT_DETAIL = "key";
    public static final String IS_FROM_COLLECT = "is_from_collect";
    public static final String COLLECTION_PAGE_BEAN = "collectionPageBean";
    public static final String FORCE_HAND_IN_BEAN = "force_hand_in_bean";

    public static final String TIMER_IS_SHOW = "timer_is_show";

    public static final String TO_BE_WATCH_STU_POSITION = "to_be_watch_stu_position";
    public static final String TO_BE_WATCH_STU_ID = "to_be_watch_stu_id";
    //小整型截取的最大尺寸
    public static final String SIMPLE_FRAGMENT_WIDTH = "image_max_width";
    /**
     * Used as a pair with SIMPLE_FRAGMENT_WIDTH, whose stored value is "image_max_width".
     */
    public static final String SIMPLE_FRAGMENT_HEIGHT = "image_max_height";
    //小整型选中的图片
    public static final String SIMPLE_FAVOID = "simple_favoid";
    public static final String SIMPLE_IS_HANDWRITING = "simpleIsHandwriting";
    //同步区域的宽高
    public static final String SYN_AREA_HEIGHT = "syn_area_height";
    public static final String SYN_AREA_WIDTH = "syn_area_width";

    public static final String SINGLE_CORRECT_STUDENT_ID = "SingleCorrectStudentId";
    public static final String SINGLE_CORRECT_STUDENT_POSITION = "single_correct_student_position";

    public static final String STRING_SYN_BASIC_DATA = "syn_basic_data";

    /**
     * Image insert caps: a student may add up to 3 images and a teacher 1.
     */
    public static final int STUDENT_INSERT_IMAGE_MAX_NUM = 3;
    public static final int TEACHER_INSERT_IMAGE_MAX_NUM = 1;
    /**
     * List sizes: 9 entries for the correction, collection and answer lists, and 8 for the
     * correction remark list.
     */
    public static final int TEACHER_TOTAL_CORRECT_LIST_NUM = 9;
    public static final int TEACHER_TOTAL_CORRECT_REMARK_LIST_NUM = 8;
    public static final int TEACHER_TOTAL_COLLECT_LIST_NUM = 9;
    public static final int STUDENT_TOTAL_ANSWER_LIST_NUM = 9;

    // 答案权限
    public static final int PRIORITY_SIMPLE_TOTAL_ACTIVITY = 200;
    /**
     * Derived as 200 + 100 = 300, so the values rank ONE 600 > TWO 500 > THREE 400 > SINGLE 300 >
     * TOTAL 200. Changing the base value of 200 also moves this one.
     */
    public static final int PRIORITY_SIMPLE_SINGLE_ACTIVITY = PRIORITY_SIMPLE_TOTAL_ACTIVITY + 100;
    public static final int PRIORITY_ONE = 600;
    public static final int PRIORITY_TWO = 500;
    public static final int PRIORITY_THREE = 400;

    //音频
    public static final String AUDIO_PATH = "AudioPath";
    /**
     * The stored key is "AudioTime", which differs from the constant name.
     */
    public static final String AUDIO_TIME_LENGTH = "AudioTime";

    //填空题被点了位置
    public static final String COMPLETION_TOPIC_INDEX = "completion_topic_index";
    //点了第几个空
    public static final String COMPLETION_TOPIC_NUM = "completion_topic_num";
    //点击了几个空了
    public static final String COMPLETION_TOPIC_SETANSWER = "completion_topic_setanswer";
    public static final String COMPLETION_TOPIC_BLANKS = "completion_topic_blanks";

    //同步类型，启动同步或停止同步
    public static final int START_SYN = 0;
    /**
     * Sync commands are 0 to start and 1 to stop, and any other int matches neither.
     */
    public static final int STOP_SYN = 1;

    public static final String USER_ROLE = "user_role";

    /**
     * USER_TYPE ("usertype") and USER_ROLE ("user_role") are separate keys. The type codes are 1
     * for student and 4 for teacher, which are not consecutive, so compare against these constants
     * rather than by range.
     */
    public static final String USER_TYPE = "usertype";
    public static final int USER_TYPE_STUDENT = 1;

    public static final int USER_TYPE_TEACHER = 4;

}
