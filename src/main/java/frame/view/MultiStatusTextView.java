/*
 * A text view that switches its text color by index into an array supplied by the caller.
 * setColorResArray must come first; setColorIndex ignores calls while no array is set or the index
 * is out of range, leaving both the color and the stored index unchanged.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import frame.view.alpha.AlphaTextView;

public class MultiStatusTextView extends AlphaTextView{

    private int[] colorResArray;
    private int index;

    public MultiStatusTextView(Context context) {
        super(context);
    }

    public MultiStatusTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStatusTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorResArray(int[] colorResArray){
        this.colorResArray = colorResArray;
    }

    public void setColorIndex(int index){
        if(colorResArray == null) return;
        if(index < 0 || index >= colorResArray.length) return;
        this.index = index;
        // The array entry is passed to setTextColor as it is.
        setTextColor(colorResArray[index]);
    }

    /**
     * Stays 0 until a valid setColorIndex call, even if no color was ever applied.
     */
    public int getIndex(){
        return index;
    }
}
