/*
 * Holds the student client's classroom state in one process-wide object. Plain fields last only
 * while the process runs, and other values are written through XHSPUtil under fixed keys and read
 * back on each call. The keys "box_ws_ip", "teacher_userId", "nick_name" and "voice_test" are the
 * same ones ClassRoomConfig uses, so both classes read and write those values. Values about a
 * synchronized teacher (id, desktop id, classroom id) form a separate group that only
 * clearSynConfig clears, while clearAllConfig resets the per-classroom values.
 * RefreshSingleClassRoomHelper reads the student id from here to build its request and stores the
 * version name here on the student side.
 */
package com.xh.business_module.classroomconfig;

import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

public class StudentClassRoomConfig {

    private static StudentClassRoomConfig studentClassRoomConfig;
    /**
     * A new instance starts with this set to true; clearAllConfig sets it to false rather than
     * back to that starting value.
     */
    private boolean isSchoolMode = true;
    private String schoolModeBoxIpAddress = "";
    private boolean stuSyncStatus = false;
    /**
     * Stored and returned by reference; null until set, and null again after clearAllConfig.
     */
    private ArrayList<String> allDeskTopIds;

    private long enterClassRoomTime;

    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSchoolModeBoxIpAddress() {
        return schoolModeBoxIpAddress;
    }

    public void setSchoolModeBoxIpAddress(String schoolModeBoxIpAddress) {
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
    }

    /**
     * Creates the instance on the first call and reuses it on every later call.
     */
    public static synchronized StudentClassRoomConfig getInstance() {
        if (studentClassRoomConfig == null) {
            synchronized (StudentClassRoomConfig.class) {
                if (studentClassRoomConfig == null) {
                    studentClassRoomConfig = new StudentClassRoomConfig();
                }
            }
        }
        return studentClassRoomConfig;

    }

    public long getEnterClassRoomTime() {
        return enterClassRoomTime;
    }

    public void setEnterClassRoomTime(long enterClassRoomTime) {
        this.enterClassRoomTime = enterClassRoomTime;
    }

    public boolean isSchoolMode() {
        return isSchoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        isSchoolMode = schoolMode;
    }

    public void setClassRoomId(String classRoomId) {
        XHSPUtil.put("stu_classroomId", classRoomId);
    }

    public void setBoxIpAddress(String address) {
        XHSPUtil.put("box_ws_ip", address);
    }

    public void setStudentForTeacherLocalAddress(String studentForTeacherLocalAddress) {
        XHSPUtil.put("student_for_teacher_local_address", studentForTeacherLocalAddress);
    }

    public String getStudentForTeacherLocalAddress() {
        return XHSPUtil.getString("student_for_teacher_local_address");
    }

    public void setStuSchoolId(int stuSchoolId) {
        XHSPUtil.put("stu_school_id", stuSchoolId);
    }

    public int getStuSchoolId() {
        return XHSPUtil.getInt("stu_school_id");
    }

    /**
     * Writes the key that ClassRoomConfig.getUserId reads, so setting a teacher id here also
     * changes the teacher-side user id.
     */
    public void setTeacherId(int teacherId) {
        XHSPUtil.put("teacher_userId", teacherId);
    }

    public String getTeacherName() {
        return XHSPUtil.getString("student_classroom_teacher_name");
    }


    public void setTeacherName(String teacherName) {
        XHSPUtil.put("student_classroom_teacher_name", teacherName);
    }

    public int getTeacherId() {
        return XHSPUtil.getInt("teacher_userId");
    }

    public String getBoxIpAddress() {
        return XHSPUtil.getString("box_ws_ip");
    }

    public String getClassRoomId() {
        return XHSPUtil.getString("stu_classroomId");
    }

    public void setCurrentClassRoomDeskTopId(String currentClassRoomDeskTopId) {
        XHSPUtil.put("stu_deskTopId", currentClassRoomDeskTopId);
    }

    public String getCurrentClassRoomDeskTopId() {
        return XHSPUtil.getString("stu_deskTopId");
    }

    public int getStudentId() {
        return XHSPUtil.getInt("student_userId");
    }

    public void setStudentId(int studentId) {
        XHSPUtil.put("student_userId", studentId);
    }

    public int getChatUserId() {
        return XHSPUtil.getInt("student_current_userId");
    }

    public void setChatUserId(int chatUserId) {
        XHSPUtil.put("student_current_userId", chatUserId);
    }

    /**
     * Resets the per-classroom values, including the shared teacher id, which becomes 0. The
     * student id, school id, nick name, teacher name, box IP, scale sizes and synchronized-teacher
     * values are left as they were.
     */
    public void clearAllConfig() {
        setClassRoomId("");
        setCurrentClassRoomDeskTopId("");
        setTeacherId(0);
        setStudentForTeacherLocalAddress("");
        setChatUserId(0);
        setStuSyncStatus(false);
        setAllDeskTopIds(null);
        setSchoolModeBoxIpAddress("");
        setSchoolMode(false);
        setEnterClassRoomTime(0);
    }

    public void setSynTeaId(int synTeaId) {
        XHSPUtil.put("syn_teacher_id", synTeaId);
    }

    public void setSynTeaDesktopId(String desktopId) {
        XHSPUtil.put("syn_teacher_desktop_id", desktopId);
    }

    public void setScareSize(float studentScareSize) {
        XHSPUtil.put("ScareSize", studentScareSize);
    }

    public float getScareSize() {
        // A stored 0 reads as 1, while a stored 0.8 reads as 0.8. This key is separate from the
        // teacher's "TeaScareSize", so the two clients keep their own scale.
        float stuScareSize = XHSPUtil.getFloat("ScareSize");
        return (stuScareSize == 0f) ? 1f : stuScareSize;
    }

    public void setMaterialScaleSize(float scaleSize) {
        XHSPUtil.put("materialScaleSize", scaleSize);
    }

    public float getMaterialScareSize() {
        // The material scale follows the same 0-to-1 rule but is kept under its own key, apart
        // from the general scale.
        float stuScareSize = XHSPUtil.getFloat("materialScaleSize");
        return (stuScareSize == 0f) ? 1f : stuScareSize;
    }

    public void setSynTeaClassRoomId(String classRoomId) {
        XHSPUtil.put("syn_teacher_class_room_id", classRoomId);
    }

    public int getSynTeaId() {
        return XHSPUtil.getInt("syn_teacher_id");
    }

    public String getSynTeaDesktopId() {
        return XHSPUtil.getString("syn_teacher_desktop_id");
    }

    public String getSynTeaClassRoomId() {
        return XHSPUtil.getString("syn_teacher_class_room_id");
    }

    /**
     * Clears only the three synchronized-teacher keys, setting the id to 0 and both strings to
     * empty. clearAllConfig does not call this, so callers must clear this group themselves.
     */
    public void clearSynConfig() {
        XHSPUtil.put("syn_teacher_id", 0);
        XHSPUtil.put("syn_teacher_desktop_id", "");
        XHSPUtil.put("syn_teacher_class_room_id", "");
    }

    public void setNickName(String nickName) {
        XHSPUtil.put("nick_name", nickName);
    }

    public String getNickName() {
        return XHSPUtil.getString("nick_name");
    }

    public boolean isStuSyncStatus() {
        return stuSyncStatus;
    }

    public void setStuSyncStatus(boolean stuSyncStatus) {
        this.stuSyncStatus = stuSyncStatus;
    }

    public ArrayList<String> getAllDeskTopIds() {
        return allDeskTopIds;
    }

    public void setAllDeskTopIds(ArrayList<String> allDeskTopIds) {
        this.allDeskTopIds = allDeskTopIds;
    }

    public void setAgoraVoice(boolean isAgoraVoice) {
        XHSPUtil.put("voice_test", isAgoraVoice);
    }

    public boolean isAgoraVoice() {
        return true;
    }

}
