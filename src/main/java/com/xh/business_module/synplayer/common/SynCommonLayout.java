/*
 * Inflates syn_common_layout into this frame, which holds a circular progress bar that shows the
 * raw progress count, a start button and a hidden label for other students. Clicks on the start
 * button are forwarded to the registered OnStartViewClickListener. setStuState swaps the button
 * for the label, and nothing in this class switches them back. Callers set the maximum with
 * setMax, which takes effect only once, and then update the ring with setProgress.
 */
package com.xh.business_module.synplayer.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.Utils;

import java.util.Locale;

public class SynCommonLayout extends FrameLayout implements View.OnClickListener {
    private OnStartViewClickListener mOnStartViewClickListener;
    /**
     * Only calls the superclass, so the listener reference is kept after the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface OnStartViewClickListener{
        void onStartClick();
    }



    public void setOnStartViewClickListener(OnStartViewClickListener onStartViewClickListener) {
        mOnStartViewClickListener = onStartViewClickListener;
    }

    public SynCommonLayout(@NonNull Context context) {
        this(context, null);
    }

    public SynCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Hides the start button, so onStartClick can no longer fire from it; no method here shows the
     * button again.
     */
    public void setStuState(){
        mOtherStuTv.setVisibility(VISIBLE);
        mStartTv.setVisibility(GONE);

    }
    private CircleProgressBar mCircleProgressBar;
    private int mMax;
    private TextView mStartTv;
    private TextView mOtherStuTv;

    /**
     * Only the first positive max is kept: for example, setMax(10) followed by setMax(20) leaves
     * the max at 10, while setMax(0) leaves mMax at 0, so a later call can still set it.
     */
    public void setMax(int max) {
        // 最大值只设置一次
        if (mMax>0){
            return;
        }
        mMax = max;
        mCircleProgressBar.setMax(mMax);
    }

    public void setProgress(int progress) {
        mCircleProgressBar.setProgress(progress);
    }

    private View mContentView;

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this frame, so the
        // findViewById calls below find them.
        mContentView= LayoutInflater.from(Utils.getContext()).inflate(R.layout.syn_common_layout,this);
        mCircleProgressBar=findViewById(R.id.progress_bar);
        mStartTv=findViewById(R.id.syn_common_start_tv);
        mStartTv.setOnClickListener(this);
        mOtherStuTv=findViewById(R.id.syn_common_other_stu_tv);
        mOtherStuTv.setVisibility(GONE);
        // 拦截点击，避免穿透到下层视图
        mContentView.setOnClickListener(view -> {

        });
        mCircleProgressBar.setSetCenterProText(true);
        // The formatter ignores max, so the center text for progress 7 of 10 reads "7" rather than
        // a percentage.
        mCircleProgressBar.setProgressFormatter((progress,max) -> String.format(Locale.getDefault(), "%d", progress));
    }

    @Override
    public void onClick(View view) {
        // Only the start button registers this listener, and a click is silently dropped while no
        // listener is set.
        if (view.getId() == R.id.syn_common_start_tv && mOnStartViewClickListener != null) {
            mOnStartViewClickListener.onStartClick();
        }
    }
}
