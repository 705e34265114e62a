// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served): only the members this app calls.
package com.yanzhenjie.permission;

import java.util.List;

/** Result of a permission request: all granted, or the denied ones. */
public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
