/*
 * Prints through this package's Log wrapper only outside production, and never saves anything.
 * isProduction treats a stored user whose environment value is 1 as production, so when there is
 * no stored user every message is printed.
 */
package com.xh.business_module.log;

import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

public class LLog {

    public static void d(String tag, String msg) {
        if (isProduction())
            return;
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isProduction())
            return;
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isProduction())
            return;
        Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isProduction())
            return;
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isProduction())
            return;
        Log.w(tag, msg);
    }

    /**
     * The user is looked up on every call rather than cached, so a change of stored user takes
     * effect on the next log line.
     */
    private static boolean isProduction() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
       if (user == null) {
           return false;
       }

       return user.getEnvironment() == 1;
    }

}
