package com.xh.image.code.preview.presenter;

import android.content.Intent;

/**
 * Picture preview screen.
 */
public interface IMGPreviewPresenter {
    void dealIntent(Intent intent);

    /**
     * The title's right text was tapped on page index showing url.
     */
    void rightClick(int index, String url);

    /**
     * The title's check box of page index was set.
     */
    void checked(int index, boolean chk);

    /**
     * The title's right button confirmed the chosen pictures.
     */
    void sure();

    void finish();
}
