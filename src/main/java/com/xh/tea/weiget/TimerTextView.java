/*
 * A TextView that applies the typeface from TypeFaceDjiManager. The one- and two-argument
 * constructors chain to the three-argument one, so initView runs whichever constructor is used.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xh.common.manager.TypeFaceDjiManager;

public class TimerTextView extends AppCompatTextView {

    public TimerTextView(Context context) {
        this(context, null);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setTypeface(TypeFaceDjiManager.getInstance().getTypeFace());
    }


}
