/*
 * Base for full-screen dialog fragments. onCreate applies the base style, takes the network state
 * and registers with ContextMessage; onDestroyView unregisters. onCreateView builds the root
 * either from a HeadWidget, whose left image dismisses, or by inflating getRootViewLayout, and
 * then calls initView. show sets DialogFragment's private flags by reflection and commits while
 * allowing state loss. The loading dialog and the "net_work_status" handling follow the activity
 * base class.
 */
package com.xh.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.widget.CommonDialogFragment;
import com.xh.common.widget.HeadWidget;
import com.xh.ztkt.R;

import java.lang.reflect.Field;

/**
 * <DialogFragment基类>
 */

public abstract class BaseDialogFragment extends CommonDialogFragment {
    public boolean netWorkStatus;
    private Window window = null;
    private boolean cancelable;
    protected HeadWidget mHeadWidget;
    protected View mRootView;
    protected CustomDialog progressDialog;
    private View processBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.base_dialog_fragment);
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        // Registered here; onDestroyView undoes it, so messages reach the fragment only while its
        // view lifecycle lasts.
        ContextMessage.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContextMessage.unRegister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only valid once onCreateView has assigned mRootView; before that mRootView is null.
     */
    protected <T extends View> T  generateFindViewById(@IdRes int id) {
        return  mRootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setFullScreen is inherited and runs before the root view is built.
        setFullScreen();
        if (isNeedHeadView()){
            mHeadWidget = new HeadWidget(getActivity(), getRootViewLayout());
            mRootView = mHeadWidget.getContentView();
            mHeadWidget.setLeftImgOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mRootView = inflater.inflate(getRootViewLayout(), container, false);
        }
        // Tapping outside dismisses the dialog, whichever layout branch was taken.
        getDialog().setCanceledOnTouchOutside(true);
        initView();
        return mRootView;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the two private DialogFragment flags that show() would set, then commits with
        // commitAllowingStateLoss so showing after the state is saved does not throw. If a field
        // is missing, the error is printed and the fragment is still added.
        setBooleanField("mDismissed", false);
        setBooleanField("mShownByMe", true);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private void setBooleanField(String name, boolean value) {
        try {
            Field f = DialogFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(this, value);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public BaseDialogFragment setFragmentCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    protected abstract boolean isNeedHeadView();

    protected abstract void initView();

    protected abstract int getRootViewLayout();

    /**
     * Unlike the activity version, later calls call show() on the dialog whether or not it is
     * already showing.
     */
    public void showProgress(String... args) {
        if (progressDialog == null) {
            processBarView = LayoutInflater.from(getContext()).inflate(R.layout.comment_process_dialog, null);
            progressDialog = showDialog(processBarView);
            progressDialog.setCanceledOnTouchOutside(false);
            setDialogCancel(args);
        } else {
            setDialogCancel(args);
            progressDialog.show();
        }
    }

    /**
     * 设置弹窗可否点击消失
     * @param args
     */
    public void setDialogCancel(String... args) {
        // The literal "false" as the first argument makes the dialog non-cancelable; anything
        // else, or no argument, makes it cancelable.
        if (args != null && args.length > 0 && "false".equals(args[0])) {
            //不能点击消失
            if (progressDialog != null) {
                progressDialog.setCancelable(false);
            }
        } else if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
    }


    public void hideProgress() {
        // Both dismiss and hide run on the same dialog, and the field keeps it for reuse.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.hide();
        }
    }

    /**
     * 弹出自定义Dailog
     *
     * @param view
     */
    public CustomDialog showDialog(View view) {
        // The dialog belongs to the host activity; unlike the activity version, the window is
        // null-checked before the view is set.
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.show();
        Window window = customDialog.getWindow();
        if (window != null) {
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        return customDialog;
    }

    public void onMsgEvent(String action, Object object) {
        // Same rule as the activity: -1 means offline, any other Integer means online and is
        // passed on as service; a non-Integer object throws ClassCastException.
        if (action.equals("net_work_status")) {
            boolean isOk = (int) object != -1;
            if (isOk) {
                netWorkStatus = true;
            } else {
                netWorkStatus = false;
            }
            netWorkChange(netWorkStatus, (int) object);
        }
    }

    protected abstract void netWorkChange(boolean isOk, int service);


    /**
     * 网络状态检查
     * @return
     */
    public boolean getHasNoNetWorkStatus() {
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }
}
