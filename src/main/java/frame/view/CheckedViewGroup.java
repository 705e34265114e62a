/*
 * Shows one of its first two children as a two-state indicator: child 0 while unchecked, child 1
 * while checked, with every other child made INVISIBLE. setChecked stores the flag and reapplies
 * visibility at once, and every size change reapplies it so children present by then follow the
 * current state.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CheckedViewGroup extends FrameLayout {

    /**
     * Defaults to false, so child 0 is the one shown once the first size change runs.
     */
    private boolean isChecked;

    public CheckedViewGroup(@NonNull Context context) {
        super(context);
    }

    public CheckedViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        refreshChecked();
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshChecked();
    }

    private void refreshChecked() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Example with three children and checked true: index 1 becomes VISIBLE while indexes
            // 0 and 2 become INVISIBLE and still keep their layout space.
            if ((isChecked && i == 1) ||
                    (!isChecked && i == 0)) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(INVISIBLE);
            }
        }
    }
}
