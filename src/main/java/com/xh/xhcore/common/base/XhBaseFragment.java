/*
 * Base fragment that reads its arguments in onCreate, then builds its root view, binds a presenter
 * and initialises views in onCreateView, and unbinds the presenter when the view is destroyed.
 * Progress and toast calls are only logged here.
 */
package com.xh.xhcore.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.xhcore.common.util.XHLog;

/**
 * Fragment 基类。onCreate 中读取参数（getBundleData）；onCreateView 中加载 layoutId() 到 mRootView，
 * 创建 presenter 并 attach(this)，然后 initView()。视图销毁时 presenter.detach()。
 */
public abstract class XhBaseFragment<V, T extends XhBasePresenter<V>> extends Fragment implements IBaseView {

    private static final String TAG = "XhBaseFragment";

    /**
     * Set in onCreateView before initView runs, so subclasses can look up views from it in
     * initView.
     */
    protected View mRootView;
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        mRootView = inflater.inflate(layoutId(), container, false);
        // A new presenter is created each time the view is created, so a recreated view gets a
        // fresh presenter; a null presenter skips attach and detach.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * 读取 getArguments() 中的参数，在视图创建前调用。
     */
    protected void getBundleData() {
    }

    protected abstract int layoutId();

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

    /**
     * 只记日志，提示由子类按自己的样式显示。
     */
    @Override
    public void showToast(String msg) {
        XHLog.d(TAG, "showToast: " + msg);
    }
}
