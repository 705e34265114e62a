package com.xh.logutils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.statistic.ConstStatistics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes crash and error reports to files in the app folder, one sub folder per
 * {@link ConstStatistics.ErrorLogPath}.
 */
public class LogManager {

    /**
     * Writes info to <zalnerex path>/<dirName>/<fileName> (crash reports thus land in FilePathUtil.getCrashPath()), replacing an older file of the same name.
     */
    public static boolean saveStrInfo2File(String fileName, String info, ConstStatistics.ErrorLogPath errorLogPath) {
        File dir = new File(FilePathUtil.getZalneRexPath() + File.separator + errorLogPath.getDirName());
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.e("saveStrInfo2File: can't create " + dir);
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(info.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.e("saveStrInfo2File: " + e);
            return false;
        }
    }
}
