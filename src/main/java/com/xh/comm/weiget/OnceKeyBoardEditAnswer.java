/*
 * A composite answer row that inflates a layout holding a number label and an underlined edit
 * field. Callers fill both with text and colors, then read back the typed answer. The two child
 * views are looked up once in the constructor, and initContent and getKeyboardTextAnswer work on
 * those references afterwards.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xh.business_module.R;

public class OnceKeyBoardEditAnswer extends FrameLayout {

    private TextView mEtNumTextViewWithEditGroup;
    private SimpleUnderLineEditText mEtTextViewWithEditGroup;

    public OnceKeyBoardEditAnswer(@NonNull Context context) {
        this(context,null);
    }

    public OnceKeyBoardEditAnswer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OnceKeyBoardEditAnswer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.layout_once_keyboard_edit_answer, this);
        mEtNumTextViewWithEditGroup = (TextView) findViewById(R.id.et_num_text_view_with_edit_group);
        mEtTextViewWithEditGroup = (SimpleUnderLineEditText) findViewById(R.id.et_text_view_with_edit_group);
    }

    /**
     * Both color arguments are resource IDs resolved through getResources().getColor, not ARGB
     * values, so passing a raw color int would fail the resource lookup.
     */
    public void initContent(@ColorRes int textNumRes, String textNum, @ColorRes int editInputTextRes, String editInputText) {
        mEtNumTextViewWithEditGroup.setText(textNum);
        mEtNumTextViewWithEditGroup.setTextColor(getResources().getColor(textNumRes));
        mEtTextViewWithEditGroup.setText(editInputText);
        mEtTextViewWithEditGroup.setTextColor(getResources().getColor(editInputTextRes));
    }

    /**
     * Leading and trailing whitespace is trimmed, so an input made only of spaces yields an empty
     * string.
     */
    public String getKeyboardTextAnswer() {
        return mEtTextViewWithEditGroup.getText().toString().trim();
    }


}
