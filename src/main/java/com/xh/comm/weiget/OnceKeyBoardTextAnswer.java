/*
 * A read-only answer row that inflates a layout with a count label and a mixed-content answer
 * text. When built, it sets fixed top and bottom margins on the item container. initContent then
 * shows either a plain text count or an edit count beside the answer text and colors both by
 * state. Callers construct the view first and call initContent afterwards to fill it.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

public class OnceKeyBoardTextAnswer extends FrameLayout {

    private static final String TAG = "OnceKeyBoardTextAnswer";
    private MixedTextViewGroup mTextNumViewWithEditGroup;
    private MixedTextView mTvTextViewWithEditGroup;

    public OnceKeyBoardTextAnswer(@NonNull Context context) {
        this(context, null);
    }

    public OnceKeyBoardTextAnswer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnceKeyBoardTextAnswer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.layout_once_keyboard_text_answer, this);
        LinearLayout llTextSimpleKeyboardItem = (LinearLayout) findViewById(R.id.ll_text_simple_keyboard_item);
        mTextNumViewWithEditGroup = (MixedTextViewGroup) findViewById(R.id.text_num_view_with_edit_group);
        mTvTextViewWithEditGroup = (MixedTextView) findViewById(R.id.tv_text_view_with_edit_group);
        //处理一下底部的空间。
        FrameLayout.LayoutParams layoutParams = (LayoutParams) llTextSimpleKeyboardItem.getLayoutParams();
        // The 15 and 60 values are dp/sp amounts converted to pixels, giving 15 above and 60 below
        // the item. The int cast drops any fractional pixel.
        layoutParams.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(15);
        layoutParams.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(60);
        llTextSimpleKeyboardItem.setLayoutParams(layoutParams);
    }

    /**
     * The label depends on editNum. A value of 0 selects the color_999999 color and the
     * edit_text_num format filled with textNum. Any other value, negative ones included, selects
     * color_3f80ea and the edit_num format filled with editNum. The answer text uses color_444444
     * when isCorrectAnswer is true and color_999999 otherwise.
     */
    public void initContent(int textNum, int editNum, boolean isCorrectAnswer, String textStr) {
        mTvTextViewWithEditGroup.setTextColor(Utils.getColor(isCorrectAnswer ? R.color.color_444444 : R.color.color_999999));
        if (editNum == 0) {
            mTextNumViewWithEditGroup.setTextColor(Utils.getColor(R.color.color_999999));
            mTextNumViewWithEditGroup.setText(R.string.edit_text_num, textNum);
        } else {
            mTextNumViewWithEditGroup.setTextColor(Utils.getColor(R.color.color_3f80ea));
            mTextNumViewWithEditGroup.setText(R.string.edit_num, editNum);
        }

        mTvTextViewWithEditGroup.setText(textStr);
    }
}
