/*
 * Fluent builder for a multi-image preview request: it gathers the strings to preview, a selected
 * subset, a maximum count and a starting index, on top of the fields it inherits from
 * IMGPreviewBuilder. The preview and select methods append to lists that are created on first use,
 * so repeated calls add to the lists rather than replace them. Instances come only from init(),
 * which sets the request code.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

public class IMGMultiPreviewBuilder extends IMGPreviewBuilder {

    private static final long serialVersionUID = -1023471216694723274L;

    private List<String> selectList;
    private int maxCount;
    private int currentIndex;

    /**
     * Private, so init() is the only way to get an instance; it fixes the inherited request code
     * to this builder's value.
     */
    private IMGMultiPreviewBuilder() {
        this.requestCode = 10004;
    }

    public static IMGMultiPreviewBuilder init() {
        return new IMGMultiPreviewBuilder();
    }

    /**
     * Creates the list even when the argument is null, so after this call the preview list is at
     * least empty, never null.
     */
    public IMGMultiPreviewBuilder preview(List<String> previewList) {
        if (this.previewList == null) {
            this.previewList = new ArrayList<>();
        }
        if (previewList != null)
            this.previewList.addAll(previewList);
        return this;
    }

    /**
     * Converts each element through stringAble and keeps list order, so three objects add three
     * strings. A null list or converter returns at once without creating the list, unlike the
     * overload above.
     */
    public <T> IMGMultiPreviewBuilder preview(List<T> list, IMGStringAble<T> stringAble) {
        if (list == null || stringAble == null)
            return this;
        if (previewList == null) {
            previewList = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            String element = stringAble.toString(list.get(i));
            previewList.add(element);
        }
        return this;
    }

    public IMGMultiPreviewBuilder select(List<String> selectList) {
        if (this.selectList == null) {
            this.selectList = new ArrayList<>();
        }
        if (selectList != null)
            this.selectList.addAll(selectList);
        return this;
    }

    public <T> IMGMultiPreviewBuilder select(List<T> list, IMGStringAble<T> stringAble) {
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

    /**
     * Stored as given, with no cap or range check.
     */
    public IMGMultiPreviewBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Not checked against the size of the preview list.
     */
    public IMGMultiPreviewBuilder current(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * Only sets the inherited flag; this builder has no call that clears it again.
     */
    public IMGMultiPreviewBuilder canChoose() {
        this.canChoose = true;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List<String> getSelectList() {
        return selectList;
    }
}
