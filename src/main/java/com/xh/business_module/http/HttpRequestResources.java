/*
 * Holds the request path templates for the classroom backend as interface constants, so each one
 * is implicitly public, static and final. The ones built by concatenating VERSION_CODE_V1/V2/V3
 * are compile-time constants, so the concatenation happens once at compile time. Many paths
 * contain %s and %d placeholders in java.util.Formatter syntax, which a caller fills in order.
 * Where a %d slot gets a String, formatting fails with IllegalFormatConversionException, while %s
 * accepts any object through its toString. Several names map to the same string, so the call site
 * alone tells those operations apart.
 */
package com.xh.business_module.http;

public interface HttpRequestResources {



	 String REQUEST_PATH = "";

	 /**
	  * Prefixes used to build the versioned templates below; for example, VERSION_CODE_V3 plus
	  * "/teachers/%s/..." yields "/api/v3/teachers/%s/...".
	  */
	 String VERSION_CODE_V1 = "/api/v1";  //接口版本号v1
	 String VERSION_CODE_V2 = "/api/v2";  //接口版本号v2
	 String VERSION_CODE_V3 = "/api/v3";  //接口版本号v3
	 
	 String PUBLIC_BASE_ROOT_URL_PRODUCTION = "http://classroom.example"; // 线上地址
	 String PUBLIC_BASE_ROOT_URL_TEST = "";
	 String PUBLIC_BASE_ROOT_FILE_TEST = "";

	 /**
	  * Page size of 20, an int that suits the size=%d slots in the paged templates.
	  */
	 int PAGE_SIZE = 20; // 分页大小

	/**文件上传主目录*/
	String SINGLE_FILE_UPLOAD_URL = "http://files.example/FileServer/file/upload/YOUR_APP_ID";
	/**批量文件上传*/
	String BATCH_FILE_UPLOAD_URL = "http://files.example/FileServer/file/upload/YOUR_APP_ID"; //通用文件上传接口

	 /**
	  * Four %s slots (student, classroom, desktop, task) then a %d for checkLock; page=0, size=1
	  * and sort=0 are fixed, so this path always asks for a single first item.
	  */
	 String STUDENT_GET_TASK_DETAIL_V3 = "/api/v3/students/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0"; // 学生获取任务详情new(区分练习册)

	 String STUDENT_DISPLAY_CLASSROOM = "/api/v1/stu/display/classroom"; // 展示课堂详情

	 String STUDENT_HIDDEN_CLASSROOM = "/api/v1/stu/hidden/classroom"; // 隐藏课堂
	 String STUDENT_GET_CLASSROOM_ONE = "/api/v1/classroom/flush/one"; // 学生刷新课堂详情

	 String STUDENT_SEARCH_CLASSROOM = "/api/v1/stu/search/classroom"; // 学生搜索和私有课堂

	 String STUDENT_APPLY_JOIN_CLASSROOM = "/api/v1/stu/apply/classroom"; // 学生申请加入课堂

	 String TEACHER_OBJECT_CLASS_STUDENT = "/api/v1/custom/class"; // 选课获取学生返回

	 String TEACHER_SET_DEFAULTDESKTOP = "/api/v1/alter/task/defaultDesktop"; // 修改调整默认课桌

	 String TEACHER_POST_COMPLETION_START_MODIFY = "/api/v1/completion/startModify";           //开始批改
	 /**
	  * The teacher segment is %s here but %d in the next two templates, so the same teacher id
	  * must be passed as a number for those two.
	  */
	 String STUDENT_POST_COMPLETION_MODIFY_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/%d";// 教师修改答案
	 String TEACHER_GET_STUDENT_ANSWER_LIST_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/tasks/%s/detail";// 教师查询所有学生的答案
	 String TEACHER_GET_SIMPLE_SINGLE_STUDENT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/question/tasks/%s/answers/students/%d";// 教师查询自己选择的学生的答案
	 String STUDENT_POST_SUBMIT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/question/tasks/%s/answers/%d";// 提交简单回答答案
	 String TEACHER_GET_CORRECTION_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/statistic/correction";// 获取简单回答纠错结果
	 String TEACHER_POST_SET_SIMPLE_ANSWER = "/api/v1/question/setAnswer";  //设置简单回答正确答案
	 String TEACHER_POST_SET_COMPLETION_ANSWER = "/api/v1/completion/setAnswer";  //设置填空题选项正确答案
 	/**
 	 * This path and the next two templates are character-for-character identical, with five %s
 	 * slots each, so they format to the same URL for the same arguments.
 	 */
 	String STUDENT_POST_SUBMIT_CHOICE_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";  //提交选择答案

 	String STUDENT_GET_CHOICE_CORRECT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";
    String TEACHER_GET_SINGLE_STUDENT_CHOICE_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/selector/tasks/%s/answers/%s";
	 String TEACHER_POST_SET_CHOICE_ANSWER = "/api/v1/selector/setAnswer";  //设置选择题正确某个选项正确答案
	 String TEACHER_POST_SAVE_TEMP_ANSWER = "/api/v1/question/uploadTempAnswer";  //保存草稿
	 /**
	  * Five %s slots in order: student, classroom, desktop, task, quickwriter.
	  */
	 String QUICK_WRITE_GET_LIST = VERSION_CODE_V1+"/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list"; //获取笔记和评语列表
	 String TEACHER_POST_SET_CHOICE_TEMPLATE = "/api/v1/selector/template"; //老师设置选择题模板
	 String TEACHER_DELETE_CHOICE_TEMPLATE = "/api/v1/selector/template/%s"; //老师删除选择题模板
	 /**
	  * Ends with a trailing slash after the question id, and it stays in the formatted path.
	  */
	 String TEACHER_GET_SELECTOR_CONTROLLER = "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/"; //获取选择题开关状态
	 String TEACHER_POST_CONFIRM_COLLECT = "/api/v1/favorite/collect"; //收藏
	 String TEACHER_POST_CANCEL_COLLECT = "/api/v1/favorite/cancel"; //取消收藏
	 String TEACHER_GET_COLLECT_LIST = "/api/v1/favorite/page"; //获取收藏列表

	 /**
	  *         以下为老师端接口
	  */
	 String TEACH_GET_STUDENT_NAME = "/api/v1/selector/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/questions/%s/options/%s"; //老师查询选择题选择某选项的学生姓名

	 String TECHER_GET_CLASSROOM_ONE = "/api/v1/tea/classroom/one";   //获取没有学生的课程信息（老师目前用来获取对班级加锁解锁状态）

	 String TECHER_GET_CLASSROOM_LIST = "/api/v1/tea/classroom/page";   //老师分页获取课堂列表

	 String TEACHER_SEARCH_CLASSROOM = "/api/v1/tea/search/classroom";   //老师搜索课堂
	 
	 /**
	  * Seven slots: four %s ids then page, size and sort as %d. Example:
	  * ("5","c1","d1","t1",0,20,0) gives
	  * "/api/v3/teachers/5/classrooms/c1/desktops/d1/tasks/t1/overview?page=0&size=20&sort=0".
	  */
	 String TEACHER_GET_OVERVIEW_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d";//获取作业批阅总览

	 String TEACHER_FORCE_HAND_IN = "/api/v1/answerSheets/forceHandIn";  //教师强制所有学生交卷

	 String TEACHER_PPOST_CHANGE_MEATERIAL = "/api/v1/answerSheets/changeMaterial";   //教师更换课件

	 String TEACHER_POST_UPDATE_TAG = "/api/v1/question/updateTag";  //修改标签

	 String TEACHER_POST_ALLOW_SUBMIT = "/api/v1/question/switchQuestion";  //允许学生重新提交

	 String TEACHER_POST_OPEN_FINAL_COMMENT = "/api/v1/question/openFinal";   // 教师开启定稿评讲

	 String TEACHER_POST_CLOSE_FINAL_COMMENT = "/api/v1/question/closeFinal";   // 教师关闭定稿评讲

	 String TEACHER_POST_HELP_TO_CORRECT = "/api/v1/question/helpToCorrect";   // 协助批改

	 String TEACHER_POST_CANCEL_TO_CORRECT = "/api/v1/question/cancelCorrecting";   // 取消批改

	 String TEACHER_POST_CONFIRM_OR_CANCEL_LIKE = "/api/v1/question/like";   // 点赞或取消点赞


	 String TEACHER_POST_CREATE_COMPLETION = "/api/v1/completion/completion";             // 新填空题

	 /**
	  * A single %d for the teacher id; formatting with 7 yields
	  * "/api/v1/teachers/7/classrooms/timeCheck".
	  */
	 String TEACHER_CLASSROOM_TIMECHECK = VERSION_CODE_V1+"/teachers/%d/classrooms/timeCheck";  //课堂时间戳校验

	 String TEACHER_CLASSROOM_UNLOCKPPT = VERSION_CODE_V1+"/teachers/%d/classrooms/%s/desktops/%s/tasks/ppt/unlock";  //解锁课件

	 String TEACHER_GET_RESOURCE = "/api/v1/resource/page"; //加载收藏题目列表
	 
	 String TEACHER_POST_SENDREPLY = "/api/v1/question/sendReply"; //发送简单问答评语列表;


	 String TEACHER_UPLOAD_IMAGE_RECORD_INFO = "/api/v1/question/setWK";   // 上传图片播放器切图记录
	 String TEACHER_UPLOAD_MATERAIL_IMAGE_RECORD_INFO = "/api/v1/cwp/material";   // 上传图片播放器切图记录
	 String TEACHER_GET_QUESTION_ANSWER = "/api/v1/question/questionAnswer";   //老师端 获取选择题学生作答

	 /**
	  * The user segment is %d, so the user id must be an integer type; the classroom stays %s.
	  */
	 String GET_CLASSROOM_SIGN_TASK = "/api/v1/sign/users/%d/classrooms/%s/sign";   // 课堂签到状态

	 String TEACHER_SWAP_INDEX = "/api/v1/task/sort";   // 任务排序

	 String STUDENT_CORRECT_AND_GET_NEXT_STUDENT_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/correcting/next";//获取批阅下一学生的答案

	 String GET_RESOURCE_INFO = "/api/v1/resource/single";// 获取单个资源信息

	 /**
	  * The V2 and V3 variants differ in their tail: V2 ends with an index list as %s, while V3
	  * takes an answer %d plus page and size %d query values.
	  */
	 String TEACHER_GET_SINGLE_BLANK_STU_ANSWER_V2 = VERSION_CODE_V2 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/indexes/%s";//教师获取简单任务中回答的学生

	 String TEACHER_GET_SINGLE_BLANK_STU_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/%d/optional?page=%d&size=%d";//教师获取简单任务中回答的学生
	 /**
	  * Same fixed query tail as STUDENT_GET_TASK_DETAIL_V3, but with the teacher segment in place
	  * of the student segment.
	  */
	 String TEACHER_GET_TASK_DETAIL_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0";//教师获取任务详情

	 String TEASTU_PHRASE_LIST = "/api/v1/chat/get/detail"; //获取单个说说列表

    String CHECK_STU_QUICK_WRITE_STATUS = VERSION_CODE_V1+"/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/status";//学生检查速记当前状态
    String CHECK_STU_QUICK_WRITE_DETAIL_V1 = VERSION_CODE_V1+"/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail";//获取速记详情
    /**
     * Identical to QUICK_WRITE_GET_MARK_INFO below; both take four %s slots: classroom, desktop,
     * task, quickwriter.
     */
    String MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER = VERSION_CODE_V1+"/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark";//标记或取消批阅原始的笔记答案
    String QUICK_WRITE_GET_MARK_INFO = VERSION_CODE_V1+"/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark";//获取教师批阅结果，用于教师查看作业id和笔记
    String QUICK_WRITE_SEND_NOTE = VERSION_CODE_V1+"/students/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s";//提交速记笔记


    String QUICK_WRITE_LIST_V1 = VERSION_CODE_V1+"/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list";//教师获取速记列表
    String TEA_CLOSE_QUICK_WRITE_V1 = VERSION_CODE_V1+"/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s";//关闭批改
    String TEA_START_QUICK_HAND_WRITE_V1 = VERSION_CODE_V1+"/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriter";//开启速记
    /**
     * The fifth %s fills the operationType query value, and String.format inserts it unescaped.
     */
    String TEA_PAUSE_OR_RESUME_QUICK_WRITE_V1 = VERSION_CODE_V1+"/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s?operationType=%s";//暂停或恢复速记




 	 String TEA_GET_NEWEST_LEAVING_MSG_LIST_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s/recent";//获取每个学生最近一条留言信息
 	 /**
 	  * Same string as STU_SEND_LEAVING_MSG_V1, so reading and sending a student's messages share
 	  * one formatted path.
 	  */
 	 String TEA_GET_LEAVING_MSG_LIST_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s";//获取某个学生留言信息
 	 String TEA_STOP_LEAVING_MSG_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/tasks/%s/wordsGroups/%s";//停止数字化留言
 	 String TEA_MARKED_LEAVING_MSG_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s/marked";//批改数字留言
 	 String STU_SEND_LEAVING_MSG_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/wordsGroups/%s";//数字化留言


	 String TEA_START_SYN_PLAYER_V1 = VERSION_CODE_V1+"/users/%s/classrooms/%s/desktops/%s/wordsGroups";//创建所有被批改过的数字化留言信息列表


    /**
     * Formatting this with "channel" as its third argument would produce exactly the GET_CHANNELID
     * path below.
     */
    String UPDATE_CHANNELID = "/api/v2/classrooms/%s/tasks/%s/im/voice/%s"; //更新/退出音频文件channelid

    String GET_CHANNELID = "/api/v2/classrooms/%s/tasks/%s/im/voice/channel"; //获取音频文件channelid

    String TEACHER_CREATE_PHRASE = "/api/v1/create/voice"; //创建单个语音说说

    String TEACHER_STUDENT_GET_PHRASE_LIST = "/api/v1/voice/list"; //获取说说列表

    /**
     * Same string as TEACHER_GET_CWP_VIEWED_TIME, so uploading and reading viewed time share one
     * path.
     */
    String CWP_PLAYTIME_UPLOAD = "/api/v1/task/viewed/time"; //作业本模式学生上传作业播放时间

	 /**
	  * Single %d slot, so the argument must be an integer type.
	  */
	 String STU_GET_SYNC_CLASSROOM = "/api/v1/status/%d"; //轮询课堂

	 String TEACHER_GET_CWP_VIEWED_TIME = "/api/v1/task/viewed/time"; //获取作业本模式学生上传作业播放时间

	 String TEACHER_REVOKE_TASK = "/api/v1/revocate/tesk"; //撤销任务

	String TEACHER_POST_START_MODIFY = "/api/v1/question/startModify";    //教师开始批改简单回答

	String TEACHER_GET_TASK_LIST = "/api/v1/tea/desktop/task/list"; //获取课桌详情

	String TEACHER_TASK_STATUS = "/api/v1/task/status"; //更新任务状态

	String TEACHER_START_PAGE_METHOD = "/api/v1/app/tea/start"; //老师启动页

	String TEACHER_SEND_TASK = "/api/v1/task/send"; //发布任务接口

	String TEACHER_COPY_CLASSROOM = "/api/v1/classroom/copy"; //复制课堂接口

	String TEA_OPEN_VOTE_RESULT = "/api/v1/vote/showResult"; //老师打开投票接口

	String TEA_STU_GET_VOTE_RESULT = "/api/v1/vote/getResult"; //老师下拉刷新投票接口(学生也调用)

	String TEA_END_VOTE_RESULT = "/api/v1/vote/complete"; //老师结束投票接口

	String STUDENT_ANSWER_VOTE = "/api/v1/vote/vote";//学生投票

	String TEACHER_GET_SINGLE_STU_ANSWER = "/api/v1/question/questionanswer"; //获取所有作答学生

    String TEACHER_GET_SINGLE_STU_COMPLETION_ANSWER_V2 = VERSION_CODE_V2 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/students/%s";  //教师获取某个学生的填空题答案

    String TEACHER_GET_SINGLE_STU_COMPLETION_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/students/%d";  //教师获取某个学生的填空题答案

    /**
     * Same string as STUDENT_POST_SUBMIT_COMPLETION_ANSWER, so the teacher's fetch and the
     * student's submit share one path.
     */
    String TEACHER_GET_STUDENT_COMPLETION_ANSWER = "/api/v1/completion/completionAnswer";  //教师获取学生填空题答案

	String STUDENT_GET_TASK_DETAIL = "/api/v1/stu/classroom/taskDetail"; // 学生新获取任务详情(区分练习册)

	String STUDENT_GET_LOSE_TASK = "/api/v1/recent/task";

	String STUDENT_GET_SIMPLE_TASK_DETAIL_V3 = VERSION_CODE_V3+"/students/%d/classrooms/%s/desktops/%s/tasks/%s/detail";

	String STUDENT_GETCLASSROOM_LIST = "/api/v1/stu/classroom/page"; // 分页获取课堂详情

	String STUDENT_POST_SUBMIT_COMPLETION_ANSWER = "/api/v1/completion/completionAnswer";                    //提交填空题答案

	/**
	 * Four %s ids then a %d answer index; the V1 submit path above takes no placeholders at all.
	 */
	String STUDENT_POST_SUBMIT_COMPLETION_ANSWER_V3 = VERSION_CODE_V3 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/answers/%d";  //提交填空题答案(批量)

	String STUDENT_POST_COMPLETION_MODIFY_ANSWER = "/api/v1/completion/modify";  //更新填空题答案

	String STUDENT_GET_COMPLETION_CORRECT_ANSWER = "/api/v1/completion/getResult";       //填空题老师批阅后学生获取批阅结果

	String STUDENT_GET_TAKE_PICTURE_PERMISSION = "/api/v1/users/%s/authority";          //学生获取拍照批阅权限

	/**
	 * The classroom id is written into the query string by %s with no URL encoding.
	 */
	String SYNC_BOX_WRITE = "/api/v1/sync/boxWrite?classroomId=%s";          //PC端上传音视频相关数据

	String SYNC_BOX_READ = "/api/v1/sync/boxRead";          //PC端查询音视频相关数据

	String BOX_SYNC_INSTANT = "/api/v2/box/syncInstant";          //PC端快速同步接口

	String SYNC_FILE_FROM_SCHOOL_BOX = "/api/v1/sync/files";          //同步文件箱接口

	String CLASSROOM_SYNCHRONIZE = "/api/v1/classroom/synchronize";          //课程录制json文件同步服务

	/**学习云块PC端*/
	String TEACHER_CHECKBOX_SERVER_URL = "/api/v1/server/list";//学习盒子服务端

	String STUDENT_START_PAGE_METHOD = "/api/v1/app/stu/start"; //启动页方法

	String TEACHER_UNCOMPLETED_PATH = "/api/v1/task/uncompleted"; //是否有未提交作业

	String STUDENT_CLASSROOM_DETAIL = "/api/v1/stu/classroom/single";   //查询单个课堂详情

	String STUDENT_CLASSROOM_DETAIL_IP = "/api/v1/stu/classroom/single/with/ip"; // 查询单个课堂详情带ip地址

	String TEACHER_CREATE_CLASSROOM = "/api/v1/classroom";  //创建课堂

	String TEACHER_GET_APPLY_LIST = "/api/v1/classroom/apply";// 获取课程申请列表

	String TEACHER_EXEC_APPLY = "/api/v1/tea/exec/apply";// 处理课程申请

	String TEACHER_GET_CLASSROOM_DETAIL = "/api/v1/tea/classroom/single";// 获取单个课堂详情

	String TEACHER_CREATE_TASK = "/api/v1/create/task";// 创建任务
	String TEACHER_CREATE_TASK_METERIAL = "/api/v1/create/material";// 创建任务素材

	String TEACHER_GET_TASK_DETAIL = "/api/v1/tea/classroom/taskDetail";  //获取作业详情

	String STUDENT_GET_TASK_LIST = "/api/v1/stu/desktop/task/list";   //获取单个课桌详情

	String TEACHER_UPDATE_NICKNAME = "/api/v1/tea/update/nickname";   //修改昵称

	/**
	 * 以下为老师端接口
	 */
	String TEACHER_GET_TASK_INFO = "/api/v1/question/getResult";   // 获取作业结果

	/**
	 * Four %s ids, then blank index, page and size as %d, giving seven arguments in total.
	 */
	String TEACHER_GET_COMPLETION_TOPIC_WRONG_ANSWERS = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/wrong?page=%d&size=%d"; // 错题统计

	/**
	 * Eight slots; type is %d and content is %s. The content text is inserted as is, so any
	 * escaping of reserved characters has to happen before formatting.
	 */
	String TEACHER_GET_COMPLETION_TOPIC_DETAIL = VERSION_CODE_V1 + "/teachers/%s/classrooms/%s/desktops/%s/completion/tasks/%s/blanks/%d/?page=%d&size=%d&type=%d&content=%s"; // 填空题详情

	String TEACHER_REPORT_SERVERID = "/api/v1/classroom/serverclassid";   // 上报老师当前进度

	/**
	 * The teacher segment is %d, matching TEACHER_GET_STUDENT_ANSWER_LIST_V3 rather than the
	 * %s-based V3 templates.
	 */
	String TEACHER_GET_REMARK_STUDENT_ANSWER_LIST_V3 = VERSION_CODE_V3 + "/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/tag";   // 教师获取所有被批阅过的作业


	String TEACHER_CREATE_TASK_ANSWERSHEETS = "/api/v1/answerSheets/createAnswerSheet";   //   发送切图数据同步给array数据


	String TEACHER_POST_UPDATE_WHITE_BOARD = "/api/v1/update/whiteboard";     // 发送同步多媒体电子白板操作信息

	String TEACHER_POST_UPDATE_IMAGE = "/api/v1/update/image";               // 更新老师翻页的图片信息

	String TEACHER_REPORT_NOTECACHE = "/api/v1/handwriting/update"; 		  //上传多媒体电子板暂停时的笔记

	String TEACHER_GET_NOTECACHE = "/api/v1/handwriting/get/diff"; 		  //获取多媒体电子板暂停时的笔记

	String TEACHER_ALTER_MEMO = "/api/v1/alter/memo"; 		  //修改说说列表

	String CREATE_VOICE_METHOD = "/api/v1/chat/send";//说说

	String TEACHER_CHAT_LIST = "/api/v1/chat/list";//说说

	String SYNC_TEA_MANUAL_OPERATION_SYN_USER_INFO = "/api/v1/sync/teaManualOperationSyncUserInfo";  //手动向机顶盒发送同步信息命令

	String SYNC_APP_AUTOMATIC_OPERATION_SYNC_USER_INFO = "/api/v1/sync/appAutomaticOperationSyncUserInfo";  //向机顶盒发送同步信息命令

	String SYNC_SCHEDULE = "/api/v1/sync/syncSchedule";//同步课表文件


}
