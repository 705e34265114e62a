package com.xh.image.code.callback;

/**
 * Result of compressing a picture: the compressed file, or an error text.
 */
public interface IMGZipListener {
    void onSuccess(String zipPath);

    void onError(String code);
}
