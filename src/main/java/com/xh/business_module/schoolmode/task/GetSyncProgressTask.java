/*
 * Polls the server for the progress of a classroom's data sync until it finishes, fails, or too
 * many requests fail in a row. getSyncSchedule sends one GET. A response with code 200 and data
 * goes to syncCallBackSuccess; any other response, or a transport failure, goes to
 * syncCallBackFail. Either of these may call checkSyncSchedule, which waits two seconds and then
 * calls getSyncSchedule again, so polling continues through chained async callbacks rather than a
 * loop. The listener hears onSuccess or onFail when polling ends.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.schoolmode.bean.SyncScheduleResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.Map;

public class GetSyncProgressTask {
    /**
     * This counts consecutive failed polls. It is static, so every classroom being polled shares
     * it. It resets on any response that carries data, when the limit is reached, and on an offline failure.
     */
    private static int getScheduleCount = 0;  // 记录 sync 是否完成的请求次数

    /**
     * 获取同步任务进度情况
     */
    public static void getSyncSchedule(String clazzId, OnChangeSchoolStatusListener statusListener) {


        Map<String, Object> params = new HashMap<>();
        params.put("classroomId", clazzId);
        PLog.d("GetSyncProgressTask", "getSyncSchedule: classRoomId = " + clazzId);
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.GET, "/api/v1/sync/syncSchedule", params, true,
                new BaseRequestCallBack<SyncScheduleResBean>() {
                    @Override
                    public void successCallBack(SyncScheduleResBean bean) {
                        PLog.d("GetSyncProgressTask", "获取同步进度成功： " + bean);
                        int code = bean.getCode();
                        SyncScheduleResBean.ScheduleBean data = bean.getData();
                        // A 200 response with null data is treated as a failure and counts toward
                        // the retry limit.
                        if (code == 200 && data != null) {
                            syncCallBackSuccess(clazzId, data, statusListener);
                        } else {
                            syncCallBackFail(clazzId, code, bean.getMsg(), statusListener);
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        PLog.d("GetSyncProgressTask", "获取同步进度失败： code： " + code + "  msg: " + msg);
                        syncCallBackFail(clazzId, code, msg, statusListener);
                    }
                });
    }

    /**
     * 获取进度成功回调
     *
     * @param dataBean
     */
    private static void syncCallBackSuccess(String clazzId, SyncScheduleResBean.ScheduleBean dataBean, OnChangeSchoolStatusListener statusListener) {
        // Any response with data resets the counter, including an in-progress one, so the limit
        // only counts failures in an unbroken run.
        getScheduleCount = 0;
        long finishTime = dataBean.getFinishTime();
        dataBean.getDatabaseState();
        dataBean.getFileServiceState();
        // finishTime 等于-1的时候表示拉取数据失败,等于0表示还在拉取中, 大于0表示拉取完成
        if (finishTime == -1) {
            if (statusListener != null) {
                statusListener.onFail(-1, "同步失败");
            }
        } else if (finishTime == 0) {
            checkSyncSchedule(clazzId, statusListener);
        } else if (finishTime > 0) {
            if (statusListener != null) {
                statusListener.onSuccess();
            }
            // The success toast is shown even when statusListener is null.
            ToastUtils.showShort("切换模式成功!");
        }
    }

    /**
     * 同步失败回调，可能因为网络原因
     */
    private static void syncCallBackFail(String clazzId, int code, String msg, OnChangeSchoolStatusListener statusListener) {
        // Retries happen only while the network is reported available. The first four failures in
        // a row raise the counter to 1 through 4 and each schedules a retry. The fifth resets the
        // counter to 0 and calls onFail with that last code and msg, so five failed requests in a
        // row end the polling.
        if (NetWorkUtil.isNetworkAvailable()) {
            getScheduleCount++;
            if (getScheduleCount >= 5) {
                getScheduleCount = 0;
                if (statusListener != null) {
                    statusListener.onFail(code, msg);
                }
            } else {
                checkSyncSchedule(clazzId, statusListener);
            }
        } else {
            // When offline, polling gives up at once with a fixed message but keeps the original
            // code.
            getScheduleCount = 0;
            if (statusListener != null) {
                statusListener.onFail(code, "当前网络不可用!退出课堂");
            }
        }
    }

    /**
     * 轮询Sync结果,即再获取一次结果
     *
     * @param clazzId
     * @param statusListener
     */
    private static void checkSyncSchedule(String clazzId, OnChangeSchoolStatusListener statusListener) {
        // call() only sleeps for 2000 ms and returns an empty string; onResult then starts the
        // next request. If the sleep is interrupted, the stack trace is printed and the retry runs
        // without the full wait.
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String s) {
                getSyncSchedule(clazzId, statusListener);
            }
        }.execute();
    }

    public interface OnChangeSchoolStatusListener {
        void onSuccess();

        void onFail(int code, String msg);
    }
}
