// Stand-in for ARouter's api (com.alibaba:arouter-api; its route table needs the Gradle plugin or dex
// scanning, neither of which exists here): only the members this app calls.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds routes among the activities the app's manifest registers: @Route is kept only in the class file
 * (retention CLASS), so each activity's class file is read for its Route path.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter INSTANCE = new ARouter();
    private Map<String, String> mRoutes;

    private ARouter() {
    }

    /**
     * Works without any init call; in the library, getInstance() throws until
     * ARouter.init(application) has been called.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Called by Postcard.navigation(): from the application, or for a result from the activity given. */
    public void navigation(Postcard postcard, Activity from, int requestCode) {
        Context context = currentApplication();
        String activity = context == null ? null : routes(context).get(postcard.getPath());
        // An unmatched path only logs a warning here. The library also shows a toast in debug mode
        // and passes the lost route to a registered degrade service.
        if (activity == null) {
            Log.w(TAG, "There is no route matched: " + postcard.getPath());
            return;
        }
        Intent intent = new Intent().setClassName(context, activity).putExtras(postcard.getExtras());
        if (from != null) {
            from.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "no application", e);
            return null;
        }
    }

    /**
     * The table is built once, on the first navigation, from the activities in the manifest, so
     * only activities can be routed here. The library loads route tables generated at build time
     * and can also route to fragments and providers.
     */
    private synchronized Map<String, String> routes(Context context) {
        if (mRoutes == null) {
            mRoutes = new HashMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                if (activities != null) {
                    for (ActivityInfo info : activities) {
                        String path = readRoutePath(info.name);
                        if (path != null) {
                            mRoutes.put(path, info.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "no package info", e);
            }
        }
        return mRoutes;
    }

    /** The path of the class's @Route, read from its class file; null when there is none. */
    private static String readRoutePath(String className) {
        InputStream stream = ARouter.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class");
        if (stream == null) {
            return null;
        }
        try (DataInputStream in = new DataInputStream(stream)) {
            skip(in, 8);
            int count = in.readUnsignedShort();
            String[] utf8 = new String[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1: utf8[i] = in.readUTF(); break;
                    case 5: case 6: skip(in, 8); i++; break;
                    case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: skip(in, 4); break;
                    case 15: skip(in, 3); break;
                    default: skip(in, 2); break;
                }
            }
            skip(in, 6);
            skip(in, 2 * in.readUnsignedShort());
            for (int member = 0; member < 2; member++) {
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    skip(in, 6);
                    skipAttributes(in);
                }
            }
            for (int n = in.readUnsignedShort(); n > 0; n--) {
                String name = utf8[in.readUnsignedShort()];
                int length = in.readInt();
                if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                    skip(in, length);
                    continue;
                }
                for (int a = in.readUnsignedShort(); a > 0; a--) {
                    boolean route = ROUTE.equals(utf8[in.readUnsignedShort()]);
                    for (int p = in.readUnsignedShort(); p > 0; p--) {
                        String element = utf8[in.readUnsignedShort()];
                        String value = readElementValue(in, utf8);
                        if (route && "path".equals(element)) {
                            return value;
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + className, e);
        }
        return null;
    }

    private static void skip(DataInputStream in, int n) throws IOException {
        in.readFully(new byte[n]);
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        for (int n = in.readUnsignedShort(); n > 0; n--) {
            skip(in, 2);
            skip(in, in.readInt());
        }
    }

    /** Reads one annotation element value; returns it when it is a string constant. */
    private static String readElementValue(DataInputStream in, String[] utf8) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 's':
                return utf8[in.readUnsignedShort()];
            case 'e':
                skip(in, 4);
                return null;
            case '@':
                skip(in, 2);
                for (int p = in.readUnsignedShort(); p > 0; p--) {
                    skip(in, 2);
                    readElementValue(in, utf8);
                }
                return null;
            case '[':
                for (int n = in.readUnsignedShort(); n > 0; n--) {
                    readElementValue(in, utf8);
                }
                return null;
            default:
                skip(in, 2);
                return null;
        }
    }
}
