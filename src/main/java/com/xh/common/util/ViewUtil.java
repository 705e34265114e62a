/*
 * Static helpers for views and windows: they toggle visibility, read EditText text, hide the soft
 * keyboard, find views with a cast, and tint the status bar. The class only holds static methods,
 * and the private constructor blocks instances. setTranslucentStatus calls getStatusBarHeight to
 * get the status-bar inset it pads the decor view by.
 */
package com.xh.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ViewUtil {

    /**
     * 隐藏/显示控件
     *
     * @param isHidden true - 隐藏 false - 显示
     * @param <V>      控件类型
     * @return 控件
     */
    public static <V extends View> V setGone(V view, boolean isHidden) {
        // A null view returns null instead of throwing, so calls can be chained without a null
        // check.
        if (view == null) {
            return null;
        }
        if (isHidden) {
            // The current visibility is checked first, so a view that is already in the target
            // state gets no setVisibility call.
            if (View.GONE != view.getVisibility()) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * 隐藏/显示控件
     *
     * @param isHidden true - 隐藏 false - 显示
     * @param <V>      控件类型
     * @return 控件
     */
    public static <V extends View> V setInvisible(V view, boolean isHidden) {
        if (view == null) {
            return null;
        }
        if (isHidden) {
            // INVISIBLE keeps the view's layout space, unlike setGone, which removes it from
            // layout.
            if (View.INVISIBLE != view.getVisibility()) {
                view.setVisibility(View.INVISIBLE);
            }
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private ViewUtil() {
    }

    /**
     * @param etContent EditText
     * @return 字符
     */
    public static String getString(EditText etContent) {
        // The EditText must not be null: a null argument throws here rather than returning null.
        if (etContent == null) {
            throw new NullPointerException("EditText is null");
        }

        String text = etContent.getText().toString();
        // Empty text becomes null, so callers test only for null. Whitespace such as "  " is not
        // empty and is returned as it is.
        if (TextUtils.isEmpty(text)) {
            text = null;
        }

        return text;
    }

    /**
     * 隐藏输入法面板
     */
    public static void hideInputPanel(Activity context) {
        // Any exception thrown while hiding the keyboard is printed and swallowed, so the caller
        // never sees it.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = context.getCurrentFocus();
            // The window token comes from the focused view, so with no focused view nothing is
            // hidden.
            if (currentFocus != null)
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends View> T findView(View view, int id) {
        // The cast is unchecked. A wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findView(Activity act, int id) {
        return (T) act.findViewById(id);
    }

    public static void setTranslucentStatus(Window win, int color, Activity activity) {
        // On API 21 and later the window draws the bar background itself, and the content is
        // pushed below the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = win.getDecorView();
            int height = getStatusBarHeight(win);
            // The decor view's top padding grows by the status-bar height, so its content starts
            // under the bar, which is painted with the same color.
            decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop() + height,
                    decorView.getPaddingRight(), decorView.getPaddingBottom());
            decorView.setBackgroundColor(color);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setStatusBarColor(color);
        } else {
            // Below API 21 the status bar is only made translucent, and the color is not applied.
            win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Window win) {
        Rect rect = new Rect();
        View decorView = win.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The status-bar height is taken as the top edge of the window's visible display frame.
        int statusHeight = rect.top;
        DisplayMetrics dm = new DisplayMetrics();
        win.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return statusHeight;
    }
}
