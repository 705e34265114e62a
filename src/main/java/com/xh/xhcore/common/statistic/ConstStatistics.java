/*
 * Statistics constants; the enum names the two error-log directory names, one for crash logs and
 * one for error logs.
 */
package com.xh.xhcore.common.statistic;

/**
 * 统计相关常量。
 */
public class ConstStatistics {

    /**
     * 错误日志的保存目录名（位于应用根目录下，崩溃日志与 FilePathUtil.getCrashPath() 一致）。
     */
    public enum ErrorLogPath {
        CRASH("smartclasscrash"),
        ERROR("smartclasserror");

        /**
         * Directory name only, not a full path.
         */
        private final String dirName;

        ErrorLogPath(String dirName) {
            this.dirName = dirName;
        }

        public String getDirName() {
            return dirName;
        }
    }
}
