/*
 * Owns the recording overlay dialog and switches its look between recording, want-to-cancel and
 * too-short modes. showRecordingDialog builds a new dialog over the top activity and binds four
 * views. The mode methods and updateVoiceLevel touch those views only while the dialog is showing,
 * so calls before it is shown or after it is dismissed do nothing. Each dismissal is forwarded to
 * the IDialogDismissListener, which AudioRecordRelative uses to release the recorder.
 */
package com.xh.business_module.record;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

public class DialogManager
{
    private CustomDialog mDialog;
    private TextView tipsTxt;
    private RelativeLayout imgBg;
    private IDialogDismissListener dialogDismissListener;
    private TextView tvShowOperInfo;
    private RelativeLayout rlVoiceBg;

    public DialogManager()
    {
    }

    public void setDialogDismissListener(IDialogDismissListener dialogDismissListener){
        this.dialogDismissListener = dialogDismissListener;
    }

    public interface IDialogDismissListener {
        void onDismiss();
    }

    public void showRecordingDialog()
    {
        // Each call builds a fresh dialog. The dialog is attached to the current top activity,
        // while its layout is inflated from the application context.
        mDialog = new CustomDialog(ContextMessage.getTopActivity(), R.style.Theme_audioDialog);
        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.teacher_dialog_manager, null);
        mDialog.setContentView(view);

        imgBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
        tipsTxt = (TextView) view.findViewById(R.id.dm_tv_txt);
        rlVoiceBg = (RelativeLayout) view.findViewById(R.id.rlVoiceBg);
        tvShowOperInfo = (TextView) view.findViewById(R.id.tvShowOperInfo);
        // Fires on any dismissal, whether it comes from dimissDialog or from the dialog itself.
        mDialog.setOnDismissListener(dialog -> {
            if (dialogDismissListener != null){
                dialogDismissListener.onDismiss();
            }
        });
        mDialog.show();
    }
    

    public void recording()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            // The two view groups are shown one at a time: imgBg with tipsTxt for recording, and
            // rlVoiceBg with tvShowOperInfo for the cancel and too-short notices.
            imgBg.setVisibility(View.VISIBLE);
            tipsTxt.setVisibility(View.VISIBLE);
            rlVoiceBg.setVisibility(View.GONE);
            tvShowOperInfo.setVisibility(View.GONE);
            imgBg.setBackgroundDrawable(Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_voice_1));
            tipsTxt.setText(R.string.up_for_cancel);
        }
    }

    public void wantToCancel()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            imgBg.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);
            rlVoiceBg.setVisibility(View.VISIBLE);
            tvShowOperInfo.setVisibility(View.VISIBLE);
            rlVoiceBg.setBackgroundDrawable(Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_cancel));
            tvShowOperInfo.setText(R.string.want_to_cancle);
            tvShowOperInfo.setBackgroundColor(Utils.getContext().getResources().getColor(R.color.color_AF4B4F));
        }
    }

    public void tooShort()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            rlVoiceBg.setVisibility(View.VISIBLE);
            tvShowOperInfo.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);
            rlVoiceBg.setBackgroundDrawable(Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_gantanhao));
            tvShowOperInfo.setText(R.string.time_too_short);
            tvShowOperInfo.setBackgroundColor(Utils.getContext().getResources().getColor(R.color.color_AF4B4F));
        }
    }

    public void dimissDialog()
    {
        try{
            // mDialog is nulled only when it was showing, so a later mode call without a new
            // showRecordingDialog does nothing.
            if (mDialog != null && mDialog.isShowing())
            {
                mDialog.dismiss();
                mDialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通过level来更新voice上的图片<br>
     */
    public void updateVoiceLevel(int level)
    {
        // Only levels 1 to 5 are drawn, and anything outside that range falls back to 5. With
        // maxLevel 7, levels 6 and 7 both show yuyin_voice_5.
        if (level <= 0 || level >= 6) level = 5;
        if (mDialog != null && mDialog.isShowing())
        {
            // The drawable is looked up by name among the mipmaps of the app package, so a
            // resource is needed for each of yuyin_voice_1 to yuyin_voice_5.
            int resId = Utils.getContext().getResources().getIdentifier("yuyin_voice_" + level, "mipmap", Utils.getContext().getPackageName());
            imgBg.setBackgroundResource(resId);
        }
    }

    /**
     * Null until the first showRecordingDialog; AudioRecordRelative writes the countdown text
     * through it.
     */
    public TextView getTipsTxt()
    {
        return tipsTxt;
    }

    public void setTipsTxt(TextView tipsTxt)
    {
        this.tipsTxt = tipsTxt;
    }

}
