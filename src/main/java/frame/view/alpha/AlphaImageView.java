/*
 * An image view that dims itself while pressed and while disabled. Every constructor reads the
 * AlphaView attributes once in init; setEnabled and setOnClickListener keep the flags that
 * onTouchEvent checks before it changes alpha on press and on release.
 */
package frame.view.alpha;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.business_module.R;

public class AlphaImageView extends AppCompatImageView {


    private boolean isEnable = true;
    private boolean isClickAble;

    /**
     * Alpha while a finger is down, 0.4 when the attribute is not set; disabledAlpha falls back to
     * 0.2 the same way.
     */
    private float touchAlpha;



    private float disabledAlpha;


    /**
     * When false, setEnabled changes only the enabled state and leaves alpha as it was.
     */
    private  boolean isUseEnable;




    public AlphaImageView(Context context) {
        super(context);
        init(context, null);
    }


    public AlphaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public AlphaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, @Nullable AttributeSet attrs){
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

        if (isUseEnable){
            if (isEnable){
                setAlpha(1.0F);
            }else {
                setAlpha(disabledAlpha);
            }
        }
    }


    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        isClickAble = l != null;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one without a click listener, keeps its alpha and gets only the
        // default touch handling.
        if (!isEnable || !isClickAble) {
            return super.onTouchEvent(event);
        }

        // Only the plain down, up and cancel values change alpha; move and other events leave it
        // alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(touchAlpha);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1.0F);
                break;
            default:
                break;
        }

        // The superclass still handles every event, so clicks and focus work as usual.
        return super.onTouchEvent(event);
    }

}
