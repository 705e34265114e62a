// Stand-in for the platform vendor's SDK com.zalnerex.provider (the platform app holding the signed-in user): only the members this app calls.
package com.zalnerex.provider.core.db;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The platform's signed-in user. Set with setUser (start command, tests); otherwise, at first use, read
 * from the JSON file named by the system property "cpvd.user" (fields as CPVDUser: userId, schoolId,
 * username, schoolName, environment, userType, classIds, session). No user: null.
 */
public final class CPVDUserData {
    private static final String TAG = "CPVDUserData";
    public static final String USER_FILE_PROPERTY = "cpvd.user";

    private static CPVDUser sUser;
    private static boolean sLoaded;

    private CPVDUserData() {
    }

    public static synchronized void setUser(CPVDUser user) {
        sUser = user;
        sLoaded = true;
    }

    public static synchronized CPVDUser getUser(Context context) {
        if (!sLoaded) {
            sLoaded = true;
            sUser = load();
        }
        return sUser;
    }

    /** Forgets the user, so the next getUser reads it again (after the platform reset the session). */
    public static synchronized void reload() {
        sUser = null;
        sLoaded = false;
    }

    private static CPVDUser load() {
        String path = System.getProperty(USER_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, CPVDUser.class);
        } catch (Exception e) {
            Log.e(TAG, "cannot read the user from " + path, e);
            return null;
        }
    }
}
