/*
 * Sends three HTTP queries through the shared request helper: remark scores for fill-in or choice
 * tasks, one student's short-answer sheet, and material info. Each query reports back through its
 * own observer interface. A single lazily created instance holds the latest observer of each kind,
 * and the anonymous callbacks read that field when the reply arrives. Each transport failure goes
 * to HttpCallBackHandleHelper before the observer is told. A reply whose code is not 200 goes to
 * the observer's failure method with the server's code and message.
 */
package com.xh.comm.manager;

import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.TaskInfoResultBean;
import com.xh.comm.bean.reqBean.QuerySingleAnswerReqBean;
import com.xh.comm.bean.reqBean.RemarkAnswerReqBean;
import com.xh.comm.bean.resBean.RemarkAnswerDataBean;
import com.xh.comm.bean.resBean.RemarkAnswerResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;

import java.util.Locale;

/**
 * 项目中通用的接口请求
 */
public class CommonReqManager {
    private static final String TAG = "CommonReqManager";
    /**
     * Created by the first getInstance call and then reused, so every caller shares the observer
     * fields below.
     */
    private static CommonReqManager instance;
    /**
     * Each observer field keeps only the latest caller. A second request of the same kind replaces
     * it, so a reply to the earlier request reaches the newer observer, except for single-student
     * answers, where a reply to an earlier request is dropped.
     */
    private IQueryRemarkStudentAnswersObserver mRemarkStudentAnswersObserver; // 获取答案信息的回调
    private GetSingleStuAnswerObserver mGetSingleStuAnswerObserver; // 获取单个学生答案信息的回调
    /**
     * Raised by one before each single-student request. Each callback compares the value it
     * captured with this field.
     */
    private int mSingleStuAnswerReqSeq; // 最近一次单个学生答案请求的序号
    private GetMaterialInfoObserver mGetMaterialInfoObserver; // 获取材料信息的回调

    private CommonReqManager() {
    }

    public static CommonReqManager getInstance() {
        if (instance == null) {
            instance = new CommonReqManager();
        }
        return instance;
    }

    /**
     * 根据作业Id，获取到填空题或选择题的评分信息
     */
    public void queryRemarkStudentAnswers(RemarkAnswerReqBean remarkAnswerReqBean, IQueryRemarkStudentAnswersObserver observer) {
        // Stored before the request so the callback, which reads the field, reaches this observer.
        // Passing null means the result is dropped without notice.
        mRemarkStudentAnswersObserver = observer;
        // Example: teacher 7, classroom "c1", desktop "d1" and task "t1" give
        // /api/v3/teachers/7/classrooms/c1/desktops/d1/completion/tasks/t1/answers/tag.
        String url = String.format(Locale.getDefault(), "/api/v3/teachers/%d/classrooms/%s/desktops/%s/completion/tasks/%s/answers/tag",
                remarkAnswerReqBean.getTeacherId(),
                remarkAnswerReqBean.getClassroomId(),
                remarkAnswerReqBean.getDesktopId(),
                remarkAnswerReqBean.getTaskId());
        HLog.d(TAG, "请求url: " + url + " 请求参数: " + remarkAnswerReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, remarkAnswerReqBean, new BaseRequestCallBack<RemarkAnswerResBean>() {
            @Override
            public void successCallBack(RemarkAnswerResBean entityResult) {
                // A delivered response still counts as a failure unless its business code is 200.
                if (entityResult.getCode() == 200) {
                    if (mRemarkStudentAnswersObserver != null) {
                        mRemarkStudentAnswersObserver.onQuerySuccess(entityResult.getData());
                    }
                } else {
                    if (mRemarkStudentAnswersObserver != null) {
                        mRemarkStudentAnswersObserver.onQueryFail(entityResult.getCode(), entityResult.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int status, String msg) {
                // Shared error handling runs first, and it runs even when no observer is set.
                HttpCallBackHandleHelper.getInstance().doHandleError(status, msg, getHttpMsg(), null);
                if (mRemarkStudentAnswersObserver != null) {
                    mRemarkStudentAnswersObserver.onQueryFail(status, msg);
                }
            }
        });
    }

    /**
     * 根据学生Id，获取学生的短答卷信息
     */
    public void querySingleStudentAnswer(QuerySingleAnswerReqBean singleAnswerReqBean, GetSingleStuAnswerObserver observer) {
        mGetSingleStuAnswerObserver = observer;
        // Example: request A takes seq 1 and request B takes seq 2. When A's reply comes back, 1
        // != 2, so it is ignored and only B's reply reaches the observer.
        final int reqSeq = ++mSingleStuAnswerReqSeq;
        String url = String.format(Locale.getDefault(), "/api/v3/teachers/%d/classrooms/%s/desktops/%s/question/tasks/%s/answers/students/%d",
                singleAnswerReqBean.getTeacherId(),
                singleAnswerReqBean.getClassroomId(),
                singleAnswerReqBean.getDesktopId(),
                singleAnswerReqBean.getTaskId(),
                singleAnswerReqBean.getStuId());
        HLog.d(TAG, "请求url: " + url + " 请求参数: " + singleAnswerReqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, singleAnswerReqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(SimpleTaskDetailBean bean) {
                // Both checks come first, so a stale or unobserved reply is dropped whatever its
                // code.
                if (mGetSingleStuAnswerObserver != null && reqSeq == mSingleStuAnswerReqSeq) {
                    if (bean.getCode() == 200) {
                        ShortAnswerSheetBean resultBean = bean.getData().getAnswerSheet();

                        // A 200 response without an answer sheet is reported as a failure carrying
                        // code 200.
                        if (resultBean != null) {
                            mGetSingleStuAnswerObserver.successCallBack(resultBean);
                        } else {
                            mGetSingleStuAnswerObserver.failedCallBack(bean.getCode(), bean.getMsg());
                        }
                    } else {
                        mGetSingleStuAnswerObserver.failedCallBack(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int status, String msg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(status, msg, getHttpMsg(), null);
                if (mGetSingleStuAnswerObserver != null && reqSeq == mSingleStuAnswerReqSeq) {
                    mGetSingleStuAnswerObserver.failedCallBack(status, msg);
                }
            }
        });
    }

    /**
     * 根据作业Id，获取到材料的信息
     */
    public void getMaterialInfo(String taskId, boolean isTeacher, int materialType, GetMaterialInfoObserver observer) {
        mGetMaterialInfoObserver = observer;
        // Teachers get the desktop id of the page shown in the view pager, and students get the
        // current classroom desktop. The student id comes from StudentClassRoomConfig in both
        // cases.
        String deskTopId = isTeacher ? ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition() : StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        TaskInfoResultBean taskInfoResultBean = new TaskInfoResultBean(taskId, deskTopId,
                materialType, StudentClassRoomConfig.getInstance().getStudentId(), new int[] {1});

        Log.d(TAG, "getMaterialInfo: taskInfoResultBean=" + taskInfoResultBean);
        // Unlike the other two queries, this one uses a fixed path and puts every id in the
        // parameter bean.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/question/getResult", taskInfoResultBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(SimpleTaskDetailBean simpleTaskDetailBean) {
                if (mGetMaterialInfoObserver != null) {
                    if (simpleTaskDetailBean.getCode() == 200) {
                        SimpleTaskDataBean dataBean = simpleTaskDetailBean.getData();
                        mGetMaterialInfoObserver.successCallBack(dataBean.getMaterial(), dataBean.getMaterialType());
                        // Returning here keeps the failure call below from also firing for a 200
                        // reply.
                        return;
                    }

                    mGetMaterialInfoObserver.failedCallBack(simpleTaskDetailBean.getCode(), simpleTaskDetailBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int status, String msg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(status, msg, getHttpMsg(), null);
                if (mGetMaterialInfoObserver != null) {
                    mGetMaterialInfoObserver.failedCallBack(status, msg);
                }
            }
        });
    }

    /**
     * 根据作业Id，获取到填空题/选择题评分的回调接口
     */
    public interface IQueryRemarkStudentAnswersObserver {
        void onQuerySuccess(RemarkAnswerDataBean data);
        void onQueryFail(int code, String msg);
    }

    /**
     * 获取单个学生答案信息的回调
     */
    public interface GetSingleStuAnswerObserver {
        /**
         * Receives only a non-null sheet. A missing sheet arrives through failedCallBack instead.
         */
        void successCallBack(ShortAnswerSheetBean resultBean);
        /**
         * code is the server's business code, which is 200 when the sheet was missing, or the
         * transport status of a failed request.
         */
        void failedCallBack(int code, String msg);
    }

    /**
     * 获取材料的回调
     */
    public interface GetMaterialInfoObserver {
        /**
         * type is the material type from the response data, not the materialType argument given to
         * getMaterialInfo.
         */
        void successCallBack(MaterialInfoEntity materialInfoEntity, int type);
        void failedCallBack(int status, String msg);
    }
}
