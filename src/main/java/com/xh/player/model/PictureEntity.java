package com.xh.player.model;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

/**
 * A background picture of a section, from an "ObjectName " line of the layer file:
 * {@code <graphic path>,<left>,<top>[,<base64 image>]}. The graphic path is relative to the unzip
 * root; when that file is missing the Base64 image is used instead.
 */
public class PictureEntity implements Serializable {
    private String graphic;
    private String image;
    private float left;
    private float top;
    private boolean graphicExists;

    public PictureEntity(String line) {
        String[] items = line.split(",");
        graphic = items[0].trim();
        left = items.length > 1 ? parse(items[1]) : 0;
        top = items.length > 2 ? parse(items[2]) : 0;
        image = items.length > 3 ? items[3].trim() : null;
    }

    private static float parse(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Checks the graphic file against the unzip root the course was extracted to.
     */
    public void initEntity(String cwpUnZipPath) {
        graphicExists = !TextUtils.isEmpty(graphic) && new File(cwpUnZipPath + File.separator + graphic).isFile();
    }

    public boolean hasGraphic() {
        return graphicExists;
    }

    public String getGraphic() {
        return graphic;
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public String getImage() {
        return image;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }
}
