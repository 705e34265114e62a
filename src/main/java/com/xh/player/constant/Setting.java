package com.xh.player.constant;

import android.os.Environment;

import java.io.File;

public class Setting {
    /**
     * Courses are unzipped under this folder, one sub folder per unzip.
     */
    public static final String PLAYINGS_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "zalnerex" + File.separator + "cwp_player" + File.separator + "playings";
}
