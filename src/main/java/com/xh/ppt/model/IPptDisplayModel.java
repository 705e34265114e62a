package com.xh.ppt.model;

/**
 * Makes a picture task of a PPT screenshot.
 */
public interface IPptDisplayModel {
    void createImageTask(String imageUrl);
}
