/*
 * A SurfaceView that draws a scrolling audio waveform through a single-thread executor.
 * drawDataBufferWave stores one bar height and one timestamp per sample index in two
 * SparseIntArrays and redraws. drawScrollWave, scrollBy and touch drags move mScrollX across the
 * stored samples. Each redraw locks the surface, clears it, translates by -mScrollX, and draws a
 * mid line, an indicator bitmap, bars for the visible samples and a time label every drawTimeStep
 * samples. The indicator's sample index and time go to OnScrollCallBack, which must be set before
 * any sample, scroll or status change arrives.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class WaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private final static String TAG = "WaveSurfaceView";
    /**
     * Millisecond constants that getFormatTime uses to strip hours and to split minutes from
     * seconds.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private static final long MINUTE = 60 * 1000;
    private SurfaceHolder mSurfaceHolder;
    private ThreadPoolExecutor executorService;
    //每次绘制的宽度
    private int drawWaveWidth, drawTimeStep;
    //可见的最大绘制的个数
    private int indicatorWidth = 0;
    //预览针指向的样本
    private int[] samplePointData = new int[2];
    //正弦波坐标对
    private SparseIntArray sampleSparse = new SparseIntArray(), sampleTimeSparse = new SparseIntArray();
    //正弦波画笔
    private Paint linePaint, mPaint, midLinePaint, coverLinePaint;
    //正弦波颜色
    private int lineColor;
    //样本数与总时长的比值
    private float linesTime;
    /**
     * Surface size stored by surfaceChanged; both are 0 until then.
     */
    private int width, height;
    //记录拖动的X坐标
    private double lastEvX;
    /**
     * Touch drags need both scrollEnable and touchEnable. hasMoved records that a touch happened,
     * so the next recording start restores the bar colors.
     */
    private boolean scrollEnable, touchEnable, hasMoved;
    //画布可见部分
    private Rect dirtyRect;
    //最后移动的distance
    private int mScrollX;
    /**
     * Scroll position last reported or drawn; drawScrollWave compares new positions against it.
     */
    private int lastScrollX = 0;
    private int backGroundColor, coverLineColor, indicatorLineColor, timeTextColor, midLineColor;
    //滚动监听
    private OnScrollCallBack scrollCallBack;
    private int alpha, red, green, blue;
    /**
     * recordStatus captured at ACTION_DOWN and handed to onTouchFinished.
     */
    private int statusOnTouch = -1;
    //录制状态
    private int recordStatus = 1;
    /**
     * Indicator bitmap, decoded on the first draw and reused after that.
     */
    private Bitmap mBitmap;
    private int mFinalIndicatorWidth;
    /**
     * Digit characters indexed by their value, 0 to 9.
     */
    private char[] minArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};
    /**
     * Six-character buffer reused by getFormatTime for every label, for example 03'07".
     */
    private char[] timeArray = new char[6];

    public WaveSurfaceView(Context context) {
        this(context, null);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainParams(context, attrs);
        initView();
    }

    private void obtainParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveSurfaceView);
        //画布背景颜色  
        backGroundColor = typedArray.getColor(R.styleable.WaveSurfaceView_bgColor, Color.DKGRAY);
        lineColor = typedArray.getColor(R.styleable.WaveSurfaceView_lineColor, Color.WHITE);
        coverLineColor = typedArray.getColor(R.styleable.WaveSurfaceView_coverLineColor, Color.RED);
        indicatorLineColor = typedArray.getColor(R.styleable.WaveSurfaceView_indicatorLineColor, Color.WHITE);
        timeTextColor = typedArray.getColor(R.styleable.WaveSurfaceView_showTimeTextColor, Color.WHITE);
        midLineColor = typedArray.getColor(R.styleable.WaveSurfaceView_midLineColor, Color.WHITE);
        typedArray.recycle();
    }

    private void initView() {
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        //设置透明色  
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mPaint = new Paint();
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_16));
        linePaint = new Paint();
        midLinePaint = new Paint();
        coverLinePaint = new Paint();
        initPaint(mPaint, indicatorLineColor);
        initPaint(linePaint, lineColor);
        linePaint.setDither(true);
        linePaint.setAntiAlias(false);
        initPaint(midLinePaint, lineColor);
        initPaint(coverLinePaint, coverLineColor);
        coverLinePaint.setDither(true);
        coverLinePaint.setAntiAlias(false);
        alpha = Color.alpha(backGroundColor);
        red = Color.red(backGroundColor);
        green = Color.green(backGroundColor);
        blue = Color.blue(backGroundColor);
    }

    /**
     * Shared setup of color, 1-pixel stroke, fill style and round caps; callers override dithering
     * and anti-aliasing afterwards.
     */
    private void initPaint(Paint paint, int color) {
        paint.setColor(color);
        //笔宽像素  
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //设置结合处的样子，Miter为锐角， 也可以设置为Butt为平直、Round为圆角  
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 设置滚动监听
     *
     * @param scrollCallBack
     */
    public void setScrollCallBack(OnScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
    }

    /**
     * 设置录制状况
     *
     * @param recordStatus 录制状态，0 为录制中
     */
    public void setRecordStatus(int recordStatus) {
        this.recordStatus = recordStatus;
        // Status 0 restores bar colors only after a drag. Status 3 restores them unconditionally.
        // Status 1 also derives linesTime. Every status, including unknown ones, ends with a
        // position callback.
        switch (recordStatus) {
            case 0:
                if (hasMoved) {
                    // 拖动过
                    resetLineColors();
                    hasMoved = false;
                }
                break;
            case 3:
                changeIndicatorWidth();
                // 重制正弦波颜色
                resetLineColors();
                break;
            case 1:
                changeIndicatorWidth();
                mFinalIndicatorWidth = getIndicatorIndex();
                int size = sampleTimeSparse.size();
                // Reads key size - 1, which holds the last timestamp when indices were stored from
                // 0 without gaps. For example, 600 samples ending at 30000 ms give a linesTime of
                // 0.02.
                int last = sampleTimeSparse.get(size - 1);
                linesTime = sampleSparse.size() / (float) last;
                break;
            default:
                break;
        }
        previewPointCallBack();
    }

    /**
     * Negative entries are drawn in the cover color. Taking the absolute value of every entry
     * turns all bars back to the normal line color.
     */
    private void resetLineColors() {
        int size = sampleSparse.size();
        for (int i = 0; i < size; i++) {
            int abs = Math.abs(sampleSparse.get(i));
            sampleSparse.put(i, abs);
        }
    }

    /**
     * The locked region spans the full width plus one pixel. drawWaveWidth also limits how many
     * samples drawSampleLines visits.
     */
    private void changeIndicatorWidth() {
        drawWaveWidth = width;
        dirtyRect = new Rect(0, 0, drawWaveWidth + 1, height);
    }

    /**
     * Indicator position in sample coordinates. While the samples do not yet reach the indicator
     * column, it is the sample count; otherwise it is indicatorWidth shifted by mScrollX. For
     * example, a width of 800 gives an indicatorWidth of 400, so mScrollX 600 yields 1000.
     */
    private int getIndicatorIndex() {
        int size = sampleSparse.size();
        int index = size;
        if (size > indicatorWidth) {
            // 可以够绘制预览针 预览针是按坐标显示
            index = mScrollX + indicatorWidth;
        }
        return index;
    }

    /**
     * Reports a 1-based sample index and that sample's timestamp. samplePointData is reused, so
     * the listener receives the same array on every call.
     */
    private void previewPointCallBack() {
        // 预览针显示时间
        int indicatorIndex = getIndicatorSampleIndex();
        // 获取时间
        int startTime = sampleTimeSparse.get(indicatorIndex);
        samplePointData[0] = indicatorIndex + 1;
        samplePointData[1] = startTime;
        scrollCallBack.onWaveViewScrolled(samplePointData);
        lastScrollX = mScrollX;
    }

    /**
     * 获取当前预览针index
     */
    private int getIndicatorSampleIndex() {
        int size = sampleSparse.size();
        int indicatorIndex = size > indicatorWidth ? mScrollX + indicatorWidth : size + mScrollX;
        if (indicatorIndex > 1) {
            indicatorIndex = indicatorIndex - 1;
        }
        return indicatorIndex;
    }

    /**
     * 预览正弦波，第一个将显示时间在恰好在预览线
     */
    public void scrollToFirstWave() {
        HLog.i(TAG, "scrollToFirstWave");
        if (enoughIndicatorLine()) {
            mScrollX = -width / 2;
        } else {
            int indicatorIndex = getIndicatorIndex();
            mScrollX = -indicatorIndex;
        }
    }

    private boolean enoughIndicatorLine() {
        return sampleSparse.size() > indicatorWidth;
    }

    /**
     * Jumps to the newest sample, then moves one more pixel through scrollBy, which clamps the
     * position, queues a redraw and reports the indicator.
     */
    public void scrollToIndicator() {
        mScrollX = getMaxScrollX();
        scrollBy(1, 0);
    }

    /**
     * Largest scroll, which keeps the newest sample at the indicator: sample count minus
     * indicatorWidth, never below 0. For example, 1000 samples at width 800 give 600.
     */
    private int getMaxScrollX() {
        int sampleDataSize = sampleSparse.size();
        return sampleDataSize - indicatorWidth > 0 ? sampleDataSize - indicatorWidth : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        HLog.i(TAG, "surfaceCreated:" + getWidth());
        // One worker thread runs the draws queued by surfaceChanged and scrollBy. Under
        // CallerRunsPolicy, a draw submitted after shutdown is discarded instead of throwing.
        executorService = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        executorService.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LLog.i(TAG, "surfaceChanged:" + width);
        this.height = height;
        this.width = width;
        // The sizes must be stored before initParam derives the indicator column and the dirty
        // rectangle from them; then one draw is queued.
        initParam(width);
        executeThreads();
    }

    private void initParam(int width) {
        // The indicator column and the label spacing are both half the width, so a surface 800
        // pixels wide puts a time label every 400 samples.
        indicatorWidth = drawTimeStep = width / 2;
        dirtyRect = new Rect(0, 0, width, height);
        changeIndicatorWidth();
    }

    private void executeThreads() {
        executorService.execute(this);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only shuts down a live executor; the next surfaceCreated builds a new one.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    //设置是否支持拖动
    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
        // Recomputes the indicator column and the dirty rectangle from the last stored width,
        // which is 0 before surfaceChanged.
        initParam(width);
    }

    //设置是否支持触摸拖动
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * 实时绘制正弦波
     *
     * @param currentAmplitude 振幅
     * @param sampleTime       时刻
     */
    public synchronized void drawDataBufferWave(int currentAmplitude, int index, int sampleTime) {
        currentAmplitude = Math.abs(currentAmplitude);
        if (index < sampleSparse.size()) {
            currentAmplitude = -currentAmplitude;
        }
        // 存储正弦波的时刻与振幅
        sampleTimeSparse.put(index, sampleTime);
        int result = currentAmplitude / 3;
        sampleSparse.put(index, result == 0 ? 2 : result);
        // Once the samples pass the indicator, or while the scroll is below zero, each new sample
        // advances the scroll by one. This keeps the newest bar at the indicator, and its position
        // is reported.
        if (sampleSparse.size() > indicatorWidth || mScrollX < 0) {
            // 第一次画满预览针位置，后续重定位
            mScrollX++;
            previewPointCallBack();
        }
        drawLines();
    }

    /**
     * Synchronized with drawDataBufferWave and scrollBy, so the executor thread and callers never
     * draw at the same time. It returns without drawing when the surface cannot be locked.
     */
    private synchronized void drawLines() {
        // 清除画布
        Canvas mCanvas = clearDraw();
        if (mCanvas == null) {
            return;
        }
        // 画正弦波中线
        drawMidLine(mCanvas);
        // Order matters: drawMidLine applies the canvas translation that the indicator and the
        // bars rely on.
        drawIndicator(mCanvas);
        // 画正弦波与预览时间与预览线
        int sampleDataSize = sampleSparse.size();
        drawSampleLines(mCanvas, sampleDataSize);
        // Posting releases the lock taken in clearDraw; every successful lock must reach this
        // line.
        mSurfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    /**
     * 清空画布
     */
    public Canvas clearDraw() {
        //得到Canvas对象，用来对画布进行绘制  
        Canvas mCanvas = mSurfaceHolder.lockCanvas(dirtyRect);
        if (mCanvas != null) {
            //清空画布
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return mCanvas;
    }

    /**
     * 画正弦波中线
     */
    private void drawMidLine(Canvas mCanvas) {
        // After this translation, x equals the sample index and y 0 is the vertical middle, so
        // bars extend equally up and down.
        mCanvas.translate(-mScrollX, height / 2);
        mCanvas.drawLine(mScrollX, 0, mScrollX + width, 0, midLinePaint);
    }

    /**
     * 画预览针图片
     */
    private void drawIndicator(Canvas mCanvas) {
        int indicatorIndex = getIndicatorIndex();
        // 预览针的 位置
        if (!enoughIndicatorLine()) {
            indicatorIndex += mScrollX;
        }
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.instructions_lines);
        }
        // Lifted by half its height, so the bitmap is centred on the mid line.
        mCanvas.drawBitmap(mBitmap, indicatorIndex, -(mBitmap.getHeight() / 2), mPaint);
    }

    /**
     * 画正弦波和其时间
     *
     * @param sampleDataSize 有效正弦波数量
     */
    private void drawSampleLines(Canvas mCanvas, int sampleDataSize) {
        // 减少遍历耗费的时间
        int start = 0;
        // Only the visible indices are visited: from max(0, mScrollX) up to the smaller of the
        // sample count and mScrollX + drawWaveWidth. For example, mScrollX 600 with width 800 and
        // 1000 samples gives 600 to 999.
        if (mScrollX >= 0) {
            start = mScrollX;
        }
        int cutEnd = mScrollX + drawWaveWidth;
        int end = sampleDataSize;
        if (end >= cutEnd) {
            end = cutEnd;
        }
        for (int i = start; i < end; i++) {
            // Time labels go at multiples of drawTimeStep, with the text baseline set at height /
            // 2.
            if (i % drawTimeStep == 0) {
                int startTime = sampleTimeSparse.get(i);
                char[] mTemp = getFormatTime(startTime);
                mCanvas.drawText(mTemp, 0, mTemp.length, i, height / 2, mPaint);
            }
            // Bars are drawn only at even indices, which leaves a one-pixel gap between
            // neighbours.
            if (i % 2 == 0) {
                // 截取高度 并 绘制正负正弦波
                int sample = sampleSparse.get(i);
                // Negative values mark rewritten samples and use the cover color; the line from
                // sample to -sample has the same length either way.
                if (sample < 0) {
                    mCanvas.drawLine(i, sample, i, -sample, coverLinePaint);
                } else {
                    mCanvas.drawLine(i, sample, i, -sample, linePaint);
                }
            }
        }
    }

    /**
     * Drops whole hours and writes minutes and seconds as mm'ss" into the shared timeArray, which
     * the next call overwrites. For example, 187000 ms is 3 minutes and 7 seconds, giving 03'07".
     */
    public char[] getFormatTime(long timeMillis) {
        long time = timeMillis - (byte) (timeMillis / HOUR) * HOUR;
        byte minutes = (byte) (time / MINUTE);
        byte seconds = (byte) ((time - minutes * MINUTE) / 1000);

        int smin = minutes / 10;
        int min = minutes % 10;
        timeArray[0] = minArray[smin];
        timeArray[1] = minArray[min];

        int sseconds = seconds / 10;
        int second = seconds % 10;
        timeArray[2] = '\'';
        timeArray[3] = minArray[sseconds];
        timeArray[4] = minArray[second];
        timeArray[5] = '"';
        return timeArray;
    }

    /**
     * 绘制预览直线
     * 绘制正弦波预览针，播放、停止时应该拖动到指定时刻位置
     *
     * @param sampleTime：播放到的时刻
     */
    public void drawScrollWave(int sampleTime, float offset) {
        // Maps a playback fraction to a scroll position: offset 0 puts sample 0 at the indicator.
        // For example, 1000 samples at width 800 with offset 0.5 give -400 + 500 = 100.
        int minScrollX = getMinScrollX();
        mScrollX = (int) (minScrollX + offset * sampleSparse.size());
        // Positions behind the last one are ignored. An equal position is moved forward by one, so
        // the redraw still advances.
        if (mScrollX < lastScrollX) {
            // 预留最后显示正弦波 立马播放完成 通知不及时 忽略
            return;
        } else if (mScrollX == lastScrollX) {
            // 放大波形时  采样点重定位  颤动监听 刷新时间 避免问题脏避免
            mScrollX++;
        }
        lastScrollX = mScrollX;
        drawLines();
    }

    private int getMinScrollX() {
        int minScrollX;
        if (enoughIndicatorLine()) {
            minScrollX = -width / 2;
        } else {
            minScrollX = -getIndicatorIndex();
        }
        return minScrollX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When both flags are on, every event is consumed and hasMoved is set, even for a plain
        // tap; otherwise the default handling runs.
        if (scrollEnable&&touchEnable) {
            switch (event.getAction()) {
                //按下
                case MotionEvent.ACTION_DOWN:
                    lastEvX = event.getX();
                    statusOnTouch = recordStatus;
                    scrollCallBack.onTouchStarted();
                    break;
                //松开 或取消
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    scrollCallBack.onTouchFinished(statusOnTouch);
                    break;
                //手指在屏幕上
                case MotionEvent.ACTION_MOVE:
                    // Moving the finger right gives a positive delta, which scrolls toward earlier
                    // samples.
                    scrollBy(-(int) computeEvX(event), 0);
                    break;
                default:
                    break;
            }
            hasMoved = true;
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the x change since the previous event and stores the new x for the next move.
     */
    private double computeEvX(MotionEvent event) {
        double curEvX = event.getX();
        double dis = curEvX - lastEvX;
        lastEvX = event.getX();
        return dis;
    }

    @Override
    public synchronized void scrollBy(int x, int y) {
        //画张内最小
        int minScrollX = -indicatorWidth;
        //画张内最大
        int maxScrollX = getMaxScrollX();
        if (!enoughIndicatorLine()) {
            minScrollX = -getIndicatorIndex();
        }
        mScrollX = mScrollX + x;
        if (mScrollX < minScrollX) {
            mScrollX = minScrollX;
        } else if (mScrollX > maxScrollX) {
            mScrollX = maxScrollX;
        } else {
            super.scrollBy(x, y);
        }
        // 手动绘制 避免时差太大 以免播放时间混乱
        executorService.execute(this);
        previewPointCallBack();
    }

    /**
     * 获取调试时间轴时间，用于更新时间
     *
     * @return
     */
    private int getIndicatorTime() {
        int indicatorIndex = getIndicatorSampleIndex();
        return sampleTimeSparse.get(indicatorIndex);
    }

    /**
     * 是否在预览状态
     */
    public boolean isOnIndicatorLine() {
        // True only when the indicator index equals the sample count, meaning the newest sample
        // sits at the indicator.
        if ((enoughIndicatorLine() || mScrollX >= 0)) {
            return sampleSparse.size() == getIndicatorIndex();
        }
        return false;
    }

    /**
     * 获取正弦波实际已绘制长度
     *
     * @return
     */
    public int getSampleDataSize() {
        return sampleSparse.size();
    }

    /**
     * 获取音频真实长度
     *
     * @return
     */
    public long getAudioLength() {
        // Returns the time at key size - 1, which is the last sample when indices were stored from
        // 0 without gaps. With no samples it returns 0.
        int sizeTemp = sampleTimeSparse.size();
        return sampleTimeSparse.get(sizeTemp - 1);
    }

    /**
     * SurfaceView内部线程
     */
    @Override
    public void run() {
        // Queued draws only run while recording (status 0) or while scrolling is enabled;
        // otherwise they do nothing.
        if (drawEnable() || scrollEnable) {
            drawLines();
        }
    }

    /**
     * 当前可否绘制正弦波
     *
     * @return
     */
    private boolean drawEnable() {
        return recordStatus == 0;
    }

    public void clearDrawData() {
        // Empties both sample arrays and hides the view; mScrollX and lastScrollX keep their
        // values.
        sampleTimeSparse.clear();
        sampleSparse.clear();
        this.setVisibility(GONE);
    }

    /**
     * 滚动监听
     */
    public interface OnScrollCallBack {
        /**
         * 响应实际滑动后的时间、索引
         */
        void onWaveViewScrolled(int[] data);

        /**
         * 手离开屏幕触发
         */
        void onTouchFinished(int recordStatus);

        void onTouchStarted();
    }
}
