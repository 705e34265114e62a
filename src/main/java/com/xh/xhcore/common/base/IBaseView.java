package com.xh.xhcore.common.base;

/**
 * MVP 中 View 层的公共能力：加载框与提示。
 */
public interface IBaseView {

    /**
     * @param msg 可选参数，各实现自行解释（如第一个参数为 "false" 表示加载框不可取消）
     */
    void showProgress(String... msg);

    void hideProgress();

    void showToast(String msg);
}
