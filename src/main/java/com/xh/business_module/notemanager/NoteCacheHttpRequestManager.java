/*
 * Sends a classroom task's handwriting pages to the business server and fetches the server-side
 * changes made since the locally stored version. reportToBusiness builds a request from classroom
 * config and the note-cache rows that need reporting, then posts it. On a code-200 reply it stores
 * the returned version for the NoteCache table and then reports the outcome to the registered
 * listener. getDiffNoteCache reads that stored version, asks the server for the handwriting
 * changed since then, and returns the data block or null. The single shared instance holds both
 * the listener and the last diff result, so a listener set once receives every later report
 * outcome.
 */
package com.xh.business_module.notemanager;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.business_module.notemanager.bean.GetNoteCacheResponseBean;
import com.xh.business_module.notemanager.bean.ReportRequestBean;
import com.xh.business_module.notemanager.bean.ReportRequestPagesBean;
import com.xh.business_module.notemanager.bean.ReportResponseBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;

public class NoteCacheHttpRequestManager {
    /**
     * Receives true only after a code-200 reply, and false on a non-200 reply or a transport
     * failure; while null, outcomes are only logged.
     */
    private IReportNoteCacheListener reportNoteCacheListener;

    public IReportNoteCacheListener getReportNoteCacheListener() {
        return reportNoteCacheListener;
    }

    public void setReportNoteCacheListener(IReportNoteCacheListener reportNoteCacheListener) {
        this.reportNoteCacheListener = reportNoteCacheListener;
    }

    private static NoteCacheHttpRequestManager cacheHttpRequestManager;

    /**
     * Lazily creates the one shared instance; because the method itself is synchronized,
     * concurrent first calls still create only one.
     */
    public static synchronized NoteCacheHttpRequestManager getInstance() {
        if (cacheHttpRequestManager == null) {
            synchronized (NoteCacheHttpRequestManager.class) {
                if (cacheHttpRequestManager == null) {
                    cacheHttpRequestManager = new NoteCacheHttpRequestManager();
                }
            }
        }
        return cacheHttpRequestManager;
    }

    /**
     * Builds and posts the report asynchronously; teaAreaHeight and teaAreaWidth pass through
     * unchanged, and the outcome arrives later through the listener rather than as a return value.
     */
    public void reportToBusiness(String taskId, int teaAreaHeight, int teaAreaWidth) {
        ReportRequestBean reportRequestBean = new ReportRequestBean();
        reportRequestBean.setTeaAreaHeight(teaAreaHeight);
        reportRequestBean.setTeaAreaWidth(teaAreaWidth);
        reportRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        reportRequestBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
        reportRequestBean.setTaskId(taskId);
        reportRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());

        ArrayList<NoteCache> noteCaches = NoteCacheDaoHelper.getInstance().queryAllNeedReportNoteCache(taskId);
        // With no rows to report, pages stays unset and the request still goes out carrying only
        // the classroom, desktop, task and user fields.
        if (!Utils.isListEmpty(noteCaches)) {
            ArrayList<ReportRequestPagesBean> reportRequestPagesBeans = new ArrayList<>();
            for (NoteCache noteCache : noteCaches) {
                ReportRequestPagesBean item = new ReportRequestPagesBean();
                item.setAsyncHandwritingUrl(noteCache.getServerPath());
                // Negative page numbers are sent as index 0, so a row with page -1 reports index
                // 0; zero and positive pages pass through unchanged.
                item.setIndex(noteCache.getPageNo() < 0 ? 0 : noteCache.getPageNo());
                item.setDraftIndex(0);
                // Any non-empty noteFrom marks the page as a draft; rows whose noteFrom is empty
                // or null are reported as ordinary pages.
                item.setDraft(TextUtils.isEmpty(noteCache.getNoteFrom()) == false);

                reportRequestPagesBeans.add(item);
            }
            reportRequestBean.setPages(reportRequestPagesBeans);
        }
        ZhLog.logForNoteCahe("上报缓存参数:" + GsonUtil.toJsonStr(reportRequestBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/handwriting/update",
                reportRequestBean, new BaseRequestCallBack<ReportResponseBean>() {
                    @Override
                    public void successCallBack(ReportResponseBean response) {
                        if (response.getCode() == 200) {
                            ZhLog.logForNoteCahe("课堂操作成功:" + GsonUtil.toJsonStr(response));
                            // Storing the server's version here means the next diff request asks
                            // only for the changes made after this report.
                            long version = response.getData().getVersion();
                            TableVersionDaoHelper.getInstance().tabVersionChange(NoteCache.class.getName(), version);
                            if (reportNoteCacheListener != null) {
                                reportNoteCacheListener.callBackReportResult(true);
                            }
                        } else {
                            if (reportNoteCacheListener != null) {
                                reportNoteCacheListener.callBackReportResult(false);
                            }
                            ZhLog.logForNoteCahe("课堂操作失败SuccessError:" + response.getCode() + " msg:" + response.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (reportNoteCacheListener != null) {
                            reportNoteCacheListener.callBackReportResult(false);
                        }
                        ZhLog.logForNoteCahe("课堂操作失败failedCallBack:" + code + " msg:" + msg);
                    }
                });
    }

    /**
     * Written by the request callback and read back by getDiffNoteCache; it is reset to null at
     * the start of each call, so a result from an earlier call is never returned.
     */
    private GetNoteCacheDataResponseBean getNoteCacheDataResponseBean = null;

    /**
     * Synchronized so that concurrent callers cannot overwrite each other's result in the shared
     * field between the request and the return.
     */
    public synchronized GetNoteCacheDataResponseBean getDiffNoteCache(String taskId) {
        getNoteCacheDataResponseBean = null;
        // The teacher client identifies itself by its classroom user id, and any other client by
        // its student id.
        boolean isTeaClientJudge = RoleJudgmentHelper.getInstance().isTeacherClient();
        String urlUserId = "";
        if (isTeaClientJudge) {
            urlUserId = String.valueOf(ClassRoomConfig.getInstance().getUserId());
        } else {
            urlUserId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());
        }
        // The URL is assembled by plain concatenation; with user 12, task abc and version 5 it
        // becomes /api/v1/handwriting/get/diff?userId=12&taskId=abc&version=5.
        String getUrl = "/api/v1/handwriting/get/diff?";
        getUrl += ("userId=" + urlUserId);
        getUrl += "&";
        getUrl += "taskId=";
        getUrl += taskId;
        getUrl += "&";
        getUrl += "version=";
        // The version last stored for the NoteCache table, whether it came from a report or from
        // an earlier recovery, bounds the diff.
        long version = TableVersionDaoHelper.getInstance().getTableVersion(NoteCache.class.getName()).getDataVersion();
        getUrl += version;
        ZhLog.logForNoteCahe("恢复请求地址:" + getUrl);
        // The result is read from the field right after this call returns, so data comes back only
        // if the code-200 success callback has already run by then; a non-200 code or a failure
        // leaves null.
        HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET, getUrl, null,
                new BaseRequestCallBack<GetNoteCacheResponseBean>() {
                    @Override
                    public void successCallBack(GetNoteCacheResponseBean getNoteCacheResponseBean) {
                        if (getNoteCacheResponseBean.getCode() == 200) {
                            getNoteCacheDataResponseBean = getNoteCacheResponseBean.getData();
                            ZhLog.logForNoteCahe("获取到数据");
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                    }
                });
        return getNoteCacheDataResponseBean;
    }


    /**
     * Implemented by callers of reportToBusiness to learn whether a report was accepted.
     */
    public interface IReportNoteCacheListener {
        void callBackReportResult(boolean isSuccess);
    }
}
