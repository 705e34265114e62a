/*
 * A ring view that shows how many students are online out of the whole list.
 * PersonStatisticsHelper reports an online list and a full list to the listener, setPercentage
 * turns their sizes into a sweep angle, and onDraw paints a gray full ring, a colored arc of that
 * angle and the online count in the centre. The listener is registered at construction and on each
 * attach, and removed on detach. A tap opens a dialog of students not yet online, but only when a
 * roster exists and someone is offline; otherwise a toast is shown.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.Utils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.view.ToastUtil;

import java.util.ArrayList;

public class SynchronousSectorView extends View implements View.OnClickListener {
    private Paint paint;
    private Paint paintGray;
    private Paint paintText;
    private Paint.FontMetrics fontMetrics;
    private RectF rectF;
    /**
     * Online count, drawn as text in the centre of the ring.
     */
    private int count = 0;
    /**
     * Arc sweep in degrees, from 0 to 360 as long as count does not exceed sum.
     */
    private float angle;
    /**
     * View size stored by onSizeChanged; onDraw uses it to centre the ring and to size it.
     */
    private int w, h;
    private ChoiceSearchStudentDialogFragment mSearchStudentDialogFragment;

    public SynchronousSectorView(Context context) {
        this(context, null);
    }

    public SynchronousSectorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynchronousSectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initPaint();
    }

    private void initView() {
        setOnClickListener(this);
        setPercentage(0, 0);
        // The listener is registered here and again on each attach, and onDetachedFromWindow
        // removes it.
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
    }

    private void initPaint() {
        paint = new Paint();
        paintGray = new Paint();
        paintText = new Paint();
        paint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintText.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintGray.setColor(getResources().getColor(R.color.gray));
        paint.setStyle(Paint.Style.STROKE);
        paintGray.setStyle(Paint.Style.STROKE);
        paintText.setStyle(Paint.Style.FILL);
        paint.setTextSize(3);
        paintGray.setTextSize(3);
        paintText.setTextSize(16);
        paintText.setFakeBoldText(true);
        paintText.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paintGray.setAntiAlias(true);
        paintText.setAntiAlias(true);
        paint.setDither(true);
        paintGray.setDither(true);
        // Ring thickness of 3 pixels; onDraw subtracts the same 3 from the radius so the stroke
        // stays inside the view bounds.
        paint.setStrokeWidth(3);
        paintGray.setStrokeWidth(3);
        rectF = new RectF();
        // Read once, after the text size is set, and reused by onDraw to centre the count
        // vertically.
        fontMetrics = paintText.getFontMetrics();
    }

    /**
     * Example: count 12 and sum 40 give 12 / 40f * 360 = 108 degrees. When sum is 0 or less the
     * previous angle is kept, but count still updates. postInvalidate allows the call from the
     * helper's listener, off the UI thread.
     */
    public void setPercentage(int count, int sum) {
        this.count = count;
        if (sum > 0) {
            angle = count / (float) sum * 360;
        }
        postInvalidate();
    }

    /**
     * 恢复原始状态
     */
    public void resetView() {
        count = 0;
        angle = 0;
        // Also clears the data held by PersonStatisticsHelper, not only this view's drawing state.
        PersonStatisticsHelper.getInstance().clearData();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the view centre, so the arc rectangle and the text are laid out
        // symmetrically around 0,0.
        canvas.translate(w / 2, h / 2);
        // For example, a 100 x 80 view gives a radius of 80 / 2 - 3 = 37.
        float radius = Math.min(w, h) / 2 - 3;
        rectF.set(-radius, -radius, radius, radius);
        canvas.drawArc(rectF, -90, 360, false, paintGray);
        // The negative sweep runs counterclockwise from the top (-90 degrees), over the gray full
        // ring drawn just before.
        canvas.drawArc(rectF, -90, -angle, false, paint);
        // top is negative and bottom is positive, so half their sum is the offset from the
        // baseline to the text's middle. With top -20 and bottom 5, dy is -7.5 and the baseline
        // lands at 7, which centres the digits.
        float dy = (fontMetrics.top) / 2 + (fontMetrics.bottom) / 2;
        int baseLine = (int) (rectF.centerY() - dy);
        canvas.drawText(count + "", rectF.centerX(), baseLine, paintText);
    }

    /**
     * Null lists are ignored; otherwise the online size and the total size feed setPercentage.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = (onlineList, allList) -> {
        if (onlineList == null || allList == null) {
            return;
        }
        HLog.d("xhwwz", "总人数: " + allList.size() + " 同步上线人数: " + onlineList.size());
        setPercentage(onlineList.size(), allList.size());
    };

    @Override
    public void onClick(View v) {
        // The dialog is built once and reused on later taps; the isAdded check stops a second show
        // while it is already on screen.
        if (mSearchStudentDialogFragment == null) {
            mSearchStudentDialogFragment = ChoiceSearchStudentDialogFragment.newInstance(null, "未同步学生名单");
        }
        if (mSearchStudentDialogFragment == null || mSearchStudentDialogFragment.isAdded()) {
            return;
        }
        // The fragment manager comes from the app's current activity, not from this view's
        // context.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }
        // 不存在花名册弹不出
        ArrayList<ClassRoomStuListBean> stuInfoList = RelationManager.getInstance().getCurrentRelation();
        if (stuInfoList == null || stuInfoList.size() == 0) {
            ToastUtil.showLong(Utils.getContext(), R.string.no_stu);
            return;
        }
        // The dialog lists the helper's offline students; a null or empty list means everyone is
        // online, so a toast is shown instead.
        ArrayList<StudentAnswerInfo> infos = PersonStatisticsHelper.getInstance().getUnonlineList();
        if (infos == null || infos.size() == 0) {
            ToastUtil.showLong(Utils.getContext(), R.string.all_online);
            return;
        }
        mSearchStudentDialogFragment.setStudentAnswerInfos(infos).
                show(activity.getSupportFragmentManager(), "");
    }
}
