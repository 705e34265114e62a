/*
 * Turns stylus touches into pen, eraser and straight-line ink on an offscreen HandWritingCanvas,
 * and shows a tool icon at the latest point. onTouchEvent keeps only stylus devices, asks the
 * ActionEventCall to build an Action from the raw point, and hands it to drawPenAction, which can
 * also be called directly to replay actions. The Action's status sets the mode held in actionName.
 * Down, move and up steps build a Path that touchUp commits to the offscreen canvas. onDraw paints
 * the icon, then the committed ink, then the stroke still in progress.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.player.R;
import com.xh.player.model.Action;
import com.xh.player.model.MouseAction;
import com.xh.player.util.ColorUtil;

/**
 * desp :手写
 */
public class MineHandWriteView extends View {

    /**
     * Matched by substring, so a device counts as supported if its name appears anywhere in this
     * string.
     */
    public static final String PENSEC = "sec_e-pen,wacom_pen";
    private static final String TAG = "MineHandWriteView";

    /**
     * Drawing mode taken from each Action: 2 draws a freehand pen stroke, 7 erases along a
     * freehand path, and 10 draws a straight line from the down point to the up point.
     */
    private int actionName = 2;
    private boolean writeEnable;
    private Bitmap bitmapPen;
    private Bitmap bitmapRubber;
    private int mMyW = 1280;
    private int mMyH = 800;
    //笔迹宽度
    private int penStrokeWidth = 2;
    //橡皮擦宽度
    private int rubberStrokeWidth = 30;
    private int invalidateStrokeWidth;

    private int penColor = ColorUtil.BLUE;

    private HandWritingCanvas handWritingCanvas;
    private Path path;
    private Paint bitmapPaint;
    private Paint rubberPaint;
    private Paint penPaint;
    private int recordStatus;
    private InterceptTouchHelper interceptTouchHelper;
    private MouseAction mMouseAction;
    ActionEventCall actionEventCall;
    float lastX;
    float firstX;
    float lastY;
    float firstY;

    /**
     * Bounding box of the stroke's first point and its latest point, updated on move and on up.
     */
    private final RectF dirtyRect = new RectF();

    public MineHandWriteView(Context context) {
        super(context);
        initPaint();
    }

    public MineHandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MineHandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // The canvas starts at 1x1 and is replaced once setLayoutParams brings a different size.
        loadBitmap(1, 1);
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        rubberPaint = new Paint();
        rubberPaint.setAntiAlias(true);
        rubberPaint.setDither(true);
        rubberPaint.setStyle(Paint.Style.STROKE);
        rubberPaint.setStrokeJoin(Paint.Join.ROUND);
        rubberPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes eraser strokes wipe pixels to transparent instead of painting a color.
        rubberPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        rubberPaint.setStrokeWidth(rubberStrokeWidth);
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penStrokeWidth);
        bitmapPen = BitmapFactory.decodeResource(getResources(), R.drawable.pen);
        bitmapRubber = BitmapFactory.decodeResource(getResources(), R.drawable.ip_rubber);
    }

    public void setInterceptTouchHelper(InterceptTouchHelper interceptTouchHelper) {
        this.interceptTouchHelper = interceptTouchHelper;
    }

    public void setActionName(int actionName) {
        this.actionName = actionName;
    }

    public void resetMouseAction() {
        mMouseAction = null;
    }

    public void setActionEventCall(ActionEventCall actionEventCall) {
        this.actionEventCall = actionEventCall;
    }

    public void loadBitmap(int width, int height) {
        this.mMyW = width;
        this.mMyH = height;
        // Each call creates a new canvas, dropping any ink drawn so far.
        handWritingCanvas = new HandWritingCanvas(width, height);
    }

    public void clearCanvas() {
        handWritingCanvas.clearCanvas();
        if (path != null) {
            path.reset();
        }
        // Zeroing the points makes a pending straight-line preview collapse to a single point at
        // the origin.
        firstX = 0;
        firstY = 0;
        lastX = 0;
        lastY = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!writeEnable || !isDeviceSupport(event)) {
            return super.onTouchEvent(event);
        }
        // While a stylus is down the parent is asked not to take over the gesture, and that
        // request is lifted again on ACTION_UP.
        needIntercept(event);
        float x = event.getX();
        float y = event.getY();
        // Stays true only for actions other than down, move and up, such as cancel, which are
        // consumed without drawing.
        boolean distanceShort = true;
        String status = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                distanceShort = false;
                status = MouseAction.LBUTTONDOWN.getValue();
                break;
            case MotionEvent.ACTION_MOVE:
                status = MouseAction.MOUSEMOVE.getValue();
                distanceShort = false;
                break;
            case MotionEvent.ACTION_UP:
                status = MouseAction.LBUTTONUP.getValue();
                distanceShort = false;
                if (interceptTouchHelper != null) {
                    interceptTouchHelper.setDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        if (distanceShort) {
            return true;
        } else {
            // The callback must be set before stylus input arrives, since it is called without a
            // null check, and the Action it returns, not the raw point, decides what is drawn.
            Action action = actionEventCall.onActionEvent(x, y, status);
            drawPenAction(action);
            return true;
        }
    }

    public void drawPenAction(Action action) {
        mMouseAction = action.getAction();
        setPenParams(action);
        float x = action.getAxisX();
        float y = action.getAxisY();
        // A down only records the start point and returns early, so nothing is repainted until the
        // first move.
        switch (mMouseAction) {
            case LBUTTONDOWN:
                touchStart(x, y);
                return;
            case MOUSEMOVE:
                touchMove(x, y);
                resetDirtyRect(x, y);
                break;
            case LBUTTONUP:
                touchUp(x, y);
                resetDirtyRect(x, y);
                break;
            default:
                break;
        }
        // The whole view is repainted, since the curve and the tool icon can reach beyond the
        // dirty rectangle.
        invalidate();
    }

    private void resetDirtyRect(float x, float y) {
        // Example: start (10, 50) and current (30, 20) give left 10, right 30, top 20, bottom 50.
        dirtyRect.left = Math.min(firstX, x);
        dirtyRect.right = Math.max(firstX, x);
        dirtyRect.top = Math.min(firstY, y);
        dirtyRect.bottom = Math.max(firstY, y);
    }

    private void setPenParams(Action action) {
        setActionName(action.getStatus());
        // Every mode other than 7 takes its color from the Action, while the eraser keeps its own
        // paint.
        if (actionName != 7) {
            penColor = ColorUtil.toColor(action.getPenColor());
            penPaint.setColor(penColor);
            invalidateStrokeWidth = penStrokeWidth / 2;
        } else {
            invalidateStrokeWidth = rubberStrokeWidth / 2;
        }
    }

    private boolean isDeviceSupport(MotionEvent event) {
        return PENSEC.contains(event.getDevice().getName());
    }

    private void touchStart(float x, float y) {
        firstX = x;
        firstY = y;
        // Any other mode leaves the path as it was, so a later move or up works on the old path.
        if (actionName == 2 || actionName == 7 || actionName == 10) {
            path.reset();
            path.moveTo(x, y);
        }
        mX = x;
        mY = y;
    }

    float mX, mY;

    private void touchMove(float x, float y) {
        lastX = x;
        lastY = y;
        if (actionName == 2 || actionName == 7) {
            // The previous point becomes the control point and the midpoint becomes the end, which
            // smooths the curve; moving from (0, 0) to (10, 4) ends the segment at (5, 2), and the
            // next move continues from there.
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        }
        mX = x;
        mY = y;
    }

    private void touchUp(float x, float y) {
        switch (actionName) {
            case 2:
                // Committing to the offscreen canvas and then clearing the path keeps the finished
                // stroke while the live preview in onDraw becomes empty.
                handWritingCanvas.drawPath(path, penPaint);
                path.reset();
                break;
            case 7:
                handWritingCanvas.drawPath(path, rubberPaint);
                path.reset();
                break;
            case 10:
                // The straight line runs from the down point to the up point and uses no path.
                handWritingCanvas.drawLine(firstX, firstY, x, y, penPaint);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is painted first, so the committed ink and the live stroke land on top of it.
        drawActionIcon(canvas);
        handWritingCanvas.drawCanvas(canvas, bitmapPaint);
        switch (actionName) {
            case 2:
                penPaint.setColor(penColor);
                canvas.drawPath(path, penPaint);
                break;
            case 7:
                rubberPaint.setColor(0);
                // The eraser's live path goes to the offscreen canvas rather than to the view, so
                // pixels are cleared there while the stroke is still in progress.
                handWritingCanvas.drawPath(path, rubberPaint);
                break;
            case 10:
                penPaint.setColor(penColor);
                // Mode 10 previews the straight line from the down point to the last move point.
                canvas.drawLine(firstX, firstY, lastX, lastY, penPaint);
                break;
            default:
                break;
        }
    }

    //绘制当前工具指针
    private void drawActionIcon(Canvas canvas) {
        Bitmap icon = actionName == 7 ? bitmapRubber : bitmapPen;
        //此处解决如果当前状态没有收到touch事件时，系统默认绘制到（0,0）
        float iconX = mX == 0 ? getWidth() / 2 : mX;
        float iconY = mY == 0 ? getHeight() / 2 : mY;
        if (actionName == 7) {
            //此处解决橡皮擦与其他画笔绘制错位
            iconX -= icon.getWidth() / 2;
            iconY -= icon.getHeight() / 2;
        }
        // The pen icon's top-left corner sits on the point, while the eraser icon is centered on
        // it.
        canvas.drawBitmap(icon, iconX, iconY, bitmapPaint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Params are always passed to super. A size change replaces
        // the backing canvas, so existing ink is lost.
        if (params.height != this.getHeight() || params.width != this.getWidth()) {
            loadBitmap(params.width, params.height);
        }
        super.setLayoutParams(params);
    }

    private void needIntercept(MotionEvent event) {
        if (interceptTouchHelper != null) {
            boolean deviceSupport = isDeviceSupport(event);
            interceptTouchHelper.setDisallowInterceptTouchEvent(deviceSupport);
        }
    }

    /**
     * Given true for each stylus event this view handles, and false when that touch ends.
     */
    public interface InterceptTouchHelper {
        void setDisallowInterceptTouchEvent(boolean flag);
    }

    /**
     * Maps a raw view point and a MouseAction value to the Action that drawPenAction then draws.
     */
    public interface ActionEventCall {
        Action onActionEvent(float x, float y, String mouseAction);
    }
}
