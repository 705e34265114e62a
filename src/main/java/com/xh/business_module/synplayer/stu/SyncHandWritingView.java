/*
 * A handwriting view that replays received marks. drawPenMark(Ma, float) sets the inherited tool
 * to pen or rubber from the Ma object, stores the object and a scale, and invalidates; the next
 * onDraw paints a pen or rubber cursor bitmap once at the scaled position. Touch dispatch is gated
 * by isOnInterceptTouch and isGeometryEditable, which decide whether events reach the inherited
 * drawing logic.
 */
package com.xh.business_module.synplayer.stu;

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
import com.xh.comm.weiget.SmartHandWritingView;
import com.pelnotor.xh_handwriting.DrawType;

public class SyncHandWritingView extends SmartHandWritingView {
    /**
     * Side length in pixels of the transparent square bitmap handed to setRubberBitmap.
     */
    public static final int RUBBER_SIZE = 20;
    private Paint paint = new Paint();

    private Bitmap penBitmap;
    private Bitmap bitmapRubber;//橡皮图片
    private Ma mMa; // 留痕数据
    /**
     * Copy of the last threshold passed to the superclass, kept so getPaintSizeThreshold can
     * return it.
     */
    private float paintSizeThreshold;
    private Bitmap mRubber;

    /**
     * Set by drawPenMark and cleared after one onDraw, so other redraws do not paint the cursor
     * again.
     */
    private boolean markVisible = false;
    private float mScareSize;
    private boolean isOnInterceptTouch = false;



    /**
     * @param onInterceptTouch onInterceptTouch 是否拦截此view的触摸事件
     */
    public void setOnInterceptTouch(boolean onInterceptTouch) {
        // When true, dispatchTouchEvent consumes every event before any other check, so nothing
        // reaches the drawing logic.
        isOnInterceptTouch = onInterceptTouch;
    }




    public SyncHandWritingView(Context context) {
        this(context, null);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncHandWritingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        penBitmap = BitmapFactory.decodeResource(this.getResources()
                , R.drawable.handwriting_pen); // 鼠标轨迹图片
        bitmapRubber = BitmapFactory.decodeResource(this.getResources(), R.drawable.handwriting_rubber);//橡皮图片
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        setWillNotDraw(false); //重写onDraw()方法,需要调用这个方法来清除flag
        // The transparent square is created once here and handed to setRubberBitmap each time a
        // rubber cursor is drawn.
        mRubber = Bitmap.createBitmap(RUBBER_SIZE, RUBBER_SIZE, Bitmap.Config.ARGB_8888);
        mRubber.eraseColor(Color.TRANSPARENT);

    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        // The argument is ignored and the flag is always cleared, so onDraw keeps running even if
        // a caller asks otherwise.
        super.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMa != null && markVisible) {
            drawPenMark(canvas);
            markVisible = false;
        }
    }

    /**
     * 鼠标的绘制
     *
     * @param canvas 绘制的画板
     */
    private void drawPenMark(Canvas canvas) {
        Bitmap currentBitmap;
        boolean isR = mMa.isR();
        if (isR) {
            currentBitmap = bitmapRubber;
        } else {
            currentBitmap = penBitmap;
        }

        // Coordinates are truncated to int. A zero on either axis counts as unset and is replaced
        // by a centre: half the canvas width for x, and half the screen height for y.
        int x23 = (int) mMa.getX();
        int y23 = (int) mMa.getY();

        if (x23 == 0)
            x23 = canvas.getWidth() / 2;
        if (y23 == 0)
            y23 = getResources().getDisplayMetrics().heightPixels / 2;

        // The rubber bitmap is centred on the point by subtracting half its size before scaling,
        // while the pen bitmap's top-left corner sits on the point. Example: x 100, a rubber 40 px
        // wide and scale 1.5 give (100 - 20) * 1.5 = 120.
        if (isR) {
            x23 -= currentBitmap.getWidth() / 2;
            y23 -= currentBitmap.getHeight() / 2;
            setRubberBitmap(mRubber);
        }
        canvas.drawBitmap(currentBitmap, x23 * mScareSize, y23 * mScareSize, paint);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // isGeometryEditable alone decides whether the event is consumed, whatever the superclass
        // returned.
        return isGeometryEditable();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            final int toolType = ev.getToolType(0);
            if (isOnInterceptTouch) {
                return true;
            }

            // In geometry-edit mode finger touches are swallowed here, while other tool types
            // still go on to the superclass.
            if (isGeometryEditable() && toolType == MotionEvent.TOOL_TYPE_FINGER) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If dispatching throws, the event is reported as not handled.
        return false;
    }

    public void drawPenMark(Ma mMa, float mScareSize) {
        this.mScareSize = mScareSize;
        // A rubber mark only switches the tool; a pen mark also sets draw type, colour and size
        // from the Ma getters.
        if (mMa.isR()) {// 橡皮
            setToRubber();
        } else {
            setToWriting();
            setDrawType(DrawType.toDrawType(mMa.getD()));
            setPenColor(mMa.getC());
            setPaintSizeThreshold(mMa.getS());
        }
        markVisible = false;
        markVisible = true;
        // The reference is stored and read again in onDraw after invalidate.
        this.mMa = mMa;
        invalidate();
    }

    @Override
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        super.setPaintSizeThreshold(paintSizeThreshold);
        this.paintSizeThreshold = paintSizeThreshold;
    }

    public float getPaintSizeThreshold() {
        return paintSizeThreshold;
    }
}
