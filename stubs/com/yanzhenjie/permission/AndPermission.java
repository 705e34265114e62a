// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served): only the members this app calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions through the host (ContextCompat / ActivityCompat). Results always come back through
 * the activity's or fragment's onRequestPermissionsResult, which hands them to onRequestPermissionsResult
 * below; permissions already granted are answered there at once.
 */
public final class AndPermission {

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment.getActivity(), fragment);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Splits the result: onSucceed with all of them when none is denied, else onFailed with the denied ones. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionListener listener) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(permissions[i]);
        }
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    /** Whether a denied permission was refused with "don't ask again" (the system shows no rationale). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Dialog sending the user to this app's settings page (result under requestCode). */
    public static Dialog defaultSettingDialog(Activity activity, int requestCode) {
        return new Dialog(new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了部分必要的权限，请到设置页面手动授权，否则功能无法正常使用。")
                .setPositiveButton("去设置", (d, w) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)), requestCode))
                .setNegativeButton("取消", null));
    }

    /** Dialog explaining a request again: agree resumes it, refuse cancels it. */
    public static Dialog rationaleDialog(Context context, Rationale rationale) {
        return new Dialog(new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("友好提醒")
                .setMessage("您已拒绝过我们申请的权限，请同意授权，否则功能无法正常使用。")
                .setPositiveButton("同意", (d, w) -> rationale.resume())
                .setNegativeButton("拒绝", (d, w) -> rationale.cancel()));
    }

    public static final class Dialog {
        private final AlertDialog.Builder builder;

        private Dialog(AlertDialog.Builder builder) {
            this.builder = builder;
        }

        public void show() {
            builder.show();
        }
    }

    public static final class Request implements Rationale {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];
        private RationaleListener rationaleListener;

        private Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request rationale(RationaleListener listener) {
            this.rationaleListener = listener;
            return this;
        }

        public void send() {
            if (hasPermission(activity, permissions)) {
                deliver(currentResults());
                return;
            }
            if (rationaleListener != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationaleListener.showRequestPermissionRationale(requestCode, this);
                        return;
                    }
                }
            }
            resume();
        }

        @Override
        public void resume() {
            if (fragment != null) {
                fragment.requestPermissions(permissions, requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        @Override
        public void cancel() {
            deliver(currentResults());
        }

        /** Current grant state of each permission; cancelling leaves the refused ones denied. */
        private int[] currentResults() {
            int[] results = new int[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            }
            return results;
        }

        private void deliver(int[] results) {
            String[] asked = Arrays.copyOf(permissions, permissions.length);
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, asked, results);
            } else {
                activity.onRequestPermissionsResult(requestCode, asked, results);
            }
        }
    }
}
