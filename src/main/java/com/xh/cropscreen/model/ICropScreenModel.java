/*
 * Declares the model call that creates an image task from an image URL, a chosen index and a
 * material type.
 */
package com.xh.cropscreen.model;

public interface ICropScreenModel {
    void createImageTask(String url, int index, int fromMaterialType);
}
