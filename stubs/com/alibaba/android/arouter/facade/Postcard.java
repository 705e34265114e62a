// Stand-in for ARouter's api (com.alibaba:arouter-api; its route table needs the Gradle plugin or dex
// scanning, neither of which exists here): only the members this app calls.
package com.alibaba.android.arouter.facade;

import com.alibaba.android.arouter.launcher.ARouter;

/** A route being built: the path to open. */
public final class Postcard {
    private final String path;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** Starts the activity routed at the path; returns null (and logs) when no activity has that route. */
    public Object navigation() {
        ARouter.getInstance().navigation(this);
        return null;
    }
}
