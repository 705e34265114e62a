/*
 * Appends timestamped lines to a per-day log file in the operation log directory. Writing happens
 * on one background thread, so callers don't wait on disk and lines keep the order in which they
 * were submitted. Write errors are swallowed.
 */
package com.xh.business_module.log;

import com.xh.business_module.fileconfig.FilePathUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 操作日志：每条日志带上时间，在后台线程按顺序追加到操作日志目录下当天的文件(yyyyMMdd.log)
 */
public class OperationLogHelper {
    private static OperationLogHelper instance;
    /**
     * A single thread runs writes one at a time, so lines from concurrent callers don't
     * interleave.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static synchronized OperationLogHelper getInstance() {
        if (instance == null) {
            instance = new OperationLogHelper();
        }
        return instance;
    }

    public void startOperationLogService(String log) {
        // Taken on the calling thread, so both the stamp and the file's day reflect when the line
        // was logged. A line logged just before midnight goes into that day's file even if it is
        // written after midnight.
        final Date time = new Date();
        mExecutor.execute(() -> {
            try {
                File file = new File(FilePathUtil.getOperationLogPath(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(time) + ".log");
                // Append mode keeps earlier lines, and try-with-resources closes the writer even
                // when a write fails.
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time) + " " + log + "\n");
                }
            } catch (Exception e) {
                //日志写不进去时不影响业务
            }
        });
    }
}
