/*
 * Shows a one-off pen or eraser marker over a handwriting surface and decides which touch events
 * reach it. drawPenMark(Ma, float) sets up the pen or eraser from the Ma data, keeps the scale,
 * raises markVisible and invalidates. The next onDraw draws the marker once and clears the flag,
 * so each call shows the marker only until the following redraw. dispatchTouchEvent drops or
 * swallows events according to three flags and the geometry-edit state before the parent sees
 * them.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.business_module.R;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.utils.Utils;
import com.pelnotor.xh_handwriting.DrawType;

public class SyncHandWritingView extends SmartHandWritingView {

    /**
     * Side in pixels of the fully transparent square bitmap that drawPenMark hands to
     * setRubberBitmap when the marker is an eraser.
     */
    public static final int RUBBER_SIZE = 20;

    private Bitmap bitmapRubber;

    private Paint paint = new Paint();

    private Bitmap penBitmap;

    private Ma mMa;

    private boolean markVisible = false;

    private boolean isOnInterceptTouch = false;

    private boolean isAllOnInterceptTouch = false;

    private boolean isCanClickEnable = false;

    public void setCanClickEnable(boolean canClickEnable) {
        isCanClickEnable = canClickEnable;
    }

    public void setAllOnInterceptTouch(boolean allOnInterceptTouch) {
        isAllOnInterceptTouch = allOnInterceptTouch;
    }

    public void setOnInterceptTouch(boolean onInterceptTouch) {
        isOnInterceptTouch = onInterceptTouch;
    }

    private float mScareSize;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A failure thrown during the parent's layout is printed and swallowed instead of ending
        // the app.
        try{
            super.onLayout(changed, left, top, right, bottom);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Bitmap mRubber;

    public SyncHandWritingView(Context context) {
        this(context, null);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        penBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_pen);
        bitmapRubber = BitmapFactory.decodeResource(getResources(), R.drawable.handwriting_rubber);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
        mRubber = Bitmap.createBitmap(RUBBER_SIZE, RUBBER_SIZE,
                Bitmap.Config.ARGB_8888);
        mRubber.eraseColor(Color.TRANSPARENT);
    }

    /**
     * Forces drawing on whatever the caller passes, because onDraw must run for the marker to
     * appear.
     */
    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // 始终允许绘制，忽略传入的参数
        super.setWillNotDraw(false);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the flag after drawing keeps later redraws, such as those caused by new
        // strokes, from repainting an old marker.
        if (mMa != null && markVisible){
            drawPenMark(canvas);
            markVisible = false;
        }
    }



    private void drawPenMark(Canvas canvas) {
        boolean r=mMa.isR();
        Bitmap penBitmap;
        if(r){
            penBitmap = this.bitmapRubber;
        }else{
            penBitmap = this.penBitmap;
        }
        int x = (int) mMa.getX();
        int y = (int) mMa.getY();
        // A zero coordinate is treated as unset and replaced by the centre in unscaled units,
        // since the scale is multiplied back in below: a canvas 1200 wide with scale 1.5 gives x =
        // 400, drawn at 600. The y fallback uses the screen height, not the canvas height.
        if (x == 0)
            x = (int)(canvas.getWidth() / 2 / mScareSize);
        if(y == 0){
            y = (int)(this.getResources().getDisplayMetrics().heightPixels / 2 / mScareSize);
        }
        // The eraser icon is centred on the point by shifting half its size before scaling, while
        // the pen icon keeps its top-left corner at the point.
        if (r) {
            x -= penBitmap.getWidth() / 2;
            y -= penBitmap.getHeight() / 2;
            setRubberBitmap(mRubber);
        }
        canvas.drawBitmap(penBitmap, x * mScareSize, y * mScareSize, paint);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent still processes the event, but the rest of the gesture is claimed only while
        // geometry is editable or clicks are enabled.
        super.onTouchEvent(event);
        return isGeometryEditable() || isCanClickEnable;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try{
            // Returning true reports every event as handled, so neither this view nor the parent
            // acts on it.
            if(isAllOnInterceptTouch){
                return true;
            }
            // Events matched by Utils.filterEvent are refused with false and never reach the
            // parent.
            if(Utils.filterEvent(event)){
                return false;
            }
            // Only the first pointer's tool type is checked, so finger touches are swallowed in
            // these two states while a stylus still writes.
            int toolType = event.getToolType(0);
            if(isOnInterceptTouch && toolType == MotionEvent.TOOL_TYPE_FINGER){
                return true;
            }
            if(isGeometryEditable() && toolType == MotionEvent.TOOL_TYPE_FINGER){
                return true;
            }
            return super.dispatchTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, which makes the event count as not handled.
        return false;
    }

    public void drawPenMark(Ma ma, float scareSize) {
        // Kept for onDraw, which converts the Ma coordinates with this scale.
        this.mScareSize = scareSize;
        if(ma.isR()){
            setToRubber();
        }else {
            // Pen mode takes its draw type, colour and stroke size from the Ma, while eraser mode
            // changes none of them.
            setToWriting();
            setDrawType(DrawType.toDrawType(ma.getD()));
            setPenColor(ma.getC());
            setPaintSizeThreshold(ma.getS());
        }
        markVisible = false;
        // The marker is drawn by the onDraw that invalidate schedules, using the mMa stored here.
        markVisible = true;
        mMa = ma;
        invalidate();
    }

    private float paintSizeThreshold;

    /**
     * A copy is kept so getPaintSizeThreshold can return the last value passed in.
     */
    @Override
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        super.setPaintSizeThreshold(paintSizeThreshold);
        this.paintSizeThreshold = paintSizeThreshold;
    }

    public float getPaintSizeThreshold(){
        return paintSizeThreshold;
    }
}
