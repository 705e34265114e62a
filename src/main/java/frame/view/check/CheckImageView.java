/*
 * Keeps a checked flag and mirrors it into the selected state, so a selector used as the image
 * shows the matching picture; isChecked reads the flag back.
 */
package frame.view.check;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 有选中/未选中两态的图片，选中时设置 selected 状态，由图片的选择器显示对应的图
 */
public class CheckImageView extends AppCompatImageView {

    /**
     * Held apart from isSelected, so a setSelected call made elsewhere changes the picture but not
     * what isChecked returns.
     */
    private boolean mChecked;

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheck(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }

    public boolean isChecked() {
        return mChecked;
    }
}
