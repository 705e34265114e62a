package com.xh.player.util;

import android.view.MotionEvent;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Replaying a course feeds thousands of points to the board; one MotionEvent is kept per pressure
 * value and reused, together with the action last set on it.
 */
public class MotionEventPressureCache {
    private static final Map<Float, MotionEvent> EVENTS = new HashMap<>();
    private static final Map<MotionEvent, Integer> ACTIONS = new IdentityHashMap<>();

    public static synchronized MotionEvent obtainMotionEvent(float pressure) {
        MotionEvent event = EVENTS.get(pressure);
        if (event == null) {
            event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, pressure, 1f, 0, 1f, 1f, 0, 0);
            EVENTS.put(pressure, event);
            ACTIONS.put(event, MotionEvent.ACTION_DOWN);
        }
        return event;
    }

    public static synchronized int getAction(MotionEvent event) {
        Integer action = ACTIONS.get(event);
        return action != null ? action : event.getAction();
    }

    public static synchronized void putAction(MotionEvent event, int action) {
        ACTIONS.put(event, action);
    }
}
