package com.xh.microclass.assist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.common.util.ToastUtils;

import frame.utils.FileUtil;

import java.io.File;

/**
 * Plays a recorded micro lesson in the courseware preview screen.
 */
public class RecordPlayAssist {

    /**
     * @param playTempPath file that keeps the path of the recording played last
     * @return false when the recording is not on this device
     */
    public boolean startPlay(Context context, String filePath, String playTempPath) {
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            ToastUtils.showShort("微课文件不存在");
            return false;
        }
        FileUtil.writeFile(playTempPath, filePath);
        Intent intent = new Intent(context, TeaPreviewRecordActivity.class);
        intent.putExtra("path", filePath);
        // Opened as a plain preview: no same-screen entry.
        intent.putExtra("fromPrepareDeskTop", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
