/*
 * Hosts the course player's views and gives the presenter package-private methods to change them.
 * It holds a WebView for slide pages, a scroll view around the canvas frame with two handwriting
 * views (one shown at a time), and a buffer layer with a progress bar for rendering. Public calls
 * enter through the PlayerController built here, pass to these methods and go on to the
 * PlayerPresenter, which calls back into the view-side methods. The canvas frame can move between
 * the visible course canvas container and an AsyncViewRootImpl. Detaching from the window tears
 * down the presenter and that async root.
 */
package com.xh.player.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.player.R;
import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.model.Action;
import com.xh.player.model.BaseAction;
import com.xh.player.ppt.PowerPointJsInterface;
import com.xh.player.widget.AsyncViewRootImpl;
import com.xh.player.widget.CanvasBufferLayer;
import com.xh.player.widget.CwpContainerFrameLayout;
import com.xh.player.widget.DrawableScrollView;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.player.widget.MineHandWriteView;
import com.xh.player.widget.UnTouchableWebView;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 播放器上的主 View
 */

public class PlayerView extends FrameLayout {
    private static final String TAG = "PlayerView";
    private PlayerPresenter presenter;
    private UnTouchableWebView webView;
    private View progressBarContainer;
    private CanvasBufferLayer bufferLayer;
    private ViewGroup contentContainer;
    private DrawableScrollView drawableScrollView;
    private CwpContainerFrameLayout frameLayoutMain;
    private MineHandWriteView mineHandWriteView;
    private MakerHandWritingView xhHandWriteView;
    private FrameLayout courseCanvasContainer;
    private AsyncViewRootImpl asyncViewRoot;
    private IPlayerController playerController;

    public IPlayerController getPlayerController() {
        return playerController;
    }

    public PlayerView(Context context) {
        super(context);
        initView();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayerView(Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must come first because every findViewById here depends on it. The presenter is
     * created from this view before the controller. Every constructor runs this method, so the
     * presenter is set before onSizeChanged uses it.
     */
    private void initView() {
        asyncViewRoot = new AsyncViewRootImpl(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cwp_player, this, true);
        webView = (UnTouchableWebView) findViewById(R.id.web_view);
        progressBarContainer = findViewById(R.id.progressBarContainer);
        presenter = new PlayerPresenter(this);
        contentContainer = (ViewGroup) findViewById(R.id.container);
        courseCanvasContainer = (FrameLayout) findViewById(R.id.course_canvas_container);
        bufferLayer = (CanvasBufferLayer) findViewById(R.id.buffer_layer);
        frameLayoutMain = (CwpContainerFrameLayout) findViewById(R.id.frame_layout_main);
        drawableScrollView = (DrawableScrollView) findViewById(R.id.drawable_scroll_view);
        xhHandWriteView = (MakerHandWritingView) findViewById(R.id.hand_write_view_zalnerex);
        mineHandWriteView = (MineHandWriteView) findViewById(R.id.hand_write_view_mine);
        playerController = new PlayerController(this);
    }

    void initCourse(String path) {
        presenter.initCourse(path);
    }

    void setPlayerPrepareCallBack(IPlayerPrepareListener prepareListener) {
        presenter.setCallBack(prepareListener);
    }

    void setPlayerProgressChangeCallBack(IPlayerProgressChangeListener progressChangeCallBack) {
        presenter.setProgressChangeCallBack(progressChangeCallBack);
    }

    void setPlayerOnRenderingListener(IPlayerOnRenderingListener playerOnRenderingListener) {
        presenter.setPlayerOnRenderingListener(playerOnRenderingListener);
    }

    void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener) {
        presenter.setPlayStatusChangeListener(playStatusChangeListener);
    }

    void setPptAllWaysFullScreen(boolean nailDown) {
        presenter.setPptAllWaysFullScreen(nailDown);
    }

    boolean isInRending() {
        return presenter.isInRending();
    }

    /**
     * The buffer layer takes over contentContainer before it is shown, and
     * hideRenderingProgressBar hides it before handing back with switchCanvas. Both blocks are
     * skipped when the progress bar view is missing.
     */
    void showRenderingProgressBar() {
        if (null != progressBarContainer) {
            progressBarContainer.setVisibility(VISIBLE);
            bufferLayer.switchBuffer(contentContainer);
            bufferLayer.setVisibility(VISIBLE);
        }
    }

    void hideRenderingProgressBar() {
        if (null != progressBarContainer) {
            progressBarContainer.setVisibility(GONE);
            bufferLayer.setVisibility(GONE);
            bufferLayer.switchCanvas(contentContainer);
        }
    }

    void setScrollEnable(boolean isEnable) {
        // Passes the inverse, so setScrollEnable(true) calls requestInterceptTouchEvent(false).
        drawableScrollView.requestInterceptTouchEvent(!isEnable);
    }

    void dispatchGeometryViewAction(String zalneRexData) {
        xhHandWriteView.restoreToGeometryOnly(zalneRexData);
    }

    void onScaleMineHandWritingViewCanvas(int downScaledWidth, int downScaledHeight, int parentScaledWidth,
                                          int parentScaledHeight, float downScale) {
        // Shows mineHandWriteView and hides the other handwriting view, so only one of them is
        // visible. The cast relies on it being a FrameLayout child.
        xhHandWriteView.setVisibility(GONE);
        mineHandWriteView.setVisibility(VISIBLE);

        // The handwriting view takes the downscaled size while the container takes the parent
        // scaled size. The scroll view and the frame get the same downScale factor.
        FrameLayout.LayoutParams params = (LayoutParams) mineHandWriteView.getLayoutParams();
        params.width = downScaledWidth;
        params.height = downScaledHeight;
        mineHandWriteView.setLayoutParams(params);

        // 通过 courseCanvasContainer 的尺寸约束scroll view，mineHandWriteView等等的尺寸
        courseCanvasContainer.getLayoutParams().width = parentScaledWidth;
        courseCanvasContainer.getLayoutParams().height = parentScaledHeight;
        courseCanvasContainer.requestLayout();

        drawableScrollView.setCanvasScale(downScale);
        frameLayoutMain.setCanvasScale(downScale);
    }

    void onScaleHandWritingViewCanvas(int downScaledWidth, int downScaledHeight, int parentScaledWidth,
                                      int parentScaledHeight, float downScale) {
        // Mirror of onScaleMineHandWritingViewCanvas with the two handwriting views swapped.
        mineHandWriteView.setVisibility(GONE);
        xhHandWriteView.setVisibility(VISIBLE);

        FrameLayout.LayoutParams params = (LayoutParams) xhHandWriteView.getLayoutParams();
        params.width = downScaledWidth;
        params.height = downScaledHeight;
        xhHandWriteView.setLayoutParams(params);

        // 通过 courseCanvasContainer 的尺寸约束scroll view，mineHandWriteView等等的尺寸
        courseCanvasContainer.getLayoutParams().width = parentScaledWidth;
        courseCanvasContainer.getLayoutParams().height = parentScaledHeight;
        courseCanvasContainer.requestLayout();

        drawableScrollView.setCanvasScale(downScale);
        frameLayoutMain.setCanvasScale(downScale);
    }

    void layoutBgPictureView(LayoutParams params, Bitmap bitmap) {
        ImageView afterImageView = new ImageView(getContext());
        afterImageView.setImageBitmap(bitmap);
        afterImageView.setLayoutParams(params);
        // Passes the index of the handwriting view in use, so the picture is placed relative to it
        // in the frame.
        frameLayoutMain.addBgImageView(afterImageView, findBlackBoardIndex());
    }

    void setBlackBoardColor(int color2Set) {
        frameLayoutMain.setBackgroundColor(color2Set);
        drawableScrollView.setBackgroundColor(color2Set);
    }

    /**
     * Returns the frame index of whichever handwriting view the presenter reports as in use.
     * indexOfChild gives -1 when that view is not a child of the frame.
     */
    private int findBlackBoardIndex() {
        int afterImageViewIndex;
        if (presenter.usingZalneRexHandWritingView()) {
            afterImageViewIndex = frameLayoutMain.indexOfChild(xhHandWriteView);
        } else {
            afterImageViewIndex = frameLayoutMain.indexOfChild(mineHandWriteView);
        }
        return afterImageViewIndex;
    }

    void clearBlackBoard() {
        // Only the handwriting view in use is cleared. After-images are then removed from the
        // frame in either case.
        if (presenter.usingZalneRexHandWritingView()) {
            xhHandWriteView.clear();
        } else {
            mineHandWriteView.clearCanvas();
        }

        frameLayoutMain.removeAfterImageView();
    }

    void actionScrollView(BaseAction action) {
        drawableScrollView.handlerAction(action);
    }

    void drawPenMark(int x, int y) {
        xhHandWriteView.drawPenMark(x, y);
    }

    void mineHandWritingViewResetMouseAction() {
        mineHandWriteView.resetMouseAction();
    }

    void mineHandWritingViewDrawPenAction(Action action) {
        mineHandWriteView.drawPenAction(action);
    }

    void setPenColor(int color) {
        xhHandWriteView.setPenColor(color);
    }

    void pourIntoTouchEvent(MotionEvent t, boolean event) {
        xhHandWriteView.pourIntoTouchEvent(t, event);
    }

    void onActionEventSwitch(int action) {
        // Action 7 switches the handwriting view to the rubber. Any other value is mapped to a
        // DrawType, and writing mode is set before the draw type.
        if (7 == action) {
            xhHandWriteView.setToRubber();
        } else {
            DrawType drawType = Action.convertToolTypeToDrawType(action);
            xhHandWriteView.setToWriting();
            xhHandWriteView.setDrawType(drawType);
        }
    }

    void startPlayer(int timestamp) {
        presenter.startPlayer(timestamp);
    }

    void resumePlayer() {
        presenter.resumePlayer();
    }

    void pausePlayer() {
        presenter.pausePlayer();
    }

    void pausePlayer(int timestamp) {
        presenter.pausePlayer(timestamp);
    }

    int getDuration() {
        return presenter.getDuration();
    }

    void setPlayerSpeed(float speed) {
        presenter.setPlayerSpeed(speed);
    }

    void removeMainChild(String path) {
        // 移除绝对路径标签与 path 相同的子 View
        List<View> removeCount = new ArrayList<>();
        // Matches are collected first and removed in a second loop, because removing during the
        // index loop would shift later children down and skip one. Views without a path tag are
        // never matched.
        int count = frameLayoutMain.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = frameLayoutMain.getChildAt(i);
            String viewTagFile = (String) view.getTag(R.id.floatViewAbsolutePathTagKey);
            if (viewTagFile != null && viewTagFile.equals(path)) {
                removeCount.add(view);
            }
        }
        for (int i = 0; i < removeCount.size(); i++) {
            frameLayoutMain.removeView(removeCount.get(i));
        }
    }

    void addImageViewToMain(LayoutParams layoutParams, String tag, String absolutePath,
                            Bitmap bitmap) {
        ImageView floatView = new ImageView(getContext());
        floatView.setId(R.id.floatViewChild);
        floatView.setLayoutParams(layoutParams);
        floatView.setImageBitmap(bitmap);
        // The plain tag and the two keyed tags are stored separately, and removeMainChild matches
        // only the absolute-path key.
        floatView.setTag("AfterImageView");
        floatView.setTag(R.id.floatViewTagKey, tag);
        floatView.setTag(R.id.floatViewAbsolutePathTagKey, absolutePath);
        // ViewGroup.addView at the index of the handwriting view in use puts the image just before
        // it in drawing order, so the image draws beneath the writing. An index of -1 appends the
        // image at the end instead.
        frameLayoutMain.addView(floatView, findBlackBoardIndex());
    }

    void addVideoViewToMain(ViewGroup.LayoutParams layoutParams, Bitmap bitmap) {
        ImageView floatViewChild = new ImageView(getContext());
        floatViewChild.setId(R.id.floatVideoViewChild);
        floatViewChild.setLayoutParams(layoutParams);
        floatViewChild.setImageBitmap(bitmap);
        // Carries no path tag, so removeMainChild never removes this view.
        frameLayoutMain.addView(floatViewChild, findBlackBoardIndex());
    }

    void removeAllBgPictures() {
        frameLayoutMain.removeBgPictures();
    }

    void onInitPowerPointWebView() {
        presenter.initPowerPointWebView(webView.getSettings());
    }

    void onBindWebView(WebViewClient webViewClient, WebChromeClient webChromeClient) {
        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
        }
    }

    void onAddJavascriptInterface(PowerPointJsInterface powerPointJsInterface, String interfaceName) {
        if (webView != null) {
            webView.addJavascriptInterface(powerPointJsInterface, interfaceName);
        }
    }

    String getCurrentPowerPointWebViewUrl() {
        return webView.getUrl();
    }

    void loadPowerPoint(String powerPointUrl) {
        webView.loadUrl(powerPointUrl);
    }

    void onDispatchPowerPointAction(final String jsCode) {
        if (webView != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(jsCode);
                }
            };
            // WebView calls belong on the main thread. Off the main thread the task is posted
            // through this view; on it, the URL loads at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(task);

            } else {
                task.run();
            }
        }
    }

    void updatePowerPointWebViewSize(int width, int height) {
        if (webView == null) {
            return;
        }

        // Replaces only width and height on the existing FrameLayout params, and setLayoutParams
        // requests a new layout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        webView.setLayoutParams(layoutParams);
    }

    void removeCanvasFromViewTree() {
        // A View can have only one parent, so the canvas frame is taken out of
        // courseCanvasContainer before addCanvasToAsyncViewTree hands it to the async root.
        CwpContainerFrameLayout canvas = frameLayoutMain;
        courseCanvasContainer.removeView(canvas);
    }

    void addCanvasToAsyncViewTree() {
        CwpContainerFrameLayout canvas = frameLayoutMain;
        asyncViewRoot.addView(canvas);
    }

    void removeCanvasFromAsyncViewTree() {
        asyncViewRoot.remove();
    }

    void addCanvasToViewTree() {
        CwpContainerFrameLayout view = frameLayoutMain;
        // Skips adding when the frame is already a child of the container, since ViewGroup.addView
        // throws for a view that already has a parent.
        if (courseCanvasContainer.indexOfChild(view) == -1) {
            courseCanvasContainer.addView(view);
        }
    }

    Handler getAsyncViewRootHandler() {
        // Exposes the async view root's handler so work can be posted onto it.
        return asyncViewRoot.getHandler();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any runnable still queued on this view's handler, including those posted by
        // onDispatchPowerPointAction, before the presenter and the async root are shut down. super
        // runs last.
        Handler handler = getHandler();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }

        if (null != asyncViewRoot) {
            asyncViewRoot.quit();
        }

        super.onDetachedFromWindow();
    }

    protected void updateHandWritingPenSizeRatio(float ratio) {
        // Does nothing when the handwriting view was not found in the layout.
        if (null != xhHandWriteView) {
            xhHandWriteView.setPenSizeRatio(ratio);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change asks the presenter to recompute the course canvas size. presenter is
        // set here because every constructor runs initView first.
        presenter.onInitCourseCanvasSize();
    }

    int getCurrentStatus() {
        return presenter.getCurrentStatus();
    }
}
