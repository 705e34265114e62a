/*
 * Records tracking events as one JSON line each, appended to a log file under the app's private
 * files directory. Each record holds the time, event id, label and extra info, plus app id, user
 * and channel from the application object. Every record is written to the debug log, but is kept
 * on disk only when the application object is available and the directory can be created.
 */
package com.xh.xhcore.common.statistic;

import com.google.gson.JsonObject;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 埋点：每个事件作为一行 JSON 追加到 files/xhcore/statistic/bury.log，
 * 字段 time、eventId、label、extraInfo、appId、userId(getM)、channel(getC)。
 */
public class DataCollectionUtil {

    private static final String TAG = "DataCollectionUtil";

    public static void setBury(int eventId, String label) {
        // The short form passes an empty extraInfo, so the key is always present in the record.
        setBury(eventId, label, "");
    }

    /**
     * Synchronized so concurrent calls append whole lines one after another instead of
     * interleaving.
     */
    public static synchronized void setBury(int eventId, String label, String extraInfo) {
        XhBaseApplication app = XhBaseApplication.getXhBaseApplication();
        JsonObject record = new JsonObject();
        record.addProperty("time", System.currentTimeMillis());
        record.addProperty("eventId", eventId);
        record.addProperty("label", label);
        record.addProperty("extraInfo", extraInfo);
        // Logged before the application check, so events fired before the app object exists are
        // only logged, never saved.
        XHLog.d(TAG, "setBury: " + record);
        if (app == null) {
            return;
        }
        BaseXHAppConfig config = app.getXHAppConfig();
        // A missing config gives an empty appId rather than skipping the record.
        record.addProperty("appId", config == null ? "" : config.getAppId());
        record.addProperty("userId", app.getM());
        record.addProperty("channel", app.getC());
        File dir = new File(app.getFilesDir(), "xhcore/statistic");
        // If the directory can't be created the event is dropped silently.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The second argument opens in append mode, so earlier records are kept.
        try (FileWriter writer = new FileWriter(new File(dir, "bury.log"), true)) {
            // The trailing newline keeps one JSON record per line.
            writer.write(record + "\n");
        } catch (IOException e) {
            XHLog.e(TAG, "setBury failed: " + e.getMessage());
        }
    }
}
