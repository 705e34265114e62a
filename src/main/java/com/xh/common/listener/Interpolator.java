package com.xh.common.listener;

/**
 * 返回键拦截器
 */
public interface Interpolator {
    /**
     * @return true 表示拦截（消费）本次返回键
     */
    boolean interpolator();
}
