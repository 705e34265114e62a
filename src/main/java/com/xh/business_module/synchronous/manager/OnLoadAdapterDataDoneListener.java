/*
 * Callback fired once the list data in sync mode has all been bound.
 */
package com.xh.business_module.synchronous.manager;

/**
 * 同步状态下列表数据全部绑定完成的回调
 */
public interface OnLoadAdapterDataDoneListener {
    void onLoadDone();
}
