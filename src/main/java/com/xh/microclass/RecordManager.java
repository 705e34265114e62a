/*
 * Singleton that drives screen recording. init() registers the finish broadcast receivers, creates
 * the RecordAssist and a per-course temp folder, and watches for activity destruction.
 * startPicRecord() or startDeskRecord() starts a recording and sets the mode flag that endRecord()
 * later reads to decide whether the file is uploaded at once or only after a name dialog. Uploaded
 * picture recordings are reported to the OnRecordListener registered for the current activity
 * class, while desk recordings become a created task stored through ResourceInfoDaoHelper.
 * clearAll() undoes init(); previewRecord() and the play listeners deal with playing a saved
 * recording.
 */
package com.xh.microclass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.microclass.assist.RecordAssist;
import com.xh.microclass.assist.RecordPlayAssist;
import com.xh.microclass.receiver.PlayFinishReceiver;
import com.xh.microclass.receiver.RecordFinishReceiver;
import com.xh.requestbean.CreateResRequestBean;

import frame.listener.ActivityLifecycleCallbacksAdapter;
import frame.toast.UnifiedToast;
import frame.utils.BitmapUtil;
import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manage all entries for the Record project
 * init() 初始化此框架要求的资源
 * startPicRecord() 开始图片录屏
 * startDeskRecord() 开始桌面录屏
 * previewRecord() 录屏预览
 */
public class RecordManager {

    /**
     * Used both as the prefix of the per-course temp folder name and as the share folder name when
     * copying uploaded picture recordings.
     */
    public static final String RECORD_TEMP = "record";
    public static final String IMG_TEMP = "img_temp";
    /**
     * Work file that previewRecord() creates inside mFileBasePath before each preview.
     */
    public static final String PLAY_RECORD_FILE_NAME = "play_record_temp.txt";
    /**
     * Set only by init(); previewRecord() and toRecordGet() build their paths from it, so they
     * depend on init() having run.
     */
    private String mFileBasePath;
    private Application mApplication;
    /**
     * volatile so that the double-checked creation in getInstance() publishes a fully built object
     * to other threads.
     */
    private static volatile RecordManager instance;
    /**
     * Keyed by the activity's simple class name. It is created on the first addOnRecordListener()
     * call and set back to null by clearAll().
     */
    private Map<String, OnRecordListener> onRecordListenerMap;
    private RecordAssist mRecordAssist;
    /**
     * Set to true by startPicRecord() and false by startDeskRecord(). endRecord() and the upload
     * callbacks read it when they run, so starting a new recording before an upload finishes
     * changes how that upload's result is handled.
     */
    private boolean isAddToImg; // 用于判断是否是添加到图集
    private RecordPlayAssist mRecordPlayAssist;
    private RecordFinishReceiver recordFinishReceiver;
    private PlayFinishReceiver playFinishReceiver;
    /**
     * Created on first addPlayListener(); clearAll() does not reset it.
     */
    private List<IPlayListener> playListenerList;

    /* 添加录屏监听器
        1、提供开始录制时，页面获取背景图功能
        2、提供录制结束后的回调操作，不能保证是否成功，只是提供是否回调，具体操作由使用方自行处理
     */
    public interface OnRecordListener {
        boolean canGetImg();
        Bitmap onGetImg();
        void onReSend(String filePath, String fileUrl);
        /**
         * time is the recordTime passed to endRecord(). fileUrl is null when there was no network
         * or the upload failed, and filePath is then the original local file.
         */
        void onResult(String filePath, String fileUrl, int time);
    }

    /*
    在 activity 销毁时通知录屏助手
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {

        // Passes each destroyed activity to RecordAssist while one exists. The callback is
        // registered in init() and removed in clearAll().
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mRecordAssist != null) {
                mRecordAssist.onActivityDestroy(activity);
            }
        }

    };

    public interface IPlayListener {
        void onPlayResult(long result);
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating a manager.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    private RecordManager() {

    }

    /**
     * Must run before the start, preview and end methods, because they rely on mRecordAssist and
     * mFileBasePath. The folder is named from cId, e.g. cId 7 gives record_7 under the base path.
     */
    public void init(Activity pActivity, String cId) {
        recordFinishReceiver = new RecordFinishReceiver();
        IntentFilter filter = new IntentFilter("com.xh.record.finish_receiver");
        recordFinishReceiver.registerReceiver(Utils.getContext(), filter);
        playFinishReceiver = new PlayFinishReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("CwpPlayEnd");
        filter1.addAction("CwpPlayExit");
        playFinishReceiver.registerReceiver(Utils.getContext(), filter1);
        mRecordAssist = new RecordAssist(cId);
        mFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator + RecordManager.RECORD_TEMP + "_" + cId;
        FileUtil.initHideDirectory(mFileBasePath);
        mApplication = pActivity.getApplication();
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * @param pActivity 外部 activity，用于获取背景图并进入录屏
     * @param cId       课程id<br>
     */
    public void startPicRecord(Activity pActivity, String cId) {
        // The mode flag is set before capturing, so the later endRecord() uploads straight away
        // without asking for a name.
        isAddToImg = true;
        if (mRecordAssist != null) {
            String filePath = this.getInstance().toRecordGet(pActivity);
            // With a saved background image, RecordAssist crops and then enters. With no listener
            // or no bitmap the path is null, so recording starts with an empty background path.
            // Nothing happens at all before init().
            if (!TextUtils.isEmpty(filePath)) {
                mRecordAssist.cropEnter(pActivity, filePath, cId);
            } else {
                mRecordAssist.enterImmediate(pActivity, "", cId);
            }
        }
    }

    /**
     * Shows the tip dialog on the current activity. Nothing is shown if init() has not run or
     * clearAll() cleared the assist.
     */
    public void startDeskRecord() {
        BaseActivity BaseActivity = AppManager.getAppManager().currentActivity();
        isAddToImg = false;
        if (mRecordAssist != null) {
            mRecordAssist.showDefaultTipDialog(BaseActivity, "桌面");
        }
    }

    /**
     * Creates the play helper on first use and sets up the temp file on every call before handing
     * both paths to RecordPlayAssist, whose result is returned.
     */
    public boolean previewRecord(Context context, String filePath) {
        if (mRecordPlayAssist == null) {
            mRecordPlayAssist = new RecordPlayAssist();
        }
        String playTempPath = mFileBasePath + File.separator + PLAY_RECORD_FILE_NAME;
        FileUtil.initFile(playTempPath);
        return mRecordPlayAssist.startPlay(context, filePath, playTempPath);
    }

    public void endRecord(String filePath, int recordTime) {
        BaseActivity BaseActivity = AppManager.getAppManager().currentActivity();
        // Picture mode uploads at once with no task name. Desk mode waits for the name dialog and
        // uploads with the entered name.
        if (isAddToImg) {
            sendToNet(BaseActivity, filePath, recordTime, null);
        } else {
            mRecordAssist.showNameDialog(BaseActivity, new RecordAssist.INameListener() {
                @Override
                public void onName(String name) {
                    sendToNet(BaseActivity, filePath, recordTime, name);
                }
            });
        }
    }

    /**
     * A non-empty URL means the file is already uploaded, so the listener is told at once with no
     * network call. Otherwise a non-empty local path is uploaded: on success the listener gets the
     * share-folder copy and the URL, and on failure the original path with a null URL. When both
     * are empty, no callback fires.
     */
    public void reSendToNet(Activity BaseActivity, String oilFilePath, String oilFileUrl) {
        final OnRecordListener onRecordListener = getRecordListener(BaseActivity);
        if (!TextUtils.isEmpty(oilFileUrl)) {
            if (onRecordListener != null) {
                onRecordListener.onReSend(oilFilePath, oilFileUrl);
            }
            return;
        }
        if (!TextUtils.isEmpty(oilFilePath)) {
            HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", oilFilePath, new RequestCallBack.UploadListener() {

                @Override
                public void onSuccess(String resultCode, String resultMsg, final String fileUrl, String... fileIds) {
                    String path = FtpManager.getInstance().copyToShareDir(RECORD_TEMP, oilFilePath, fileUrl);
                    if (onRecordListener != null) {
                        onRecordListener.onReSend(path, fileUrl);
                    }
                }

                @Override
                public void onFailed(String msttType, int ERROR_STATUS_401, String errorInfo) {
                    if (onRecordListener != null) {
                        onRecordListener.onReSend(oilFilePath, null);
                    }
                }

                @Override
                public void onProgress(double progress) {

                }
            });
        }
    }

    /**
     * @param filePath   录屏文件路径
     * @param recordTime 录屏时间
     * @param taskName   桌面录屏的任务名称（图集录屏不需要任务名称）
     */
    private void sendToNet(Activity BaseActivity, final String filePath, final int recordTime, final String taskName) {
        // The listener is looked up once, before the upload, so the callbacks reach the listener
        // that was registered when the recording ended even if it is removed from the map in the
        // meantime.
        OnRecordListener tempListener = getRecordListener(BaseActivity);
        final OnRecordListener onRecordListener = tempListener;
        // With no network, picture mode reports the local path with a null URL, and desk mode
        // returns without creating any task.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            if (isAddToImg && onRecordListener != null) {
                onRecordListener.onResult(filePath, null, recordTime);
            }
            return;
        }
        // Each later outcome hides this progress: directly on picture success and on any upload
        // failure, and through sendToDeskTask's callbacks after a desk upload succeeds.
        CommonDialogHelper.getInstance().showProgress();
        HttpBaseUpload.httpUpload("http://upload.example/XHFileServer/file/upload/CA104004", filePath, new RequestCallBack.UploadListener() {

            @Override
            public void onSuccess(String resultCode, String resultMsg, final String fileUrl, String... fileIds) {
                if (isAddToImg) {
                    String path = FtpManager.getInstance().copyToShareDir(RECORD_TEMP, filePath, fileUrl);
                    // Hiding is posted through Utils.sHandler, so the dialog is touched on that
                    // handler's thread rather than the upload callback's.
                    Utils.sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonDialogHelper.getInstance().hideProgress();
                        }
                    });
                    if (onRecordListener != null) {
                        onRecordListener.onResult(path, fileUrl, recordTime);
                    }
                } else {
                    // Desk recordings are turned into a task, and the progress stays visible until
                    // task creation answers.
                    sendToDeskTask(filePath, taskName, fileUrl);
                }
            }

            @Override
            public void onFailed(String msttType, int ERROR_STATUS_401, String errorInfo) {
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });
                // A failed desk upload only hides the progress; no listener is told.
                if (isAddToImg && onRecordListener != null) {
                    onRecordListener.onResult(filePath, null, recordTime);
                }
            }

            @Override
            public void onProgress(double progress) {

            }
        });
    }

    /**
     * Copies the uploaded file into a resource share folder, then asks CreateTaskHelper to create
     * a task for the current classroom, desktop and user, with the given name and URL.
     */
    private void sendToDeskTask(final String tempPath, String taskName, final String tempFileUrl) {
        final String filePath = FtpManager.getInstance().copyToShareDir("ztktv4_resource", tempPath, tempFileUrl);
        CreateResRequestBean createResRequestBean = new CreateResRequestBean();
        createResRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        createResRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        createResRequestBean.setFileName(taskName);
        createResRequestBean.setSourceId("");
        createResRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        createResRequestBean.setCwpUrl(tempFileUrl);
        createResRequestBean.setType(1);
        CreateTaskHelper.getInstance().createTask(10, createResRequestBean, new CreateTaskHelper.ICreateTaskCallBackListener() {

            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });
                // A null detail still hides the progress but stores no resource row. Otherwise the
                // source id, URL, local copy and name are saved.
                if (taskDetail != null) {
                    ResourceInfoDaoHelper.getInstance().
                            insertResource(taskDetail.getSourceId(), tempFileUrl, filePath, taskName);
                }
            }

            @Override
            public void createTaskFailed(int errCode, String errInfo) {
                CommonDialogHelper.getInstance().hideProgress();
                UnifiedToast.showError(errInfo);
            }
        });
    }

    /**
     * The start methods do nothing until init() runs again. Registered play listeners are kept,
     * because only the record listeners are cleared.
     */
    public void clearAll() {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mApplication = null;
        if (recordFinishReceiver != null) {
            recordFinishReceiver.unregisterReceiver(Utils.getContext());
        }
        if (playFinishReceiver != null) {
            playFinishReceiver.unregisterReceiver(Utils.getContext());
        }
        recordFinishReceiver = null;
        playFinishReceiver = null;
        mRecordAssist = null;
        mRecordPlayAssist = null;
        if (onRecordListenerMap != null) {
            onRecordListenerMap.clear();
        }
        onRecordListenerMap = null;
    }

    /**
     * Writes the listener's bitmap as a JPEG at quality 100 to a fixed name, e.g.
     * mFileBasePath/img_temp.jpg, replacing the previous capture, and returns that path. It
     * returns null when the activity is null, has no listener or the listener gives no bitmap.
     */
    public String toRecordGet(Activity pActivity) {
        String filePath = null;
        if (pActivity != null) {
            OnRecordListener recordListener = getRecordListener(pActivity);
            if (recordListener != null) {
                Bitmap bitmap = recordListener.onGetImg();
                if (bitmap != null) {
                    String tempImgPath = IMG_TEMP + ".jpg";
                    BitmapUtil.saveBitmapFile(bitmap, mFileBasePath, tempImgPath, 100);
                    filePath = mFileBasePath + File.separator + tempImgPath;
                }
            }
        }
        return filePath;
    }

    /**
     * Lookup is by simple class name, so separate instances of one activity class share a single
     * listener slot.
     */
    private OnRecordListener getRecordListener(Activity activity) {
        String activityKey = activity.getClass().getSimpleName();
        return onRecordListenerMap != null ? onRecordListenerMap.get(activityKey) : null;
    }

    public void addOnRecordListener(Activity activity, OnRecordListener onRecordListener) {
        String activityKey = activity.getClass().getSimpleName();
        if (onRecordListenerMap == null) {
            onRecordListenerMap = new HashMap<>();
        }
        // The first listener for a class name is kept, and later ones are ignored until
        // removeOnRecordListener() clears the slot; a null listener is ignored too.
        if (onRecordListener != null && !onRecordListenerMap.keySet().contains(activityKey)) {
            onRecordListenerMap.put(activityKey, onRecordListener);
        }
    }

    public void removeOnRecordListener(Activity activity) {
        String activityKey = activity.getClass().getSimpleName();
        if (onRecordListenerMap != null) {
            onRecordListenerMap.remove(activityKey);
        }
    }

    /**
     * Iterates over a snapshot, so a listener can add or remove play listeners inside onPlayResult
     * without a ConcurrentModificationException.
     */
    public void doPlayResult(long time) {
        if (playListenerList != null) {
            List<IPlayListener> listeners = new ArrayList<>();
            listeners.addAll(playListenerList);
            for(IPlayListener listener : listeners) {
                listener.onPlayResult(time);
            }
        }
    }

    public void addPlayListener(IPlayListener playListener) {
        if (playListenerList == null) {
            playListenerList = new ArrayList<>();
        }
        // Null listeners and ones already present, compared by equals, are skipped, so each
        // listener is notified at most once per result.
        if (playListener != null && !playListenerList.contains(playListener)) {
            playListenerList.add(playListener);
        }
    }

    public void removePlayListener(IPlayListener playListener) {
        if (playListenerList != null && playListener != null) {
            playListenerList.remove(playListener);
        }
    }
}
