/*
 * Saves the sync audio account and token through XHSPUtil under two fixed keys.
 */
package com.xh.business_module.livechat.bean;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 同步语音用的账号和令牌(启动数据里下发)，保存在本地设置中
 */
public class SynAudioUserInfo {
    private static final String KEY_ACCOUNT = "syn_audio_user_account";
    private static final String KEY_TOKEN = "syn_audio_user_token";

    public static void saveUserAccount(String account) {
        // Null is saved as an empty string; the token setter does the same.
        XHSPUtil.put(KEY_ACCOUNT, account == null ? "" : account);
    }

    public static void saveUserToken(String token) {
        XHSPUtil.put(KEY_TOKEN, token == null ? "" : token);
    }
}
