/*
 * Shows a long toast for a string resource id.
 */
package com.xh.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
