// Stand-in for the platform vendor's courseware archive tool com.zalnerex.zhitongyun7za (native, not served): only the members this app calls.
package com.zalnerex.zhitongyun7za;

/** Progress of ZhitongyunCwpTools.UncompressCwp, on the calling thread. */
public interface CwpCallback {
    void onScanBegin();

    /** Number of files in the archive. */
    void onScanEnd(int totalCount);

    /** After each file: its zero-based index, the total, and 1 once it is written. */
    void onTinyProgress(int completedCount, int total, int completed);

    /** Per file: percentage written and 1 once done. */
    void onHugeProgress(int percent, int completed);

    void onCleanBegin();

    /** Extraction finished and cleaned up (not called on failure). */
    void onCleanEnd();
}
