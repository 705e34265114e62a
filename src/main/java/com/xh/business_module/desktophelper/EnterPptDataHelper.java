/*
 * Lazily created singleton that packs the arguments for opening the courseware display screen into
 * a Bundle under fixed string keys.
 */
package com.xh.business_module.desktophelper;

import android.os.Bundle;

/**
 * 打开课件显示界面(BasePptDisplayActivity 读取 "bundle")所需的数据
 */
public class EnterPptDataHelper {
    private static EnterPptDataHelper instance;

    public static synchronized EnterPptDataHelper getInstance() {
        if (instance == null) {
            instance = new EnterPptDataHelper();
        }
        return instance;
    }

    /**
     * @param url                  本地课件入口文件
     * @param isFromPrepareDeskTop 从备课(预览)进入时不显示提问按钮
     * @param originTotalNumber    课件总页数
     * @param convertStatus        课件转换状态
     */
    public Bundle makeBundleData(String url, boolean isFromPrepareDeskTop, String taskId, int originTotalNumber, String desktopId,
                                 String sourceId, int convertStatus) {
        // These key strings must match what the display screen reads; if one is renamed, the other
        // side silently gets that key's default value.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isFromPrepareDeskTop", isFromPrepareDeskTop);
        bundle.putString("taskId", taskId);
        bundle.putInt("originTotalNumber", originTotalNumber);
        bundle.putString("desktopId", desktopId);
        bundle.putString("sourceId", sourceId);
        // PptBtnHelper always passes 0 here and adds a "sync" key to the returned bundle
        // afterwards.
        bundle.putInt("convertStatus", convertStatus);
        return bundle;
    }
}
