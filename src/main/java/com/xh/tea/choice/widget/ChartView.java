/*
 * Draws a vertical bar chart of percentages, one bar per SelectionEntity, with five horizontal
 * gridlines labeled 100% to 0%, a value label above each bar and an option label below it, and
 * lets a tap pick a bar. setEntity must run before anything is drawn, because it builds the paints
 * through init(). onDraw then centers the chart and stores the offset and bar spacing that
 * onTouchEvent reuses for hit testing. The selected bar is a 1-based index shared by touch,
 * setSelectedIndex and drawing, and is shown in blue with a grey pointer under its label.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.db.SelectionEntity;
import com.xh.xhcore.common.util.XHLog;

import java.text.NumberFormat;
import java.util.List;

public class ChartView extends View {

    /**
     * 每行Item间的距离
     */
    public static int CHART_ITEM_HEIGHT = 56;
    /**
     * 第一个item距离y轴的距离
     */
    public static int FIRST_CHART_ITEM_DIS = 70;
    /**
     * 顶部留出的距离，用来显示柱状图顶部的百分比
     */
    public static int TOP_SPACE_HEIGHT = 30;
    /**
     * 柱状图每个的宽度
     */
    public static int CHART_ITEM_WIDTH = 50;
    public static int ITEM_SPACE_WIDTH = 50;


    /**
     * Without a listener, a tap on a bar is still consumed but neither selects the bar nor
     * redraws.
     */
    private OnChartClickListener listener;
    /**
     * 所有画笔的定义区
     */
    private Paint axisLinePaint;
    private Paint dataPaint;
    private Paint recPaint;
    private Paint textPaint3;
    private Paint leftTextPaint;
    private Paint topTextPaint;
    /**
     * 画底部的画笔
     */
    private Paint bottomSelectedPaint;
    /**
     * 画底部根据点击事件生成的三角
     */
    private Path mBottomPath;
    /**
     * 当前操作的对象的高度
     */
    private float currentHeight;

    /**
     * 显示底部的选择
     */
    private int choiceStyle;

    /**
     * 柱形图的个数
     */
    private int num = -1;
    /**
     * 是否可点击
     */
    private boolean isClickable = false;
    /**
     * 当前选中的是哪个孩子
     */
    private int index = -1;
    private Context mContext;
    /**
     * Set only by setEntity; onDraw draws nothing while it is null or empty, and its order fixes
     * bar positions from left to right.
     */
    private List<SelectionEntity> mEntityList;
    /**
     * 相邻两个的距离
     */
    private int mDist;
    /**
     * 当前柱形图的区域
     */
    private RectF mDataRectF;
    /**
     * y轴的文字
     */
    private String[] yTitleString;
    /**
     * 整个柱形图的偏移量
     */
    private int mOffset;
    NumberFormat numberFormat;

    /**
     * The sizing fields are static, so each constructed instance overwrites them from dimension
     * resources for every ChartView; paints are not created here but in init(), via setEntity.
     */
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        FIRST_CHART_ITEM_DIS = mContext.getResources().getDimensionPixelSize(R.dimen.dp_70);
        CHART_ITEM_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.dp_56);
        TOP_SPACE_HEIGHT = mContext.getResources().getDimensionPixelSize(R.dimen.dp_30);
        CHART_ITEM_WIDTH = mContext.getResources().getDimensionPixelSize(R.dimen.dp_50);

    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Overrides the bar count used by the bar loop and the touch hit test; it must not exceed the
     * entity list size, since both loops call mEntityList.get(i) for each index below num.
     */
    public void setNum(int num){
        this.num = num;
        invalidate();
    }

    /**
     * Takes effect only on the next redraw; value 2 switches the bottom labels to the right/wrong
     * form in onDraw.
     */
    public void setChoiceStyle(int choiceStyle){
        this.choiceStyle = choiceStyle;
    }

    /**
     * Replaces the data, clears any selection and rebuilds all paints; a null list throws at
     * list.size().
     */
    public void setEntity(List<SelectionEntity> list){
        this.mEntityList = list;
        num = list.size();
        isClickable = false;
        this.index = -1;
        init();
        invalidate();
    }

    /**
     * index is 1-based: 1 picks the first bar, and 0 or -1 picks none. postInvalidate lets this be
     * called off the UI thread.
     */
    public void setSelectedIndex(int index){
        this.index = index;
        isClickable = true;
        postInvalidate();
    }

    /**
     * Creates every paint and the y-axis labels, listed top to bottom so that entry i sits on
     * gridline i.
     */
    private void init(){
        axisLinePaint = new Paint();
        recPaint = new Paint();
        dataPaint = new Paint();
        textPaint3 = new Paint();
        topTextPaint = new Paint();
        leftTextPaint  = new Paint();
        bottomSelectedPaint = new Paint();

        yTitleString = new String[]{"100%","75%","50%","25%","0%"};
        mDataRectF = new RectF();
        numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setMinimumFractionDigits(3);

        axisLinePaint.setColor(Color.parseColor("#DDDDDD"));
        recPaint.setColor(Color.parseColor("#f2f5fc"));
        dataPaint.setColor(Color.CYAN);
        textPaint3.setColor(Color.parseColor("#666666"));
        textPaint3.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));
        topTextPaint.setColor(Color.parseColor("#666666"));
        topTextPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_18));
        leftTextPaint.setColor(Color.parseColor("#C4C4C4"));
        leftTextPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.dp_14));
        leftTextPaint.setTextAlign(Paint.Align.LEFT);
        bottomSelectedPaint.setColor(Color.parseColor("#E4E5E7"));
        bottomSelectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mBottomPath = new Path();

        bottomSelectedPaint.setAntiAlias(true);
        topTextPaint.setAntiAlias(true);
        leftTextPaint.setAntiAlias(true);
        axisLinePaint.setAntiAlias(true);
        recPaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
    }

    /**
     * 处理点击柱形图的事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN hit-tests, using mOffset and mDist from the last onDraw, so a tap
        // before the first draw is tested against zero offset and spacing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                float divX ;
                float divY;
                // Only x is tested, so a tap anywhere in a bar's column, above or below the bar,
                // counts. With mOffset 105, FIRST_CHART_ITEM_DIS 70, mDist 100 and
                // CHART_ITEM_WIDTH 50, bar 1 spans x 275 to 325.
                for (int i = 0 ; i < num;i++){
                    divX = mOffset+FIRST_CHART_ITEM_DIS + mDist*i;
                    divY = divX + CHART_ITEM_WIDTH;
                    if(x >= divX && x <= divY){
                        currentHeight = mEntityList.get(i).getPercent();
                        if(listener != null){
                            Log.e("ss","x"+x+";y:" + y);
                            isClickable = true;
                            // Stored 1-based; onDraw compares index - 1 with its loop position.
                            index = i +1;
                            postInvalidate();
                            listener.onClick(index);

                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("touch","ACTION_MOVE");
                break;

            case MotionEvent.ACTION_UP:
                Log.e("touch","ACTION_UP");
                break;

            default:
                break;
        }
        // Returning true for every event keeps the gesture, so later MOVE and UP events still
        // arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mEntityList == null || mEntityList.size() == 0){
            return;
        }
        // The y-label font's descent is added to every gridline, y label and bar baseline so they
        // stay aligned with each other.
        int leftOffset = (int)leftTextPaint.getFontMetrics().descent;
        float width   = getWidth();
        float height = getHeight();

        // Centers the plot: the content is the first-bar gap, num - 1 spacings, the last bar and
        // one extra bar width for the gridline tail, plus a dp_20 margin. For example, width 600
        // and num 3, with 70, 100, 50 and 20 px, give (600 - 370 - 20) / 2 = 105.
        mOffset = (int) (width -
                ( FIRST_CHART_ITEM_DIS
                + ((num - 1) * mContext.getResources().getDimensionPixelSize(R.dimen.dp_100)
                + CHART_ITEM_WIDTH) + CHART_ITEM_WIDTH )
                - mContext.getResources().getDimensionPixelSize(R.dimen.dp_20)
                )/2;
        XHLog.d("XIAOER","height: " + height + " width : " + width);
        XHLog.d("XIAOER","偏移量： " + leftTextPaint.getFontMetrics().descent);

        // 先画左边的刻度
        textPaint3.setTextAlign(Paint.Align.RIGHT);
        // Labels use leftTextPaint, which is left aligned, so each starts at x = mOffset; row i
        // lies i * CHART_ITEM_HEIGHT below TOP_SPACE_HEIGHT, which puts 0% on row 4, the bar
        // baseline.
        for (int i = 0; i < yTitleString.length; i++){
            canvas.drawText(yTitleString[i],mOffset,(TOP_SPACE_HEIGHT+CHART_ITEM_HEIGHT*i)+ leftOffset,leftTextPaint);
        }
        // 设置居中y轴和x轴的刻度
        textPaint3.setTextAlign(Paint.Align.CENTER);
        topTextPaint.setTextAlign(Paint.Align.CENTER);
        // mDist also feeds onTouchEvent, which has no other source for the bar spacing.
        mDist = mContext.getResources().getDimensionPixelSize(R.dimen.dp_100);

        String temp;
        for (int i = 0; i < mEntityList.size(); i++){
            temp = mEntityList.get(i).getOption();
            // With choiceStyle 2, an option equal to "r" is labeled 正确 and any other option,
            // including null, is labeled 错误.
            if(choiceStyle == 2){
                if("r".equals(temp)){
                    temp = "正确";
                }else{
                    temp = "错误";
                }
            }
            mBottomPath.reset();
            // The selected label turns blue and gets a filled triangle from just under the label
            // down to the bar's left and right x at the view's bottom edge.
            if(isClickable &&
                    (index -1 ) == i){
                textPaint3.setColor(Color.parseColor("#3082FC"));
                canvas.drawText(temp,
                        ( mOffset+FIRST_CHART_ITEM_DIS + mDist*i + CHART_ITEM_WIDTH/2),
                        (mContext.getResources().getDimensionPixelSize(R.dimen.dp_290)),
                        textPaint3);
                // The apex sits 8 px plus the label's descent below the dp_290 baseline.
                mBottomPath.moveTo(mOffset+FIRST_CHART_ITEM_DIS + mDist*i + CHART_ITEM_WIDTH/2,
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_290)
                                +textPaint3.getFontMetrics().descent+8);
                mBottomPath.lineTo(mOffset+FIRST_CHART_ITEM_DIS + mDist*i, height);
                mBottomPath.lineTo(mOffset+FIRST_CHART_ITEM_DIS + mDist*i+CHART_ITEM_WIDTH,
                        height);
                mBottomPath.close();
                canvas.drawPath(mBottomPath, bottomSelectedPaint);
            }else{
                textPaint3.setColor(Color.parseColor("#666666"));
                canvas.drawText(temp,
                        ( mOffset+FIRST_CHART_ITEM_DIS + mDist*i + CHART_ITEM_WIDTH/2),
                        (mContext.getResources().getDimensionPixelSize(R.dimen.dp_290)),
                        textPaint3);
                mBottomPath.reset();
            }

        }

        // Five gridlines match the five y labels; each starts dp_40 right of mOffset and ends one
        // bar width past the last bar's right edge.
        for (int i = 0; i < 5; i++) {
            canvas.drawLine((mOffset+mContext.getResources().getDimensionPixelSize(R.dimen.dp_40)),(TOP_SPACE_HEIGHT+CHART_ITEM_HEIGHT*i) + leftOffset, mOffset+FIRST_CHART_ITEM_DIS + (num - 1)*mDist + CHART_ITEM_WIDTH + CHART_ITEM_WIDTH, (TOP_SPACE_HEIGHT+CHART_ITEM_HEIGHT*i)+ leftOffset, axisLinePaint);
        }
        /**
         * 画柱形图
         */
        for (int i = 0; i < num; i++){
            mDataRectF.left = mOffset+FIRST_CHART_ITEM_DIS + mDist*i;
            mDataRectF.right = mOffset+FIRST_CHART_ITEM_DIS + mDist*i + CHART_ITEM_WIDTH;

            // currentHeight is also written on touch; here it only sizes the bar being drawn.
            currentHeight = mEntityList.get(i).getPercent();

            // Four rows span 0 to 100%, so each percent is CHART_ITEM_HEIGHT * 4 / 100 px. With a
            // 56 px row, 50% gives 112 px above the baseline, exactly on the 50% gridline.
            mDataRectF.top = (float) (TOP_SPACE_HEIGHT+ CHART_ITEM_HEIGHT * 4+ leftOffset - currentHeight*(CHART_ITEM_HEIGHT*4.0/100));
            mDataRectF.bottom = TOP_SPACE_HEIGHT+ CHART_ITEM_HEIGHT * 4 + leftOffset;
            if(isClickable && ( index - 1 ) == i){
                dataPaint.setColor(Color.parseColor("#3082FC"));
                canvas.drawRoundRect(mDataRectF, 0,0,dataPaint);

                topTextPaint.setColor(Color.parseColor("#3082FC"));
                // The percent text is centered on the bar, dp_10 above its top.
                canvas.drawText(mEntityList.get(i).getPercent()+"%", mOffset+FIRST_CHART_ITEM_DIS + mDist*i + (CHART_ITEM_WIDTH/2), mDataRectF.top-mContext.getResources().getDimensionPixelSize(R.dimen.dp_10), topTextPaint);
            }else{
                dataPaint.setColor(Color.parseColor("#8C8E9F"));
                canvas.drawRoundRect(mDataRectF, 0,0, dataPaint);

                topTextPaint.setColor(Color.parseColor("#666666"));
                canvas.drawText(mEntityList.get(i).getPercent()+"%", mOffset+FIRST_CHART_ITEM_DIS + mDist*i + (CHART_ITEM_WIDTH/2), mDataRectF.top-mContext.getResources().getDimensionPixelSize(R.dimen.dp_10), topTextPaint);
            }

        }
    }



    public void setOnChartClickListener(OnChartClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the 1-based index of the tapped bar.
     */
    public interface OnChartClickListener{
        public void onClick(int index);
    }
}
