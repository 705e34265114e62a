/*
 * Keeps a mapping from tags to user-entered IP entries in two database tables and lets a user edit
 * it through a password-gated dialog. init loads both tables into memory, seeds a row for each
 * configured tag and makes sure at least one IP row exists; getIp then resolves a tag by matching
 * the tag row's position with an IP row's position. An IP row's position acts as its identifier,
 * and a tag position of -1 means no IP is chosen. The edit dialog is handed the same in-memory
 * lists, and its item listener writes each change to the database and then refreshes the dialog.
 * Both dialogs are dropped when any activity stops, and the restart action schedules a relaunch
 * through an alarm and then exits the process.
 */
package com.xh.dns;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.dns.bean.IpBean;
import com.xh.dns.bean.TagIpBean;
import com.xh.dns.database.IpDbHelper;
import com.xh.dns.database.TagIpDbHelper;

import frame.database.DbBean;
import frame.dialog.EditDialog;
import frame.dialog.listener.IDialogListener;
import frame.listener.ActivityLifecycleCallbacksAdapter;

import java.util.ArrayList;
import java.util.List;

public class DnsManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile DnsManager instance;
    /**
     * Replaced with a new database descriptor on every init call, before the helpers are
     * initialised.
     */
    public static DbBean DNS_DB_BEAN;
    private static final String PASSWORD = "your_password";
    private IpDbHelper mIpDbHelper;
    private TagIpDbHelper mTagIpDbHelper;
    /**
     * In-memory copy of the IP rows, loaded by init and passed to the edit dialog, so additions
     * and removals made here show up there.
     */
    private List<IpBean> mIpBeanList;
    /**
     * In-memory copy of the tag rows; each tag's position either matches an IP row's position or
     * is -1.
     */
    private List<TagIpBean> mTagIpBeanList;

    private EditDialog mPasswordDialog;
    private DnsDialog dnsDialog;

    public static DnsManager getInstance() {
        if (instance == null) {
            synchronized (DnsManager.class) {
                if (instance == null) {
                    instance = new DnsManager();
                }
            }
        }
        return instance;
    }

    private DnsManager() {
    }

    public void initStuConfig() {
        init(DnsConfig.STU_TAG_ARRAY);
    }

    public void initTeaConfig() {
        init(DnsConfig.TEA_TAG_ARRAY);
    }

    /**
     * Safe to call again: the helpers are created once and reused, but both are re-initialised and
     * both lists are reloaded on every call.
     */
    private void init(String[] tags) {
        DNS_DB_BEAN = new DbBean(Utils.getContext(), "dns", 1);

        if (mIpDbHelper == null) {
            mIpDbHelper = new IpDbHelper();
        }

        if (mTagIpDbHelper == null) {
            mTagIpDbHelper = new TagIpDbHelper();
        }

        mIpDbHelper.init();
        mTagIpDbHelper.init();

        mIpBeanList = mIpDbHelper.findAll();
        mTagIpBeanList = mTagIpDbHelper.findAll();


        // Tag rows are reseeded whenever the stored count differs from the tag array length, e.g.
        // 3 stored rows against 4 tags. Each tag not yet stored is written with position -1, which
        // means no IP is selected for it.
        if (mTagIpBeanList == null || mTagIpBeanList.size() != tags.length) {
            // hasTag checks the list loaded before this loop, so tags already stored keep their
            // chosen position and only missing tags are added.
            for (String tag : tags) {
                if (hasTag(tag)) {
                    continue;
                }
                TagIpBean bean = new TagIpBean();
                bean.setTag(tag);
                bean.setPosition(-1L);
                mTagIpDbHelper.insertOrUpdate(bean);
            }

            // Reloaded so the list also holds the rows just inserted.
            mTagIpBeanList = mTagIpDbHelper.findAll();
        }

        // Guarantees the dialog always has at least one IP row to edit.
        if (mIpBeanList == null || mIpBeanList.size() == 0) {
            addIpItem();
        }
    }

    private boolean hasTag(String tag) {
        if (mTagIpBeanList == null) {
            return false;
        }
        for (TagIpBean tagIpBean : mTagIpBeanList) {
            if (TextUtils.equals(tagIpBean.getTag(), tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two-step lookup that returns "" whenever a step fails. Example: tag row with position
     * 1700000000000 leads to the IP row with that same position, whose ip is returned; a tag left
     * at -1 matches no row created by addIpItem, whose positions are timestamps.
     */
    public String getIp(String tag) {
        if (mTagIpBeanList == null) {
            return "";
        }

        TagIpBean findBean = null;
        for (TagIpBean tagIpBean : mTagIpBeanList) {
            if (TextUtils.equals(tagIpBean.getTag(), tag)) {
                findBean = tagIpBean;
                break;
            }
        }

        if (findBean == null) {
            return "";
        }

        long position = findBean.getPosition();

        if (mIpBeanList == null) {
            return "";
        }

        for (IpBean ipBean : mIpBeanList) {
            if (ipBean.getPosition() == position) {
                return ipBean.getIp();
            }
        }

        return "";
    }

    /**
     * Replaces any open password dialog, so at most one is showing at a time.
     */
    public void showDialog(BaseActivity activity) {
        if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
            mPasswordDialog.dismiss();
        }

        mPasswordDialog = new EditDialog(activity, "Password");
        mPasswordDialog.setSingleLine(true).setCancelable(false);
        mPasswordDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... strings) {
                super.onConfirm(strings);
                // No entered text means nothing to check, and the dialog does nothing.
                if (strings == null || strings.length < 1) {
                    return;
                }
                String text = strings[0];
                // The input is trimmed and lower-cased before the comparison, so " AbC " is
                // compared as "abc"; empty input is left as is and fails the match.
                if (!TextUtils.isEmpty(text)) {
                    text = text.trim().toLowerCase();
                }

                if (TextUtils.equals(PASSWORD, text)) {
                    showEditDialog(activity);
                } else {
                    ToastUtils.showShort("密码输入错误！");
                }
            }
        });

        mPasswordDialog.toShow();

        // Unregistering first keeps the callback registered only once, however many times
        // showDialog is called.
        activity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    /**
     * Passes the manager's own lists rather than copies, so the dialog shows and changes the same
     * objects the listener updates.
     */
    private void showEditDialog(BaseActivity activity) {
        if (dnsDialog != null && dnsDialog.isShowing()) {
            dnsDialog.dismiss();
        }
        this.dnsDialog = new DnsDialog(activity);
        this.dnsDialog.setInfo(mIpBeanList, mTagIpBeanList, mItemViewListener);
        this.dnsDialog.setOnDismissListener(mDismissListener);
        this.dnsDialog.toShow();
    }

    /**
     * The dismiss listener is removed before dismissing, so mDismissListener isn't called back;
     * both fields end up null either way.
     */
    private void clearDialog() {
        if (mPasswordDialog != null && mPasswordDialog.isShowing()) {
            mPasswordDialog.dismiss();
        }
        mPasswordDialog = null;

        if (dnsDialog != null) {
            dnsDialog.setOnDismissListener(null);
            if (dnsDialog.isShowing()) {
                dnsDialog.dismiss();
            }
        }

        dnsDialog = null;
    }

    /**
     * Fires when any activity of the application stops, not only the one that opened the dialog.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            clearDialog();
        }
    };


    private DnsDialog.IItemViewListener mItemViewListener = new DnsDialog.IItemViewListener() {
        @Override
        public void onCheckChange(TagIpBean tagIpBean, IpBean ipBean, boolean checked) {
            if (checked) {
                tagIpBean.setPosition(ipBean.getPosition());
            } else {
                tagIpBean.setPosition(-1L);
            }
            if (mTagIpDbHelper != null) {
                mTagIpDbHelper.insertOrUpdate(tagIpBean);
            }
            if (dnsDialog != null) {
                dnsDialog.refreshContent();
            }
        }

        @Override
        public void onIpChange(IpBean ipBean) {
            if (mIpDbHelper != null) {
                mIpDbHelper.insertOrUpdate(ipBean);
            }
        }

        @Override
        public void onItemDelete(IpBean ipBean, List<TagIpBean> allList) {
            for (TagIpBean tagIpBean : allList) {
                if (tagIpBean.getPosition() == ipBean.getPosition()) {
                    tagIpBean.setPosition(-1L);
                    if (mTagIpDbHelper != null) {
                        mTagIpDbHelper.insertOrUpdate(tagIpBean);
                    }
                }
            }

            if (mIpDbHelper != null) {
                mIpDbHelper.delete(ipBean);
            }

            mIpBeanList.remove(ipBean);
            if (dnsDialog != null)
                dnsDialog.refreshContent();
        }

        @Override
        public void onItemAdd() {
            addIpItem();
            if (dnsDialog != null) {
                dnsDialog.refreshContent();
            }
        }

        @Override
        public void onRestart() {
            HLog.d("DnsManager", "onRestart: 重启");
            reboot();
        }
    };

    /**
     * Waits 1000 ms, sets a wall-clock alarm to fire the app's launch intent another 1000 ms
     * later, then ends the process, so the app comes back about two seconds after the request.
     */
    private void reboot() {
        ToastUtils.showShort("稍后应用自动重启！");
        Utils.sHandler.postDelayed(() -> {
            Activity activity = AppManager.getAppManager().currentActivity();
            Intent intent = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.getPackageName());
            PendingIntent restartIntent = PendingIntent.getActivity(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);

            AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (manager != null)
                manager.set(
                        AlarmManager.RTC,
                        System.currentTimeMillis() + 1000,
                        restartIntent);
            // The alarm is held by the system, so it still fires after the process exits.
            System.exit(0);
        }, 1000);
    }

    private void addIpItem() {
        IpBean ipBean = new IpBean();
        ipBean.setPosition(System.currentTimeMillis());
        ipBean.setIp("https://");
        if (mIpDbHelper != null) {
            mIpDbHelper.insertOrUpdate(ipBean);
        }
        if (mIpBeanList == null) {
            mIpBeanList = new ArrayList<>();
        }
        mIpBeanList.add(ipBean);
    }

    /**
     * Clears the reference when the edit dialog closes, so the next showEditDialog doesn't try to
     * dismiss a closed dialog.
     */
    private DialogInterface.OnDismissListener mDismissListener = dialog -> {
        if (dnsDialog != null) {
            dnsDialog.setOnDismissListener(null);
        }
        dnsDialog = null;
    };

}
