/*
 * Draws a progress ring and a centred "MM:SS" elapsed-time label inside a square. The square's
 * side is the smaller of the view's width and height, anchored at the top-left corner.
 * updateStatistics sets the fraction the ring shows, and setStartTime sets the moment elapsed time
 * is counted from. While the view is attached, a Handler message re-sends itself every second and
 * invalidates the view so the label ticks. Detaching removes the pending message, which ends the
 * loop.
 */
package com.xh.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.xh.ztkt.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class CircleStatisticsView extends View {
    private final static int REFRESH_TIME_LABEL = 1;
    private float subNum = 0f;
    private float totalNum = 0;
    private int startColor = Color.parseColor("#81D76D");
    private int endColor = Color.parseColor("#26AF86");
    /**
     * Defaults to construction time, so the label counts from creation until setStartTime is
     * called.
     */
    private long startTime = System.currentTimeMillis();
    private Path path = new Path();
    private Paint textPaint = new Paint();
    private Paint pathPaint = new Paint();
    private float pathPaintSize = 0f;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == REFRESH_TIME_LABEL){
                invalidate();
                handler.sendEmptyMessageDelayed(REFRESH_TIME_LABEL,1000);
            }
        }
    };
    /**
     * Lookup table turning a single value 0–9 into its digit character.
     */
    private char[] minArray = {'0','1','2','3','4','5','6','7','8','9'};
    /**
     * Reused five-char buffer holding "MM:SS". It is overwritten on every draw, and getFormatTime
     * returns this same array each time.
     */
    private char[] timeArray = new char[5];

    public CircleStatisticsView(Context context) {
        this(context, null);
    }

    public CircleStatisticsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStatisticsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // drawArc calls setShadowLayer on a stroked path, and older platform versions render that
        // shadow only with software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CircleStatisticsView);
        // Falls back to 20 px when the attribute is absent.
        int textSize = typedArray.getDimensionPixelSize(R.styleable.CircleStatisticsView_text_size,20);
        typedArray.recycle();
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        pathPaintSize = dp2px(6);
        pathPaint.setStrokeWidth(pathPaintSize);
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStyle(Paint.Style.STROKE);
    }

    public void setStartTime(long startTime){
        long nowTime = System.currentTimeMillis();
        // A future start time is clamped to now so the elapsed time is never negative. A negative
        // value would give negative indices into minArray in getFormatTime.
        if (startTime > nowTime){
            this.startTime = nowTime;
        } else {
            this.startTime = startTime;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Values are not checked here; drawArc skips the ring when totalNum <= 0 or subNum < 0.
     */
    public void updateStatistics(float subNum,float totalNum){
        this.subNum = subNum;
        this.totalNum = totalNum;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any spec that is not EXACTLY (such as wrap_content's AT_MOST) becomes UNSPECIFIED with
        // the same size. View's default measuring then returns the suggested minimum size
        // (minWidth or background) rather than the parent's available space.
        super.onMeasure(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                        ?MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.UNSPECIFIED)
                        :widthMeasureSpec,
                MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                        ?MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.UNSPECIFIED)
                        :heightMeasureSpec);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller side is used so the ring and the label fit a square that sits in the
        // top-left corner.
        int size = getWidth() > getHeight() ? getHeight() : getWidth();
        int radius = size/2;
        drawArc(canvas, size,radius);
        drawUpdateTime(canvas,radius);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void drawArc(Canvas canvas,int size,int radius){
        //绘制圆环
        if(!(totalNum <= 0 || subNum < 0)){
            // Converts the ratio to degrees; for example, subNum 3 and totalNum 12 give 90°.
            float sweepAngle = subNum * 360 / totalNum;
            // The gradient is centred on the square's centre and spans the radius, so colour runs
            // from startColor at the centre to endColor at the edge.
            RadialGradient radialGradient = new RadialGradient(radius, radius, radius, startColor, endColor, Shader.TileMode.CLAMP);
            pathPaint.setShader(radialGradient);
            pathPaint.setShadowLayer(9, 0, 0, Color.parseColor("#50C179"));
            // Insets the arc by half the stroke plus 4 dp so the round-capped stroke and its
            // shadow stay inside the bounds. At density 2, this is 6 + 8 = 14 px.
            float pathSize = pathPaintSize /2 + dp2px(4);
            path.reset();
            // -90° starts the arc at twelve o'clock, and a positive sweep runs clockwise.
            path.addArc(pathSize, pathSize, size - pathSize, size - pathSize, -90f, sweepAngle);
            canvas.drawPath(path, pathPaint);
        }
    }

    private void drawUpdateTime(Canvas canvas,int radius){
        //绘制更新时间
        char[] text = getFormatTime(System.currentTimeMillis() - startTime);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the baseline so the text's line box is centred on radius. For example, top -30 and
        // bottom 8 give 38/2 - 8 = 11, so the baseline sits 11 px below centre.
        float offset =(metrics.bottom -  metrics.top)/2 - metrics.bottom ;
        canvas.drawText(text,0,text.length,radius,radius+offset,textPaint);
    }

    private char[] getFormatTime(long time){
        // Drops whole hours, so the label wraps every 60 minutes; 3,725,000 ms (1 h 2 min 5 s)
        // becomes 125,000 ms, shown as "02:05".
        time = time - (time/(60*60*1000)) * 60 * 60 * 1000L;
        int min = (int) (time / (60 * 1000));
        int sec = (int) (time - min * 60 * 1000)/1000;
        int tensMin = min/10; //十位
        int singleMin = min%10;//个位
        timeArray[0] = minArray[tensMin];
        timeArray[1] = minArray[singleMin];

        int tensSec = sec/10; //十位
        int singleSec = sec%10;//个位
        timeArray[2] = ':';
        timeArray[3] = minArray[tensSec];
        timeArray[4] = minArray[singleSec];
        return timeArray;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending tick first so that re-attaching does not start a second one-second
        // chain.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(REFRESH_TIME_LABEL);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * 单位转换
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
