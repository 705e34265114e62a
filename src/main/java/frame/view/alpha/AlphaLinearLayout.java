/*
 * A linear layout that shows its pressed and disabled states by setting the alpha of its direct
 * children, not its own. It reads the same AlphaView attributes and defaults as the image view,
 * and uses the same two flags to decide whether a touch should dim.
 */
package frame.view.alpha;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.xh.business_module.R;

public class AlphaLinearLayout extends LinearLayout {


    private boolean isEnable = true;
    private boolean isClickAble;
    /**
     * Default 0.4 when pressed and 0.2 when disabled; the view's alpha is multiplied by its
     * parents', so a child at 0.4 inside a layout at 1.0 shows at 0.4.
     */
    private float touchAlpha;
    private float disabledAlpha;
    private boolean isUseEnable;

    public AlphaLinearLayout(Context context) {
        super(context);
        init(context, null);
    }





    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }



    public AlphaLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlphaView);

        touchAlpha = array.getFloat(R.styleable.AlphaView_TouchAlpha, 0.4F);
        disabledAlpha = array.getFloat(R.styleable.AlphaView_DisabledAlpha, 0.2F);
        isUseEnable=array.getBoolean(R.styleable.AlphaView_UseEnable, true);

        array.recycle();
    }



    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnable = enabled;
        // With UseEnable set to false, the enabled state changes but the children keep their
        // alpha.
        if (isUseEnable){
            if (isEnable){
                setChildAlpha(1.0F);
            }else {
                setChildAlpha(disabledAlpha);
            }
        }

    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Passing null turns the press effect off again.
        isClickAble = (onClickListener != null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable || !isClickAble) {
            return super.onTouchEvent(event);
        }

        // getActionMasked drops the pointer index, so a second finger's down or up event matches
        // none of the cases and leaves alpha unchanged.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setChildAlpha(touchAlpha);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setChildAlpha(1.0F);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }


    /**
     * Touches only the children present at the call: a child added later keeps its own alpha until
     * the next state change, and the layout's own alpha is never set.
     */
    private void setChildAlpha(float alpha) {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setAlpha(alpha);
        }
    }
}
