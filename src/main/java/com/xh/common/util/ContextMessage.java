/*
 * Tracks open Activities and delivers app-wide key/value messages. The lifecycle callbacks keep an
 * ordered stack with the most recently created or resumed page last. They also register each
 * created Activity as a message receiver and unregister it on destroy. sendMsg delivers on the
 * main thread, first to every IMessageListener and then to every receiver that declares
 * onMsgEvent(String, Object). The stack helpers work on snapshots of that stack. These callbacks
 * fire only after this object is registered with the Application.
 */
package com.xh.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用内消息与页面栈：
 * 1. 作为ActivityLifecycleCallbacks记录页面栈，创建的页面自动注册为消息接收者；
 * 2. register的对象只要声明了 public void onMsgEvent(String, Object)，sendMsg 就会在主线程把消息交给它；
 * 3. IMessageListener 监听所有消息。
 */
public class ContextMessage implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ContextMessage";

    private static final List<Activity> sActivityStack = new ArrayList<>();
    /**
     * Receivers are compared with equals, so an object is stored at most once and gets each
     * message once.
     */
    private static final List<Object> sReceivers = new ArrayList<>();
    private static final List<IMessageListener> sMessageListeners = new ArrayList<>();
    /** 处于started状态的页面数 */
    private static int sStartedCount;

    public interface IMessageListener {
        void onMessage(String key, Object value);
    }

    public static void register(Object receiver) {
        if (receiver == null) {
            return;
        }
        synchronized (sReceivers) {
            if (!sReceivers.contains(receiver)) {
                sReceivers.add(receiver);
            }
        }
    }

    public static void unRegister(Object receiver) {
        synchronized (sReceivers) {
            sReceivers.remove(receiver);
        }
    }

    public static void addMessageListener(IMessageListener listener) {
        synchronized (sMessageListeners) {
            if (listener != null && !sMessageListeners.contains(listener)) {
                sMessageListeners.add(listener);
            }
        }
    }

    public static void removeMessageListener(IMessageListener listener) {
        synchronized (sMessageListeners) {
            sMessageListeners.remove(listener);
        }
    }

    /**
     * 发送消息，接收者在主线程收到；在主线程调用时同步分发
     */
    public static void sendMsg(final String key, final Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread, delivery is synchronous, so all receivers have run by the time
            // sendMsg returns. From other threads, sendMsg returns at once and messages are
            // delivered later, in the order they were posted.
            dispatch(key, value);
        } else {
            Utils.sHandler.post(() -> dispatch(key, value));
        }
    }

    private static void dispatch(String key, Object value) {
        List<IMessageListener> listeners;
        synchronized (sMessageListeners) {
            // Snapshots let listeners and receivers register or unregister during delivery without
            // disturbing these loops.
            listeners = new ArrayList<>(sMessageListeners);
        }
        for (IMessageListener listener : listeners) {
            try {
                listener.onMessage(key, value);
            } catch (Exception e) {
                Log.e(TAG, "dispatch listener: " + key, e);
            }
        }
        List<Object> receivers;
        synchronized (sReceivers) {
            receivers = new ArrayList<>(sReceivers);
        }
        for (Object receiver : receivers) {
            // 分发过程中被注销的不再收到
            synchronized (sReceivers) {
                if (!sReceivers.contains(receiver)) {
                    continue;
                }
            }
            // The method is found by reflection on every delivery, so a receiver needs no
            // interface, only the exact signature.
            Method method = findMsgMethod(receiver.getClass());
            if (method == null) {
                continue;
            }
            try {
                // An exception thrown inside onMsgEvent arrives wrapped in
                // InvocationTargetException and is logged here.
                method.invoke(receiver, key, value);
            } catch (Exception e) {
                Log.e(TAG, "dispatch " + key + " to " + receiver, e);
            }
        }
    }

    private static Method findMsgMethod(Class<?> cls) {
        // Walks up from the concrete class, so a subclass's onMsgEvent wins over its parent's. Any
        // visibility is found, but the parameter types must be exactly String and Object.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("onMsgEvent", String.class, Object.class);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * 栈顶页面，没有页面时为null
     */
    public static Activity getTopActivity() {
        synchronized (sActivityStack) {
            return sActivityStack.isEmpty() ? null : sActivityStack.get(sActivityStack.size() - 1);
        }
    }

    /**
     * 结束所有页面
     */
    public static void removeAllActivity() {
        List<Activity> activities;
        synchronized (sActivityStack) {
            activities = new ArrayList<>(sActivityStack);
            // The stack is cleared before any page finishes, so the later destroy callbacks find
            // nothing left to remove. Pages finish from the top down.
            sActivityStack.clear();
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 回到课堂桌面：结束桌面页之上的所有页面，栈里没有桌面页时不做处理
     */
    public static void goBackToDeskTop() {
        List<Activity> activities;
        synchronized (sActivityStack) {
            activities = new ArrayList<>(sActivityStack);
        }
        int deskIndex = -1;
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Matches simple class names that contain DeskTop, scanning from the top, so the
            // nearest such page is the one kept.
            if (activities.get(i).getClass().getSimpleName().contains("DeskTop")) {
                deskIndex = i;
                break;
            }
        }
        if (deskIndex < 0) {
            Log.d(TAG, "goBackToDeskTop: 没有桌面页");
            return;
        }
        // The stack itself shrinks only as the destroy callbacks for these pages arrive.
        for (int i = activities.size() - 1; i > deskIndex; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * 应用是否在前台：有页面处于可见状态，或进程的重要性为前台
     */
    public static boolean isAppOnForeground() {
        // Fast path: if any page is between onStart and onStop, the app counts as in the
        // foreground without asking the system.
        if (sStartedCount > 0) {
            return true;
        }
        Context context = Utils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named after the package counts.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (sActivityStack) {
            // Removing first keeps an Activity from appearing twice and moves it to the top.
            sActivityStack.remove(activity);
            sActivityStack.add(activity);
        }
        // Every Activity becomes a receiver here, but it gets messages only if it declares
        // onMsgEvent.
        register(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的页面成为栈顶
        synchronized (sActivityStack) {
            // Only pages already on the stack are moved, so a page dropped by removeAllActivity is
            // not added back when it resumes.
            if (sActivityStack.remove(activity)) {
                sActivityStack.add(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a counted start cannot make the count negative.
        if (sStartedCount > 0) {
            sStartedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sActivityStack) {
            sActivityStack.remove(activity);
        }
        // Stops delivery to the destroyed page. Since each receiver is stored once, one removal is
        // enough.
        unRegister(activity);
    }
}
