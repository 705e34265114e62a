/*
 * Keeps input-method settings as one JSON object per app package and mirrors that object to a
 * config file on external storage. getInstance builds a single instance from the first caller's
 * package name and loads the file once; a missing, empty or unparsable file gives an empty object.
 * Each updateConfig puts the key into the in-memory object and rewrites the whole file. The static
 * input-extras helpers never touch the file: they put values into a TextView's input extras Bundle
 * and return false only when the TextView is null.
 */
package com.xh.inputmethod;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.xh.inputmethod.constant.BooleanExtras;
import com.xh.inputmethod.constant.InputKeyboardType;
import com.xh.inputmethod.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InputMethodConfig {

    private static InputMethodConfig inputMethodConfig;

    private JSONObject jsonObject;

    private String packageName;

    private static final String XUE_HAI_FOLDER = "zalnerex";

    private static final String CONFIG_FILE_FOLDER = "XHInputMethodConfigs";

    private static final String CONFIG_FILE_NAME = "config";

    /**
     * Reads the file in a single read sized by available() and decodes it with the platform
     * default charset. Returns null if the file is absent, if read reports end of stream, or if
     * opening or reading throws.
     */
    public static String readConfig(String packageName) {
        File file = new File(initConfigFilePath(packageName));
        String inputTemp = null;
        if (!file.exists()) {
            return null;
        }
        FileInputStream in;
        try {
            in = new FileInputStream(file);
            //先获取文件的大小
            byte[] buffer = new byte[in.available()];
            if (in.read(buffer) != -1) {
                inputTemp = new String(buffer);
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputTemp;
    }

    private static String initConfigFilePath(String packageName) {
        // No separator is added after the root, so getSDCardRoot must end with one. The result is
        // root + "zalnerex/XHInputMethodConfigs/<package>/config".
        return FileUtils.getSDCardRoot() + XUE_HAI_FOLDER + File.separator + CONFIG_FILE_FOLDER + File.separator + packageName + File.separator + CONFIG_FILE_NAME;

    }

    /**
     * synchronized makes the lazy creation happen once. The first caller's package name then fixes
     * the file path for every later call.
     */
    public static synchronized InputMethodConfig getInstance(Context context) {
        if (inputMethodConfig == null) {
            inputMethodConfig = new InputMethodConfig(context.getPackageName());
        }
        return inputMethodConfig;
    }

    private InputMethodConfig(String packageName) {
        this.packageName = packageName;
        try {
            String configText = readConfig(packageName);
            if (TextUtils.isEmpty(configText)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(configText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
    }


    /**
     * The value stays in memory for this process even when the file is not rewritten.
     */
    private void updateConfigObject(String key, Object value) {
        try {
            jsonObject.put(key, value);
            updateConfigsToFile();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateConfig(BooleanExtras key, boolean value) {
        updateConfigObject(key.value, value);
    }

    /**
     * Only the file is deleted. The in-memory object keeps its keys, so the next update writes all
     * of them back.
     */
    public void clearConfig() {
        FileUtils.deleteFile(initConfigFilePath(packageName));
    }




    /**
     * Creates any missing parent folders, deletes the old file and creates an empty one before
     * writing. Returns false when mkdirs, delete or createNewFile reports failure.
     */
    private boolean updateConfigsToFile() {
        File file = new File(initConfigFilePath(packageName));
        File parentFile = new File(file.getParent());
        if (!parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return false;
            }

        }
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }
        try {
            if (!file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileUtils.writeStringToFile(file, jsonObject.toString());
        return true;
    }


    public static boolean updateInputExtras(TextView target, BooleanExtras key, boolean value) {
        if (checkTarget(target)) return false;
        // getInputExtras(true) creates the Bundle if the view has none yet, so the put has
        // somewhere to go.
        target.getInputExtras(true).putBoolean(key.value, value);
        return true;
    }

    public static boolean updateInputExtras(TextView target, @InputKeyboardType int type) {
        if (checkTarget(target)) return false;
        target.getInputExtras(true).putInt("InputKeyboardType", type);
        return true;
    }

    public static boolean updateCandidatesSize(TextView target, int size) {
        if (checkTarget(target)) return false;
        // Clamped to the range 1 to 5: 0 becomes 1 and 8 becomes 5.
        if (size < 1) {
            size = 1;
        }
        if (size > 5) {
            size = 5;
        }
        target.getInputExtras(true).putInt("CandidateSize", size);
        return true;
    }

    private static boolean checkTarget(TextView target) {
        // True means the target is null, and each caller returns false when it is.
        return target == null;
    }

}
