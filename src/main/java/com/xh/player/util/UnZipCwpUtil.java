/*
 * Extracts a CWP archive on a single background thread into a fresh folder under the playings
 * directory, and reports progress, completion and failure to one observer on the thread that
 * created the instance. unZip stores the observer and hands the work to archiveCwp, which runs
 * UncompressCwp on a one-thread executor. Callback events from that call become percent values
 * posted through the shared Handler. On a non-zero return or a thrown exception the observer gets
 * an error and the playings directory is deleted. onDestroy drops pending posts.
 */
package com.xh.player.util;

import android.os.Handler;
import android.util.Log;

import com.xh.player.constant.Setting;
import com.zalnerex.zhitongyun7za.CwpCallback;
import com.zalnerex.zhitongyun7za.ZhitongyunCwpTools;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class UnZipCwpUtil {
    private static final String TAG = "UnZipCwpUtil";
    /**
     * Holds the executor of the latest unZip call; each call replaces it with a new one.
     */
    private ScheduledExecutorService mExecutorService;
    private UnZipCwpObserver mUnZipCwpObserver;

    /**
     * Bound to the Looper of the constructing thread, so every observer callback runs there;
     * constructing on a thread without a Looper throws.
     */
    private Handler handler=new Handler();

    public void unZip(String cwpPath,UnZipCwpObserver observer){
        this.mUnZipCwpObserver=observer;
        // Each call gets its own folder named by the current time in milliseconds, placed under
        // PLAYINGS_PATH.
        final String unzipPath= FileUtils.getFilePath(Setting.PLAYINGS_PATH +File.separator+System.currentTimeMillis()+File.separator);
        try {
            // Extraction itself runs asynchronously, so this catch covers failures raised while
            // archiveCwp creates and submits the task.
            archiveCwp(cwpPath,unzipPath);
        }catch (Exception e){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mUnZipCwpObserver.onUnZipCwpError();
                }
            });
            // Deletes the whole playings directory, including folders from earlier extractions,
            // not only this call's folder.
            clearDirectories();
            e.printStackTrace();
        }
    }


    private void archiveCwp(final String cwpPath, final String unzipPath) {
        final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
        mExecutorService= executorService;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Shared between callbacks: onScanEnd fills totalCount, which onTinyProgress then
                // uses as the divisor.
                final UnZipCwpProgressBean unZipCwpProgressBean=new UnZipCwpProgressBean();
                // Blocks this worker thread until extraction ends; ret is 0 on success.
                int ret = ZhitongyunCwpTools.UncompressCwp(unzipPath, cwpPath, new CwpCallback() {
                    @Override
                    public void onHugeProgress(int i, int i1) {
                        Log.d(TAG, "onHugeProgress:" + i + " completed:" + i1);
                    }

                    @Override
                    public void onCleanBegin() {

                    }

                    @Override
                    public void onScanEnd(int totalCount) {
                        Log.d(TAG, "onScanEnd totalCount:" + totalCount);
                        unZipCwpProgressBean.totalCount=totalCount;
                    }

                    @Override
                    public void onTinyProgress(int completedCount, int total, int completed) {
                        if (completed!=0){
                            // Adds one to the reported count before computing an integer percent,
                            // e.g. completedCount 49 with totalCount 200 gives 50*100/200 = 25.
                            unZipCwpProgressBean.completedCount=completedCount+1;
                            final int progress = unZipCwpProgressBean.completedCount * 100 / unZipCwpProgressBean.totalCount;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mUnZipCwpObserver.onUnZipCwpProcess(progress);
                                }
                            });
                            Log.d(TAG, " unZipCwpProgressBean.completedCount:" + completedCount+ " total:" + total+" completed:"+completed+" progress:"+progress);
                        }
                    }

                    @Override
                    public void onScanBegin() {

                    }

                    @Override
                    public void onCleanEnd() {
                        // Completion is reported from the clean-end event rather than from the
                        // return value, and passes the folder created in unZip.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUnZipCwpObserver.onUnZipCwpComplete(unzipPath);
                            }
                        });

                    }
                });
                // Lets the executor's thread end once this task returns; nothing else is queued on
                // it.
                executorService.shutdown();
                if (ret != 0) {
                    mExecutorService.shutdownNow();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUnZipCwpObserver.onUnZipCwpError();
                        }
                    });
                    clearDirectories();
                }
            }
        });
    }

    private void clearDirectories() {
        FileUtils.deleteFile(FileUtils.getFilePath(Setting.PLAYINGS_PATH));
    }

    public interface UnZipCwpObserver{
        void onUnZipCwpComplete(String unzipPath);
        void onUnZipCwpError();
        void onUnZipCwpProcess(int process);
    }

    public void onDestroy(){
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Mutable counters written from the extraction callbacks on the worker thread.
     */
    public static class UnZipCwpProgressBean {
        int totalCount;
        int completedCount;
    }

}
