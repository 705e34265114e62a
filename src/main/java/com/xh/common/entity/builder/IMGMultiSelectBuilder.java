/*
 * Fluent builder for multi-image selection: its constructor sets the inherited select mode to 2,
 * and its chained setters fill in the inherited grid divider, span count, camera and preview
 * flags. It adds a maximum count capped at 9 and a list of preselected strings that grows with
 * each select call.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

public class IMGMultiSelectBuilder extends IMGSelectBuilder {

    private static final long serialVersionUID = -2625650617335686409L;

    /**
     * Defaults to the cap of 9 when maxCount() is never called.
     */
    private int maxCount = 9;
    private List<String> selectList;

    private IMGMultiSelectBuilder() {
        this.selectMode = 2;
    }

    public static IMGMultiSelectBuilder init() {
        return new IMGMultiSelectBuilder();
    }

    /**
     * Clamps only from above: maxCount(12) stores 9 and maxCount(5) stores 5, while zero or
     * negative values are stored unchanged.
     */
    public IMGMultiSelectBuilder maxCount(int maxCount) {
        // at most 9 images can be selected
        if (maxCount > 9)
            this.maxCount = 9;
        else
            this.maxCount = maxCount;
        return this;
    }

    public IMGMultiSelectBuilder divider(int dividerSize) {
        this.dividerSize = dividerSize;
        return this;
    }

    public IMGMultiSelectBuilder span(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public IMGMultiSelectBuilder camera() {
        this.needCamera = true;
        return this;
    }

    public IMGMultiSelectBuilder preview() {
        canPreview = true;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Appends rather than replaces, and creates an empty list even for a null argument.
     */
    public IMGMultiSelectBuilder select(List<String> selectList) {
        if (this.selectList == null) {
            this.selectList = new ArrayList<>();
        }
        if (selectList != null)
            this.selectList.addAll(selectList);
        return this;
    }

    public List<String> getSelectList() {
        return selectList;
    }

    /**
     * Each element becomes one string through stringAble; a null list or converter leaves
     * selectList as it was, possibly null.
     */
    public <T> IMGMultiSelectBuilder select(List<T> list, IMGStringAble<T> stringAble) {
        if (list == null || stringAble == null)
            return this;
        if (selectList == null) {
            selectList = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            String element = stringAble.toString(list.get(i));
            selectList.add(element);
        }
        return this;
    }
}
