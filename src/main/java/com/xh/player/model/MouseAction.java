/*
 * Maps action names read as strings to enum constants, falling back to UNKNOWN for any name with
 * no match.
 */
package com.xh.player.model;

import java.util.HashMap;

public enum MouseAction {
    LBUTTONDOWN("WM_LBUTTONDOWN"),
    MOUSEMOVE("WM_MOUSEMOVE"),
    LBUTTONUP("WM_LBUTTONUP"),
    WM_INSERT_STANDARDVIDEO("WM_INSERT_STANDARDVIDEO"),
    WM_VSCROLL("WM_VSCROLL"),
    WM_INSERT_STANDARDPICTURES_STATIC("WM_INSERT_STANDARDPICTURES_STATIC"),
    WM_INSERT_STANDARDPICTURES("WM_INSERT_STANDARDPICTURES"),
    WM_DELETE_PICTURES("WM_DELETE_PICTURES"),
    WM_CANVASBMPLOAD("WM_CANVASBMPLOAD"),
    WM_CANVASBMPLOAD_STATIC("WM_CANVASBMPLOAD_STATIC"),
    WM_PPT_ANIMATION("WM_PPT_ANIMATION"),
    WM_PPT_FULLSCREEN("WM_PPT_FULLSCREEN"),
    MBUTTONUP("WM_MBUTTONUP"),
    MBUTTONDOWN("WM_MBUTTONDOWN"),
    LBUTTONDBLCLK("WM_LBUTTONDBLCLK"),
    RBUTTONUP("WM_RBUTTONUP"),
    RBUTTONDBLCLK("WM_RBUTTONDBLCLK"),
    RBUTTONDOWN("WM_RBUTTONDOWN"),
    WM_VIRTUALPAUSE("WM_VIRTUALPAUSE"),
    WM_GEOMETRIC_VIEW("WM_GEOMETRIC_VIEW"),
    RECORD_PUSH_START("RecordPushedStart"),
    RECORD_PUSH_END("RecordPushedEnd"),
    UNKNOWN("unknown");

    /**
     * Must stay declared before the static block, which iterates it to fill the lookup map.
     */
    public static MouseAction[] actionValues = MouseAction.values();
    /**
     * Keyed by each constant's string value, not its enum name, so WM_LBUTTONUP maps to LBUTTONUP.
     */
    static HashMap<String, MouseAction> actionHashMap;

    static {
        actionHashMap = new HashMap<String, MouseAction>();
        for (MouseAction ac : actionValues) {
            actionHashMap.put(ac.getValue(), ac);
        }
    }

    private String value;

    private MouseAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Looks up by string value, so toEnum("RecordPushedStart") gives RECORD_PUSH_START while
     * toEnum("RECORD_PUSH_START") gives UNKNOWN. A null name also gives UNKNOWN.
     */
    public static MouseAction toEnum(String name) {
        MouseAction action = actionHashMap.get(name);
        if (action == null) {
            return UNKNOWN;
        }
        return action;
    }

    /**
     * Identity comparison; two nulls compare equal.
     */
    public static boolean equalsAction(MouseAction mouseAction1, MouseAction mouseAction2) {
        return mouseAction1 == mouseAction2;
    }

}
