package com.xh.xhcore.common.base;

/**
 * Presenter 基类。页面创建后由 XhBaseActivity / XhBaseFragment 调用 attach 绑定 View，
 * 页面销毁时调用 detach 解绑，此后 mView 为 null。
 */
public class XhBasePresenter<V> implements IBasePresenter {

    protected V mView;

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Object view) {
        mView = (V) view;
    }

    @Override
    public void detach() {
        mView = null;
    }
}
