package com.xh.xhcore.common.base;

/**
 * MVP 中 Presenter 层的公共接口：与 View 绑定和解绑。
 */
public interface IBasePresenter {

    void attach(Object view);

    void detach();
}
