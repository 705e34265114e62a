/*
 * A singleton that sends the teacher-side quick-answer requests and keeps a map from quick-answer
 * id to the last known QuickAnswer. startQuick and getQuick store their results in the map.
 * closeQuick and toggleResumePauseQuick look ids up there to fill in classroom, desktop and task,
 * and use the current classroom, desktop and task for unknown ids. Results of start, close and get
 * reach the helpers only while isInit is set, so listeners added before init hear nothing until
 * init runs.
 */
package com.xh.quickanswer.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.Utils;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.lister.OnCloseQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnGetQuickHelper;
import com.xh.quickanswer.viewmodel.lister.OnStartQuickHelper;
import com.xh.quickanswer.viewmodel.network.PlayerQuickAnswerNetWork;
import com.xh.quickanswer.viewmodel.task.PlayerCloseQuickTask;
import com.xh.quickanswer.viewmodel.task.PlayerStartQuickTask;
import com.xh.quickanswer.viewmodel.task.PlayerToggleQuickTask;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import frame.toast.UnifiedToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 快答数据请求：开启、关闭、获取、暂停/恢复。开启、关闭、获取的结果通过各 Helper 转发给监听者，
 * 只在 init 之后、clearAll 之前转发。
 */
public class QuickAnswerViewModel {
    private static final String TAG = "QuickAnswerViewModel";
    private static volatile QuickAnswerViewModel instance;

    /**
     * Each request kind has its own helper, and each helper holds its own listener list.
     */
    private final OnGetQuickHelper mGetQuickHelper = new OnGetQuickHelper();
    private final OnStartQuickHelper mStartQuickHelper = new OnStartQuickHelper();
    private final OnCloseQuickHelper mCloseQuickHelper = new OnCloseQuickHelper();
    /**
     * 开启或获取过的快答，关闭和切换时据此补全桌面与任务 id
     */
    private final Map<String, QuickAnswer> mQuickAnswerMap = new HashMap<>();
    /**
     * Set by init and reset by clearAll. Callbacks check it only when they finish, so a request
     * that completes after clearAll can still write to the map but tells no listener.
     */
    private boolean isInit;

    public static QuickAnswerViewModel getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerViewModel.class) {
                if (instance == null) {
                    instance = new QuickAnswerViewModel();
                }
            }
        }
        return instance;
    }

    private QuickAnswerViewModel() {
    }

    public void init() {
        isInit = true;
    }

    /**
     * 在当前桌面开启快答，绑定课堂当前(最新)的任务，没有背景图
     */
    public void startQuick() {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        PlayerStartQuickTask.startQuickAnswer(config.getUserId(), config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition(), currentTaskId(), "", (result, msg, quickAnswer) -> {
                    if (result && quickAnswer != null) {
                        // Blank ids in the reply are filled from the current classroom
                        // configuration, so closeQuick and toggleResumePauseQuick later find full
                        // location data.
                        if (TextUtils.isEmpty(quickAnswer.getDesktopId())) {
                            quickAnswer.setDesktopId(config.getDesktopIdByViewPagerPosition());
                        }
                        if (TextUtils.isEmpty(quickAnswer.getClassroomId())) {
                            quickAnswer.setClassroomId(config.getClassRoomId());
                        }
                        // Keyed by quickAnswerId, which replaces any earlier entry with the same
                        // id.
                        mQuickAnswerMap.put(quickAnswer.getQuickAnswerId(), quickAnswer);
                    }
                    // Listeners also receive failures, where quickAnswer may be null.
                    if (isInit) mStartQuickHelper.doStartQuick(result, msg, quickAnswer);
                });
    }

    public void closeQuick(String quickAnswerId) {
        // findQuickAnswer never returns null, so a close works even for a round this model never
        // stored; it then uses the current classroom, desktop and task.
        QuickAnswer quickAnswer = findQuickAnswer(quickAnswerId);
        PlayerCloseQuickTask.closeQuickAnswer(ClassRoomConfig.getInstance().getUserId(), quickAnswer.getClassroomId(),
                quickAnswer.getDesktopId(), quickAnswer.getTaskId(), quickAnswerId, (result, msg) -> {
                    // Only a successful close removes the round. After a failure the entry stays,
                    // so a retry uses the same ids.
                    if (result) mQuickAnswerMap.remove(quickAnswerId);
                    if (isInit) mCloseQuickHelper.doCloseQuick(result, msg);
                });
    }

    /**
     * 拉取快答详情（含全部答案），结果交给 OnGetQuickHelper
     */
    public void getQuick(QuickAnswer quickAnswer) {
        // Unlike close and toggle, this uses the passed object's ids directly, so the caller must
        // pass a non-null round with its ids filled in.
        PlayerQuickAnswerNetWork.getInstance().getQuickAnswer(quickAnswer.getClassroomId(), quickAnswer.getDesktopId(),
                quickAnswer.getTaskId(), quickAnswer.getQuickAnswerId(), new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String s) {
                        HLog.d(TAG, "getQuick successCallBack: s = " + s);
                        QuickAnswer result = null;
                        String msg;
                        try {
                            JSONObject json = new JSONObject(s);
                            // Only code 200 counts as success. A 200 reply with missing data gives
                            // a null result and the parse-error message, and any other code passes
                            // the server's msg on.
                            if (json.optInt("code") == 200) {
                                result = QuickAnswerUtil.parseQuick(json.optJSONObject("data"));
                                msg = result != null ? "获取成功" : "解析异常";
                            } else {
                                msg = json.optString("msg");
                            }
                        } catch (JSONException e) {
                            msg = "解析异常";
                        }
                        if (result != null) {
                            // 详情里缺少的定位信息沿用请求时的快答
                            if (TextUtils.isEmpty(result.getQuickAnswerId())) result.setQuickAnswerId(quickAnswer.getQuickAnswerId());
                            if (TextUtils.isEmpty(result.getClassroomId())) result.setClassroomId(quickAnswer.getClassroomId());
                            if (TextUtils.isEmpty(result.getDesktopId())) result.setDesktopId(quickAnswer.getDesktopId());
                            if (TextUtils.isEmpty(result.getTaskId())) result.setTaskId(quickAnswer.getTaskId());
                            // Page status and student mode exist only on the device and never come
                            // in the reply, so they are copied from the request object to keep the
                            // panel state.
                            result.setPageStatus(quickAnswer.getPageStatus());
                            result.switchStudentMode(quickAnswer.getStudentMode());
                            // The new detail replaces the stored record, so later close and toggle
                            // calls use its ids.
                            mQuickAnswerMap.put(result.getQuickAnswerId(), result);
                        }
                        // Success is reported as result != null, so a 200 reply whose data cannot
                        // be parsed reaches listeners as a failure.
                        if (isInit) mGetQuickHelper.doGetQuick(result != null, msg, result);
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.e(TAG, "getQuick failedCallBack: code = " + code + " msg = " + msg);
                        if (isInit) mGetQuickHelper.doGetQuick(false, msg, null);
                    }
                });
    }

    /**
     * operationType：1 恢复，2 暂停。成功后记下新状态；调用方开启的进度框在结果返回时关闭。
     */
    public void toggleResumePauseQuick(String quickAnswerId, int operationType) {
        // The callback captures the object looked up here. For a round that is not in the map, the
        // new status goes to a fresh object that is never stored.
        QuickAnswer quickAnswer = findQuickAnswer(quickAnswerId);
        PlayerToggleQuickTask.toggleQuickAnswer(quickAnswer.getClassroomId(), quickAnswer.getDesktopId(),
                quickAnswer.getTaskId(), quickAnswerId, operationType, (result, type, msg) -> {
                    // Stores the type the task reports. The values line up: operationType 1
                    // (resume) with status 1 (running), and 2 (pause) with 2 (paused).
                    if (result) quickAnswer.setStatus(type);
                    // The UI work is posted to Utils.sHandler and runs on failure too, so the
                    // progress box opened by the caller is always hidden and a message is shown.
                    Utils.sHandler.post(() -> {
                        CommonDialogHelper.getInstance().hideProgress();
                        UnifiedToast.showMsg(msg);
                    });
                });
    }

    private QuickAnswer findQuickAnswer(String quickAnswerId) {
        QuickAnswer quickAnswer = mQuickAnswerMap.get(quickAnswerId);
        if (quickAnswer == null) {
            // 没记录过的快答按当前课堂、当前桌面处理
            quickAnswer = new QuickAnswer();
            quickAnswer.setQuickAnswerId(quickAnswerId);
            quickAnswer.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
            quickAnswer.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            // currentTaskId gives an empty string when the classroom has no task detail.
            quickAnswer.setTaskId(currentTaskId());
        }
        return quickAnswer;
    }

    private static String currentTaskId() {
        // The classroom's task detail in the local database decides the task. With no row the id
        // is the empty string, and that empty string is what the requests send.
        TaskDetail current = TaskDetailDaoHelper.getInstance().queryTaskDetailByClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        return current == null ? "" : current.getTaskId();
    }

    /**
     * Registration goes to the matching helper, which ignores null and duplicate listeners. It
     * works before init, but results are only forwarded after init.
     */
    public void addGetQuickListener(OnGetQuickHelper.OnGetQuickListener listener) {
        mGetQuickHelper.addGetQuickListener(listener);
    }

    public void removeGetQuickListener(OnGetQuickHelper.OnGetQuickListener listener) {
        mGetQuickHelper.removeGetQuickListener(listener);
    }

    public void addStartQuickListener(OnStartQuickHelper.OnStartQuickListener listener) {
        mStartQuickHelper.addStartQuickListener(listener);
    }

    public void removeStartQuickListener(OnStartQuickHelper.OnStartQuickListener listener) {
        mStartQuickHelper.removeStartQuickListener(listener);
    }

    public void addCloseQuickListener(OnCloseQuickHelper.OnCloseQuickListener listener) {
        mCloseQuickHelper.addCloseQuickListener(listener);
    }

    public void removeOnCloseQuickListener(OnCloseQuickHelper.OnCloseQuickListener listener) {
        mCloseQuickHelper.removeCloseQuickListener(listener);
    }

    /**
     * 清空监听和记录，之后到达的请求结果不再转发
     */
    public void clearAll() {
        // The flag drops first, so results still in flight see it as false. The map is cleared
        // too, so later closes and toggles fall back to the current classroom data.
        isInit = false;
        mGetQuickHelper.clearListenerList();
        mStartQuickHelper.clearListenerList();
        mCloseQuickHelper.clearListenerList();
        mQuickAnswerMap.clear();
    }
}
