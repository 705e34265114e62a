/*
 * Helpers for detaching, attaching, indexing and showing child views, plus insertion into a
 * ViewGroup ordered by ViewLevel. The levelled addView stores each view's level as a tag under
 * R.id.view_level and reads those tags back from existing children to choose its insert index. The
 * ordering therefore holds only among children added through it, and untagged children count as
 * NONE.
 */
package frame.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.xh.business_module.R;

public class ViewUtil {

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }

        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove the view; any exception from removeView is printed
        // and swallowed.
        if (parent instanceof ViewGroup) {
            try {
                ((ViewGroup) parent).removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean addView(View view, ViewGroup viewGroup) {
        if (view == null) {
            return false;
        }

        if (view.getParent() != null) {
            // A view that already has a parent is refused. Past this point true is returned after
            // the add attempt, whether or not addView threw.
            return false;
        }

        try {
            viewGroup.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public static View getViewByIndex(ViewGroup viewGroup, int index) {
        // A null group or an index outside [0, childCount) returns null instead of throwing.
        if (viewGroup == null || index < 0 || index >= viewGroup.getChildCount()) {
            return null;
        }
        return viewGroup.getChildAt(index);
    }

    /**
     * @param visible        view可见时,同级的其他view不可见
     */
    public static void setShowOnlyView(boolean visible, View visibleOnlyOne) {

        if (visibleOnlyOne != null) {
            ViewParent parent = visibleOnlyOne.getParent();

            if (parent != null) {
                ViewGroup parentView = (ViewGroup) parent;
                int childCount = parentView.getChildCount();
                for (int i = 0; i < childCount; i ++){
                    View childAt = parentView.getChildAt(i);
                    // Matching is by identity. With visible true, the target is shown and every
                    // sibling becomes INVISIBLE, which keeps its layout space. With visible false,
                    // the target is hidden and all siblings are shown.
                    if (childAt == visibleOnlyOne) {
                        childAt.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    }else{
                        childAt.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            }
        }
    }

    //int 从低到高依次为:NONE < LOW < MEDIUM < HIGH < VERY_HIGH 塞入ViewGroup中的view以此确认渲染顺序
    public enum ViewLevel {
        NONE(0),
        LOW(1),
        MEDIUM(100),
        HIGH(1000),
        VERY_HIGH(1001);

        /**
         * Only the numeric order matters; the gaps between values do not change the result.
         */
        int level;

        ViewLevel(int level){
            this.level = level;
        }
    }

    public static void addView(ViewGroup mRoot, View v, ViewLevel viewLevel){
        int childCount = mRoot.getChildCount();
        int curIndex = 0;
        for(int i=0;i<childCount;i++) {
            View child = mRoot.getChildAt(i);
            Object levelTag = child.getTag(R.id.view_level);
            ViewLevel childViewLevel = levelTag instanceof ViewLevel ? (ViewLevel) levelTag : ViewLevel.NONE;
            // Counts the children at or below the new level; with children [LOW, MEDIUM, HIGH],
            // adding MEDIUM counts 2, so the view goes before HIGH and after the existing MEDIUM.
            // Correct placement relies on the children already being sorted by level.
            if (childViewLevel.level <= viewLevel.level) {
                curIndex ++;
            }
        }

        // The tag is set before adding, so later calls can read this view's level.
        v.setTag(R.id.view_level, (viewLevel));
        Log.d("ViewUtil", "addView: childSize = " + childCount + " curIndex = " + curIndex);
        // Under the default drawing order, a higher index is drawn on top, so a higher level ends
        // up above lower ones.
        mRoot.addView(v, curIndex);
    }
}
