/*
 * Starts the external recorder for a micro lesson and shows the dialogs that come before it.
 * cropEnter first cuts the background picture to the screen's proportions, then calls
 * enterImmediate, which checks that the recorder is installed, stores a start tag in
 * RecordFinishReceiver and opens the recorder in a new task. RecordFinishReceiver uses that tag to
 * work out the length when the recorder's broadcast carries no time. At most one dialog is tracked
 * at a time, together with the activity that shows it, so it can be closed when that activity is
 * destroyed.
 */
package com.xh.microclass.assist;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.microclass.receiver.RecordFinishReceiver;
import com.xh.player.constant.CourseType;

import frame.dialog.EditDialog;
import frame.dialog.listener.IDialogListener;
import frame.toast.UnifiedToast;
import frame.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the recording app ("录课宝") for a micro lesson and asks for what the recording needs:
 * confirmation of a desk recording and the name of the recorded task. The recording app reports
 * back through the "com.xh.record.finish_receiver" broadcast.
 */
public class RecordAssist {
    private static final String TAG = "RecordAssist";
    /**
     * The recorder is opened by this explicit package and activity; FINISH_ACTION is passed to it
     * as the broadcast to send when it is done.
     */
    public static final String CWP_MAKER_PACKAGE = "com.zalnerex.cwpmaker";
    public static final String CWP_MAKER_CLASS = "com.zalnerex.cwpmaker.MainActivity";
    public static final String FINISH_ACTION = "com.xh.record.finish_receiver";

    /**
     * Only written to the log here.
     */
    private final String mClassroomId;
    /**
     * mDialog and mDialogActivity are always set and cleared together.
     */
    private Dialog mDialog;
    private Activity mDialogActivity;

    public interface INameListener {
        void onName(String name);
    }

    public RecordAssist(String classroomId) {
        mClassroomId = classroomId;
    }

    /**
     * Cuts the background picture to the screen's proportions (keeping its middle) so it fills the
     * recorder's board, then opens the recorder with it.
     */
    public void cropEnter(Activity activity, String filePath, String tag) {
        // If the file cannot be decoded, it is left as it is and the recorder still opens with
        // that path.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            float screenRatio = dm.widthPixels / (float) dm.heightPixels;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            // With a 1920x1200 screen (ratio 1.6), a 4000x2000 picture is wider, so it keeps width
            // 3200 from x 400; a 3000x3000 picture keeps height 1875 from y 562.
            if (width / (float) height > screenRatio) {
                cropWidth = Math.round(height * screenRatio);
            } else {
                cropHeight = Math.round(width / screenRatio);
            }
            // A picture that already has the screen's proportions is not rewritten.
            if (cropWidth != width || cropHeight != height) {
                Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
                // Overwrites the original file as a quality-100 JPEG whatever its former format; a
                // write error is only logged, and the recorder still opens.
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    HLog.e(TAG, "cropEnter: " + e);
                }
            }
        }
        enterImmediate(activity, filePath, tag);
    }

    /**
     * Starts the recorder in a fresh task; path is the background picture, empty for none.
     */
    public void enterImmediate(Activity activity, String path, String tag) {
        // Without the recorder, nothing happens apart from the toast.
        if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
            UnifiedToast.showMsg("请先安装录课宝");
            return;
        }
        // The tag and the current time in ms as text; RecordFinishReceiver clears it once a
        // finished recording has been handled.
        RecordFinishReceiver.setStartTag(new Pair<>(tag, String.valueOf(System.currentTimeMillis())));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CWP_MAKER_PACKAGE, CWP_MAKER_CLASS));
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        // TextUtils.isEmpty covers null as well, so a missing path also opens with
        // CourseType.NONE.
        bundle.putString("courseware_type", TextUtils.isEmpty(path) ? CourseType.NONE : CourseType.IMAGE);
        bundle.putString("upload_broadcast_receiver", FINISH_ACTION);
        intent.putExtras(bundle);
        // CLEAR_TASK only works together with NEW_TASK; it starts the recorder with its task
        // emptied of earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        HLog.d(TAG, "enterImmediate: classroom = " + mClassroomId + " tag = " + tag + " path = " + path
                + " exist = " + (!TextUtils.isEmpty(path) && new File(path).exists()));
        activity.startActivity(intent);
    }

    /**
     * Asks before a desk recording starts.
     */
    public void showDefaultTipDialog(BaseActivity activity, String tag) {
        if (activity == null) {
            return;
        }
        // Any earlier dialog is closed first, so only one is tracked.
        dismissDialog();
        mDialogActivity = activity;
        mDialog = CommonNewInstanceDialogHelper.getInstance().setTitle("")
                .setMsgContent("开始" + tag + "录屏？录制完成后可发送到桌面。")
                .setFirstButtonText("取消")
                .setSecButtonText("开始")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        clearDialog();
                    }

                    @Override
                    public void secButtonClick() {
                        clearDialog();
                        // A desk recording has no background picture, so the empty path makes the
                        // recorder open with CourseType.NONE.
                        enterImmediate(activity, "", tag);
                    }
                }).show();
    }

    /**
     * Asks for the name of the recorded task; an empty name becomes "桌面录屏" with the time.
     */
    public void showNameDialog(BaseActivity activity, INameListener listener) {
        if (activity == null) {
            return;
        }
        dismissDialog();
        // Taken when the dialog opens, not when it is confirmed: month, day, hour and minute as
        // eight digits after the prefix.
        String defaultName = "桌面录屏" + new SimpleDateFormat("MMddHHmm", Locale.CHINA).format(new Date());
        EditDialog editDialog = new EditDialog(activity, "录屏名称");
        editDialog.setEditText("请输入名称", defaultName).setSingleLine(true).setMaxLength(30);
        editDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... strings) {
                super.onConfirm(strings);
                clearDialog();
                // Missing or blank input becomes "", and then the default name is used.
                String name = strings != null && strings.length > 0 && strings[0] != null ? strings[0].trim() : "";
                if (listener != null) {
                    listener.onName(TextUtils.isEmpty(name) ? defaultName : name);
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                clearDialog();
            }
        });
        mDialog = editDialog;
        mDialogActivity = activity;
        editDialog.toShow();
    }

    /**
     * A dialog shown on an activity that goes away is closed with it.
     */
    public void onActivityDestroy(Activity activity) {
        // Only the activity that shows the dialog closes it; the destruction of any other activity
        // leaves the dialog alone.
        if (activity != null && activity == mDialogActivity) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // clearDialog runs even if the dialog is no longer showing, so the activity reference is
        // always dropped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        clearDialog();
    }

    private void clearDialog() {
        mDialog = null;
        mDialogActivity = null;
    }
}
