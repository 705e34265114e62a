/*
 * Shows a four-row chooser dialog over the current top activity and reports which row was tapped.
 * A caller gets a fresh helper from getInstance, registers a listener, then calls show. show
 * builds and displays the window through createConfirmAlert and showDialog, and each row is wired
 * to setChooseCallBack with an index from 0 to 3. Tapping a row notifies the listener first and
 * then dismisses the dialog.
 */
package com.xh.cropscreen.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.ztkt.R;

import java.lang.ref.WeakReference;

public class CropCreateTaskDialogHelper {
    private AlertDialog confirmDialog;
    private RelativeLayout rlCreateChoose, rlCreateInput, rlCreateShortAnswer, rlCreateScrawl;
    private IChooseCallBackListener chooseCallBackListener;
    /**
     * Holds the most recently created helper; getInstance overwrites it on every call.
     */
    private static CropCreateTaskDialogHelper cropCreateTaskDialogHelper;
    /**
     * Held weakly, this reference does not keep the activity from being collected.
     */
    private WeakReference<Activity> weakReference;

    /**
     * 选中回调
     */
    public CropCreateTaskDialogHelper setChooseCallBackListener(IChooseCallBackListener chooseCallBackListener) {
        this.chooseCallBackListener = chooseCallBackListener;
        // Returns the static instance rather than this; the two are the same object only while no
        // later getInstance call has replaced it.
        return cropCreateTaskDialogHelper;
    }

    public static synchronized CropCreateTaskDialogHelper getInstance() {
        // Each call builds a new helper, so the listener and dialog of an earlier instance are not
        // carried over.
        cropCreateTaskDialogHelper = new CropCreateTaskDialogHelper();
        return cropCreateTaskDialogHelper;
    }

    /**
     * When the optional flag is given, it sets both back-key cancelling and outside-touch
     * cancelling; with no argument the dialog keeps its defaults. The flags are applied after
     * createConfirmAlert has already shown the dialog.
     */
    public void show(boolean... goneOrShow) {
        confirmDialog = createConfirmAlert();
        if (goneOrShow.length > 0) {
            confirmDialog.setCancelable(goneOrShow[0]);
            confirmDialog.setCanceledOnTouchOutside(goneOrShow[0]);
        }
    }

    public AlertDialog createConfirmAlert() {
        View dialogView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.comm_chooselist_dialog, null);
        rlCreateChoose = (RelativeLayout) dialogView.findViewById(R.id.rlCreateChoose);
        rlCreateInput = (RelativeLayout) dialogView.findViewById(R.id.rlCreateInput);
        rlCreateShortAnswer = (RelativeLayout) dialogView.findViewById(R.id.rlCreateShortAnswer);
        rlCreateScrawl = (RelativeLayout) dialogView.findViewById(R.id.rlCreateScrawl);
        // The dialog is already on screen here, so the row listeners are attached to a visible
        // dialog.
        final AlertDialog creatTaskDialog = showDialog(dialogView);
        // Row indices 0 to 3 are the values the listener receives; callers map them to task kinds.
        rlCreateChoose.setOnClickListener(v -> setChooseCallBack(0));
        rlCreateInput.setOnClickListener(v -> {
            setChooseCallBack(1);
        });
        rlCreateShortAnswer.setOnClickListener(v -> {
            setChooseCallBack(2);
        });
        rlCreateScrawl.setOnClickListener(v -> {
            setChooseCallBack(3);
        });

        creatTaskDialog.setOnDismissListener(dialogInterface -> {

        });
        return creatTaskDialog;
    }

    public interface IChooseCallBackListener {
        void onChooseItem(int position);
    }

    /**
     * The listener runs before dismissal, so it sees the dialog still open. Dismissal acts on
     * confirmDialog, which only show assigns.
     */
    public void setChooseCallBack(int chooseStatus) {
        if (null != chooseCallBackListener) {
            chooseCallBackListener.onChooseItem(chooseStatus);
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

    /**
     * 创建并显示对话框
     */
    public AlertDialog showDialog(View dialogView) {
        // The builder uses whatever ContextMessage reports as the top activity at this moment.
        weakReference = new WeakReference<>(ContextMessage.getTopActivity());
        AlertDialog dialog1 = new AlertDialog.Builder(weakReference.get()).create();
        // show() comes before setContentView because an AlertDialog installs its own content while
        // being shown, which would replace a view set earlier.
        dialog1.show();
        Window window = dialog1.getWindow();
        window.setContentView(dialogView);
        //设置window背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields inside the dialog bring up the soft
        // keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置window背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wl = window.getAttributes();
        // With centre gravity, y is an offset from the centre, here 20 pixels.
        wl.y = -20;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        return dialog1;
    }
}
