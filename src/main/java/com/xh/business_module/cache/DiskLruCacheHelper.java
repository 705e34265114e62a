/*
 * Wraps a DiskLruCache to store and fetch string, JSON and byte values on disk under caller-chosen
 * keys, which pass through Utils.hashKeyForDisk before use. A process-wide instance is built
 * lazily on FilePathUtil's cache path, while the public constructors open a cache in a given
 * folder or in a named subfolder of the app's cache directory. Writes go through editor(), which
 * gets an Editor for the hashed key, writes value index 0 and commits, or aborts on failure. Reads
 * return a stream or the full UTF-8 text of that value, and the remaining methods pass straight
 * through to the underlying cache.
 */
package com.xh.business_module.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.ZhLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

import org.json.JSONObject;

/**
 * 用于获取和缓存数据的工具类
 */
@SuppressWarnings("unused")
public class DiskLruCacheHelper {

    /**
     * Each entry holds one value, so every read and write uses index 0.
     */
    private final static int DEFAULT_VALUE_COUNT = 1;
    /**
     * App version passed to open when no Context is available to read the real one.
     */
    private final static int DEFAULT_APP_VERSION = 1;
    /**
     * Default size limit: 1024 * 1024 * 5 = 5,242,880 bytes, i.e. 5 MiB.
     */
    private final static int MAX_COUNT = 1024 * 1024 * 5;
    private static final String DIR_NAME = "diskCache";
    private static final String TAG = "DiskLruCacheHelper";

    private static DiskLruCacheHelper diskLruCacheHelper;

    /**
     * 获取实例的方法
     */
    public static synchronized DiskLruCacheHelper getInstance() {
        // Built once on the first call; mkdir creates only the last folder, so if its parent is
        // missing the directory stays absent and the (Context, File) constructor throws
        // IllegalArgumentException.
        if (diskLruCacheHelper == null) {
            synchronized (DiskLruCacheHelper.class) {
                if (diskLruCacheHelper == null) {
                    File file = new File(FilePathUtil.getCachePath());
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    diskLruCacheHelper = new DiskLruCacheHelper(com.xh.common.util.Utils.getContext(), file);
                }
            }
        }
        return diskLruCacheHelper;
    }

    private DiskLruCache mDiskLruCache;

    /**
     * 默认磁盘大小缓存路径: Android/data/packagename/cache/diskCache
     */
    public DiskLruCacheHelper(Context context) {
        // An IOException here is only printed, so the helper is built without an open cache.
        try {
            mDiskLruCache = generateCache(context, DIR_NAME, MAX_COUNT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public DiskLruCacheHelper(Context context, String path) {
        // Unlike the other String-path constructors, a failure to open here is rethrown as
        // IllegalStateException.
        try {
            mDiskLruCache = generateCache(context, path, MAX_COUNT);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * 默认磁盘大小缓存路径 Android/data/packagename/cache/path
     *
     * @param path    磁盘缓存路径
     * @param maxSize 磁盘缓存大小
     */
    public DiskLruCacheHelper(Context context, String path, int maxSize) {
        try {
            mDiskLruCache = generateCache(context, path, maxSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public DiskLruCacheHelper(File directory) {
        // With no Context the app version falls back to DEFAULT_APP_VERSION.
        mDiskLruCache = generateCache(null, directory, MAX_COUNT);
    }

    public DiskLruCacheHelper(Context context, File directory) {
        mDiskLruCache = generateCache(context, directory, MAX_COUNT);
    }

    public DiskLruCacheHelper(Context context, File directory, int maxSize) {
        mDiskLruCache = generateCache(context, directory, maxSize);
    }


    private DiskLruCache generateCache(Context context, File directory, int maxSize) {
        // The folder must already exist; this method never creates it.
        if (!directory.exists() || !directory.isDirectory()) {
            throw new IllegalArgumentException(directory + " is not a directory or does not exists. ");
        }
        DiskLruCache cache = null;
        int appVersion = DEFAULT_APP_VERSION;
        if (context != null) {
            appVersion = Utils.getAppVersion(context);
        }
        long maxCount = maxSize;
        try {
            // An IOException from open is printed and null is returned, so the File-based
            // constructors do not throw when opening fails.
            cache = DiskLruCache.open(directory, appVersion, DEFAULT_VALUE_COUNT, maxCount);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 缓存
     *
     * @param path    磁盘缓存路径
     * @param maxSize 磁盘缓存大小
     */
    @SuppressWarnings("unused")
    private DiskLruCache generateCache(Context context, String path, int maxSize) throws IOException {
        // Resolves path under the external or internal cache folder through getDiskCacheDir and
        // needs a non-null Context both for that folder and for the app version.
        return DiskLruCache.open(getDiskCacheDir(context, path), Utils.getAppVersion(context), DEFAULT_VALUE_COUNT, maxSize);
    }

    /**
     * 获取文本编辑器
     */
    public DiskLruCache.Editor editor(String key) {
        DiskLruCache.Editor editor = null;
        try {
            // Keys pass through Utils.hashKeyForDisk, so put, get and remove must be given the
            // same raw key to reach the same entry.
            String diskCacheKey = Utils.hashKeyForDisk(key);
            editor = mDiskLruCache.edit(diskCacheKey);
            // A null Editor means another edit of this entry is still open; callers get null and
            // must skip the write.
            if (editor == null) {
                Log.w(TAG, "the entry spcified key:" + diskCacheKey + " is editing by other . ");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return editor;
    }

    /**
     * 写入缓存
     */
    public void put(String key, String value) {
        DiskLruCache.Editor edit = null;
        BufferedWriter bufferedWriter = null;
        try {
            edit = editor(key);
            // When no editor is available the method returns without error, so a put can end
            // without storing anything.
            if (edit == null) {
                return;
            }
            OutputStream outputStream = edit.newOutputStream(0);
            // OutputStreamWriter uses the platform default charset, which is UTF-8 on Android and
            // so matches the UTF-8 decoding in getAsString.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream));
            bufferedWriter.write(value);
            bufferedWriter.flush();
            // Commit comes after flush so that the buffered text is in the entry's file when the
            // edit is published.
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // Abort discards the partial write, so readers keep seeing the previously
                // committed value, if there is one.
                edit.abort();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        } finally {
            if (bufferedWriter != null) {
                try {
                    // The writer is closed only after commit or abort has run.
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取缓存
     */
    public InputStream get(String key) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String diskCacheKey = Utils.hashKeyForDisk(key);
            snapshot = mDiskLruCache.get(diskCacheKey);
            // Null when the key has no entry or the entry has never been committed.
            if (snapshot == null) {
                Log.e(TAG, "not find entry , or entry.readable = false");
                return null;
            }
            // The caller owns the returned stream and is responsible for closing it.
            return snapshot.getInputStream(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes value 0 as UTF-8 text; returns null when the entry is missing or the read throws.
     */
    public String getAsString(String key) {
        InputStream inputStream = get(key);
        if (inputStream == null) {
            return null;
        }
        Reader in;
        String result = null;
        try {
            in = new InputStreamReader(inputStream, Util.UTF_8);
            result = Util.readFully(in);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    public void put(String key, JSONObject value) {
        // Stores the JSON text form, so getAsString returns text that new JSONObject can parse
        // again.
        put(key, value.toString());
    }

    /**
     * Same flow as the String put, but any Exception, not only an IOException, aborts the edit.
     */
    public void put(String key, byte[] data) {
        DiskLruCache.Editor edit = null;
        OutputStream out = null;
        try {
            edit = editor(key);
            if (edit == null) {
                return;
            }
            out = edit.newOutputStream(0);
            out.write(data);
            out.flush();
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                edit.abort();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 移除指定的缓存
     */
    public boolean remove(String key) {
        boolean isRemove = false;
        try {
            String diskCacheKey = Utils.hashKeyForDisk(key);
            // False when the key had no entry or the removal threw.
            isRemove = mDiskLruCache.remove(diskCacheKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isRemove;
    }

    /**
     * This and the following methods pass straight to the underlying cache and rely on a
     * constructor that opened it.
     */
    public void close() throws IOException {
        mDiskLruCache.close();
    }

    public void delete() throws IOException {
        mDiskLruCache.delete();
    }

    public void flush() throws IOException {
        mDiskLruCache.flush();
    }

    public boolean isClosed() {
        return mDiskLruCache.isClosed();
    }

    public long size() {
        return mDiskLruCache.size();
    }

    public void setMaxSize(long maxSize) {
        mDiskLruCache.setMaxSize(maxSize);
    }

    public File getDirectory() {
        return mDiskLruCache.getDirectory();
    }

    public long getMaxSize() {
        return mDiskLruCache.getMaxSize();
    }


    private File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // Uses the external cache when storage is mounted or not removable and the internal cache
        // otherwise; for example uniqueName "diskCache" gives the chosen cache folder followed by
        // /diskCache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        ZhLog.logNoToSave("哈哈哈哈哈:" + cachePath);
        return new File(cachePath + File.separator + uniqueName);
    }
}
