/*
 * Holds the teacher client's classroom state in one process-wide object, reached through
 * getInstance. Values live in two places: plain fields, which last only while the process runs,
 * and entries written through XHSPUtil under fixed keys, which the getters read back on each call.
 * The keys "box_ws_ip", "teacher_userId", "nick_name" and "voice_test" are also written by
 * StudentClassRoomConfig, so the two classes share those values. The current desktop id depends on
 * call order: the prepare and begin desktop ids must be stored before
 * setClassRoomViewpagerDefaultPosition, because it copies one of them at that moment.
 */
package com.xh.business_module.classroomconfig;

import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.log.ZhLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;

public class ClassRoomConfig {

    private static ClassRoomConfig classRoomConfig;
    /**
     * Kept only in memory, unlike the PPT sync flag, which is persisted; it starts as an empty
     * string and clearAllConfig resets it to one.
     */
    private String currentPptPageUrl = "";
    private boolean isSchoolMode = false;
    private String classroomName ="";

    private String schoolModeBoxIpAddress = "";

    /**
     * Both student lists are stored and returned by reference, so a change one caller makes to a
     * returned list is seen by every other caller. They start null and clearAllConfig sets them
     * back to null, so readers must handle null.
     */
    private ArrayList<ClassDetailRelationResponseBean> tempExtraStudents;

    private long enterClassRoomTime;

    private ArrayList<ClassDetailRelationResponseBean> extraStudents;

    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public boolean isSchoolMode() {
        return isSchoolMode;
    }

    public void setSchoolMode(boolean schoolMode) {
        isSchoolMode = schoolMode;
    }

    public String getSchoolModeBoxIpAddress() {
        return schoolModeBoxIpAddress;
    }

    public void setSchoolModeBoxIpAddress(String schoolModeBoxIpAddress) {
        this.schoolModeBoxIpAddress = schoolModeBoxIpAddress;
    }

    public ArrayList<ClassDetailRelationResponseBean> getTempExtraStudents() {
        return tempExtraStudents;
    }

    public void setTempExtraStudents(ArrayList<ClassDetailRelationResponseBean> tempExtraStudents) {
        this.tempExtraStudents = tempExtraStudents;
    }

    public long getEnterClassRoomTime() {
        return enterClassRoomTime;
    }

    public void setEnterClassRoomTime(long enterClassRoomTime) {
        this.enterClassRoomTime = enterClassRoomTime;
    }

    public ArrayList<ClassDetailRelationResponseBean> getExtraStudents() {
        return extraStudents;
    }

    public void setExtraStudents(ArrayList<ClassDetailRelationResponseBean> extraStudents) {
        this.extraStudents = extraStudents;
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static synchronized ClassRoomConfig getInstance() {
        if (classRoomConfig == null) {
            synchronized (ClassRoomConfig.class) {
                if (classRoomConfig == null) {
                    classRoomConfig = new ClassRoomConfig();
                }
            }
        }
        return classRoomConfig;
    }

    /**
     * Writes the same key as StudentClassRoomConfig.setBoxIpAddress, so the last write from either
     * class wins.
     */
    public void setBoxIpAddress(String address) {
        XHSPUtil.put("box_ws_ip", address);
    }

    public String getBoxIpAddress() {
        return XHSPUtil.getString("box_ws_ip");
    }

    /**
     * Shares its key with StudentClassRoomConfig.setTeacherId, so
     * StudentClassRoomConfig.clearAllConfig, which sets that value to 0, also changes what
     * getUserId returns.
     */
    public void setUserId(int userId) {
        XHSPUtil.put("teacher_userId", userId);
    }

    public int getUserId() {
        return XHSPUtil.getInt("teacher_userId");
    }

    public void setClassRoomId(String classRoomId) {
        XHSPUtil.put("classroomId", classRoomId);
    }

    public String getClassRoomId() {
        return XHSPUtil.getString("classroomId");
    }

    private void setCurrentDefaultClassRoomDeskTopId(String currentDefaultClassRoomDeskTopId) {
        XHSPUtil.put("deskTopId", currentDefaultClassRoomDeskTopId);
    }

    private String getCurrentDefaultClassRoomDeskTopId() {
        return XHSPUtil.getString("deskTopId");
    }

    public void setBeginClassDesktopId(String classForBeginId) {
        XHSPUtil.put("teacher_class_room_classforbegins_desktopid", classForBeginId);
    }

    /**
     * Position 0 copies the stored prepare desktop id into the current desktop id, position 1
     * copies the begin desktop id, and any other value leaves the current id unchanged; the
     * position itself is stored in every case. For example, with prepare id "p" and begin id "b",
     * passing 1 makes the current id "b". The copy is a snapshot, so a later change to the prepare
     * or begin id does not update it.
     */
    public void setClassRoomViewpagerDefaultPosition(int classRoomViewpagerDefaultPosition) {
        if (classRoomViewpagerDefaultPosition == 0) {
            setCurrentDefaultClassRoomDeskTopId(getPrepareClassRoomDeskTopId());
        } else if (classRoomViewpagerDefaultPosition == 1) {
            setCurrentDefaultClassRoomDeskTopId(getBeginClassRoomDeskTopId());
        }
        XHSPUtil.put("teacher_classroom_viewpager_default_position", classRoomViewpagerDefaultPosition);
    }

    /**
     * 0 代表预备课程
     * 1 代表正式课程
     **/
    public int getClassRoomViewpagerDefaultPosition() {
        return XHSPUtil.getInt("teacher_classroom_viewpager_default_position");
    }

    public String getBeginClassRoomDeskTopId() {
        return XHSPUtil.getString("teacher_class_room_classforbegins_desktopid");
    }

    //未开始上课的课堂的桌面ID
    public void setPrepareClassDesktopId(String classForPrepareId) {
        XHSPUtil.put("teacher_class_room_classforprepare_desktopid", classForPrepareId);
    }

    public String getPrepareClassRoomDeskTopId() {
        return XHSPUtil.getString("teacher_class_room_classforprepare_desktopid");
    }

    /**
     * Resets the classroom-specific values to empty, false, null or 0. The user id, school id,
     * nick name, box IP, chat user id, view pager position and scale size are not touched and keep
     * their values from one classroom to the next.
     */
    public void clearAllConfig() {
        setClassRoomId("");
        setBeginClassDesktopId("");
        setCurrentDefaultClassRoomDeskTopId("");
        setPrepareClassDesktopId("");
        setTeacherOnline("");
        setClassRoomBroadCastStatus(false);
        setPptSyncStatus(false);
        setCurrentPptPageUrl("");
        setSchoolModeBoxIpAddress("");
        setSchoolMode(false);
        setExtraStudents(null);
        setTempExtraStudents(null);
        setEnterClassRoomTime(0);
        setClassroomName("");
    }

    /**
     * Unlike the setter, this treats every non-zero position as the begin desktop: 0 returns the
     * prepare id, and 2, for example, returns the begin id.
     */
    public String getDesktopIdByViewPagerPosition() {
        return getClassRoomViewpagerDefaultPosition() == 0 ? getPrepareClassRoomDeskTopId() : getBeginClassRoomDeskTopId();
    }

    public void setSchoolId(int schoolId) {
        ZhLog.logNoToSave("获取平台用户信息：*************" + schoolId);
        XHSPUtil.put("school_id", schoolId);
        ZhLog.logNoToSave("获取平台用户信息：*************" + getSchoolId());
    }

    public int getSchoolId() {
        return XHSPUtil.getInt("school_id");
    }

    public void setNickName(String nickName) {
        XHSPUtil.put("nick_name", nickName);
    }

    public String getNickName() {
        return XHSPUtil.getString("nick_name");
    }

    public void setTeacherOnline(String teacherOnline) {
        ZhLog.log("Socket人员变化:服务器11:" + teacherOnline);
        XHSPUtil.put("teacher_online_person_ids", teacherOnline);
    }

    public String getTeacherOnline() {
        return XHSPUtil.getString("teacher_online_person_ids");
    }

    public void setClassRoomBroadCastStatus(boolean status) {
        XHSPUtil.put("classroom_broadcast_status", status);
    }

    public boolean getClassRoomBroadCastStatus() {
        return XHSPUtil.getBoolean("classroom_broadcast_status");
    }

    public int getChatUserId() {
        return XHSPUtil.getInt("teacher_current_chatmsg_userid");
    }

    public void setChatUserId(int chatUserId) {
        XHSPUtil.put("teacher_current_chatmsg_userid", chatUserId);
    }

    public void setPptSyncStatus(boolean pptSyncStatus) {
        XHSPUtil.put("teacher_ppt_sync_status", pptSyncStatus);
    }

    public boolean getPptSyncStatus() {
        return XHSPUtil.getBoolean("teacher_ppt_sync_status");
    }

    public String getCurrentPptPageUrl() {
        return currentPptPageUrl;
    }

    public void setCurrentPptPageUrl(String currentPptPageUrl) {
        this.currentPptPageUrl = currentPptPageUrl;
    }

    public void setAgoraVoice(boolean isAgoraVoice) {
            XHSPUtil.put("voice_test", isAgoraVoice);
    }

    public boolean isAgoraVoice() {
        return true;
    }

    public void setScareSize(float studentScareSize) {
        XHSPUtil.put("TeaScareSize", studentScareSize);
    }

    public float getScareSize() {
        float stuScareSize = XHSPUtil.getFloat("TeaScareSize");
        // A stored 0 is read as a scale of 1, so this never returns 0: a stored 1.5 returns 1.5,
        // and a stored 0 returns 1.
        return (stuScareSize == 0f) ? 1f : stuScareSize;
    }

}
