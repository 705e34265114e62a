// Stand-in for the handwriting SDK com.pelnotor.xh_handwriting (not served): only the members this app calls.
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.xh_handwriting.utils.ConfigureHelper;

import java.util.Iterator;

/**
 * Writing board: touches (and events poured in with pourIntoTouchEvent) become strokes, drawn by the
 * child mHandWritingCoreView. Pen, line, rubber and geometry shapes. A shape drawn by the user waits in
 * an editable child view with save / cancel buttons before it joins the strokes; the listener is told.
 * Strokes text: see HandWritingCoreView.
 */
public class HandWritingView extends FrameLayout {
    private static final int DEFAULT_RUBBER_SIZE = 30;

    public interface IGeometryViewListener {
        void onSaveGeometry(HandWritingView view);

        void onCancelGeometry(HandWritingView view);
    }

    protected HandWritingCoreView mHandWritingCoreView;
    private final ConfigureHelper mConfigureHelper = new ConfigureHelper();
    private int mFixedWidth;
    private int mFixedHeight;
    private boolean mCanDraw = true;
    private boolean mRubber;
    private boolean mStrokeChange;
    private DrawType mDrawType = DrawType.CURVE;
    private int mPenColor = Color.BLACK;
    private int mGeometryPaintColor = Color.BLACK;
    private float mPaintSizeThreshold = 1.5f;
    private Bitmap mRubberBitmap;
    private float mRubberX = -1;
    private float mRubberY = -1;
    private MotionEventCallback mMotionEventCallback;
    private IGeometryViewListener mGeometryViewListener;
    /** Child showing the shape waiting for save / cancel. */
    private GeometryView mGeometryView;

    public HandWritingView(Context context) {
        this(context, null, 0);
    }

    /** A board of a fixed size in pixels. */
    public HandWritingView(Context context, int widthPixels, int heightPixels) {
        this(context, null, 0);
        mFixedWidth = widthPixels;
        mFixedHeight = heightPixels;
    }

    public HandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandWritingCoreView = new HandWritingCoreView(context, mConfigureHelper);
        addView(mHandWritingCoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mFixedWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mFixedHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getmWidth() {
        return mFixedWidth > 0 ? mFixedWidth : getWidth();
    }

    public int getmHeight() {
        return mFixedHeight > 0 ? mFixedHeight : getHeight();
    }

    /** User writing: handled here while drawing is on and no shape waits; otherwise normal dispatch. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mCanDraw || mGeometryView != null) {
            return super.dispatchTouchEvent(event);
        }
        write(event, event.getX(), event.getY(), true);
        if (mMotionEventCallback != null) {
            mMotionEventCallback.onMotionEvent(event);
        }
        return true;
    }

    /** Writes an event given in stroke units (as sent by another board); the callback is not told. */
    public boolean pourIntoTouchEvent(MotionEvent event) {
        write(event, mConfigureHelper.toLocal(event.getX()), mConfigureHelper.toLocal(event.getY()), false);
        return true;
    }

    private void write(MotionEvent event, float x, float y, boolean byUser) {
        HandWritingCoreView core = mHandWritingCoreView;
        HandWritingCoreView.Stroke current = core.mCurrent;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = mRubber
                        ? new HandWritingCoreView.Stroke(DrawType.CURVE, Color.TRANSPARENT, getRubberSize(), true)
                        : new HandWritingCoreView.Stroke(mDrawType,
                        mDrawType.isGeometry() ? mGeometryPaintColor : mPenColor, mPaintSizeThreshold, false);
                current.add(x, y);
                core.mCurrent = current;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) {
                    break;
                }
                if (current.rubber || current.type == DrawType.CURVE) {
                    current.add(x, y);
                } else {
                    current.setEnd(x, y);
                }
                if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                    core.mCurrent = null;
                    finishStroke(current, byUser);
                }
                break;
            default:
                break;
        }
        if (mRubber) {
            boolean down = core.mCurrent != null;
            mRubberX = down ? x : -1;
            mRubberY = down ? y : -1;
            invalidate();
        }
        core.invalidate();
    }

    private void finishStroke(HandWritingCoreView.Stroke stroke, boolean byUser) {
        if (!stroke.isGeometry()) {
            mHandWritingCoreView.mStrokes.add(stroke);
            mStrokeChange |= byUser;
        } else if (byUser) {
            // A shape written by the user waits for save / cancel. Poured shapes are dropped: shapes reach
            // other boards whole through restoreToGeometryOnly.
            mGeometryView = new GeometryView(getContext(), stroke);
            addView(mGeometryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private float getRubberSize() {
        return mRubberBitmap != null ? Math.max(mRubberBitmap.getWidth(), 1) : DEFAULT_RUBBER_SIZE;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRubber && mRubberBitmap != null && mRubberX >= 0) {
            canvas.drawBitmap(mRubberBitmap, mRubberX - mRubberBitmap.getWidth() / 2f,
                    mRubberY - mRubberBitmap.getHeight() / 2f, null);
        }
    }

    public String getStrokes() {
        return mHandWritingCoreView.getStrokes();
    }

    /** Only the saved geometry shapes, as strokes text ("" when none). */
    public String getGeometryStrokesOnly() {
        return mHandWritingCoreView.toJson(true);
    }

    /** Replaces every stroke with those of the strokes text. */
    public void restoreToImage(String strokes) {
        mHandWritingCoreView.mStrokes.clear();
        mHandWritingCoreView.mStrokes.addAll(mHandWritingCoreView.parse(strokes));
        mStrokeChange = false;
        mHandWritingCoreView.invalidate();
    }

    /** Replaces the geometry shapes with those of the strokes text; other strokes stay. */
    public void restoreToGeometryOnly(String strokes) {
        Iterator<HandWritingCoreView.Stroke> it = mHandWritingCoreView.mStrokes.iterator();
        while (it.hasNext()) {
            if (it.next().isGeometry()) {
                it.remove();
            }
        }
        for (HandWritingCoreView.Stroke stroke : mHandWritingCoreView.parse(strokes)) {
            if (stroke.isGeometry()) {
                mHandWritingCoreView.mStrokes.add(stroke);
            }
        }
        mHandWritingCoreView.invalidate();
    }

    public void clear() {
        mHandWritingCoreView.mStrokes.clear();
        mHandWritingCoreView.mCurrent = null;
        removeGeometryView();
        mStrokeChange = false;
        mHandWritingCoreView.invalidate();
    }

    /** Whether the user changed the strokes since the last clear or restore. */
    public boolean isStrokeChange() {
        return mStrokeChange;
    }

    public void setCanDraw(boolean canDraw) {
        mCanDraw = canDraw;
        if (!canDraw) {
            mHandWritingCoreView.mCurrent = null;
            mHandWritingCoreView.invalidate();
        }
    }

    /** Stroke units = view pixels / offset (0: by densities, see ConfigureHelper). */
    public void setStrokesScaleOffset(float strokesScaleOffset) {
        mConfigureHelper.setStrokesScaleOffset(strokesScaleOffset);
    }

    /** This board is never zoomed: back to scale 1. */
    public void closeScale() {
        setScaleX(1f);
        setScaleY(1f);
    }

    public void setMotionEventCallback(MotionEventCallback motionEventCallback) {
        mMotionEventCallback = motionEventCallback;
    }

    public void setGeometryViewListener(IGeometryViewListener listener) {
        mGeometryViewListener = listener;
    }

    public void setPenColor(int penColor) {
        mPenColor = penColor;
    }

    public int getPenColor() {
        return mPenColor;
    }

    public void setGeometryPaintColor(int color) {
        mGeometryPaintColor = color;
    }

    /** Pen size; strokes are drawn twice this wide. */
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        mPaintSizeThreshold = paintSizeThreshold;
    }

    /** Image following the rubber while it erases; its width is the rubber width. */
    public void setRubberBitmap(Bitmap bitmap) {
        mRubberBitmap = bitmap;
    }

    public void setToRubber() {
        mRubber = true;
    }

    public void setToWriting() {
        mRubber = false;
        mRubberX = -1;
        invalidate();
    }

    public boolean isRubber() {
        return mRubber;
    }

    public boolean setDrawType(DrawType drawType) {
        if (drawType == null) {
            return false;
        }
        mDrawType = drawType;
        return true;
    }

    public DrawType getDrawType() {
        return mDrawType;
    }

    /** A shape waits for save / cancel. */
    public boolean isGeometryEditable() {
        return mGeometryView != null;
    }

    /** Drops the waiting shape and tells the listener. */
    public void cancelGeometryView() {
        if (removeGeometryView() && mGeometryViewListener != null) {
            mGeometryViewListener.onCancelGeometry(this);
        }
    }

    private void saveGeometryView() {
        HandWritingCoreView.Stroke stroke = mGeometryView.stroke;
        removeGeometryView();
        mHandWritingCoreView.mStrokes.add(stroke);
        mStrokeChange = true;
        mHandWritingCoreView.invalidate();
        if (mGeometryViewListener != null) {
            mGeometryViewListener.onSaveGeometry(this);
        }
    }

    private boolean removeGeometryView() {
        if (mGeometryView == null) {
            return false;
        }
        GeometryView view = mGeometryView;
        mGeometryView = null;
        removeView(view);
        return true;
    }

    /** Shows the waiting shape with a save (✓) and a cancel (✕) button under it; takes every touch. */
    private class GeometryView extends FrameLayout {
        final HandWritingCoreView.Stroke stroke;

        GeometryView(Context context, HandWritingCoreView.Stroke stroke) {
            super(context);
            this.stroke = stroke;
            setWillNotDraw(false);
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(button(context, "\u2713", v -> saveGeometryView()));
            buttons.addView(button(context, "\u2715", v -> cancelGeometryView()));
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START);
            lp.leftMargin = (int) Math.max(stroke.points[0], stroke.points[stroke.count - 2]);
            lp.topMargin = (int) Math.max(stroke.points[1], stroke.points[stroke.count - 1]);
            addView(buttons, lp);
        }

        private TextView button(Context context, String text, OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(20);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0xCC333333);
            button.setPadding(16, 4, 16, 4);
            button.setOnClickListener(listener);
            return button;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mHandWritingCoreView.drawStroke(canvas, stroke);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
