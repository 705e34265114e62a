/*
 * Plays back a recorded course: it unpacks the course archive, builds the model, lays out the
 * board, and replays recorded actions onto the view in time order. The board is a web page for
 * "PPT" courses and background pictures otherwise. Media progress comes in through
 * onProgressChange and is moved onto the handler's thread as a message. Each tick replays every
 * undrawn action up to that time and then forwards the progress. Seeking clears the board, resets
 * every action's drawn flag and re-renders all actions up to the target time away from the main
 * view tree; a completion runnable then starts or pauses the player according to requestStatus and
 * requestProgress. The onRender flag blocks ticks and new seeks while a render runs, and
 * coursePrepared gates seeking, speed and duration until preparation has completed.
 */
package com.xh.player.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.xh.player.R;
import com.xh.player.audio.MediaPlayerManager;
import com.xh.player.base.IPlayStatusChangeListener;
import com.xh.player.base.IPlayerOnRenderingListener;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.model.Action;
import com.xh.player.model.BaseAction;
import com.xh.player.model.IPlayerModel;
import com.xh.player.model.MouseAction;
import com.xh.player.model.PlayerModel;
import com.xh.player.model.PowerPointEffectAction;
import com.xh.player.model.PowerPointFullScreenAction;
import com.xh.player.ppt.PowerPointJsInterface;
import com.xh.player.ppt.PowerPointWebChromeClient;
import com.xh.player.ppt.PowerPointWebViewClient;
import com.xh.player.ppt.RenderCall;
import com.xh.player.util.ColorUtil;
import com.xh.player.util.GeometryViewStroke;
import com.xh.player.util.ImageUtils;
import com.xh.player.util.MotionEventPressureCache;
import com.xh.player.util.UnZipCwpUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Listens for touches on the board, receives progress from the media manager, and observes the
 * archive unpacking, which reports back through the onUnZipCwp callbacks.
 */
public class PlayerPresenter implements View.OnTouchListener, MediaPlayerManager.PlayProgressCallBack, UnZipCwpUtil.UnZipCwpObserver {

    private static final String TAG = "PlayerPresenter";
    /**
     * Message code for progress ticks; PlayerHandler reacts only to this code.
     */
    private static final int INVALIDATE_CANVAS = 0xE9;
    /**
     * Canvas height used for every course type other than "PPT" when the canvas is scaled in
     * onInitCourseCanvasSize.
     */
    private static final int COURSE_DEFAULT_HEIGHT = 3968;
    private IPlayerPrepareListener callBack;
    private UnZipCwpUtil unZipCwpUtil = new UnZipCwpUtil();
    private IPlayerModel playerModel;
    private String cwpUnZipPath;
    private PlayerView playerView;
    /**
     * Last pen action replayed. repairMotionEventUp reads it to close a stroke that ended on a
     * move before a seek clears the board.
     */
    private Action lastAction;
    private PlayerHandler handler;
    private PowerPointJsInterface powerPointJsInterface = new PowerPointJsInterface();
    private IPlayerProgressChangeListener progressChangeCallBack;
    private IPlayStatusChangeListener playStatusChangeListener;
    private IPlayerOnRenderingListener playerOnRenderingListener;
    /**
     * Set to false when preparation starts and to true only after the board is laid out. seekTo,
     * getDuration and setPlayerSpeed do nothing useful until it is true.
     */
    private boolean coursePrepared = false;
    /**
     * Page currently shown. Pen actions whose pptIndex differs from it are ignored during replay.
     */
    private int currentPowerPointIndex = 0;
    /**
     * Requested outcome of the pending seek: 0 starts the player and 1 pauses it. The seek
     * completion runnable reads this value.
     */
    private int requestStatus = 0;
    /**
     * Requested target time of the pending seek. startPlayer and pausePlayer write it before
     * seekTo runs, even when seekTo returns early because a render is running. For example,
     * startPlayer(5000) during a render toward 2000 leaves 5000 here, and if the model's record
     * time then differs from 5000, the completion runnable seeks again.
     */
    private int requestProgress = 0;
    /**
     * When true, every full-screen action is forced to non-full-screen, and a forced one is
     * dispatched once the page has loaded.
     */
    private boolean pptAllWaysFullScreen = false;
    /**
     * True from callRenderingStart until callRenderingStop. Ticks and new seeks are dropped while
     * it is set.
     */
    private boolean onRender = false;


    PlayerPresenter(PlayerView playerView) {
        this.playerView = playerView;
        // Handler() with no Looper binds to the looper of the constructing thread. The weak
        // reference keeps queued messages from holding the presenter alive.
        handler = new PlayerHandler(new WeakReference<>(this));
    }

    void setPptAllWaysFullScreen(boolean pptAllWaysFullScreen) {
        this.pptAllWaysFullScreen = pptAllWaysFullScreen;
    }

    /**
     * Static nested handler, so it holds no implicit reference to the presenter.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<PlayerPresenter> presenterWeakReference;

        PlayerHandler(WeakReference<PlayerPresenter> presenterWeakReference) {
            this.presenterWeakReference = presenterWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INVALIDATE_CANVAS) {
                // The presenter may already be collected by the time a queued message arrives, so
                // both the reference and its target are checked.
                if (presenterWeakReference == null) {
                    return;
                }
                PlayerPresenter presenter = presenterWeakReference.get();
                if (presenter == null) {
                    return;
                }
                // Ticks are dropped while the status is not 0 or a seek render is running; the
                // seek render replays those actions itself.
                if (!presenter.isPlaying() || presenter.isInRending()) {
                    Log.d(TAG, "handleMessage onProgressChange:" + msg.arg1);
                    return;
                }
                // Actions are replayed up to the tick's time before listeners see the new
                // progress.
                presenter.previewCurrentTimeActions(msg.arg1);
                presenter.callOnProgressChange(msg.arg1);
            }
        }

    }

    /**
     * Forwards progress only when a listener is set; an unset listener is ignored.
     */
    public void callOnProgressChange(int currentTimePoint) {
        if (progressChangeCallBack != null) {
            progressChangeCallBack.onProgressChange(currentTimePoint);
        }
    }

    void setPlayerOnRenderingListener(IPlayerOnRenderingListener playerOnRenderingListener) {
        this.playerOnRenderingListener = playerOnRenderingListener;
    }

    void setPlayStatusChangeListener(IPlayStatusChangeListener playStatusChangeListener) {
        this.playStatusChangeListener = playStatusChangeListener;
    }

    void setProgressChangeCallBack(IPlayerProgressChangeListener progressChangeCallBack) {
        this.progressChangeCallBack = progressChangeCallBack;
    }

    void setCallBack(IPlayerPrepareListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Marks the course unprepared and notifies start before unpacking, so a re-init disables
     * seeking until the new course is laid out.
     */
    void initCourse(String url) {
        callPrepareStart();
        unZipCwpUtil.unZip(url, this);
    }

    private void updateCoursePrepared(boolean coursePrepared) {
        this.coursePrepared = coursePrepared;
    }

    private boolean checkCoursePrepared() {
        return coursePrepared;
    }

    boolean isInRending() {
        return onRender;
    }

    @Override
    public void onUnZipCwpProcess(int progress) {
        Log.e(TAG, "onUnZipCwpProcess:" + progress);
        // Unlike the other listeners, callBack is used without a null check, so setCallBack must
        // run before initCourse.
        callBack.onPrepareProgress(progress);

    }

    @Override
    public void onUnZipCwpComplete(String cwpUnZipPath) {
        Log.e(TAG, "onUnZipCwpComplete:" + cwpUnZipPath);
        // Here the unpacked path only builds the model; the cwpUnZipPath field used for picture
        // paths is assigned only by onInitPlayer.
        playerModel = new PlayerModel(this, cwpUnZipPath);
        // A course with no section, or whose audio cannot be prepared, is reported as a failed
        // preparation.
        if (!playerModel.initCwpData()) {
            callBack.onPrepareError();
            return;
        }
        // For "PPT" courses this runnable runs only after the seek render to time 0 finishes; for
        // other courses it runs immediately after the pictures are laid out.
        initBlackBoard(new Runnable() {
            @Override
            public void run() {
                playerView.hideRenderingProgressBar();
                callPrepareComplete();
            }
        });
    }

    /**
     * Clears coursePrepared before notifying, so listeners reacting to the start see the course as
     * unprepared.
     */
    private void callPrepareStart() {
        updateCoursePrepared(false);
        callBack.onPrepareStart();
    }

    private void callPrepareComplete() {
        updateCoursePrepared(true);
        callBack.onPrepareComplete();
    }

    @Override
    public void onUnZipCwpError() {
        callBack.onPrepareError();
        Log.e(TAG, "onUnZipCwpError");
    }

    /**
     * The "PPT" path calls seekToIndicator directly instead of seekTo, because seekTo returns at
     * once while coursePrepared is still false.
     */
    private void initBlackBoard(Runnable onPageFinishedTask) {
        switch (playerModel.getCourseType()) {
            case "PPT":
                playerView.onInitPowerPointWebView();
                playerView.showRenderingProgressBar();
                seekToIndicator(onPageFinishedTask, 0);
                break;
            default:
                layoutBgPictures();
                onPageFinishedTask.run();
                break;
        }
    }

    /**
     * Removes old pictures first so a re-layout does not stack views. Null bitmaps are skipped.
     * For each pair, coordinate[0] and coordinate[1] become the left and top margins, and the view
     * takes the bitmap's own size.
     */
    private void layoutBgPictures() {
        playerView.removeAllBgPictures();
        Pair<Bitmap, int[]>[] bgPictures = playerModel.getCwpBgPictures();
        if (bgPictures == null) {
            return;
        }
        for (int i = 0; i < bgPictures.length; i++) {
            Pair<Bitmap, int[]> bitmapPair = bgPictures[i];
            Bitmap bitmap = bitmapPair.first;
            if (bitmap == null) {
                continue;
            }
            int[] coordinate = bitmapPair.second;
            FrameLayout.LayoutParams ivLayoutP = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            ivLayoutP.setMargins(coordinate[0], coordinate[1], 0, 0);
            playerView.layoutBgPictureView(ivLayoutP, bitmap);
            renderBlackBoardBg(i, bitmap);
        }
    }

    /**
     * The board color comes from the top-left pixel of the picture at index 0 only. If that bitmap
     * is null, the loop skips it and the color is never set.
     */
    private void renderBlackBoardBg(int index, Bitmap bitmap) {
        if (index == 0 && bitmap != null) {
            int color = bitmap.getPixel(0, 0);
            playerView.setBlackBoardColor(color);
        }
    }

    public void onInitCwpError() {

    }

    public void onInitPlayer(String cwpUnZipPath) {
        this.cwpUnZipPath = cwpUnZipPath;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event. That happens whenever the model status is neither 1
        // nor -1; for those two statuses the touch passes on to the view.
        return scrollEnable();
    }

    private boolean scrollEnable() {
        int currentStatus = playerModel.getCurrentStatus();
        return currentStatus != 1 && currentStatus != -1;

    }

    /**
     * True when the action lies more than 1000 before the current point. For example, an action at
     * 3000 with the point at 4200 gives 4000 < 4200, so it is stale.
     */
    private boolean skipInvalidNoPathAction(Action action, long currentPlayTimePoint) {
        return action.getTime() + 1000L < currentPlayTimePoint;
    }

    /**
     * 跳过之前的无轨迹动作
     */
    private int skipNoPathActionsBeforePreview(long currentPlayTimePoint) {
        // Walks the actions in list order. Drawn actions and actions with a path are skipped, and
        // stale no-path actions are marked drawn so they never replay. The first remaining no-path
        // action ends the scan: its index is returned if it is a move, otherwise -1. For example,
        // with a no-path down at 500 and a no-path move at 4000 and the point at 4200, the down is
        // marked drawn and index 1 is returned.
        List<BaseAction> actions = playerModel.getAllActions();
        int actionsSize = actions.size();
        for (int i = 0; i < actionsSize; i++) {
            BaseAction baseAction = actions.get(i);
            if (!(baseAction instanceof Action)) {
                continue;
            }
            Action action = (Action) baseAction;
            //已经设置了标记 说明已经被执行
            if (action.isHasDrawed() || !action.isNoPathAction()) {
                continue;
            }
            if (skipInvalidNoPathAction(action, currentPlayTimePoint)) {
                action.setHasDrawed(true);
                continue;
            }
            if (action.getAction() != MouseAction.MOUSEMOVE) {
                break;
            }
            return i;
        }
        return -1;
    }

    private void previewBeforeActions(long currentPlayTimePoint) {
        // The index returned here makes the replay send a synthesized down event at that move's
        // position, so a stroke cut off by the seek starts where the move was.
        int noPathAction = skipNoPathActionsBeforePreview(currentPlayTimePoint);
        previewBeforeActions(currentPlayTimePoint, noPathAction);
    }

    private void previewCurrentTimeActions(int currentPlayingTimePoint) {
        // The model gets the preview point before this tick's actions are replayed.
        playerModel.setPreviewTimePoint(currentPlayingTimePoint);
        switch (playerModel.getCourseType()) {
            case "PPT":
                renderPowerPointCourseFrame(currentPlayingTimePoint);
                break;
            default:
                renderCourseFrame(currentPlayingTimePoint);
                break;
        }
    }

    private void renderCourseFrame(int currentPlayingTimePoint) {
        previewBeforeActions(currentPlayingTimePoint, -1);

    }

    /**
     * When the page at this time differs from the shown one, the page is flipped through JS and
     * the board is cleared. Only pen actions are reset, so that the new page's strokes replay from
     * its start while effect actions keep their drawn state.
     */
    private void renderPowerPointCourseFrame(int currentPlayingTimePoint) {
        int pptIndex = refreshPowerPointIndex(currentPlayingTimePoint);
        if (!pptIndexSame(pptIndex)) {
            updateCurrentPowerPointIndex(pptIndex);
            performPowerPointAction(pptIndex);
            clearCanvas();
            //页码变化 重置笔迹动作后从头渲染
            resetActions();
        }
        renderCourseFrame(currentPlayingTimePoint);
    }

    /**
     * The actions are treated as time-ordered: the loop returns at the first undrawn action later
     * than the point, while drawn actions are skipped whatever their time. An index of -1 means no
     * action gets the down repair.
     */
    private void previewBeforeActions(long currentPlayTimePoint, int noPathIndexAction) {
        List<BaseAction> actions = playerModel.getAllActions();
        int actionsSize = actions.size();
        for (int i = 0; i < actionsSize; i++) {
            BaseAction action = actions.get(i);
            if (action.isHasDrawed()) {
                continue;
            }
            if (action.getTime() > currentPlayTimePoint) {
                return;
            }
            if (i == noPathIndexAction) {
                // The original is marked drawn inside repairNoPathPenAction, and the down clone is
                // marked drawn by switchActionEvent.
                action = repairNoPathPenAction(action);
            }
            switchActionEvent(action);

        }
    }

    /**
     * Only a pen action without a path is replaced; every other action is returned unchanged.
     */
    private BaseAction repairNoPathPenAction(BaseAction action) {
        if (action instanceof Action) {
            Action penAction = (Action) action;
            if (penAction.isNoPathAction()) {
                action.setHasDrawed(true);
                return repairDown(penAction);

            }
        }
        return action;
    }

    private void actionScrollView(BaseAction baseAction) {
        playerView.actionScrollView(baseAction);
    }

    @NonNull
    private Action repairDown(Action penAction) {
        Action action = penAction;
        try {
            action = (Action) penAction.clone();
            action.setAction(MouseAction.LBUTTONDOWN.getValue());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return action;
    }

    /**
     * The drawn flag is set before dispatch, so actions of types not handled below are still
     * consumed. The Action branch can clear the flag again for a video while the player is not
     * playing.
     */
    private void switchActionEvent(BaseAction action) {
        action.setHasDrawed(true);
        if (action instanceof Action) {
            switchActionEvent((Action) action);
        } else if (action instanceof PowerPointEffectAction) {
            switchActionEvent((PowerPointEffectAction) action);
        } else if (action instanceof PowerPointFullScreenAction) {
            switchActionEvent((PowerPointFullScreenAction) action);
        }

    }

    private void switchActionEvent(Action action) {
        // The flag was already set by the generic overload, so pen actions for another page stay
        // drawn and are not retried until a reset.
        if (!pptIndexSame(action.getPptIndex())) {
            return;
        }
        lastAction = action;
        action.setHasDrawed(true);
        MouseAction mouseAction = action.getAction();
        // Every action except these four kinds first scrolls the view to itself.
        if (!MouseAction.equalsAction(mouseAction, MouseAction.WM_INSERT_STANDARDPICTURES_STATIC)
                && !MouseAction.equalsAction(mouseAction, MouseAction.WM_CANVASBMPLOAD_STATIC)
                && !MouseAction.equalsAction(mouseAction, MouseAction.RECORD_PUSH_START)
                && !MouseAction.equalsAction(mouseAction, MouseAction.RECORD_PUSH_END)) {
            playerView.actionScrollView(action);
        }
        switch (mouseAction) {
            case LBUTTONDOWN:
            case MOUSEMOVE:
            case LBUTTONUP:
                // The pen marker moves to the point before the stroke segment is drawn.
                playerView.drawPenMark((int) action.getAxisX(), (int) action.getAxisY());
                drawAction(action);
                break;
            case WM_VSCROLL:
                playerView.actionScrollView(action);
                break;
            case WM_INSERT_STANDARDPICTURES:
            case WM_INSERT_STANDARDPICTURES_STATIC:
                // The path is built from the cwpUnZipPath field, which only onInitPlayer sets.
                String fullPath = cwpUnZipPath + File.separator + action.getPicPath();
                // The picture width and height fields act as right and bottom edges: with left 100
                // and a width field of 400, the view is 300 wide at margin 100.
                int pictureWidth = (int) (action.getPicWidth() - action.getPicLeft());
                int pictureHeight = (int) (action.getPicHeight() - action.getPicTop());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pictureWidth, pictureHeight);
                layoutParams.leftMargin = (int) action.getPicLeft();
                layoutParams.topMargin = (int) action.getPicTop();
                playerView.addImageViewToMain(layoutParams, action.getRelativePath(), fullPath, ImageUtils.getLocalBitmap(fullPath));
                break;
            case WM_DELETE_PICTURES:
                fullPath = cwpUnZipPath + File.separator + action.getPicPath();
                playerView.removeMainChild(fullPath);
                break;
            case WM_INSERT_STANDARDVIDEO: {
                pictureWidth = (int) (action.getPicWidth() - action.getPicLeft());
                pictureHeight = (int) (action.getPicHeight() - action.getPicTop());
                layoutParams = new FrameLayout.LayoutParams(pictureWidth, pictureHeight);
                layoutParams.leftMargin = (int) action.getPicLeft();
                layoutParams.topMargin = (int) action.getPicTop();
                // A video is shown as the ic_video placeholder bitmap at the recorded bounds.
                Bitmap bitmap = BitmapFactory.decodeResource(playerView.getResources(), R.drawable.ic_video);
                playerView.addVideoViewToMain(layoutParams, bitmap);
                // While the model status is not 0, the drawn flag is cleared so that a later pass
                // dispatches this video again. While playing, videoHasPlayed is set only the first
                // time.
                if (!playerModel.equalsStatus(0)) {
                    action.setHasDrawed(false);
                    return;
                }
                if (action.isVideoHasPlayed()) {
                    return;
                }
                action.setVideoHasPlayed(true);
            }
            break;
            case WM_GEOMETRIC_VIEW:
                dispatchGeometryViewAction(action);
                break;
            default:
                break;
        }
    }

    /**
     * The model chooses between two handwriting views: one is fed synthetic MotionEvents, and the
     * other receives the action directly.
     */
    private void drawAction(Action action) {
        if (usingZalneRexHandWritingView()) {
            obtainMotionEvent(action);
            // The pen size ratio is updated for every status except 7.
            if (action.getStatus() != 7) {
                playerView.updateHandWritingPenSizeRatio(action.getPenSizeRatio());
            }
        } else {
            playerView.mineHandWritingViewDrawPenAction(action);
        }
    }

    /**
     * Scrolls to the effect before its JS runs in the page.
     */
    private void switchActionEvent(PowerPointEffectAction action) {
        actionScrollView(action);
        String effectJsCode = PowerPointJsInterface.obtainPowerPointJsCode(action);
        playerView.onDispatchPowerPointAction(effectJsCode);
    }

    private void performPowerPointAction(int pptIndex) {
        String pageChangeJsCode = PowerPointJsInterface.obtainPowerPointPageChangeJsCode(pptIndex);
        playerView.onDispatchPowerPointAction(pageChangeJsCode);
    }

    /**
     * A seek render turns effects off with true, and the animate-complete callback turns them back
     * on with false.
     */
    private void updatePowerPointNoEffect(boolean noEffect) {
        String effectJsCode = PowerPointJsInterface.obtainPowerPointEffectJsCode(noEffect);
        playerView.onDispatchPowerPointAction(effectJsCode);
    }

    private void switchActionEvent(PowerPointFullScreenAction action) {
        // Changes the recorded action itself, so it stays non-full-screen on later replays.
        if (pptAllWaysFullScreen) {
            action.setFullScreen(false);
        }
        String jsCode = PowerPointJsInterface.obtainPowerPointJsCode(action);
        actionScrollView(action);
        playerView.onDispatchPowerPointAction(jsCode);
    }

    private void showFullScreenVideoPlayer(String path, String relativePath) {
    }

    /**
     * An empty point string means nothing is drawn. Otherwise the status is forwarded before the
     * shape and the pen marker are drawn.
     */
    private void dispatchGeometryViewAction(Action action) {
        String geometricPoints = action.getGeometricPoints();
        if (TextUtils.isEmpty(geometricPoints)) {
            return;
        }
        String revertConvert = GeometryViewStroke.revertConvert(geometricPoints);
        playerView.onActionEventSwitch(action.getStatus());
        playerView.dispatchGeometryViewAction(revertConvert);
        playerView.drawPenMark((int) action.getAxisX(), (int) action.getAxisY());
    }

    private boolean isPlaying() {
        return getCurrentStatus() == 0;
    }

    private void startMediaPlayer() {
        playerModel.startPlayer();
    }

    /**
     * Also resets the mouse action of the second handwriting view, so a paused stroke does not
     * carry into the next replay.
     */
    void pausePlayer() {
        playerModel.pausePlayer();
        playerView.mineHandWritingViewResetMouseAction();
    }

    /**
     * Seeks to the point and pauses there, since requestStatus 1 makes the completion runnable
     * call pausePlayer.
     */
    void pausePlayer(int timePoint) {
        requestStatus = 1;
        requestProgress = timePoint;
        seekTo(timePoint);
    }

    void resumePlayer() {
        // Resumes from the record point, or from 0 once the record point has reached the duration:
        // with a duration of 60000 and a record point of 60000, playback starts at 0. With no
        // model the target is 0, and seekTo then returns because the course is unprepared.
        int recordTimePoint = playerModel != null ? playerModel.getRecordTimePoint() : 0;
        boolean seekToStart = playerModel != null && recordTimePoint >= playerModel.getDuration();
        startPlayer(seekToStart ? 0 : recordTimePoint);
    }

    public void onPlayerStatusChange(int currentStatus) {
        if (playStatusChangeListener != null) {
            playStatusChangeListener.onStatusChange(currentStatus);
        }
    }

    void startPlayer(int timePoint) {
        requestStatus = 0;
        requestProgress = timePoint;
        seekTo(timePoint);
    }

    /**
     * Returns without effect while the course is unprepared or a render is running; the request
     * fields were already updated by the caller.
     */
    private void seekTo(int timePoint) {
        if (!checkCoursePrepared()) {
            return;
        }
        if (onRender) {
            return;
        }
        boolean playing = isPlaying();
        if (playing) {
            // Pausing first makes the status non-zero, so ticks that arrive during the render are
            // dropped.
            pausePlayer();
        }
        callRenderingStart();
        // Keeps seeking until the model's record time matches requestProgress. callRenderingStop
        // runs only on the matching path, so onRender stays true across repeated seeks.
        final Runnable seekToResultDo = new Runnable() {
            @Override
            public void run() {
                int recordTimePoint = playerModel.getRecordTimePoint();
                if (requestProgress != recordTimePoint) {
                    seekToIndicator(this, requestProgress);
                    return;
                }
                switch (requestStatus) {
                    case 0:
                        resetVideoHasPlayedStatus(recordTimePoint);
                        startMediaPlayer();
                        break;
                    case 1:
                        pausePlayer();
                        break;
                    default:
                        break;
                }
                callRenderingStop();
            }
        };
        // When the model is already at the target, nothing is re-rendered and only the requested
        // status is applied.
        if (playerModel.getRecordTimePoint() == timePoint) {
            seekToResultDo.run();
        } else {
            playerView.showRenderingProgressBar();
            seekToIndicator(seekToResultDo, timePoint);
        }
    }

    private void callRenderingStop() {
        onRender = false;
        playerView.hideRenderingProgressBar();
        if (playerOnRenderingListener != null) {
            playerOnRenderingListener.onStopRending();
        }
    }

    private void callRenderingStart() {
        onRender = true;
        if (playerOnRenderingListener != null) {
            playerOnRenderingListener.onStartRending();
        }
    }

    /**
     * The order matters. The model seeks first, an open stroke is closed with an up event while
     * the old strokes are still shown, the board is cleared, and every drawn flag is reset so the
     * render replays everything up to the target.
     */
    private void seekToIndicator(final Runnable seekToResultDo, final long previewTimePoint) {
        playerModel.seekTo((int) previewTimePoint);
        repairMotionEventUp();
        clearCanvas();
        resetBaseActions();
        switch (playerModel.getCourseType()) {
            case "PPT":
                renderPowerPointCourse(seekToResultDo, previewTimePoint);
                break;
            default:
                renderCourse(seekToResultDo, previewTimePoint);
                break;
        }

    }

    private void renderCourse(Runnable seekToResultDo, long previewTimePoint) {
        renderCanvas(getRenderCall(seekToResultDo, previewTimePoint));
    }


    private void renderPowerPointCourse(final Runnable seekToResultDo, final long previewTimePoint) {
        // The page is worked out from the target time before rendering, so pen actions are
        // filtered against the right page.
        updateCurrentPowerPointIndex(refreshPowerPointIndex(previewTimePoint));
        final Runnable urlExist = new Runnable() {
            @Override
            public void run() {
                updatePowerPointNoEffect(true);
                RenderCall renderCall = getPowerPointCourseRenderCall(seekToResultDo, previewTimePoint);
                renderCanvas(renderCall);
            }
        };
        String initIndexFileUrl = PowerPointJsInterface.initIndexFileUrl(playerModel.getPptIndexFile());
        String currentUrl = playerView.getCurrentPowerPointWebViewUrl();
        Log.d(TAG, "currentUrl:" + currentUrl);
        // An empty URL means the page is not loaded yet. The page is loaded and rendering
        // continues from the page-finished callback, after performFullScreen has run.
        if (TextUtils.isEmpty(currentUrl)) {
            powerPointJsInterface.registerOnPageFinishedCallBack(new Runnable() {
                @Override
                public void run() {
                    performFullScreen();
                    urlExist.run();
                }
            });
            playerView.loadPowerPoint(initIndexFileUrl);
        } else {
            //直接取消动画 然后按预览动作执行
            String resetAnimateJsCode = PowerPointJsInterface.obtainResetPowerPointAnimate();
            playerView.onDispatchPowerPointAction(resetAnimateJsCode);
            urlExist.run();
        }
    }

    private void performFullScreen() {
        if (pptAllWaysFullScreen) {
            PowerPointFullScreenAction fullScreenAction = new PowerPointFullScreenAction();
            fullScreenAction.setFullScreen(false);
            switchActionEvent(fullScreenAction);
        }
    }

    /**
     * Works in three hops. On the handler's thread the canvas leaves the view tree. On the async
     * view root handler it joins the async tree, the actions replay there, and it leaves again.
     * Back on the handler's thread it is re-attached and onRenderComplete runs.
     */
    private void renderCanvas(final RenderCall renderCall) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playerView.removeCanvasFromViewTree();
                playerView.getAsyncViewRootHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        playerView.addCanvasToAsyncViewTree();
                        renderCall.onRender();
                        playerView.removeCanvasFromAsyncViewTree();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playerView.addCanvasToViewTree();
                                renderCall.onRenderComplete();
                            }
                        });
                    }
                });
            }
        });
    }

    private int refreshPowerPointIndex(long previewTimePoint) {
        return getMaxPPtIndexInTime(playerModel.getAllActions(), (int) previewTimePoint);
    }

    /**
     * Returns the pptIndex of the last action whose time is at or before the point, or 0 when
     * there is none. For example, with actions at 0 (page 0), 1000 (page 1) and 3000 (page 2), a
     * point of 2000 gives 1. The break relies on the actions being in time order.
     */
    private int getMaxPPtIndexInTime(List<BaseAction> actions, int timePoint) {
        int maxIndex = 0;
        for (BaseAction action : actions) {
            if (action.getTime() > timePoint) {
                break;
            }
            maxIndex = action.getPptIndex();
        }
        return maxIndex;
    }

    @NonNull
    private RenderCall getRenderCall(final Runnable seekToResultDo, final long previewTimePoint) {
        return new RenderCall() {
            @Override
            public void onRender() {
                previewBeforeActions(previewTimePoint);
            }

            @Override
            public void onRenderComplete() {
                // Videos before the preview time count as played before the seek result is
                // applied.
                resetVideoHasPlayedStatus(previewTimePoint);
                seekToResultDo.run();
            }
        };
    }

    @NonNull
    private RenderCall getPowerPointCourseRenderCall(final Runnable seekToResultDo, final long previewTimePoint) {
        return new RenderCall() {
            @Override
            public void onRender() {
                onRenderPowerPointCourse(previewTimePoint);
            }

            @Override
            public void onRenderComplete() {
                // Completion waits until the page's JS reports that its animations have finished;
                // only then are effects turned back on and the seek result run.
                String animateCompleteCallJsCode = PowerPointJsInterface.requestCallPowerPointAnimateComplete();
                powerPointJsInterface.registerOnAnimateCompleteCallBack(new Runnable() {
                    @Override
                    public void run() {
                        updatePowerPointNoEffect(false);
                        resetVideoHasPlayedStatus(previewTimePoint);
                        seekToResultDo.run();
                    }
                });
                playerView.onDispatchPowerPointAction(animateCompleteCallJsCode);
            }
        };
    }

    /**
     * Unlike previewBeforeActions, this loop stops at the first later action even if it is drawn.
     * It flips the page through JS just before the first undrawn action on the current page, or
     * after the loop when there is none.
     */
    private void onRenderPowerPointCourse(long previewTimePoint) {
        int noPathAction = skipNoPathActionsBeforePreview(previewTimePoint);
        List<BaseAction> actions = playerModel.getAllActions();
        int actionsSize = actions.size();
        boolean animatePageExecute = true;
        for (int i = 0; i < actionsSize; i++) {
            BaseAction action = actions.get(i);
            if (action.getTime() > previewTimePoint) {
                break;
            }
            if (action.isHasDrawed()) {
                continue;
            }
            if (i == noPathAction) {
                action = repairNoPathPenAction(action);
            }
            if (animatePageExecute && pptIndexSame(action.getPptIndex())) {
                performPowerPointAction(getCurrentPPtIndex());
                animatePageExecute = false;
            }
            switchActionEvent(action);
        }
        if (animatePageExecute) {
            performPowerPointAction(getCurrentPPtIndex());
        }
    }

    private int getCurrentPPtIndex() {
        return currentPowerPointIndex;
    }

    private boolean pptIndexSame(int index) {
        return currentPowerPointIndex == index;
    }

    private void updateCurrentPowerPointIndex(int currentPowerPointIndex) {
        this.currentPowerPointIndex = currentPowerPointIndex;
    }

    private void clearCanvas() {
        playerView.clearBlackBoard();
    }

    /**
     * Resets every action kind, including PPT effect and full-screen actions, ahead of a full
     * re-render.
     */
    private void resetBaseActions() {
        for (BaseAction action : playerModel.getAllActions()) {
            action.setHasDrawed(false);
        }
    }

    /**
     * Resets pen actions only, for a page change during playback.
     */
    private void resetActions() {
        for (BaseAction action : playerModel.getAllActions()) {
            if (action instanceof Action) {
                action.setHasDrawed(false);
            }
        }
    }

    /**
     * If the last replayed pen action was a move, a cloned up event is dispatched to close the
     * stroke. The clone becomes lastAction, so a second call does not send another up.
     */
    private void repairMotionEventUp() {
        try {
            if (lastAction != null && lastAction.getAction() == MouseAction.MOUSEMOVE) {
                Action action = (Action) lastAction.clone();
                action.setAction(MouseAction.LBUTTONUP.getValue());
                switchActionEvent(action);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes pending ticks and any render steps posted to this handler before releasing the
     * model, the unpacker and the JS bridge.
     */
    void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playerModel != null) {
            playerModel.onDestroy();
        }
        unZipCwpUtil.onDestroy();
        powerPointJsInterface.onDestroy();
    }

    /**
     * A video counts as played only when its time is strictly before the point: a video at 5000
     * with the point at 5000 is unplayed. Every WM_INSERT_STANDARDVIDEO action is cast to Action.
     */
    private void resetVideoHasPlayedStatus(long previewTimePoint) {
        for (BaseAction action : playerModel.getAllActions()) {
            if (action.getAction() == MouseAction.WM_INSERT_STANDARDVIDEO) {
                ((Action) action).setVideoHasPlayed(action.getTime() < previewTimePoint);
            }
        }
    }

    private void obtainMotionEvent(Action action) {
        // The event comes from a cache keyed by pressure. Its action is written only when the
        // cached action differs from the one needed, and it defaults to down.
        MotionEvent event = MotionEventPressureCache.obtainMotionEvent(action.getPressure());
        playerView.onActionEventSwitch(action.getStatus());
        int actionEvent = MotionEvent.ACTION_DOWN;
        switch (action.getAction()) {
            case MOUSEMOVE:
                actionEvent = MotionEvent.ACTION_MOVE;
                break;
            case LBUTTONUP:
                actionEvent = MotionEvent.ACTION_UP;
                break;
            case LBUTTONDOWN:
            default:
                break;
        }
        if (actionEvent != MotionEventPressureCache.getAction(event)) {
            event.setAction(actionEvent);
            MotionEventPressureCache.putAction(event, actionEvent);
        }
        event.setLocation(action.getAxisX(), action.getAxisY());
        playerView.setPenColor(ColorUtil.toColor(action.getPenColor()));
        playerView.pourIntoTouchEvent(event, action.isNoPathAction());
    }


    /**
     * Scales the course to fit the view with one ratio, the smaller of the width and height
     * ratios; 948 by 768 is used when the model reports a zero dimension. For example, a 1024 by
     * 768 course in a 2048 by 1200 view gives ratios 2.0 and 1.5625, so 1.5625 is used. The "PPT"
     * web view becomes 1600 by 1200, and a non-"PPT" canvas becomes 1600 by 6200.
     */
    public void onInitCourseCanvasSize() {
        if (playerModel == null) {
            return;
        }
        int[] courseCanvasSize = playerModel.getCourseWidthHeight();
        int courseCanvasWidth = courseCanvasSize[0];
        int courseCanvasHeight = courseCanvasSize[1];
        if (courseCanvasWidth == 0 || courseCanvasHeight == 0) {
            courseCanvasWidth = 948;
            courseCanvasHeight = 768;
        }
        int screenWidth = playerView.getWidth();
        int screenHeight = playerView.getHeight();
        Log.d(TAG, "onInitCourseCanvasSize courseCanvasWidth=" + courseCanvasWidth + " courseCanvasHeight=" + courseCanvasHeight + " screenWidth=" + screenWidth + " screenHeight=" + screenHeight);
        int scaledCourseCanvasWidth = courseCanvasWidth;
        int scaledCourseCanvasHeight = courseCanvasHeight;
        //拉满屏幕
        float widthImageRatio = screenWidth / (float) courseCanvasWidth;
        float heightImageRatio = screenHeight / (float) courseCanvasHeight;
        float minWidthHeightRatio = Math.min(widthImageRatio, heightImageRatio);
        int canvasHeight = 0;
        switch (playerModel.getCourseType()) {
            case "PPT":
                int scaledWebViewWidth = (int) (scaledCourseCanvasWidth * minWidthHeightRatio);
                int scaledWebViewHeight = (int) (scaledCourseCanvasHeight * minWidthHeightRatio);
                playerView.updatePowerPointWebViewSize(scaledWebViewWidth, scaledWebViewHeight);
                canvasHeight = playerModel.getPowerPointCanvasHeight();
                break;
            default:
                canvasHeight = COURSE_DEFAULT_HEIGHT;
                break;
        }
        // The canvas is only scaled up. With a ratio at or below 1, the width stays at the course
        // width and the height stays at the unscaled canvas height.
        if (minWidthHeightRatio > 1) {
            // The compound assignment casts the float product back to int, which truncates it.
            scaledCourseCanvasWidth *= minWidthHeightRatio;
            scaledCourseCanvasHeight = (int) (canvasHeight * minWidthHeightRatio);
        } else {
            scaledCourseCanvasHeight = canvasHeight;
        }
        //更新画布大小
        if (usingZalneRexHandWritingView()) {
            playerView.onScaleHandWritingViewCanvas(courseCanvasWidth, canvasHeight, scaledCourseCanvasWidth, scaledCourseCanvasHeight, minWidthHeightRatio);
        } else {
            playerView.onScaleMineHandWritingViewCanvas(courseCanvasWidth, canvasHeight, scaledCourseCanvasWidth, scaledCourseCanvasHeight, minWidthHeightRatio);
        }
    }

    int getDuration() {
        if (!checkCoursePrepared()) {
            return 0;
        }
        return playerModel.getDuration();
    }

    boolean usingZalneRexHandWritingView() {
        return playerModel.usingZalneRexHandWritingView();
    }

    @Override
    public void onProgressChange(int currentTimePoint) {
        // Posted as a message so that the replay runs on the handler's looper thread rather than
        // the caller's.
        Message message = handler.obtainMessage(INVALIDATE_CANVAS);
        message.arg1 = currentTimePoint;
        handler.sendMessage(message);
    }

    @Override
    public void onCourseAudioPlayCompleted() {
        if (progressChangeCallBack != null) {
            progressChangeCallBack.onPlayComplete();
        }
    }

    void initPowerPointWebView(WebSettings settings) {
        // Page scripts reach the bridge under the name "powerPointUtil". It is registered before
        // JavaScript is enabled and before the clients are bound.
        playerView.onAddJavascriptInterface(powerPointJsInterface, "powerPointUtil");
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        PowerPointWebViewClient padTestWebViewClient = new PowerPointWebViewClient();
        PowerPointWebChromeClient padTestWebChromeClient = new PowerPointWebChromeClient();
        playerView.onBindWebView(padTestWebViewClient, padTestWebChromeClient);
    }

    /**
     * Speed changes are ignored until the course is prepared.
     */
    void setPlayerSpeed(float speed) {
        if (!checkCoursePrepared()) {
            return;
        }
        playerModel.setPlayerSpeed(speed);
    }

    /**
     * Uses the model without a null check, so this needs a finished unpack.
     */
    int getCurrentStatus() {
        return playerModel.getCurrentStatus();
    }
}
