/*
 * Keeps a checked flag that drives two things: the selected state, for a background selector, and
 * the text colour, taken from a checked/unchecked pair. setColor and setCheck both reapply the
 * colour, so they may be called in either order.
 */
package frame.view.check;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 有选中/未选中两态的文字：两态各用一种文字颜色（setColor），同时设置 selected 状态供背景选择器使用
 */
public class CheckTextView extends AppCompatTextView {

    private boolean mChecked;
    /**
     * Boxed so that null means no colour has been given. Until setColor runs, applyColor leaves
     * the current text colour as it is.
     */
    private Integer mCheckedColor;
    private Integer mUncheckedColor;

    public CheckTextView(Context context) {
        super(context);
    }

    public CheckTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int checkedColor, int uncheckedColor) {
        mCheckedColor = checkedColor;
        mUncheckedColor = uncheckedColor;
        applyColor();
    }

    public void setCheck(boolean checked) {
        mChecked = checked;
        setSelected(checked);
        applyColor();
    }

    public boolean isChecked() {
        return mChecked;
    }

    private void applyColor() {
        Integer color = mChecked ? mCheckedColor : mUncheckedColor;
        if (color != null) {
            setTextColor(color);
        }
    }
}
