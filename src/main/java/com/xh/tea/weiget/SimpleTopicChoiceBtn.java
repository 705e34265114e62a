/*
 * A selectable choice button built on a RelativeLayout. It inflates a name label, an icon and a
 * check mark, and fills the label and icon from XML attributes. setSelect then switches the
 * background, the label color and the check mark together, and the button starts unselected.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.OneDrawableUnits;

public class SimpleTopicChoiceBtn extends RelativeLayout {

    private TextView mTvSimpleTopicChoiceName;
    private ImageView mIvSimpleTopicChoiceIcon;
    private ImageView mIvSimpleTopicChoiceSelect;

    public SimpleTopicChoiceBtn(Context context) {
        this(context, null);
    }

    public SimpleTopicChoiceBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTopicChoiceBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's children directly to the button,
        // so the findViewById lookups below only resolve after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_topic_choice_btn, this);

        //添加自定义属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleTopicChoiceBtn);
        String choiceName = attributes.getString(R.styleable.SimpleTopicChoiceBtn_choice_name);
        // When choice_icon is not set, a color resource id is the fallback that is handed to
        // setImageResource below.
        int choiceIconId = attributes.getResourceId(R.styleable.SimpleTopicChoiceBtn_choice_icon, R.color.color_e2d4d4);
        // Recycled once both values are read; the TypedArray must not be touched after this.
        attributes.recycle();

        mTvSimpleTopicChoiceName = findViewById(R.id.tv_simple_topic_choice_name);
        mTvSimpleTopicChoiceName.setText(choiceName);
        mIvSimpleTopicChoiceIcon = findViewById(R.id.iv_simple_topic_choice_icon);
        mIvSimpleTopicChoiceIcon.setImageResource(choiceIconId);
        mIvSimpleTopicChoiceSelect = findViewById(R.id.iv_simple_topic_choice_select);

        // Called last because setSelect writes to the label and check-mark fields, which stay null
        // until the lookups above have run.
        setSelect(false);
    }

    /**
     * Swaps the background drawable and the label color as a pair and shows or hides the check
     * mark. INVISIBLE rather than GONE keeps the mark's space, so the label does not shift when
     * the state toggles.
     */
    public void setSelect(boolean select) {
        if (select) {
            setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_create_simple_task_bg_selected));
            mTvSimpleTopicChoiceName.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            mIvSimpleTopicChoiceSelect.setVisibility(VISIBLE);
        } else {
            setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_create_simple_task_bg_unselect));
            mTvSimpleTopicChoiceName.setTextColor(getResources().getColor(R.color.color_333333));
            mIvSimpleTopicChoiceSelect.setVisibility(INVISIBLE);
        }
    }

}
