/*
 * Callback that gets one flag telling whether every requested permission was granted.
 */
package frame.activity;

public interface OnPermissionResultListener {
    /**
     * @param success 申请的权限是否全部获得
     */
    void permissionResult(boolean success);
}
