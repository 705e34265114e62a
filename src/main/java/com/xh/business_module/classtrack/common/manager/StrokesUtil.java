/*
 * Fetches a text body from a URL on a background pool thread, keeps each successfully read body in
 * a process-wide map, and reports the result through a two-method callback. A cache hit answers at
 * once on the calling thread. A miss downloads, stores the body only if it was read, and then
 * posts the outcome through Utils.sHandler.
 */
package com.xh.business_module.classtrack.common.manager;

import com.xh.common.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载笔迹文件的内容(按 answerId 缓存在内存)，结果在主线程回调
 */
public class StrokesUtil {
    /**
     * Keyed by answerId + "_" + url, so the same URL requested under two answers is fetched twice;
     * nothing in this class removes entries.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static void loadStrokes(String url, String answerId, LoadStrokesCallBack callBack) {
        String key = answerId + "_" + url;
        String cached = CACHE.get(key);
        if (cached != null) {
            // A hit calls back synchronously, before loadStrokes returns, unlike a miss.
            callBack.loadStrokesSuccess(cached);
            return;
        }
        ThreadManager.getInstance().execute(() -> {
            String strokes = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // Any status other than 200, or any exception, leaves strokes null, which leads to
                // loadStrokesFail with the URL as its argument.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        strokes = out.toString("UTF-8");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The final copy lets the posted lambda capture the result.
            final String result = strokes;
            if (result != null) {
                CACHE.put(key, result);
            }
            Utils.sHandler.post(() -> {
                if (result != null) {
                    callBack.loadStrokesSuccess(result);
                } else {
                    callBack.loadStrokesFail(url);
                }
            });
        });
    }

    public interface LoadStrokesCallBack {
        void loadStrokesSuccess(String strokes);

        void loadStrokesFail(String strokes);
    }
}
