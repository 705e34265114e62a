/*
 * Helpers for the disk cache: the app version code used to invalidate the cache, and turning a key
 * into a file-name-safe string.
 */
package com.xh.business_module.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 缓存用的工具方法
 */
final class Utils {

    private Utils() {
    }

    /**
     * 应用版本号，取不到时为 1；版本号变化时缓存作废
     */
    static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 1;
        }
    }

    /**
     * 任意字符串的键转成可以作为文件名的 MD5 十六进制串
     */
    static String hashKeyForDisk(String key) {
        try {
            // MD5 gives 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from being sign-extended. A byte of -1
                // prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the result is the decimal String hashCode, which can start
            // with '-' and can collide between different keys.
            return String.valueOf(key.hashCode());
        }
    }
}
