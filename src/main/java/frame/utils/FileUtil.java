/*
 * Path-based file helpers for checks, deletion, directory setup, name parsing, UTF-8 text reading
 * and writing, copying and moving. Methods report failure as false or "" and print IOExceptions
 * instead of throwing them. Several writers create missing parent directories first, and moveFile
 * falls back on copyFile when a rename fails. The name helpers work on plain strings and never
 * touch the disk.
 */
package frame.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读写、复制、移动等
 */
public class FileUtil {

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * 删除文件，不存在也算成功
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // File.delete only removes empty directories, so a directory with contents returns false.
        return !file.exists() || file.delete();
    }

    /**
     * 清空目录中的所有内容（保留目录本身）
     */
    public static void deleteDirectoryFile(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File[] children = new File(dirPath).listFiles();
        // listFiles is null when dirPath is not a readable directory, so nothing happens.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A subdirectory is emptied first so its own delete can succeed; delete results
                // are ignored, so failures pass silently.
                deleteDirectoryFile(child.getPath());
            }
            child.delete();
        }
    }

    /**
     * 建目录，并放一个 .nomedia 使其中的图片音视频不出现在媒体库
     *
     * @return 目录是否可用
     */
    public static boolean initHideDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File noMedia = new File(dir, ".nomedia");
        try {
            if (!noMedia.exists()) {
                // A failure to create .nomedia is only printed and does not change the result.
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // isDirectory still fails when dirPath is an existing plain file.
        return dir.isDirectory();
    }

    /**
     * 准备一个空文件：建好上级目录，删掉旧文件后新建
     */
    public static boolean initFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // Any old file is removed first so that createNewFile, which returns false for an
            // existing file, yields true.
            if (file.exists() && !file.delete()) {
                return false;
            }
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 文件名（不含扩展名），如 "/a/b/c.mp4" -> "c"；地址中 ? 之后的参数被忽略
     */
    public static String getFileName(String path) {
        String name = getFileNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot whole: ".nomedia" stays ".nomedia", while
        // "c.tar.gz" gives "c.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 扩展名（不含点），没有时为空串
     */
    public static String getFileExtension(String path) {
        String name = getFileNameWithExtension(path);
        int dot = name.lastIndexOf('.');
        // There is no extension when the dot is first or last: ".nomedia" and "a." both give "".
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    /**
     * 带扩展名的文件名，如 "http://h/a/c.mp4?x=1" -> "c.mp4"
     */
    public static String getFileNameWithExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The query is cut off first so slashes inside it don't count: "h/a.mp4?u=/b" gives
        // "a.mp4".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Both separators count, so "C:\x\y.txt" gives "y.txt"; a path with no separator is
        // returned whole.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * 读出文本文件的全部内容，文件不存在或读取失败时为空串
     */
    public static String readFile(String path) {
        if (!isFile(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            // The buffer is sized to the file length and filled in a loop because one read may
            // return fewer bytes; offset makes sure only the bytes actually read are decoded.
            byte[] data = new byte[(int) new File(path).length()];
            int offset = 0;
            int read;
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) > 0) {
                offset += read;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean writeFile(String path, String content) {
        return writeFile(path, content, false);
    }

    /**
     * 写文本文件，append 为false时覆盖；上级目录不存在会被创建
     */
    public static boolean writeFile(String path, String content, boolean append) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            // null content writes nothing, so with append false the file ends up empty.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 复制文件，目标已存在时覆盖
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!isFile(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动文件：先尝试重命名，不行（如跨分区）再复制后删除原文件
     */
    public static boolean moveFile(String srcPath, String destPath) {
        if (!isFile(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Any existing target is deleted first, so whichever of rename or copy succeeds leaves the
        // source's bytes there.
        if (dest.exists()) {
            dest.delete();
        }
        if (src.renameTo(dest)) {
            return true;
        }
        // Returns false if the source cannot be deleted, even though the copy is already in place.
        return copyFile(srcPath, destPath) && src.delete();
    }
}
