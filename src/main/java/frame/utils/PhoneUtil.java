/*
 * Reads device, telephony and network details from system services and properties, returning "" or
 * "NONE" rather than null when a value is unavailable.
 */
package frame.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 设备和网络信息
 */
public class PhoneUtil {

    /**
     * 基带版本，取不到时为空串
     */
    public static String getBasebandVersion() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden class with a static get(key, default), so it is reached
            // by reflection with a null receiver; any failure gives "".
            Object value = get.invoke(null, "gsm.version.baseband", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前连接的类型名（如 WIFI、MOBILE），无连接时为空串
     */
    public static String getConnectTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which maps to "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getUserAgent() {
        // http.agent holds the runtime's default HTTP user agent and may be unset.
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    public static String getNetWorkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    /**
     * 网络制式：NONE、GSM、CDMA、SIP
     */
    public static String getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the type counts as none, and any code not listed also falls
        // through to NONE.
        int type = tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
        switch (type) {
            case TelephonyManager.PHONE_TYPE_GSM:
                return "GSM";
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.PHONE_TYPE_SIP:
                return "SIP";
            default:
                return "NONE";
        }
    }
}
