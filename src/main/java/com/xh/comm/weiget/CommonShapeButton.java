/*
 * Builds a button's background and text colors from XML attributes, covering normal, pressed,
 * selected and selected-pressed states, plus an optional gradient, shape and per-corner radii.
 * init reads every attribute once in the constructor. onMeasure then rebuilds a StateListDrawable
 * of GradientDrawables through createFillState, and a ColorStateList, on every measure pass, so
 * field changes show after the next measure. onLayout can size padding around one compound
 * drawable and its text, and onDraw shifts the canvas by the saved content width or height so that
 * pair sits centred. setSelected also swaps between a normal and a selected text when both are
 * set.
 */
package com.xh.comm.weiget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.xh.business_module.R;

import java.lang.reflect.Field;

/**
 * <p/>
 * 通过CommonShapeButton 显示一般基础按钮状态
 */
public class CommonShapeButton extends AppCompatButton {

    /**
     * Bit flags for mCornerPosition, one per corner (1, 2, 4 and 8), tested by containsFlag in
     * getCornerRadiusByPosition.
     */
    private int mTopLeft = 0b01;
    private int mTopRight = 0b10;
    private int mBottomRight = 0b100;
    private int mBottomLeft = 0b1000;
    /**
     * 矩形
     */
    private int mShapeMode = 0;
    /**
     * 未选中时-边框颜色
     */
    private int mNormalStrokeColor = 0;
    /**
     * 选中时-边框颜色
     */
    private int mSelectedStrokeColor = 0;
    /**
     * 未选中时-边框的宽度
     */
    private int mNormalStrokeWidth = 0;
    /**
     * 选中时-边框的宽度
     */
    private int mSelectedStrokeWidth = 0;
    /**
     * 圆角
     */
    private int mCornerRadius = 0;
    /**
     * 圆角的位置
     */
    private int mCornerPosition = 0;
    /**
     * 资源配置四种状态固有颜色
     */
    private int mNormalFillColor;
    /**
     * 资源配置四种状态固有颜色
     */
    private int mSelectedFillColor;
    /**
     * Fill for pressed while not selected; used only when mActiveEnable is true, because onMeasure
     * adds pressed entries only then.
     */
    private int mNormalPressedFillColor;
    /**
     * Fill for pressed while selected; drawn with the selected stroke width and color.
     */
    private int mSelectedPressedFillColor;

    /**
     * Shown when not selected; init sets it when non-empty, and setSelected swaps it with
     * mSelectedText only when both are non-empty.
     */
    private String mNormalText;
    private String mSelectedText;

    /**
     * These colors feed createColorStateList, so a change takes effect only when the next
     * onMeasure rebuilds that list.
     */
    private int mNormalTextColor;
    private int mSelectedTextColor;
    private int mNormalPressedTextColor;
    private int mSelectedPressedTextColor;
    private int focusedTextColor;
    private int mUnableTextColor;
    /**
     * 是否触发点击和选中背景效果；
     */
    private boolean mActiveEnable = true;
    /**
     * 渐变起始色和终止色
     */
    private int mStartColor = 0;
    /**
     * When either color is -1 (what init stores if the attribute is missing), the gradient is off
     * and createFillState uses the plain fill color.
     */
    private int mEndColor = 0;
    /**
     * 渐变色的方向
     */
    private int mOrientation = 0;
    /**
     * drawleft, drawTop, drawRigth, drawBottom
     */
    private int mDrawablePosition = -1;

    /**
     * 状态背景集合
     */
    private StateListDrawable stateListDrawable = new StateListDrawable();

    /**
     * 内容宽度和高度
     */
    private float contentWidth = 0;
    /**
     * Set in onLayout from text, drawable and gap sizes, and read in onDraw; 0 means no centring
     * offset is applied.
     */
    private float contentHeight = 0;

    public CommonShapeButton(Context context) {
        this(context, null);
    }

    public CommonShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Only copies attributes into fields; the background and text colors are built later, in
     * onMeasure.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeButton);
        mShapeMode = ta.getInt(R.styleable.CommonShapeButton_csb_shapeMode, 0);
        // normal-No.1
        mNormalFillColor = ta.getColor(R.styleable.CommonShapeButton_csb_normalFillColor, 0XFFFFFFFF);
        // selected-No.2
        mSelectedFillColor = ta.getColor(R.styleable.CommonShapeButton_csb_selectedFillColor, 0XFF666666);
        // normal pressed-No.3
        mNormalPressedFillColor = ta.getColor(R.styleable.CommonShapeButton_csb_normalPressedFillColor, 0XFF666666);
        // selected pressed-No.4
        mSelectedPressedFillColor = ta.getColor(R.styleable.CommonShapeButton_csb_selectedPressedFillColor, 0XFF666666);

        mSelectedText = ta.getString(R.styleable.CommonShapeButton_csb_selectedText);
        mNormalText = ta.getString(R.styleable.CommonShapeButton_csb_normalText);

        // normal-No.1
        mNormalTextColor = ta.getColor(R.styleable.CommonShapeButton_csb_normalTextColor, 0XFF666666);
        // selected-No.2
        mSelectedTextColor = ta.getColor(R.styleable.CommonShapeButton_csb_selectedTextColor, 0XFF666666);
        // normal pressed-No.3
        mNormalPressedTextColor = ta.getColor(R.styleable.CommonShapeButton_csb_normalPressedTextColor, 0XFF666666);
        // selected pressed-No.4
        mSelectedPressedTextColor = ta.getColor(R.styleable.CommonShapeButton_csb_selectedPressedTextColor, 0XFF666666);
        // focused
        focusedTextColor=ta.getColor(R.styleable.CommonShapeButton_csb_focusedTextColor, 0XFF666666);
        // unable
        mUnableTextColor = ta.getColor(R.styleable.CommonShapeButton_csb_unableTextColor, 0XFF666666);
        // stroke
        mNormalStrokeColor = ta.getColor(R.styleable.CommonShapeButton_csb_normalStrokeColor, 0);
        mSelectedStrokeColor = ta.getColor(R.styleable.CommonShapeButton_csb_selectedStrokeColor, 0);
        // stroke width
        mNormalStrokeWidth = ta.getDimensionPixelSize(R.styleable.CommonShapeButton_csb_normalStrokeWidth, 0);
        mSelectedStrokeWidth = ta.getDimensionPixelSize(R.styleable.CommonShapeButton_csb_selectedStrokeWidth, 0);
        // corner radius
        mCornerRadius = ta.getDimensionPixelSize(R.styleable.CommonShapeButton_csb_cornerRadius, 0);

        // -1 (attribute absent) gives one radius on all four corners; any other value is read as a
        // bit mask of the corner flags.
        mCornerPosition = ta.getInt(R.styleable.CommonShapeButton_csb_cornerPosition, -1);

        mActiveEnable = ta.getBoolean(R.styleable.CommonShapeButton_csb_activeEnable, true);

        // Index into getCompoundDrawables(): 0 left, 1 top, 2 right, 3 bottom. -1 turns off the
        // centring in onLayout and onDraw.
        mDrawablePosition = ta.getInt(R.styleable.CommonShapeButton_csb_drawablePosition, -1);

        mStartColor = ta.getColor(R.styleable.CommonShapeButton_csb_startColor, -1);
        mEndColor = ta.getColor(R.styleable.CommonShapeButton_csb_endColor, -1);
        mOrientation = ta.getColor(R.styleable.CommonShapeButton_csb_orientation, 0);
        ta.recycle();
        // 默认初始化成普通的文本
        if (!TextUtils.isEmpty(mNormalText)) {
            setText(mNormalText);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fresh list on each pass keeps entries from earlier passes from piling up. The order of
        // addState matters because the list picks the first entry whose states all match.
        // Selected+pressed must come before pressed and before selected, and the empty default
        // must come last; otherwise a selected pressed button would show the plain pressed fill.
        stateListDrawable = new StateListDrawable();
        // 添加点击效果
        if (mActiveEnable) {
            // With mActiveEnable false no pressed entries exist, so pressing falls through to the
            // selected or default fill.
            addSelectedAndPressState();
            addPressState();
        }
        // 添加选中效果
        addSelectState();
        // 添加默认效果
        stateListDrawable.addState(new int[]{}, createFillState(mNormalFillColor, true, mNormalStrokeWidth, mNormalStrokeColor));
        setBackground(stateListDrawable);
        // 4种状态，text变色
        setTextColor(createColorStateList());
    }

    /**
     * 创建填充色
     *
     * @param fillColor   按钮默认颜色
     * @param pressedFlag 按钮状态
     */
    private GradientDrawable createFillState(int fillColor, boolean pressedFlag, int strokeWidth, int strokeColor) {
        // The flag is true only for the default entry added in onMeasure, so a gradient can
        // replace only the normal fill; every other state keeps its solid color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (pressedFlag && mStartColor != -1 && mEndColor != -1) {
            gradientDrawable.setColors(new int[]{mStartColor, mEndColor});
            // 0 runs the gradient top to bottom and 1 left to right; other values leave the
            // orientation unset.
            if (mOrientation == 0) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            } else if (mOrientation == 1) {
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            }
        } else {
            gradientDrawable.setColor(fillColor);
        }
        // 0 rectangle, 1 oval, 2 line, 3 ring; any other value keeps the drawable's own shape.
        if (mShapeMode == 0) { // 矩形
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        } else if (mShapeMode == 1) {// 椭圆形
            gradientDrawable.setShape(GradientDrawable.OVAL);
        } else if (mShapeMode == 2) {// 直线
            gradientDrawable.setShape(GradientDrawable.LINE);
        } else if (mShapeMode == 3) {// 环形
            gradientDrawable.setShape(GradientDrawable.RING);
        }
        // 设置圆角
        if (mCornerPosition == -1) {
            gradientDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mCornerRadius, getResources().getDisplayMetrics()));
        } else {
            gradientDrawable.setCornerRadii(getCornerRadiusByPosition());
        }
        // A stroke color of 0, the default, draws no border whatever the width.
        if (strokeColor != 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        return gradientDrawable;
    }

    /**
     * 设置4种状态下的文本颜色
     *
     * @return ColorStateList
     */
    private ColorStateList createColorStateList() {
        // Colors match the state sets below by index. ColorStateList takes the first matching set,
        // so the order runs from most to least specific. A selected pressed button gets
        // mSelectedPressedTextColor and an enabled idle one gets mNormalTextColor. The empty last
        // set catches the rest, such as a disabled button that is neither pressed nor selected,
        // which gets mUnableTextColor.
        int[] textColors = new int[]{mSelectedPressedTextColor,
                mNormalPressedTextColor, mSelectedTextColor, mNormalTextColor, mUnableTextColor};

        int[][] states = new int[5][2];
        // 选中+按下
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_selected};
        // 按下
        states[1] = new int[]{android.R.attr.state_pressed};
        // 选中
        states[2] = new int[]{android.R.attr.state_selected};
        // 正常
        states[3] = new int[]{android.R.attr.state_enabled};
        // 不可用
        states[4] = new int[]{};
        return new ColorStateList(states, textColors);
    }

    /**
     * 添加选中&&点击状态
     */
    private void addSelectedAndPressState() {
        // Selected entries use the selected stroke width and color; the pressed-only entry below
        // uses the normal ones.
        GradientDrawable fillDrawable = createFillState(mSelectedPressedFillColor, false, mSelectedStrokeWidth, mSelectedStrokeColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected
                , android.R.attr.state_pressed}, fillDrawable);
    }

    /**
     * 添加按下状态
     */
    private void addPressState() {
        GradientDrawable normalDrawable = createFillState(mNormalPressedFillColor, false, mNormalStrokeWidth, mNormalStrokeColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed
        }, normalDrawable);
    }

    /**
     * 添加选中效果
     */
    private void addSelectState() {
        GradientDrawable selectedDrawable = createFillState(mSelectedFillColor, false, mSelectedStrokeWidth, mSelectedStrokeColor);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 计算位置
        if (mDrawablePosition > -1) {
            Drawable drawable = getCompoundDrawables()[mDrawablePosition];
            int drawablePadding = getCompoundDrawablePadding();
            // 达到四种要求代码
            if (mDrawablePosition == 0 || mDrawablePosition == 2) { // 处理Left，Right
                // The right padding takes all space left after text, drawable and gap, which
                // pushes them to the left edge; onDraw then shifts them right by half of it.
                // Example: width 300, text 100, drawable 40 and gap 10 give contentWidth 150,
                // right padding 150 and a 75 px shift.
                int drawableWidth = drawable.getIntrinsicWidth();
                Paint paint = getPaint();
                String text = getText().toString();
                float contentWidth = paint.measureText(text);
                this.contentWidth = (contentWidth + drawableWidth + drawablePadding);// Drawable+间距size+内容长度具体值。
                setPadding(0, 0, (int) (getWidth() - this.contentWidth), 0);
            } else if (mDrawablePosition == 1 || mDrawablePosition == 3) {//处理top和bottom
                int drawableHeight = drawable.getIntrinsicHeight();
                Paint paint = getPaint();
                float contentHeight = (float) Math.ceil(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
                this.contentHeight = (getLineSpacingExtra() * (getLineCount() - 1) + contentHeight * getLineCount() + drawableHeight + drawablePadding);
                setPadding(0, 0, 0, (int) (getHeight() - this.contentHeight));
            }
        }
        // Gravity, clickability and the context swap are reapplied on every layout pass.
        setGravity(Gravity.CENTER);
        setClickable(true);
        changeTintContextWrapperToActivity();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 处理Drawable位置相对居中处理的偏移量。
        if (contentWidth > 0 && (mDrawablePosition == 0 || mDrawablePosition == 2)) {
            canvas.translate((getWidth() - contentWidth) / 2, 0);
        } else if (contentHeight > 0 && (mDrawablePosition == 1 || mDrawablePosition == 3)) {
            canvas.translate(0, (getHeight() - contentHeight) / 2);
        }
        super.onDraw(canvas);
    }

    private void changeTintContextWrapperToActivity() {
        // Below Lollipop, walks up from the runtime class and writes the enclosing Activity, or
        // null if none is found, into the first declared field named mContext. A class without
        // that field throws, which moves the walk to its superclass, and the walk ends after
        // Object.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Activity context = getActivity();
            Class clazz = getClass();
            while (clazz != null) {
                try {
                    Field mContextField = clazz.getDeclaredField("mContext");
                    mContextField.setAccessible(true);
                    mContextField.set(this, context);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    clazz = clazz.getSuperclass();
                }
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null once a context is no
     * longer a wrapper.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 处理单个角或者多个角，都适用
     *
     * @return float[]
     */
    private float[] getCornerRadiusByPosition() {
        // GradientDrawable reads this array as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left. Example: mask 5 (1 | 4) rounds top-left and bottom-right
        // and leaves the other pairs at 0.
        float cornerRadiusArr[] = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (containsFlag(mCornerPosition, mTopLeft)) {
            cornerRadiusArr[0] = mCornerRadius;
            cornerRadiusArr[1] = mCornerRadius;
        }
        if (containsFlag(mCornerPosition, mTopRight)) {
            cornerRadiusArr[2] = mCornerRadius;
            cornerRadiusArr[3] = mCornerRadius;
        }
        if (containsFlag(mCornerPosition, mBottomRight)) {
            cornerRadiusArr[4] = mCornerRadius;
            cornerRadiusArr[5] = mCornerRadius;
        }
        if (containsFlag(mCornerPosition, mBottomLeft)) {
            cornerRadiusArr[6] = mCornerRadius;
            cornerRadiusArr[7] = mCornerRadius;
        }
        return cornerRadiusArr;
    }

    @Override
    public void setSelected(boolean selected) {
        // The text is swapped only when both texts are set. The state change itself always reaches
        // super, which drives the state lists built in onMeasure.
        if (!TextUtils.isEmpty(mSelectedText) && !TextUtils.isEmpty(mNormalText)) {
            if (selected) {
                setText(mSelectedText);
            } else {
                setText(mNormalText);
            }
        }
        super.setSelected(selected);
    }

    /**
     * Only stores the colors; they reach the text when onMeasure next rebuilds the ColorStateList.
     */
    public void setNormalTextColor(int normalTextColor, int normalPressedTextColor) {
        this.mNormalTextColor = normalTextColor;
        this.mNormalPressedTextColor = normalPressedTextColor;
    }

    /**
     * True when every bit of contain is already set in flag: 5 | 1 == 5 gives true, while 5 | 2 ==
     * 7 gives false.
     */
    private boolean containsFlag(int flag, int contain) {
        return (flag | contain) == flag;
    }
}
