/*
 * Compound view that inflates a fixed layout into itself and shows a time as two text fields,
 * minutes and seconds. It does no formatting or timing itself: callers pass ready-made strings to
 * setTimeContent, which writes them straight into the two fields.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.xh.business_module.R;

public class AudioTimeTextView extends LinearLayout {

    private TimerTextView tvAudioTimeMinute;
    private TimerTextView tvAudioTimeSecond;

    public AudioTimeTextView(Context context) {
        this(context, null);
    }

    public AudioTimeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioTimeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, so both lookups below search those children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_audio_time_text_view, this);
        tvAudioTimeMinute = inflate.findViewById(R.id.tv_audio_time_minute);
        tvAudioTimeSecond = inflate.findViewById(R.id.tv_audio_time_second);

    }

    public void setTimeContent(String minuteText, String secondText) {
        // Each field is written only if its lookup found a view; a missing id just leaves that
        // half of the display unchanged.
        if (tvAudioTimeMinute != null) {
            tvAudioTimeMinute.setText(minuteText);
        }
        if (tvAudioTimeSecond != null) {
            tvAudioTimeSecond.setText(secondText);
        }
    }
}
