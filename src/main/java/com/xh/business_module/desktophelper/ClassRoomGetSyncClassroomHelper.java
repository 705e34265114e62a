/*
 * Fetches the synchronised classrooms for the current user and keeps the latest result in a cache
 * on the shared singleton. getSyncClassroom empties the cache and sends a GET to the user's status
 * path. On a code-200 reply with a non-empty list, it copies the entries into the cache and passes
 * the reply's own list to the listener. Any other outcome is only logged and leaves the cache
 * empty.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.SyncClassroomResponseBean;

import java.util.ArrayList;
import java.util.Locale;

public class ClassRoomGetSyncClassroomHelper {

    private static ClassRoomGetSyncClassroomHelper classRoomGetSyncClassroomHelper;

    /**
     * Starts empty and is emptied at the start of each fetch, so reading it while a request is in
     * flight gives an empty list.
     */
    private ArrayList<ClassRoomDetail> syncClassroomLists = new ArrayList<>();

    /**
     * Returns the live list, not a copy; changes a caller makes show up in the cache, and the next
     * fetch clears them.
     */
    public ArrayList<ClassRoomDetail> getSyncClassroomLists() {
        return syncClassroomLists;
    }

    /**
     * Replaces the list object itself; the next fetch then clears and refills the list passed in
     * here.
     */
    public void setSyncClassroomLists(ArrayList<ClassRoomDetail> syncClassroomLists) {
        this.syncClassroomLists = syncClassroomLists;
    }

    public static synchronized ClassRoomGetSyncClassroomHelper getInstance() {
        if (classRoomGetSyncClassroomHelper == null) {
            synchronized (ClassRoomGetSyncClassroomHelper.class) {
                if (classRoomGetSyncClassroomHelper == null) {
                    classRoomGetSyncClassroomHelper = new ClassRoomGetSyncClassroomHelper();
                }
            }
        }
        return classRoomGetSyncClassroomHelper;
    }

    /**
     * The listener is called without a null check, so callers pass a non-null one whenever a reply
     * may carry data.
     */
    public void getSyncClassroom(IGetSyncClassroomListener syncClassroomListener) {
        // Cleared before the request, so an earlier result never survives a failed or empty reply.
        syncClassroomLists.clear();
        /*获取当前用户信息*/
        int userId = RoleJudgmentHelper.getInstance().isTeacherClient() ? ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId();
        // userId 12 gives "/api/v1/status/12"; no classroom id goes into this path.
        String url = String.format(Locale.getDefault(), "/api/v1/status/%d", userId);
        ZhLog.operLogToSave("获取同步课堂列表:" + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<SyncClassroomResponseBean>() {
            @Override
            public void successCallBack(SyncClassroomResponseBean bean) {
                if (bean.getCode() == 200) {
                    ArrayList<ClassRoomDetail> classRoomDetails = bean.getData();
                    // A null or empty list counts as nothing to report: the cache stays empty and
                    // the listener is not called.
                    if (!Utils.isListEmpty(classRoomDetails)) {
                        // Emptied again before appending, so after a response it holds just that
                        // response's items.
                        syncClassroomLists.clear();
                        syncClassroomLists.addAll(classRoomDetails);
                        //回调当前同步班级列表
                        syncClassroomListener.callBackSyncClassRoomList(classRoomDetails);
                    }
                }else {
                    ZhLog.operLogToSave("获取同步课堂列表:" + bean.getCode() + " msg:" + bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Failures are only logged; neither the listener nor the user is told.
                ZhLog.operLogToSave("获取同步课堂列表failedCallBack:" + code + " msg:" + msg);
            }
        });
    }

    /**
     * 获取同步课堂列表
     */
    public interface IGetSyncClassroomListener {
        void callBackSyncClassRoomList(ArrayList<ClassRoomDetail> classRoomDetail);
    }

}
