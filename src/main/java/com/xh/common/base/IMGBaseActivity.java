/*
 * Base activity for presenter-driven screens. It routes progress display to ZalneRexProgressDialog
 * and shows toasts directly with the platform Toast at short length.
 */
package com.xh.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.xh.common.widget.ZalneRexProgressDialog;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Shows progress through ZalneRexProgressDialog, keyed by this activity. The msg arguments are
 * ignored.
 */
public abstract class IMGBaseActivity<V, T extends XhBasePresenter<V>> extends XhBaseActivity<V, T> implements IBaseView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showProgress(String... msg) {
        ZalneRexProgressDialog.show(this);
    }

    @Override
    public void hideProgress() {
        ZalneRexProgressDialog.hide(this);
    }

    @Override
    protected void onDestroy() {
        // Hides the indicator before the superclass teardown runs, so an indicator left showing is
        // closed first.
        ZalneRexProgressDialog.hide(this);
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
