/*
 * Gathers the text keys for teacher, student and classroom values as constant fields of an
 * interface, which Java makes public, static and final. Callers read and write each value under
 * the same key string, so the value of a constant decides where a value is stored and found.
 * Renaming a constant is harmless, but changing its string means values saved under the old string
 * are no longer found.
 */
package com.xh.business_module.sharedpreferences;

public interface SharedPreferencesConfig {
    String TEACHER_PPT_SYNC_STATUS = "teacher_ppt_sync_status";          //老师是否同步ppt的状态

    String TEACHER_USER_ID = "teacher_userId";                          //教师用户的userId

    String STUDENT_FOR_TEACHER_LOCAL_ADDRESS = "student_for_teacher_local_address";    //老师本机的ip

    String TEACHER_ONLINE_PERSON_IDS = "teacher_online_person_ids";    //老师聊天时显示的在线人数

    String TEACHER_CURRENT_CHATMSG_USERID = "teacher_current_chatmsg_userid";    // 老师进行私聊时聊天的学生的id

    String TEACHER_CLASSROOM_VIEWPAGER_DEFAULT_POSITION = "teacher_classroom_viewpager_default_position";    //教师当前停留在哪个界面

    String STUDENT_USER_ID = "student_userId";   //学生用户的userId
    String STUDENT_CLASSROOM_TEACHER_NAME = "student_classroom_teacher_name";   //当前课堂老师的名称

    String STUDENT_CURRENT_USERID = "student_current_userId";                 //学生当前聊天时聊的是自己的还是老师的

    String STUDENT_PPT_SYNC_STATUS = "student_ppt_sync_status";               //学生是否同步ppt的状态

    /**
     * Unlike most keys, this value is camel case with no prefix. It must stay distinct from
     * "stu_deskTopId" so that the teacher's desk id and the student's desk id do not overwrite
     * each other.
     */
    String CLASSROOM_DESKTOP_ID_KEY = "deskTopId";                              //老师的课桌Id

    /**
     * These three keys carry no teacher or student prefix, so one stored value is shared by
     * whichever role writes it last.
     */
    String CLASSROOM_ID_KEY = "classroomId";
    String SCHOOL_ID = "school_id";
    String NICK_NAME = "nick_name";
    String CLASSROOM_BROADCAST_STATUS = "classroom_broadcast_status";   //课堂广播状态

    String TEACHER_CLASS_ROOM_CLASSFORPREPARE_DESKTOPID = "teacher_class_room_classforprepare_desktopid";   //教师的预备课桌Id

    String TEACHER_CLASS_ROOM_CLASSFORBEGINS_DESKTOPID = "teacher_class_room_classforbegins_desktopid";   //教师的开始上课的课桌Id

    String STU_CLASSROOM_DESKTOP_ID_KEY = "stu_deskTopId";                              //学生的课桌Id

    String STU_CLASSROOM_ID_KEY = "stu_classroomId";                                    //学生的教室Id

    String STU_SCHOOL_ID = "stu_school_id";                                            //学生的schoolId

    /**
     * The SYN_ keys are kept apart from the plain teacher keys, so values for a synchronised
     * teacher do not replace the local teacher's own values.
     */
    String SYN_TEACHER_CLASS_ROOM_ID = "syn_teacher_class_room_id";                 //同步教师的classRoomId

    String SYN_TEACHER_ID = "syn_teacher_id";                                                 //同步教师的teacherId

    String SYN_TEACHER_DESKTOP_ID = "syn_teacher_desktop_id";                              //同步教师的DesktopId

    String BOX_WS_IP = "box_ws_ip";
}
