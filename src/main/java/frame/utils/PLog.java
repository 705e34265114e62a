/*
 * Sends each log line first to every registered OnLogListener and then to HLog at the same level.
 * Listeners live in one static list that is created on the first add and dropped by
 * clearListenerList. doLog walks a snapshot of that list, so a listener can add or remove
 * listeners from inside its own callback.
 */
package frame.utils;

import com.xh.business_module.log.HLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 输出调试日志面板，在调试阶段方便开发人员输出
 *
 */
public class PLog {

    public static void v(String log, String v) {
        // Listeners see the line before HLog does; the other levels follow the same order.
        doLog("V", log, v);
        HLog.v(log,v);
    }

    public static void d(String log, String v) {
        doLog("D", log, v);
        HLog.d(log,v);
    }

    public static void i(String log, String v) {
        doLog("I", log, v);
        HLog.i(log,v);
    }

    public static void w(String log, String v) {
        doLog("W", log, v);
        HLog.w(log,v);
    }

    public static void e(String log, String v) {
        doLog("E", log, v);
        HLog.e(log,v);
    }

    public static void doLog(String level, String log, String v) {
        if (onLogListenerList != null) {
            // Iterating a copy keeps add/remove calls made inside onLog from changing the list
            // being looped over.
            List<OnLogListener> listenerList = new ArrayList<>(onLogListenerList);
            for (OnLogListener logListener : listenerList) {
                logListener.onLog(level, log, v);
            }
        }
    }

    public interface OnLogListener {
        void onLog(String level, String tag, String content);
    }

    /**
     * Stays null until the first addLogListener call; null simply means no listeners, and doLog
     * then does nothing.
     */
    private static List<OnLogListener> onLogListenerList;

    public static void addLogListener(OnLogListener onLogListener) {
        if (onLogListenerList == null) {
            onLogListenerList = new ArrayList<>();
        }

        // Null and already-registered listeners are ignored, so each listener receives each line
        // once.
        if (onLogListener != null && !onLogListenerList.contains(onLogListener)) {
            onLogListenerList.add(onLogListener);
        }
    }

    public static void removeLogListener(OnLogListener onLogListener) {
        if (onLogListenerList == null || onLogListener == null) {
            return;
        }

        onLogListenerList.remove(onLogListener);
    }

    public static void clearListenerList() {
        // The list is set to null rather than emptied, so the next add starts a fresh list.
        onLogListenerList = null;
    }
}
