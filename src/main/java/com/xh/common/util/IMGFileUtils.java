/*
 * Passes the camera and image paths through from FilePathUtil, and creates empty files named by
 * timestamp in a crop folder under the image base path.
 */
package com.xh.common.util;

import com.xh.business_module.fileconfig.FilePathUtil;

import java.io.File;
import java.io.IOException;

/**
 * 图片模块用到的目录和文件
 */
public class IMGFileUtils {

    public static String getFullCameraPath() {
        return FilePathUtil.getFullCameraPath();
    }

    public static String getZalneRexPath() {
        return FilePathUtil.getZalneRexPath();
    }

    /**
     * 在图片目录的crop子目录下新建一个以当前时间命名的空文件，suffix 如 ".JPG"
     */
    public static File createCropFile(String suffix) throws IOException {
        File dir = new File(FilePathUtil.getZalneRexImageBasePath(), "crop");
        // exists is checked first because mkdirs also returns false for a folder that is already
        // there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("创建目录失败: " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + suffix);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("创建文件失败: " + file);
        }
        return file;
    }
}
