/*
 * Holds an access key and a secret key, both fixed by the constructor.
 */
package com.xh.xhcore.common.config;

/**
 * 对象存储的凭据，保持应用给出的加密形式，客户端不解开。
 */
public class AliyunOssConfig {

    private final String accessKey;
    private final String secretKey;

    public AliyunOssConfig(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}
