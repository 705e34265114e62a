/*
 * An image view that shows a load-state icon and whose visibility follows the state. setLoadType
 * picks a drawable from a three-slot resource table: slot 0 for LOADING, slot 1 for LOAD_FAIL, and
 * slot 2 for NONE and LOAD_SUCCESS, which also hide the view with GONE. init runs from every
 * constructor and sets NONE, so a new view starts hidden.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xh.business_module.R;

public class LoadImageView extends AppCompatImageView {

    public LoadImageView(Context context) {
        super(context);
        init();
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, and the instance initializer below has already filled loadResId by then,
     * so setLoadType can index it.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setClickable(true);
        setLoadType(LoadType.NONE);
    }

    private LoadType mLoadType;

    public enum LoadType {
        NONE, LOADING, LOAD_FAIL, LOAD_SUCCESS
    }

    public void setLoadType(LoadType loadType) {
        mLoadType = loadType;
        // Made visible first so LOADING and LOAD_FAIL show even after an earlier GONE; the last
        // branch then overrides it.
        setVisibility(VISIBLE);
        switch (loadType) {
            case LOADING:
                setImageResource(loadResId[0]);
                break;
            case LOAD_FAIL:
                setImageResource(loadResId[1]);
                break;
            case NONE:
            case LOAD_SUCCESS:
                setImageResource(loadResId[2]);
                setVisibility(GONE);
                break;
        }
    }

    public LoadType getLoadType() {
        return mLoadType;
    }

    /**
     * Slot order must match the switch in setLoadType; slot 1 holds the failure drawable.
     */
    private int[] loadResId = new int[3];

    {
        loadResId[0] = 0;
        loadResId[1] = R.drawable.image_load_failed;
        loadResId[2] = 0;
    }
}
