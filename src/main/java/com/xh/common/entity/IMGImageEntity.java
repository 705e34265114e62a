/*
 * Value object for one local image, identified only by its path: two entities whose paths are
 * equal strings, or both null, compare equal and hash alike, so lists and sets treat them as the
 * same image.
 */
package com.xh.common.entity;

import java.io.Serializable;

/**
 * 本地图片，以路径区分
 */
public class IMGImageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imgPath;

    public IMGImageEntity(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMGImageEntity)) {
            return false;
        }
        String other = ((IMGImageEntity) o).imgPath;
        return imgPath == null ? other == null : imgPath.equals(other);
    }

    @Override
    public int hashCode() {
        return imgPath == null ? 0 : imgPath.hashCode();
    }
}
