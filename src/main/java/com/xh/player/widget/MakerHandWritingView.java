/*
 * Extends the handwriting view with extra layers: strokes that are not recorded as geometry and
 * fade after a delay, a pen or rubber marker bitmap at the last touch point, and hooks that notify
 * an IHandWritingViewChangeListener when the draw type, rubber mode or geometry children change.
 * When pourIntoTouchEvent is told not to record geometry, drawNoPathPen builds Path objects itself
 * instead of passing the event to the base class; each finished path stays visible for about one
 * second. onDraw and dispatchDraw skip everything while delayInvalidate is set. Framework touch
 * dispatch is refused, so strokes arrive through pourIntoTouchEvent.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.player.R;
import com.xh.player.base.IHandWritingViewChangeListener;
import com.xh.player.util.ColorUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 部分画笔不绑定Path，不触发几何图形的数据抓取，用以支持快速消除
 *
 */
public class MakerHandWritingView extends HandWritingView implements ViewGroup.OnHierarchyChangeListener {

    private static final String TAG = "MakerHandWritingView";
    /**
     * Last marker position; -1000 on both axes means no touch recorded, and drawPenMark then
     * places the marker at a default spot.
     */
    static class WritingEvent{
        static final int DEFAULT_X=-1000;
        static final int DEFAULT_Y=-1000;

        private int x=DEFAULT_X;
        private int y=DEFAULT_Y;
    }

    /**
     * Milliseconds each finished no-path stroke stays on screen before removePathRunnable drops
     * it.
     */
    public static final int PATH_CLEAR_DELAY=1000;

    private int geoPenColor;


    /**
     * Shared by the no-path strokes and the marker bitmaps; its width is noPathPenSize and its
     * colour is set in init.
     */
    private Paint paint=new Paint();
    private Bitmap penBitmap;
    private Bitmap bitmapRubber;
    /**
     *画笔标识是否可见，默认可见
     */
    private boolean markVisible=true;

    private WritingEvent currentEvent=new WritingEvent();

    /**
     * 是否是不记录几何图形的笔
     */
    private boolean isNoPathPen=false;

    private Path noColorPath;
    /**
     * Finished no-path strokes in completion order; removePathRunnable removes from the front, one
     * per scheduled run.
     */
    private List<Path> pathList =new ArrayList<>();
    private int penColor;



    private boolean onActionUp=false;



    private MotionEventCallback motionEventCallback;
    /**
     * 在ActionMove的时候打印的笔痕，会在ActionUp的时候移除。
     */
    private Path onDrawPath;


    private IHandWritingViewChangeListener viewChangeListener;

    /**
     * Snapshot of isRubber() taken at each touch and reset, so the marker chosen in onDraw matches
     * the mode of the last stroke.
     */
    private boolean isRubberActionMark=false;

    public MakerHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MakerHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean delayInvalidate =false;
    public void setDelayInvalidate(boolean delayInvalidate){
        this.delayInvalidate=delayInvalidate;
        // Turning the delay off redraws at once; turning it on just suppresses drawing until then.
        if (!delayInvalidate)invalidate();
    }

    public void setViewChangeListener(IHandWritingViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    private final static float STANDARD_PAINT_SIZE_THRESHOLD = 1.5f;

    /**
     * 传入相对于倍数画笔的大小
     * @param paintSizeRatio 画笔大小倍数
     */
    public void setPenSizeRatio(float paintSizeRatio){
        // For example, ratio 2 gives threshold 3.0, and updateNoPathPenSize then sets the stroke
        // width to 2 + 0.5*3.0 = 3.5.
        float paintSizeThreshold= STANDARD_PAINT_SIZE_THRESHOLD *paintSizeRatio;
        setPaintSizeThreshold(paintSizeThreshold);
        updateNoPathPenSize(paintSizeThreshold);

    }

    /**
     * 不同步画笔粗细，只修改笔触，默认笔触为2，当画笔宽度达到4时为4.
     */
    private void updateNoPathPenSize(float paintSizeThreshold) {
        noPathPenSize = STANDARD_NO_PATH_PEN_SIZE+0.5f* paintSizeThreshold;
        paint.setStrokeWidth(noPathPenSize);
    }

    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        super.setMotionEventCallback(motionEventCallback);
        // Kept locally as well as handed to the base view.
        this.motionEventCallback=motionEventCallback;
    }

    @Override
    public void setPenColor(int penColor) {
        // Transparent switches no-path mode on and leaves the stored colours unchanged; any other
        // colour turns that mode off before applying.
        final boolean isNoPathPenColor =penColor==Color.TRANSPARENT;
        isNoPathPen=isNoPathPenColor;
        if (isNoPathPen)return;
        // Skips the update when both the base pen and the geometry paint already use this colour.
        if (penColor==this.penColor&&penColor==geoPenColor)return;
        setGeometryPaintColor(penColor);
        super.setPenColor(penColor);
        this.penColor=penColor;
        geoPenColor =penColor;
    }

    private float noPathPenSize =STANDARD_NO_PATH_PEN_SIZE;
    private static final int STANDARD_NO_PATH_PEN_SIZE = 2;
    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // Ignores the argument so the view always draws, which onDraw needs for its extra layers.
        super.setWillNotDraw(false);
    }

    private boolean isNoPathPen() {
        DrawType drawType=getDrawType();
        // True only for curve or line drawing with a transparent pen while the rubber is off.
        return (drawType==DrawType.CURVE||drawType==DrawType.LINE)&& isNoPathPen &&!isRubber();
    }

    private void updateRubberMake() {
        isRubberActionMark=isRubber();
    }


    private void recordPenMarkPosition(MotionEvent motionEvent) {
        currentEvent.x=(int)(motionEvent.getX());
        currentEvent.y=(int)(motionEvent.getY());
        invalidate();
    }
    private boolean drawNoPathPen(MotionEvent event) {
        float recordX,recordY;
        // Coordinates are truncated to whole pixels, e.g. 12.7 becomes 12.0.
        recordX = ((int) event.getX());
        recordY = ((int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new path starts on each down, and the down point is kept for straight lines.
                noColorPath = new Path();
                noColorPath.moveTo(recordX, recordY);
                downX=recordX;
                downY=recordY;
                onDrawPath= noColorPath;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // A move or up without a preceding down is ignored.
                if (noColorPath==null) break;
                onDrawPath= noColorPath;
                if (getDrawType()==DrawType.LINE){
                    // setLastPoint pulls the previous end back to the down point, so the path
                    // always shows one segment from the down point to the current point.
                    noColorPath.setLastPoint(downX,downY);
                    noColorPath.lineTo(recordX,recordY);
                }else {
                    // Uses the previous point as control and the midpoint as end, e.g. last (0,0)
                    // and current (10,4) add a quad ending at (5,2).
                    noColorPath.quadTo(lastX, lastY, ((lastX + recordX) / 2), ((lastY + recordY) / 2));
                }
                int action=event.getActionMasked();
                // On up or cancel the stroke moves to pathList and one removal is scheduled, so
                // each stroke disappears about one second after it ends.
                if (action==MotionEvent.ACTION_UP||action==MotionEvent.ACTION_CANCEL){
                    pathList.add(noColorPath);
                    postDelayed(removePathRunnable,PATH_CLEAR_DELAY);
                    noColorPath =null;
                    onDrawPath=null;
                }
                break;
            }
        }
        // Stored after the switch so the next quad uses this event as its control point.
        lastX=recordX;
        lastY=recordY;
        invalidate();
        // Always reports the event as handled.
        return true;
    }

    private Runnable removePathRunnable=new Runnable() {
        @Override
        public void run() {
            if (!pathList.isEmpty()){
                pathList.remove(0);
                invalidate();
            }
        }
    };
    private Runnable delayInvalidateRunnable =new Runnable() {
        @Override
        public void run() {
            // Clears onDrawPath only when no finished stroke remains, then redraws.
            if (pathList.isEmpty())onDrawPath=null;
            invalidate();
        }
    };

    public boolean pourIntoTouchEvent(MotionEvent event, boolean noRecordGeo) {
        // Captures rubber mode for the marker before the event is handled.
        updateRubberMake();
        if (noRecordGeo){
            return drawNoPathPen(event);
        }

        return super.pourIntoTouchEvent(event);
    }

    private float lastX,lastY, downX,downY;

    private void init() {
        penBitmap= BitmapFactory.decodeResource(getResources(), R.drawable.pen);
        bitmapRubber= BitmapFactory.decodeResource(getResources(), R.drawable.ip_rubber);
        // The base view's rubber bitmap is a fully transparent RUBBER_SIZE square; this view draws
        // its own rubber marker in drawPenMark.
        Bitmap tempBitmap = Bitmap.createBitmap(RUBBER_SIZE, RUBBER_SIZE, Bitmap.Config.ARGB_8888);
        tempBitmap.eraseColor(Color.TRANSPARENT);
        setRubberBitmap(tempBitmap);
        paint.setAntiAlias(true);
        paint.setColor(ColorUtil.BLUE);
        paint.setStrokeWidth(noPathPenSize);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFilterBitmap(true);
        setWillNotDraw(false);
        // Registers itself so adding or removing children reports whether geometry is editable.
        setOnHierarchyChangeListener(this);
    }


    /**
     * 手动控制绘制步骤以及顺序，使各自绘制不受阻塞
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (delayInvalidate)return;
        // Order sets stacking: no-path strokes lie under the base content, and the marker is drawn
        // on top.
        drawNoPathList(canvas);
        super.onDraw(canvas);
        drawPenMark(canvas);

    }

    private void resetPenMark() {
        currentEvent.x=WritingEvent.DEFAULT_X;
        currentEvent.y=WritingEvent.DEFAULT_Y;
        // Resetting also switches from rubber back to writing mode.
        setToWriting();
        updateRubberMake();
        invalidate();
    }
    public static final int RUBBER_SIZE=20;
    private void drawPenMark(Canvas canvas) {
       boolean isRubberActionMark=this.isRubberActionMark;
        // With the mark hidden, only a rubber marker is still drawn, and not once onActionUp is
        // set.
        if (!markVisible){
            if (!isRubberActionMark)return;
            if (onActionUp)return;
        }
        Bitmap mark=isRubberActionMark?bitmapRubber:penBitmap;

        int drawX=currentEvent.x;
        int drawY=currentEvent.y;
        // Unset x falls back to the canvas centre; unset y uses half the display height, not the
        // view height.
        if (drawX==WritingEvent.DEFAULT_X)drawX=canvas.getWidth()/2;
        if (drawY==WritingEvent.DEFAULT_Y)drawY=getResources().getDisplayMetrics().heightPixels/2;
        // The rubber bitmap is centred on the touch point, while the pen bitmap's top-left corner
        // sits on it.
        if (isRubberActionMark){
            drawX=drawX-(mark.getWidth()/2);
            drawY=drawY-(mark.getHeight()/2);
        }

        canvas.drawBitmap(mark,drawX,drawY,paint);

    }


    private void drawNoPathList(Canvas canvas) {
        Handler handler=getHandler();
        // Drops any pending delayed redraw so at most the one posted below stays queued.
        if (handler!=null)handler.removeCallbacks(delayInvalidateRunnable);

        if (onDrawPath!=null){
            canvas.drawPath(onDrawPath, paint);
            // Keeps redrawing about once a second while onDrawPath is set, until
            // delayInvalidateRunnable clears it.
            postDelayed(delayInvalidateRunnable,1000);
        }
        for (int i = 0; i < pathList.size(); i++) {
            canvas.drawPath(pathList.get(i),paint);
        }
    }

    @Override
    public void clear() {
        super.clear();
        pathList.clear();
        // Cancels pending removals, since the list they would trim is already empty.
        removeCallbacks(removePathRunnable);
        onDrawPath=null;
        resetPenMark();
    }

    public void drawPenMark(int currentTouchX,int currentTouchY) {
        currentEvent.x = currentTouchX;
        currentEvent.y = currentTouchY;
        invalidate();
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        checkHasGeometry();
    }

    private void checkHasGeometry() {
        final boolean isGeometryEditable = isGeometryEditable();
        if (viewChangeListener!=null){
            viewChangeListener.onGeometryViewChange(isGeometryEditable);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        checkHasGeometry();
    }

    public void setMarkVisible(boolean markVisible) {
        if (markVisible==this.markVisible)return;
        this.markVisible=markVisible;
        invalidate();
    }

    @Override
    public void setToRubber() {
        // Listeners hear only real mode changes; repeat calls return early.
        if (isRubber())return;
        super.setToRubber();
        if (viewChangeListener!=null)  viewChangeListener.onDrawTypeChange(getDrawType());
    }

    @Override
    public void setToWriting() {
        if (!isRubber())return;
        super.setToWriting();
        if (viewChangeListener!=null){
            viewChangeListener.onDrawTypeChange(getDrawType());
        }
    }

    @Override
    public boolean setDrawType(DrawType drawType) {
        // The same type returns false without calling the base, and the listener fires only when
        // the base reports success.
        if (drawType==getDrawType())return false;
        boolean result=super.setDrawType(drawType);
        if (result&&viewChangeListener!=null){
            viewChangeListener.onDrawTypeChange(drawType);
        }
        return result;
    }

    /**
     * 恢复一些者变量的状态
     */
    @Override
    public void restoreToGeometryOnly(String toGeometryOnly) {
        super.restoreToGeometryOnly(toGeometryOnly);
        updateRubberMake();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Handler handler=getHandler();
        // Drops pending removal and redraw runnables so none run after detach.
        if (handler!=null)handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (delayInvalidate)return;
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(TAG,"onLayout width:"+getWidth()+" height:"+getHeight());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}
