/*
 * Checks whether a package is installed by asking PackageManager for its info;
 * NameNotFoundException means it is absent.
 */
package frame.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * 指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
