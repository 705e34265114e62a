/*
 * Small file helpers. Failures come back as false rather than as exceptions.
 */
package com.xh.inputmethod.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 外部存储根目录，以分隔符结尾
     */
    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns true when nothing was there, so a missing file counts the same as a successful
        // delete.
        return !file.exists() || file.delete();
    }

    public static boolean writeStringToFile(File file, String content) {
        // Replaces any earlier content with the UTF-8 bytes of content; an IOException is printed
        // and reported as false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
