// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.utils;

import android.util.Log;

import com.zalnerex.service.ServiceStatus;

/** Log of the service library. */
public final class ServiceLog {
    private static final String TAG = "ZalneRexService";

    private ServiceLog() {
    }

    public static void logServiceStatus(ServiceStatus status) {
        Log.i(TAG, "service " + status.getServerType() + " class " + status.getClassId()
                + (status.isEnable() ? " enabled" : " disabled"));
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
