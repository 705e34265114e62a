/*
 * Manages, through one shared instance, a download dialog with a circular percent bar and a close
 * button, plus a separate progress dialog used while resources are decoded. The download dialog is
 * built lazily on the current top activity. It is reused while that activity is alive and rebuilt
 * once the activity is gone or finishing. Showing and dismissing both reset the bar to 0.
 */
package com.xh.business_module.pushmsgservice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.dialog.CustomProgressDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 下载资源帮助类
 */
public class DownLoadDialogHelper {
    protected CustomDialog downloadDialog;
    /**
     * Set in showDialog to the activity the dialog was built on. A weak reference lets that
     * activity be collected while this singleton lives on.
     */
    private WeakReference<Activity> weakReference;

    public CustomProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    private CustomProgressDialog mProgressDialog;//解析资源的
    private TextView tvDownLoad;
    private ImageView ivDownLoadCancle;
    private DownLoadCancleListener downLoadCancleListener;
    private CircleProgressBar circleProrBar;

    public void setDownLoadCancleListener(DownLoadCancleListener downLoadCancleListener) {
        this.downLoadCancleListener = downLoadCancleListener;
    }

    public interface DownLoadCancleListener {
        void cancleDownLoad();
    }

    private static DownLoadDialogHelper downLoadDialogHelper;

    /**
     * The method lock already serializes callers, so the inner block only repeats the check. The
     * first call creates the instance and every later call returns it.
     */
    public static synchronized DownLoadDialogHelper getInstance() {
        if (downLoadDialogHelper == null) {
            synchronized (DownLoadDialogHelper.class) {
                if (downLoadDialogHelper == null) {
                    downLoadDialogHelper = new DownLoadDialogHelper();
                }
            }
        }
        return downLoadDialogHelper;
    }


    /**
     * The bar is reset before dismissing because setDownloadProgress ignores a dialog that is not
     * showing. Any exception from dismiss is printed and swallowed.
     */
    public void dissmisDownLoadDialog() {
        if (downloadDialog != null && downloadDialog.getWindow() != null && downloadDialog.isShowing()) {
            setDownloadProgress(0);
            try {
                downloadDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created once and then reused. It is built from the shared app context rather than an
     * activity, so its window is given the system alert type before every show.
     */
    public void showDecodeProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(Utils.getContext());
        }
        mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mProgressDialog.show();
    }

    /**
     * Before showDecodeProgress has run, the dialog is null and the exception is caught, so the
     * message is dropped.
     */
    public void showDecodeMsg(String log) {
        try {
            mProgressDialog.setMessage(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first vararg picks the label: 1, 2 or 3 gives that many dots after the download text.
     * Any other value, or no value, leaves the label as it was.
     */
    public void showDownLoadDialog(int... downLoadTxt) {
        Activity owner = weakReference == null ? null : weakReference.get();
        // An owner of null means the dialog was never built or its activity was collected.
        // Dropping the dialog forces a rebuild on the current top activity.
        if (downloadDialog != null && (owner == null || owner.isFinishing())) {
            downloadDialog = null;
        }
        if (downloadDialog == null) {
            View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.teacher_download_res_dialog, null);
            tvDownLoad = view.findViewById(R.id.tvDownLoad);
            ivDownLoadCancle = view.findViewById(R.id.ivClose);
            ivDownLoadCancle.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
            ivDownLoadCancle.setOnClickListener(view1 -> {
                if (downLoadCancleListener != null) {
                    downLoadCancleListener.cancleDownLoad();
                }
            });
            circleProrBar = view.findViewById(R.id.circleProrBar);
            circleProrBar.setSetCenterProText(true);
            circleProrBar.setProgressFormatter((progress, max) -> {
                return progress + "%";
            });
            downloadDialog = showDialog(view);
        } else if (!downloadDialog.isShowing()) {
            downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            downloadDialog.show();
        }
        if (downLoadTxt != null && downLoadTxt.length > 0) {
            switch (downLoadTxt[0]) {
                case 1:
                    tvDownLoad.setText("下载中.");
                    break;
                case 2:
                    tvDownLoad.setText("下载中..");
                    break;
                case 3:
                    tvDownLoad.setText("下载中...");
                    break;
            }
        }
        // Runs after the dialog is on screen so the reset takes effect. Calling this method again
        // mid-download therefore restarts the bar at 0.
        setDownloadProgress(0);
        // Back presses and outside touches cannot close it. Only dissmisDownLoadDialog does, and
        // the close button merely calls the listener.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setCancelable(false);
    }

    /**
     * Passes percent through unchanged, with no range check. Does nothing when there is no dialog
     * or it is hidden.
     */
    public void setDownloadProgress(int percent) {
        try {
            if (downloadDialog != null) {
                if (downloadDialog.isShowing()) {
                    if (circleProrBar != null)
                        circleProrBar.setProgress(percent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dissmissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Records the current top activity and builds the dialog on it. The window gets its content,
     * clear background and layout only after show.
     */
    public CustomDialog showDialog(View view) {
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        CustomDialog dlg = new CustomDialog(weakReference.get());
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(view);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return dlg;
    }
}
