package com.xh.player.model;

import java.io.Serializable;

/**
 * Parsed with Gson from the JSON after "PowerPointInfo " in the layer file.
 */
public class PowerPointEntity implements Serializable {
    /**
     * Height of the whole slide canvas in course pixels.
     */
    private int courseCanvasHeight;
    /**
     * Html entry of the slides, relative to the unzip root.
     */
    private String pptIndexFile;

    public int getCourseCanvasHeight() {
        return courseCanvasHeight;
    }

    public String getPptIndexFile() {
        return pptIndexFile;
    }
}
