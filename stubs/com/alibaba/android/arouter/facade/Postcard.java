// Stand-in for ARouter's api (com.alibaba:arouter-api; its route table needs the Gradle plugin or dex
// scanning, neither of which exists here): only the members this app calls.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/** A route being built: the path to open and the extras it carries. */
public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }

    /** Starts the activity routed at the path; returns null (and logs) when no activity has that route. */
    public Object navigation() {
        ARouter.getInstance().navigation(this, null, -1);
        return null;
    }

    /** Starts the activity routed at the path from this activity, for a result under requestCode. */
    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(this, activity, requestCode);
    }
}
