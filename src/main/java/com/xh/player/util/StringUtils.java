/*
 * Splits a string on a separator and hands each trimmed, non-empty piece to a callback, with an
 * index that counts only the pieces actually passed on.
 */
package com.xh.player.util;

public class StringUtils {

    public interface SplitCall {
        void splitCall(int index, String item);
    }

    /**
     * Hands every non-empty item between separators to the call, with its running index.
     */
    public static void splitString(String data, String separator, SplitCall call) {
        if (data == null || call == null) {
            return;
        }
        int index = 0;
        int start = 0;
        // The loop also runs when start equals the length, so the piece after the last separator
        // is still read; for "a,,b" with "," the call gets (0, "a") and then (1, "b"), and the
        // empty middle piece is skipped.
        while (start <= data.length()) {
            int end = data.indexOf(separator, start);
            if (end == -1) {
                end = data.length();
            }
            String item = data.substring(start, end).trim();
            if (!item.isEmpty()) {
                call.splitCall(index++, item);
            }
            start = end + separator.length();
        }
    }
}
