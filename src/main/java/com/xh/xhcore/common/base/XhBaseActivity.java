/*
 * Base activity that applies density adaptation, sets its layout, binds a presenter to itself and
 * lets subclasses build views, then unbinds the presenter on destroy. Progress calls are only
 * logged here, and toasts are short.
 */
package com.xh.xhcore.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.xh.xhcore.common.config.BaseXHActivityConfig;
import com.xh.xhcore.common.util.XHLog;

/**
 * Activity 基类。onCreate 的顺序：按页面配置做屏幕密度适配 → super.onCreate →
 * setXHContentView()（默认 setContentView(getLayoutResId())）→ presenter = initPresenter() 并 attach(this)
 * → initView()。onDestroy 时 presenter.detach()。
 */
public abstract class XhBaseActivity<V, T extends XhBasePresenter<V>> extends AppCompatActivity implements IBaseView {

    private static final String TAG = "XhBaseActivity";

    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Density is applied before super.onCreate so that views inflated afterwards measure with
        // the adapted metrics; a null config passes a null mode, which means the application's own
        // mode is used.
        BaseXHActivityConfig config = getActivityConfig();
        XhBaseApplication.applyDensity(getResources(), config == null ? null : config.getDensityAdaptationMode());
        super.onCreate(savedInstanceState);
        setXHContentView();
        // initPresenter may return null, and then attach and detach are skipped; initView runs
        // after attach, so it can already use the presenter.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        initView();
    }

    /**
     * 页面配置，返回 null 时使用应用的密度适配配置。
     */
    protected BaseXHActivityConfig getActivityConfig() {
        return null;
    }

    protected void setXHContentView() {
        setContentView(getLayoutResId());
    }

    protected abstract int getLayoutResId();

    protected abstract T initPresenter();

    protected abstract void initView();

    @Override
    public void showProgress(String... msg) {
        XHLog.d(TAG, "showProgress: " + getClass().getSimpleName());
    }

    @Override
    public void hideProgress() {
        XHLog.d(TAG, "hideProgress: " + getClass().getSimpleName());
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
