/*
 * Builds a plain-text crash or error report as a list of key=value lines plus an optional trailing
 * block. obtain() fills the list with package details, the stored user's school id, storage and
 * memory figures, a fixed xhcore version string, and every readable static field of Build.
 * toString() joins the lines with newlines and appends coreInfo, and saveToFile() hands that text
 * to LogManager. The setters return this, so they can be chained after obtain().
 */
package com.xh.logutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.statistic.ConstStatistics;
import com.xh.xhcore.common.statistic.error.ErrorSnapshotManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * This bean is used to record information for crash or error statistics
 */
public class CrashOrErrorStatisticsInfo {

    /**
     * Never null; each entry is one key=value line, kept in the order it was added.
     */
    @NonNull
    private List<String> crashStatisticsInfo = new ArrayList<>();
    /**
     * Appended after the list with no separator, so an empty value leaves the report ending with
     * the last list line's newline.
     */
    @NonNull
    private String coreInfo = "";

    /**
     * If the package lookup throws NameNotFoundException, only the Build lines are collected. A
     * failure on any single Build field skips just that field, so the method always returns a
     * report, possibly an empty one.
     */
    public static CrashOrErrorStatisticsInfo obtain(Context context){
        CrashOrErrorStatisticsInfo crashInfo = new CrashOrErrorStatisticsInfo();
        // Collect the package information
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing versionName is written as the literal text null, so the key is always
                // present; versionCode is turned into text by concatenation, e.g. 42 becomes "42".
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                // With no stored user, schoolId is written as the literal text null rather than
                // being left out.
                CPVDUser user = CPVDUserData.getUser(XhBaseApplication.mContext);
                crashInfo.addListItem("packageName=" + context.getPackageName())
                        .addListItem("versionName=" + versionName)
                        .addListItem("versionCode=" + versionCode)
                        .addListItem("crashHappenTime=" + System.currentTimeMillis())
                        .addListItem("schoolId=" + (user != null ? user.getSchoolId() : "null"))
                        .addListItem("sdcardTotalSpaceSize=" + ErrorSnapshotManager.getSdcardTotalSpaceSizeString())
                        .addListItem("sdcardAvailableSpaceSize=" + ErrorSnapshotManager.getSdcardAvailableSpaceSizeString())
                        .addListItem("totalMemory=" + ErrorSnapshotManager.getTotalMemoryString(XhBaseApplication.mContext))
                        .addListItem("availableMemory=" + ErrorSnapshotManager.getAvailableMemoryString(XhBaseApplication.mContext))
                        .addListItem("xhcoreVersionName=3.4.16.2");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("an error occured when collect package info");
        }
        // Get all the related field name and value from the Build class
        Field[] fields = Build.class.getDeclaredFields();
        // Fields are read as statics with get(null). If reading or toString() throws, it happens
        // before addListItem runs, so no partial line is added and the loop moves on to the next
        // field.
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                crashInfo.addListItem(field.getName() + "=" + field.get(null).toString());
                LogUtils.v(field.getName() + "=" + field.get(null));
            } catch (Exception e) {
                LogUtils.d("an error occured when collect crash info");
            }
        }
        return crashInfo;
    }

    public void saveToFile(String strFileName, ConstStatistics.ErrorLogPath errorLogPath) {
        LogManager.saveStrInfo2File(strFileName, toString(), errorLogPath);
    }

    @Override
    public String toString() {
        StringBuffer crashInfo = new StringBuffer();
        // Every list entry ends with a newline, e.g. entries [a=1, b=2] with coreInfo "x" give
        // "a=1\nb=2\nx".
        for (int i = 0; i < crashStatisticsInfo.size(); i++) {
            crashInfo.append(crashStatisticsInfo.get(i) + "\n");
        }
        crashInfo.append(coreInfo);
        return crashInfo.toString();
    }

    @NonNull
    public List<String> getCrashStatisticsInfo() {
        return crashStatisticsInfo;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show up in toString().
     */
    public CrashOrErrorStatisticsInfo setCrashStatisticsInfo(@NonNull List<String> crashStatisticsInfo) {
        this.crashStatisticsInfo = crashStatisticsInfo;
        return this;
    }

    @NonNull
    public String getCoreInfo() {
        return coreInfo;
    }

    public CrashOrErrorStatisticsInfo setCoreInfo(@NonNull String coreInfo) {
        this.coreInfo = coreInfo;
        return this;
    }

    /**
     * Returns this so obtain() can chain many additions in one expression.
     */
    private CrashOrErrorStatisticsInfo addListItem(@NonNull String itemInfo){
        crashStatisticsInfo.add(itemInfo);
        return this;
    }

}
