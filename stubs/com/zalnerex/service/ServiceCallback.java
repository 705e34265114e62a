// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service;

import android.support.annotation.NonNull;

public final class ServiceCallback {
    private ServiceCallback() {
    }

    /** End of one service's check for one class. */
    public interface ServerCheck {
        void onFinish(@NonNull ServiceStatus serviceStatus);
    }

    /** End of a check of several services and classes (on the main thread). */
    public interface ClusterCheck {
        void onFinish(@NonNull ServiceCluster serviceCluster);
    }
}
