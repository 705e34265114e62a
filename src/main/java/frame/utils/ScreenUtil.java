/*
 * Reads display sizes for a Context or Activity and takes screenshots of an activity's decor view.
 * Width, height, status bar height and total real height are cached in static fields. Each getter
 * overwrites its field when it manages to read a fresh value and otherwise returns the last value,
 * which starts at 0. getContentHeight combines getScreenTotalHeight with getStatusHeight according
 * to FLAG_FULLSCREEN. Both snapshot methods crop the drawing cache to the sizes from
 * getScreenWidth and getScreenHeight. isFullScreen judges only by aspect ratio.
 */
package frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtil {

	private ScreenUtil() {
		// Throwing here also blocks instantiation through reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	private static int screenWidth = 0;// 屏幕宽度
	private static int screenHeight = 0;// 屏幕高度
	private static int statusHeight = 0;

	//包含状态栏和虚拟按键所占高度的屏幕总高度
    private static int screenTotalHeight = 0;

    //方向改变为横屏\竖屏,都需要重新获取屏幕总高度
    private static boolean isLandscape = false;

    /**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		// A null context or a missing WindowManager returns the cached width, which is 0 if it was
		// never read.
		if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                // getMetrics gives the area available to the app, which can leave out system bars,
                // unlike the getRealMetrics call in getScreenTotalHeight.
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
            }
        }
		return screenWidth;
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		if (context != null) {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                screenHeight = displayMetrics.heightPixels;
            }
        }
		return screenHeight;
	}

    /**
     * 获取状态栏高度
     */
    public static int getStatusHeight(Context context) {
        try {
			// Looks up the status_bar_height dimension id through reflection on the internal
			// R$dimen class. Any failure, including a null context, is caught and leaves the
			// previous statusHeight, which is 0 before the first success.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 获取内容区域高度，非全屏时减去状态栏高度
     */
    public static int getContentHeight(Activity activity) {
        int screenTotalHeight = getScreenTotalHeight(activity);
        int screenHeight;
        int statusBarParam = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_FULLSCREEN is a single bit, so this is true whenever the window has it set.
        if ((activity.getWindow().getAttributes().flags & statusBarParam) == statusBarParam) {
            // 全屏
            screenHeight = screenTotalHeight;
            Log.d("ScreenUtil", "getContentHeight: 全屏 screenHeight = " + screenHeight);
        } else {
            // For example, a total of 2340 and a status bar of 80 give a content height of 2260.
            screenHeight = screenTotalHeight - getStatusHeight(activity);
            Log.d("ScreenUtil", "getContentHeight: 非全屏 screenHeight = " + screenHeight);
        }
        return screenHeight;
    }

    public static int getScreenTotalHeight(Activity activity) {
        boolean isFullScreen = false;
        // Despite its name, isFullScreen only records whether the requested orientation is exactly
        // SCREEN_ORIENTATION_LANDSCAPE; sensor or reverse landscape count as false.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        }

        // The height is re-read on the first call or when that orientation flag differs from the
        // one cached with the last height; otherwise the cached height is returned.
        if (screenTotalHeight == 0 || isLandscape != isFullScreen) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display;
                try {
                    display = windowManager.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // getRealMetrics, called through reflection, includes the status bar and
                    // navigation bar areas; if it throws, both the height and isLandscape stay
                    // unchanged, so the next call tries again.
                    Display.class.getMethod("getRealMetrics", DisplayMetrics.class).invoke(display, displayMetrics);
                    screenTotalHeight = displayMetrics.heightPixels;
                    isLandscape = isFullScreen;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return screenTotalHeight;
    }

	/**
	 * 获取包含状态栏的截图
	 */
	public static Bitmap snapShotWithStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		Bitmap bp = null;
		// The crop starts at the top-left and spans the sizes from getScreenWidth and
		// getScreenHeight, not the size of the decor view itself.
		bp = Bitmap.createBitmap(bmp, 0, 0, width, height);
		// The cache is destroyed after the crop is made, but drawing cache stays enabled on the
		// view.
		view.destroyDrawingCache();
		return bp;
	}

	/**
	 * 获取不包含状态栏的截图
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height. For example,
		// with height 2260 and top 80, the crop keeps 2180 rows starting at row 80.
		int statusBarHeight = frame.top;

		int width = getScreenWidth(activity);
		int height = getScreenHeight(activity);
		Bitmap bp = null;
		bp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height
				- statusBarHeight);
		view.destroyDrawingCache();
		return bp;
	}

    public static boolean isFullScreen(Context context) {
        int screenWidth = getScreenWidth(context);
        int screenHeight = getScreenHeight(context);
        // The ratio is height over width, compared with 16:9 (about 1.778). 2340x1080 gives 2.17
        // and returns true, 1920x1080 equals 16:9 and returns false, and in landscape the ratio is
        // below 1 and the result is false.
        float ratio = screenHeight * 1.0f / screenWidth;
        if (ratio > (16f / 9)) {
            return true;
        }
        return false;
    }
}
