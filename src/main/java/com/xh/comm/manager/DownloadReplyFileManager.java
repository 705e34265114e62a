/*
 * Downloads handwriting stroke files for a task. Callers queue one entry per student page with the
 * public addReplyDownloadFileList, then call startDownloadFileService. That call starts every
 * download at once through DownloadFileManager and copies each finished file to a second local
 * path. Completion is detected by counting: when successes plus failures equal the queue size, a
 * background task writes the successful paths to the teacher or student answer-sheet tables. It
 * then broadcasts "action_reply_file_all_download_success" with the task id and student ids. If
 * any file failed, a dialog offers to retry only the failures or to discard all state. All of this
 * is shared state in one instance.
 */
package com.xh.comm.manager;

import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.ReplyFileBean;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：下载笔迹管理类
 */

public class DownloadReplyFileManager {
    private final static String TAG = "DownloadReplyFileManage";
    private static DownloadReplyFileManager instance;
    /**
     * Gets one entry per queued file, so a student with several pages appears several times in the
     * broadcast list.
     */
    private List<Integer> mStuIds = new ArrayList<>();
    /**
     * Overwritten by every add and by startDownloadFileService, and read only when the final
     * broadcast is sent.
     */
    private String mTaskId;
    /**
     * The queue; its size is the total that onDownloadEnd compares against.
     */
    private ArrayList<ReplyFileBean> mReplyFileBeanList = new ArrayList<>();
    private ArrayList<ReplyFileBean> mDownloadSuccessFileBeanList = new ArrayList<>();
    private ArrayList<ReplyFileBean> mDownloadFailedFileBeanList = new ArrayList<>();
    /**
     * The value from the last add or retry applies to the whole batch and picks which DAO is
     * updated.
     */
    private boolean isTeacher;

    private DownloadReplyFileManager() {
    }

    public static DownloadReplyFileManager getInstance() {
        if (instance == null) {
            instance = new DownloadReplyFileManager();
        }
        return instance;
    }

    public void init() {
        clearList();
    }

    /**
     * Does not check for duplicates; each call appends one entry and overwrites isTeacher and
     * mTaskId for the whole batch.
     */
    public void addReplyDownloadFileList(boolean isTeacher, String taskId, int stuId, int pageNumber, long createTime, String onlineReplyFileUrl) {
        this.isTeacher = isTeacher;
        mTaskId = taskId;
        mStuIds.add(stuId);
        HLog.d(TAG, "addReplyDownloadFileList: isTeacher=" + isTeacher + " taskId=" + taskId + " stuId=" + stuId + " index=" + pageNumber + " time=" + createTime + " onlineReplyFileUrl=" + onlineReplyFileUrl);
        mReplyFileBeanList.add(new ReplyFileBean(taskId, stuId, pageNumber, createTime, onlineReplyFileUrl));
    }

    /**
     * Used by the retry button with mDownloadFailedFileBeanList. It only rebuilds the queue and
     * mStuIds and resets the counters; downloads begin on the next
     * startDownloadFileService call.
     */
    private void addReplyDownloadFileList(boolean isTeacher, ArrayList<ReplyFileBean> fileBeanArrayList) {
        //先复制，避免clearList清空传入的列表
        ArrayList<ReplyFileBean> retryFileBeanList = new ArrayList<>(fileBeanArrayList);
        clearList();
        this.isTeacher = isTeacher;
        // The copied list replaces the queue object itself, so the failed list can be cleared and
        // refilled without touching it.
        mReplyFileBeanList = retryFileBeanList;
        for (ReplyFileBean bean : retryFileBeanList) {
            mStuIds.add(bean.getStuId());
        }
    }

    /**
     * 开始下载文件
     *
     * @param taskId 任务id
     */
    public void startDownloadFileService(String taskId) {
        // On an empty queue the broadcast carries null student ids rather than an empty list, and
        // state is cleared right away.
        mTaskId = taskId;
        //没有文件需要下载
        if (mReplyFileBeanList.size() == 0) {
            //发送笔迹文件下载完成通知
            ContextMessage.sendMsg("action_reply_file_all_download_success", new DownloadReplyFileSuccessBean(taskId, null));
            clearList();//清数据
            return;
        }

        //开始下载文件
        for (int i = 0; i < mReplyFileBeanList.size(); i++) {
            // Starts all downloads without waiting, so they can finish in any order; each one
            // reports back through onDownloadEnd.
            onDownload(mReplyFileBeanList.get(i));
        }
    }

    private void onDownload(ReplyFileBean replyFileBean) {
        String taskId = replyFileBean.getTaskId();
        int stuId = replyFileBean.getStuId();
        int index = replyFileBean.getIndex();
        long time = replyFileBean.getTime();
        String onlineReplyFileUrl = replyFileBean.getOnlineReplyFileUrl();
        // The download target differs from the copy target used on success; both paths are stored
        // on the bean.
        String localReplyFilePath = FilePathUtil.getAnswerDownloadStrokesFile(taskId, stuId, index, time);
        HLog.d(TAG, "onDownload: stuId=" + stuId + " onlineReplyFileUrl=" + onlineReplyFileUrl);
        DownloadFileManager.getInstance().downloadFile(onlineReplyFileUrl, localReplyFilePath, new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean isSameUrl) {
                HLog.d(TAG, "onStartDownload: ");
            }

            @Override
            public void onDownloadSuccess(String savePath) {
                HLog.d(TAG, "onDownloadSuccess: localPath=" + savePath);
                //把笔迹文件复制到本地配置路径
                String localReplyFilePath = FilePathUtil.getAnswerLocalStrokesFile(taskId, stuId, index, time);
                // The copy runs on the download's callback thread, before the bean is marked
                // successful.
                FileUtil.copyFile(savePath, localReplyFilePath);

                // Records both paths on the bean; these values are what
                // updateDownloadReplyFilePath writes to the database.
                replyFileBean.setDownloadReplyFilePath(savePath);//更新下载到本地的“下载笔迹路径”
                replyFileBean.setLocalReplyFilePath(localReplyFilePath);//更新复制到本地的“笔迹路径”
                mDownloadSuccessFileBeanList.add(replyFileBean);

                onDownloadEnd();
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMessage) {
                HLog.d(TAG, "onDownloadFailed: ");
                // Failed beans are kept whole so a retry can requeue them without rebuilding them.
                mDownloadFailedFileBeanList.add(replyFileBean);

                onDownloadEnd();
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            // Runs after every success or failure. With 3 queued files, the check stays false at
            // 1+0 and 2+0, and finalizes at 2+1 == 3.
            void onDownloadEnd() {
                HLog.d(TAG, "endDownloadFile: 下载结束了 总共=" + mReplyFileBeanList.size() + " 下载成功=" + mDownloadSuccessFileBeanList.size() + " 下载失败=" + mDownloadFailedFileBeanList.size());
                //所有文件都下载结束（成功或失败）后，才更新数据
                if (mDownloadSuccessFileBeanList.size() + mDownloadFailedFileBeanList.size() == mReplyFileBeanList.size()) {
                    // The database update runs in call() off the UI path, and the broadcast and
                    // retry prompt run in onResult after it.
                    new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            //有下载成功的笔迹时更新数据
                            if (mDownloadSuccessFileBeanList.size() > 0) {
                                if (isTeacher) {
                                    TeacherAnswerSheetDaoHelper.getInstance().updateDownloadReplyFilePath(mDownloadSuccessFileBeanList);
                                } else {
                                    StudentAnswerSheetDaoHelper.getInstance().updateDownloadReplyFilePath(mDownloadSuccessFileBeanList);
                                }
                            }
                            // The returned string carries no meaning; onResult ignores it.
                            return "";
                        }

                        // Sent even when some files failed, and its student list also includes
                        // students whose downloads failed.
                        @Override
                        protected void onResult(String s) {
                            //发送笔迹文件下载完成通知
                            ContextMessage.sendMsg("action_reply_file_all_download_success", new DownloadReplyFileSuccessBean(mTaskId, mStuIds));

                            if (mDownloadFailedFileBeanList.size() > 0) {
                                HLog.d(TAG, "endDownloadFile: 有下载失败的笔迹文件");

                                //弹窗提示，重新下载
                                CommonNewInstanceDialogHelper.getInstance().setTitle("")
                                        .setMsgContent("下载文件失败，尝试重新下载？")
                                        .setFirstButtonText("取消")
                                        .setSecButtonText("确定")
                                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                            @Override
                                            public void firstButtonClick() {
                                                // Cancelling discards the queue and both result
                                                // lists, so the failures are not kept.
                                                clearList();
                                            }

                                            @Override
                                            public void secButtonClick() {
                                                //把下载失败的文件重新加入下载列表
                                                addReplyDownloadFileList(isTeacher, mDownloadFailedFileBeanList);
                                                // Passes the failed list itself; the helper copies
                                                // it before clearList empties it, then the downloads
                                                // restart with the same task id.
                                                startDownloadFileService(mTaskId);
                                            }
                                        }).show();
                            } else {
                                // Every file succeeded, so the lists are emptied for the next
                                // batch.
                                clearList();//清数据
                            }
                        }
                    }.execute();
                }
            }
        });
    }

    /**
     * Leaves isTeacher and mTaskId as they are; the next add or start overwrites them.
     */
    private void clearList() {
        mDownloadSuccessFileBeanList.clear();
        mDownloadFailedFileBeanList.clear();
        mReplyFileBeanList.clear();
        mStuIds.clear();
    }
}
