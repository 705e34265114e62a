/*
 * Builds a random 32-character hex string by removing the four hyphens from a 36-character UUID
 * string.
 */
package com.xh.business_module.livechat.util;

import java.util.UUID;

/**
 * 语音直播的工具方法
 */
public class LiveChatUtils {

    /**
     * @return 新的频道名(不带横线的 UUID)
     */
    public static String getUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
