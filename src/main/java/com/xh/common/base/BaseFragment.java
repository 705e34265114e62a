/*
 * Base fragment for presenter-driven screens. It adds lazy visibility callbacks for pager pages,
 * runtime permission requests, a reusable progress dialog, soft-keyboard helpers and a cached
 * network flag. onCreate registers the fragment with ContextMessage, and onDestroy unregisters it.
 * onAttach also hooks into a BaseActivity host, so the host's destroy event can run onMyDestroy
 * once. Visibility reaches subclasses through onFragmentVisibleChange, which is fed from both
 * setUserVisibleHint and onViewCreated. Permission results flow from onRequestPermissionsResult
 * through AndPermission into onPermissionsGranted or onPermissionsDenied.
 */
package com.xh.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewLooper;
import com.xh.common.widget.DelayContinuousTouchListener;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.ztkt.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public abstract class BaseFragment<V, T extends XhBasePresenter<V>> extends XhBaseFragment<V, T> implements IBaseView {

    /**
     * Default request code used by the single-argument requestPermission. Results for it arrive at
     * onPermissionsGranted or onPermissionsDenied carrying this value.
     */
    protected static final int PERMISSION_REQUEST_CODE_FRAGMENT = 2001;
    /**
     * Request code passed to the settings dialog that is shown when a permission has been denied
     * permanently.
     */
    private static final int REQUEST_CODE_SETTING_FRAGMENT = 600;

    /**
     * Set true once setUserVisibleHint runs with a created root view. onViewCreated checks it so
     * that the first visible callback is not sent twice.
     */
    private boolean isViewCreate;
    /**
     * viewPager中fragment可见性
     */
    private boolean isFragmentVisible;

    /**
     * Guards onMyDestroy so that repeated destroy events from the host run it only once.
     */
    private boolean isDestroy;

    private View processBarView;
    /**
     * Created lazily by the first showProgress and reused afterwards. onDestroy dismisses it.
     */
    protected CustomDialog progressDialog;

    /**
     * Cached network availability. onCreate seeds it, and "net_work_status" messages handled by
     * onMsgEvent update it later.
     */
    public boolean netWorkStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netWorkStatus = NetWorkUtil.isNetworkAvailable();
        // Paired with ContextMessage.unRegister in both onDestroy and onMyDestroy.
        ContextMessage.register(this);
        // Both visibility flags start false, so the first visible state is reported later by
        // setUserVisibleHint or onViewCreated.
        initVariable();
    }

    /**
     * The result is cast to whatever type the caller assigns it to, so a wrong type fails with
     * ClassCastException at the call site. mRootView must already be set, so call this only after
     * the view exists.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T generateFindViewById(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContextMessage.unRegister(this);
        // The dialog exists only if showProgress has been called at least once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host can report its lifecycle. With any other host the listener is
        // not added, and onMyDestroy is never triggered from here.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addActivityLifeListener(mActivityLifeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the same listener instance that onAttach added.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeActivityLifeListener(mActivityLifeListener);
        }
    }

    /**
     * Runs at most once, when the host BaseActivity reports its destroy event. An override should
     * call super to keep the unregister.
     */
    protected void onMyDestroy() {
        ContextMessage.unRegister(this);
    }

    private void initVariable() {
        isViewCreate = false;
        isFragmentVisible = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the root view exists, the hint only goes to super and onViewCreated reports the
        // first visible state instead. Example: a pager page marked visible before its view is
        // built gets onFragmentVisibleChange(true) from onViewCreated.
        if (mRootView == null) {
            return;
        }
        isViewCreate = true;
        // A visible hint reports true on every call, even when the fragment was already marked
        // visible.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A hidden hint reports false only after a true, so a page that was never shown gets no
        // false callback.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the first visible state here only if setUserVisibleHint has not already done so
        // with a created view.
        if (!isViewCreate && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
        // Posting defers onUiReady to a later pass on the UI thread, after onViewCreated and the
        // subclass's own setup have returned.
        view.post(new Runnable() {
            @Override
            public void run() {
                onUiReady();
            }
        });
    }

    /**
     * 当前fragment可见状态发生变化时会回调该方法，如果当前fragment是第一次加载，等待view创建后才会回调该方法。
     * 在该回调方法中你可以做一些加载数据操作，甚至是控件的操作.
     *
     * @param isVisible true  不可见 -> 可见
     *                  false 可见  -> 不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * Always uses PERMISSION_REQUEST_CODE_FRAGMENT. The overload below lets a caller pick its own
     * code to tell several requests apart in the result callbacks.
     */
    public void requestPermission(String... permissions) {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE_FRAGMENT)
                .permission(permissions)
                .rationale(mFragmentRationaleListener)
                .send();
    }


    /**
     * The key must be non-null, because a switch on a null String throws. For "net_work_status"
     * the value must be a boxed Integer, since the cast unboxes it. Other keys are ignored.
     */
    public void onMsgEvent(String key, Object value) {
        switch (key) {
            case "net_work_status":
                int status = (int) value;
                //status -1:不可用, 其他:可用
                if (status == -1) {
                    netWorkStatus = false;
                } else {
                    netWorkStatus = true;
                }
                break;
            default:
                break;

        }
    }

    public void requestPermission(int requestCode, String... permissions) {
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(mFragmentRationaleListener)
                .send();
    }

    /**
     * Hands the raw arrays to AndPermission, which reports back through mPermissionListener. That
     * listener then forwards to onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        /**
         * 不要忘记这句代码：重写 onRequestPermissionsResult，不然AndPermission不知道发生了什么。
         */
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 权限申请结果监听
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            onPermissionsGranted(requestCode, grantPermissions);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // The subclass hook runs first, before any settings dialog is shown.
            onPermissionsDenied(requestCode, deniedPermissions);
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING_FRAGMENT)
                        .show();
            }
        }
    };

    /**
     * 再次申请权限前的说明弹框
     */
    private RationaleListener mFragmentRationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            // 使用AndPermission默认对话框
            AndPermission.rationaleDialog(getActivity(), rationale).show();
        }
    };

    /**
     * 申请权限成功
     *
     * @param requestCode 请求码.
     * @param permissions 权限.
     */
    public void onPermissionsGranted(int requestCode, List<String> permissions) {

    }

    /**
     * 申请权限失败
     *
     * @param requestCode 请求码.
     * @param permissions 权限.
     */
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }

    /**
     * Checks against the host activity, so the fragment must be attached.
     */
    public boolean hasPermission(String... permissions) {
        /**
         * 用AndPermission判断。
         */
        return AndPermission.hasPermission(getActivity(), permissions);
    }

    /**
     * 当view都初始化好了，执行此函数，子类可重写个性化
     */
    protected void onUiReady() {
        // Subclasses that override onUiReady should call super to keep this binding.
        bindDelayContinuousClick();
    }

    private void bindDelayContinuousClick() {
        // The cast requires getView() to be a ViewGroup. Views that become clickable after this
        // pass are not wrapped.
        ViewLooper.loopChildren((ViewGroup) getView(), new ViewLooper.ViewChildLooper() {
            @Override
            public void looperChild(View view) {
                if (view.isClickable()) {
                    // setOnTouchListener replaces any touch listener the view already had.
                    view.setOnTouchListener(new DelayContinuousTouchListener());
                }
            }
        });
    }

    /**
     * 创建弹框
     *
     * @param view
     */
    public CustomDialog showDialog(View view) {
        // Needs an attached activity to supply the dialog's context.
        CustomDialog dialog = new CustomDialog(getActivity());
        // The window is filled after show(), so the caller's view becomes the dialog's content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        // A zero color is fully transparent, leaving only the caller's view visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Clearing this flag lets text fields inside the view bring up and use the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        return dialog;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
        // Waits 500 ms on a background thread, then hides the keyboard on the UI thread for
        // whichever view has focus at that point. getActivity() is read after the delay; if the
        // fragment is no longer attached then, nothing is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            View view = activity.getCurrentFocus();
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted wait skips hiding the keyboard entirely.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void showSoftKeyboard2(final EditText editText) {
        // The activity is checked once before posting and looked up again inside the runnable.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any exception while showing the keyboard is printed and dropped. The flag
                    // value 0 means no extra show flags.
                    try {
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    public void hideSoftKeyboard2() {
        // The catch also covers the posting call, so a null activity after detaching ends in a
        // printed exception instead of a crash.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                    // Both a focused view and its window token are required, since hiding needs
                    // that token.
                    if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null && manager != null) {
                        manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载弹框
     *
     */
    @Override
    public void showProgress(String... msg) {
        try {
            // The first call inflates the layout and builds the dialog through showDialog. Later
            // calls reuse that dialog, only refreshing cancelability and showing it again.
            if (progressDialog == null) {
                // Inflated with no parent, so the dialog window supplies the layout params.
                processBarView = LayoutInflater.from(getContext()).inflate(R.layout.comment_process_dialog,null);
                progressDialog = showDialog(processBarView);
                // Setting a click listener, even an empty one, makes the view clickable, so taps
                // on it are consumed there.
                processBarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Set only once, at creation, so tapping outside never dismisses the progress
                // dialog.
                progressDialog.setCanceledOnTouchOutside(false);
                setDialogCancel(msg);
            } else {
                setDialogCancel(msg);
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setDialogCancel(String... msg) {
        // Only an exact, case-sensitive "false" as the first argument makes the dialog
        // non-cancelable. Example: showProgress("false") blocks Back, and a later showProgress()
        // makes it cancelable again.
        if (msg!= null && msg.length>0 && "false".equals(msg[0])) {
            if (progressDialog != null) {
                progressDialog.setCancelable(false);
            }
        } else if (progressDialog != null) {
            progressDialog.setCancelable(true);
        }
    }
    @Override
    public void hideProgress() {
        // Does nothing before the first showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.hide();
        }
    }

    @Override
    public void showToast(String msg) {
        // The message is shown through both the superclass and ToastUtils.
        super.showToast(msg);
        ToastUtils.showShort(msg);
    }

    public boolean getHasNoNetWorkStatus() {
        // Passes the cached flag rather than doing a fresh check, so the result can lag until the
        // next "net_work_status" message.
        return NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus);
    }

    /**
     * Receives lifecycle codes from a BaseActivity host while this fragment is attached.
     */
    private OnActivityLifeListener mActivityLifeListener = new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int lifeCode) {
            switch (lifeCode) {
                // 8: activity onDestroy
                case 8:
                    // isDestroy keeps onMyDestroy to a single run even if the code arrives again.
                    if (!isDestroy) {
                        isDestroy = true;
                        onMyDestroy();
                    }
                    break;
                default:
                    break;
            }
        }
    };


}
