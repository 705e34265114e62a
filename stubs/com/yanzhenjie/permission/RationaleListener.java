// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served): only the members this app calls.
package com.yanzhenjie.permission;

/** Asked before requesting permissions the user has refused before. */
public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
