// Stand-in for AndPermission 1.0.x (com.yanzhenjie:permission, not served): only the members this app calls.
package com.yanzhenjie.permission;

/** A request paused to explain it: resume() asks the system, cancel() gives up (the listener is told). */
public interface Rationale {
    void cancel();

    void resume();
}
