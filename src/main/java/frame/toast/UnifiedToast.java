/*
 * Shows short toast messages through ToastUtils, skipping null or empty text; showOK, showError
 * and showMsg behave identically. A custom centered toast with an icon and a text view is held in
 * static fields and built only by the private initView.
 */
package frame.toast;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.business_module.R;
import com.xh.common.base.XHApplication;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

public class UnifiedToast {
    private static Toast sToast;
    private static ImageView ivIcon;
    private static TextView tvText;

    /**
     * 正常提示
     */
    public static void showOK(String message) {
        if (!TextUtils.isEmpty(message))
         ToastUtils.showShort(message);
    }

    /**
     * 错误提示
     */
    public static void showError(String message) {
        if (!TextUtils.isEmpty(message))
         ToastUtils.showShort(message);
    }

    public static void showMsg(String message) {
       if (!TextUtils.isEmpty(message))
         ToastUtils.showShort(message);
    }

    /**
     * Builds the shared toast once from the toast_view_unified layout with long duration and
     * centered position; later calls find sToast set and reuse it.
     */
    private static void initView() {
        if (sToast == null) {
            View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.toast_view_unified, null);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvText = view.findViewById(R.id.tv_text);
            sToast = new Toast(XHApplication.getXHApplication());
            sToast.setView(view);
            sToast.setDuration(Toast.LENGTH_LONG);
            //toast在屏幕中央显示
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
    }
}
