/*
 * Path-based file helpers: existence checks, making directories, deleting a file or a whole tree,
 * renaming in place, copying and MD5 hashing. Each method turns an empty path or an I/O failure
 * into false or "" instead of throwing. copyFile and getFileMD5ToString both check the source
 * through isFileExists, and copyFile reuses createOrExistsDir for the target's parent.
 */
package com.xh.xhcore.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件操作。路径为空或操作失败时返回 false（或空串）。
 */
public class XHFileUtil {

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 目录存在或创建成功时返回 true；同名文件存在时返回 false。
     */
    public static boolean createOrExistsDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        // A plain file already at dirPath gives false and is not replaced; mkdirs also creates any
        // missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 删除文件；文件不存在也算成功，目录不删除。
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory at path fails isFile, so it is kept and false is returned.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * 递归删除目录及其内容；目录不存在也算成功。
     */
    public static boolean deleteDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        return deleteRecursively(new File(dirPath));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles returns null for a plain file, so files go straight to delete. Children are
        // removed first because delete fails on a non-empty directory, and the first failure stops
        // the walk with part of the tree left behind.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * 在同一目录下改名；newName 与原名相同时直接成功，目标已存在时被替换。
     */
    public static boolean rename(String filePath, String newName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(newName)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File target = new File(file.getParent(), newName);
        return file.renameTo(target);
    }

    /**
     * 复制文件，目标所在目录不存在时创建，目标已存在时覆盖。
     */
    public static boolean copyFile(String srcPath, String destPath) {
        // The same source and target are refused, because opening the output would truncate the
        // file before it is read.
        if (!isFileExists(srcPath) || TextUtils.isEmpty(destPath) || srcPath.equals(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        // A bare file name has no parent, so no directory needs to be made.
        if (dest.getParentFile() != null && !createOrExistsDir(dest.getParent())) {
            return false;
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            XHLog.e("XHFileUtil", "copyFile failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * 文件 MD5，32 位大写十六进制；文件不存在或读取失败时返回 ""。
     */
    public static String getFileMD5ToString(String filePath) {
        if (!isFileExists(filePath)) {
            return "";
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02X prints each of the 16 digest bytes as two uppercase hex digits, a negative
                // byte such as -1 as FF, which gives 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
