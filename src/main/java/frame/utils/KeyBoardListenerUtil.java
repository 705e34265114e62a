/*
 * Detects the soft keyboard from global layout passes on the decor view by comparing the visible
 * frame height with the last accepted height.
 */
package frame.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘弹出、收起监听：根据页面可见区域高度的变化判断
 */
public class KeyBoardListenerUtil {

    /** 可见区域变化超过这个比例的屏幕高度才认为是软键盘 */
    private static final float KEYBOARD_RATIO = 0.15f;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        final View rootView = activity.getWindow().getDecorView();
        // A one-element array gives the lambda a baseline it can change; 0 means the first pass
        // only records the height.
        final int[] lastHeight = {0};
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (lastHeight[0] == 0) {
                lastHeight[0] = visibleHeight;
                return;
            }
            int diff = lastHeight[0] - visibleHeight;
            // With a 2000 px decor view the threshold is 300: visible height dropping from 1900 to
            // 1100 reports show(800) and becomes the new baseline, while smaller changes leave the
            // baseline as it is.
            int threshold = (int) (rootView.getHeight() * KEYBOARD_RATIO);
            if (diff > threshold) {
                listener.keyBoardShow(diff);
                lastHeight[0] = visibleHeight;
            } else if (-diff > threshold) {
                listener.keyBoardHide(-diff);
                lastHeight[0] = visibleHeight;
            }
        });
    }
}
