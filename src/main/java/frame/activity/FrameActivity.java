/*
 * Gives activities permission checking with callbacks. `checkPermission` either reports success at
 * once or stores the callback under a new request code and asks the system.
 * `onRequestPermissionsResult` then finds that callback by code and reports whether every
 * permission was granted. The other overrides give `BaseActivity` neutral defaults: no layout
 * resource, a default presenter, and the window content view.
 */
package frame.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

public class FrameActivity extends BaseActivity {

    /**
     * Maps request codes to the callbacks waiting for them. It is created on the first real
     * request, and entries stay in it after their result arrives.
     */
    private SparseArray<OnPermissionResultListener> permissionMap;

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new DefaultXhPresenter();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void netWorkChange(boolean hasNetwork, int netType) {

    }

    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * 检查并申请权限，需要执行的操作放入到requestResult处理
     *
     * @param permissionList 权限列表
     * @param requestResult  回调方法，如果之前已经授权成功回调true
     */
    public void checkPermission(String[] permissionList, OnPermissionResultListener requestResult) {
        boolean needRequest = false;
        // Below Android M, `needRequest` stays false, so the callback reports true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequest = true;
                    break;
                }
            }
        }

        if (needRequest) {
            // The first request uses 100. Later ones use the highest stored code plus one: with
            // keys 100 and 101 stored, the next is 102. Because old entries stay, codes are never
            // reused.
            int requestCode = 100;
            if (null == permissionMap) {
                permissionMap = new SparseArray<>();
            } else {
                int size = permissionMap.size();
                for (int i = 0; i < size; i++) {
                    int key = permissionMap.keyAt(i);
                    if (key > requestCode) {
                        requestCode = key;
                    }
                }
                requestCode++;
            }
            permissionMap.put(requestCode, requestResult);
            ActivityCompat.requestPermissions(this, permissionList, requestCode);
        } else {
            // A null callback is allowed; the check then has no effect when everything is granted.
            if (null != requestResult) {
                requestResult.permissionResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean success = grantResults.length > 0;
        // One denied permission makes the whole request fail, as does an empty result.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                success = false;
            }
        }

        // Results for codes this map never issued are ignored, and a stored null callback is
        // skipped.
        if (null != permissionMap && permissionMap.indexOfKey(requestCode) >= 0) {
            OnPermissionResultListener resultListener = permissionMap.get(requestCode);
            if (null != resultListener) {
                resultListener.permissionResult(success);
            }
        }
    }

}
