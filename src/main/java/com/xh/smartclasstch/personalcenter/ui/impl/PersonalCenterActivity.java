/*
 * Shows the teacher profile screen: user name, school and nickname from the stored user and
 * ClassRoomConfig, a subject summary, and a switch for the FTP sharing option. Editing the
 * nickname opens an input dialog, and the confirmed text goes through the presenter. On success,
 * updateSuccess rereads the nickname the model has already saved. Two hidden gestures exist:
 * holding the picture for ten seconds toggles the on-screen log, and every eighth tap on the name
 * opens the DNS dialog. An info icon opens a popup explaining the sharing option, and that popup
 * is dismissed when the activity is destroyed.
 */
package com.xh.smartclasstch.personalcenter.ui.impl;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.app.TeacherApplication;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceInputDialogHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.dns.DnsManager;
import com.xh.ftp.FtpManager;
import com.xh.log.LogManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.personalcenter.helper.ShowSubjectHelper;
import com.xh.smartclasstch.personalcenter.presenter.impl.PersonalCenterPresenter;
import com.xh.smartclasstch.personalcenter.ui.IPersonalCenterView;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.toast.UnifiedToast;
import frame.view.check.CheckTextView;

public class PersonalCenterActivity extends BaseActivity<IPersonalCenterView, PersonalCenterPresenter>
        implements IPersonalCenterView, View.OnClickListener {
    private ImageView ivPic1;
    private TextView tvName;
    private TextView tvNickName;
    private TextView tvSchoolName;
    private TextView tvSubjectName;
    private ImageView ivPressBack;
    private ImageView ivEdit;
    private SwitchCompat switchOpen;
    private CheckTextView ctvOpenText;
    /**
     * Counts taps on the name since the DNS dialog last opened. It is reset to 0 on the eighth
     * tap.
     */
    private int clickNameTimes = 0;
    private ImageView ivShareInfo;
    /**
     * Keeps the last popup so it can be dismissed before a new one is shown and on destroy.
     */
    private PopupWindow popupShareInfoWindow;

    @Override
    public void initView() {
        CPVDUser cpvdUser = TeacherApplication.getIns().getCpvdUser();
        ivPic1 = generateFindViewById(R.id.iv_pic1);
        ivEdit = generateFindViewById(R.id.ivEdit);
        tvName = generateFindViewById(R.id.tvName);
        tvNickName = generateFindViewById(R.id.tvNickName);
        tvSchoolName = generateFindViewById(R.id.tvSchoolName);
        tvSubjectName = generateFindViewById(R.id.tvSubjectName);
        ivPressBack = generateFindViewById(R.id.ivPressBack);
        ctvOpenText = generateFindViewById(R.id.ctv_open_text);
        switchOpen = generateFindViewById(R.id.switch_open);
        ivShareInfo = generateFindViewById(R.id.iv_share_info);
        Drawable drawablePic1 = OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon);
        ivPressBack.setImageDrawable(drawablePic1);
        Drawable drawableEdit = OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_percenter_edit_icon);
        ivEdit.setImageDrawable(drawableEdit);
        tvName.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivPressBack.setOnClickListener(this);
        ivShareInfo.setOnClickListener(this);
        // With no stored user, name, nickname and school keep their layout text, but the subject
        // label and switch below are still set.
        if (cpvdUser != null) {
            tvName.setText(cpvdUser.getUsername());
            tvNickName.setText(ClassRoomConfig.getInstance().getNickName());
            tvSchoolName.setText(cpvdUser.getSchoolName());
        }
        tvSubjectName.setText(ShowSubjectHelper.getInstance().getShowSubjectNames());
        // This listener is registered before the initial setChecked below. That call runs it when
        // the stored value differs from the layout default, and then it passes the value just read
        // back to FtpManager.
        switchOpen.setOnCheckedChangeListener((compoundButton, b) -> {
            FtpManager.getInstance().setCanOpenFtp(b);
            ctvOpenText.setCheck(b);
        });
        boolean canOpenFtp = FtpManager.getInstance().canOpenFtp();
        // Set directly because setChecked fires the listener only when the checked state changes.
        ctvOpenText.setCheck(canOpenFtp);
        switchOpen.setChecked(canOpenFtp);
        initListener();
    }

    /**
     * Runs after a ten-second hold on the picture and toggles the log display. An initialised
     * LogManager is cleared; otherwise the log starts for this activity.
     */
    private Runnable mShowLogRunnable = () -> {
        if (LogManager.getInstance().isInit()) {
            UnifiedToast.showMsg("开发模式，关闭Log显示...");
            LogManager.getInstance().clearAll();
        } else {
            CPVDUser user = CPVDUserData.getUser(Utils.getContext());
            // With no stored user record, nothing happens and no toast is shown.
            if (user == null) {
                return;
            }
            // environment 1 is production; the log overlay is only offered elsewhere
            if (user.getEnvironment() != 1) {
                UnifiedToast.showMsg("开发模式，开启Log显示...");
                LogManager.getInstance().init(PersonalCenterActivity.this);
            }
        }
    };

    private void initListener() {
        // Returning true consumes ACTION_DOWN so the matching UP or CANCEL also reaches this
        // listener. The runnable therefore fires only if the finger stays down for the full 10000
        // ms.
        ivPic1.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Removing before posting keeps at most one pending run of the runnable on the
                    // shared handler.
                    Utils.sHandler.removeCallbacks(mShowLogRunnable);
                    Utils.sHandler.postDelayed(mShowLogRunnable, 10000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Utils.sHandler.removeCallbacks(mShowLogRunnable);
                    break;
            }
            Log.d("PersonalCenterActivity", "onTouch: ");
            return true;
        });
    }

    @Override
    public PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter(this);
    }

    /**
     * Network changes need no handling on this screen.
     */
    @Override
    protected void netWorkChange(boolean isNetWorkConnected, int networkType) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_personal_center_activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPressBack) {
            finish();
        } else if (id == R.id.ivEdit) {
            CommonNewInstanceInputDialogHelper.getInstance() //获取对象
                    .setTitle("修改备注")//标题
                    .setMsgContent(tvNickName.getText().toString()) //设置内容
                    .setFirstButtonText("取消") //取消按钮的文本
                    .setSecButtonText("确定")  //确定按钮的文本
                    .setCallBackListener(new CommonNewInstanceInputDialogHelper.IDialogButtonOnClickListener() {
                        // Cancel needs no action here, and the nickname is left as it was.
                        @Override
                        public void firstButtonClick() {
                        }

                        @Override
                        public void secButtonClick(String inputString) {
                            // The input is passed exactly as typed, with no trimming or empty
                            // check here.
                            presenter.updateNickName(inputString);
                        }
                    })
                    .show(); //显示
        } else if (id == R.id.tvName) {
            showIpDialog();
        } else if (id == R.id.iv_share_info) {
            showTipPopupWindow();
        }
    }

    /**
     * Taps 1 to 7 only increment the counter. The eighth resets it to 0 and opens the DNS dialog,
     * so the sixteenth opens it again. The count never expires between taps.
     */
    private void showIpDialog() {
        clickNameTimes++;
        if (clickNameTimes == 8) {
            clickNameTimes = 0;
            DnsManager.getInstance().showDialog(this);
        }
    }

    @Override
    public void updateSuccess() {
        // Reads ClassRoomConfig instead of the typed text because the model stores the name there
        // before reporting success.
        tvNickName.setText(ClassRoomConfig.getInstance().getNickName());
    }

    private void showTipPopupWindow(){
        // A showing popup is dismissed first, so repeated taps replace it instead of stacking
        // windows.
        if(popupShareInfoWindow!=null&&popupShareInfoWindow.isShowing()){
            popupShareInfoWindow.dismiss();
        }
        View view = genTipPopupView();
        popupShareInfoWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.dp_250), (int) getResources().getDimension(R.dimen.dp_225));
        popupShareInfoWindow.setOutsideTouchable(true);
        // Anchored below the info icon, shifted right by dp_25 and up by dp_20.
        popupShareInfoWindow.showAsDropDown(ivShareInfo, (int) getResources().getDimension(R.dimen.dp_25), -(int) getResources().getDimension(R.dimen.dp_20));
    }

    private View genTipPopupView() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundResource(R.drawable.teacher_personal_share_info_bg);
        TextView textView = new TextView(this);
        String str = "平台实验计划：\n在学校网络差的情况下，打开当前功能，可以让学生从老师平板自动选择部分文件进行下载，节省学生下载时间。\n同时腾出更多的网络带宽，减轻学校网络压力。\n";
        textView.setText(str);
        textView.setTextColor(Color.WHITE);
        textView.setLineSpacing((int) getResources().getDimension(R.dimen.dp_10), 1.0f);
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.dp_16));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int margin = (int)getResources().getDimension(R.dimen.dp_15);
        // Margins go on the left, top and right only, so the text runs to the bottom edge.
        layoutParams.setMargins(margin, margin, margin, 0);
        relativeLayout.addView(textView, layoutParams);
        return relativeLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity's window.
        if(popupShareInfoWindow!=null&&popupShareInfoWindow.isShowing()){
            popupShareInfoWindow.dismiss();
        }
    }
}
