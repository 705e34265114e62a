/*
 * Sends work to this app's background services through Intents, each tagged with an action string
 * and limited to the app's own package. A single lazily created instance exposes one method per
 * job, and each method builds and sends its own Intent, so the methods share no state and can be
 * called in any order. The teacher start-page path differs from the others: its JSON body goes
 * into CacheHelper's memory cache, and only the generated key travels in the Intent. The receiving
 * service reads it back with that key, using the extra names "key", "tabversion" and "className".
 */
package com.xh.intentservicehelper;

import android.content.Intent;

import com.xh.common.util.CacheHelper;
import com.xh.common.util.Utils;

/**
 * Intent Service管理
 */
public class IntentServiceHelper {

    private static IntentServiceHelper intentServiceHelper;

    //老师处理课堂启动接口结果服务
    private static final String TEACHER_START_PAGE_SERVICE = "teacher_start_page_service";

    //学生处理课堂启动接口结果服务
    private static final String STUDENT_START_PAGE_SERVICE = "student_start_page_service";

    //学生计算生本作业打开教材服务
    public static final String CWP_PLAY_TIME_SERVICE = "cwp_play_time_service";

    //老师触发更新 已读未读服务
    public static final String CWP_UPDATE_TEACHER_READ_STATUS_SERVICE = "cwp_update_teacher_read_status_service";

    /**
     * Creates the shared instance on first use and returns the same object on every later call.
     */
    public static synchronized IntentServiceHelper getInstance() {
        if (intentServiceHelper == null) {
            synchronized (IntentServiceHelper.class) {
                if (intentServiceHelper == null) {
                    intentServiceHelper = new IntentServiceHelper();
                }
            }
        }
        return intentServiceHelper;
    }

    /**
     * 老师触发启动课堂成功处理
     *
     * @param startJson
     * @param className
     */
    public void startDoHandleTeacherStartPageService(String startJson, long tabVersion, String className) {
        Intent intent = new Intent();
        // The JSON is kept in the memory cache under a fresh key, and only that long goes into the
        // extras.
        long key = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(key, startJson);
        intent.putExtra("key", key);
        // The extra name is lowercase "tabversion", and the reader must use exactly that spelling;
        // a missing value is read back as 0.
        intent.putExtra("tabversion", tabVersion);
        intent.putExtra("className", className);
        intent.setAction(TEACHER_START_PAGE_SERVICE);
        // Setting the package makes the Intent target this app only; Android requires such
        // explicit service Intents from API 21 on.
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 学生触发启动课堂后处理
     *
     * @param startJson
     */
    public void startDoHandleStudentStartPageService(String startJson) {
        Intent intent = new Intent();
        // The student path puts the raw JSON straight into the extra, with no cache key.
        intent.putExtra("startJson", startJson);
        intent.setAction(STUDENT_START_PAGE_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 计算时间
     *
     * @param taskId
     */
    public void startCwpCalcTimeService(String taskId) {
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.setAction(CWP_PLAY_TIME_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 停止 计算时间服务
     */
    public void stopCwpCalcTimeService() {
        Intent intent = new Intent();
        // Stopping matches the running service by the same action and package that were used to
        // start it.
        intent.setAction(CWP_PLAY_TIME_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().stopService(intent);
    }

    /**
     * 老师触发更新
     */
    public void startTeacherDoHandCwpReadService(String taskId, int userId) {
        Intent intent = new Intent();
        // The receiving service records userId against this task's viewed list.
        intent.putExtra("taskId", taskId);
        intent.putExtra("userId", userId);
        intent.setAction(CWP_UPDATE_TEACHER_READ_STATUS_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }
}
