/*
 * Turns a request callback into onSuccess and onFailure. A parsed BaseResBean whose code is not
 * 200 goes to onFailure, like a transport failure.
 */
package com.xh.business_module.classtrack.common;

import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;

/**
 * 课堂记录的请求回调：返回码不是 200 的响应也按失败处理
 */
public abstract class AbstractRequestCallBack<T> extends BaseRequestCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    @Override
    public void successCallBack(T result) {
        // Only BaseResBean results have their code checked. For example, code 500 calls
        // onFailure(500, msg) and skips onSuccess. Results of any other type go straight to
        // onSuccess.
        if (result instanceof BaseResBean && ((BaseResBean) result).getCode() != 200) {
            onFailure(((BaseResBean) result).getCode(), ((BaseResBean) result).getMsg());
            return;
        }
        onSuccess(result);
    }

    @Override
    public void failedCallBack(int code, String msg) {
        onFailure(code, msg);
    }
}
