package com.xh.image.code.callback;

/**
 * The choice in the picture grid changed: whether anything is chosen and how many.
 */
public interface IMGImageSelectListener {
    void onImageSelect(boolean isSelected, int count);
}
