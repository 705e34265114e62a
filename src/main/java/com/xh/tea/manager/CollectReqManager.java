/*
 * Sends three favourite requests through HttpBusinessBaseReq: a GET for a page of the list, a POST
 * to collect and a DELETE to cancel. Each response goes to an observer that the caller supplies. A
 * response counts as success only when its body code is 200. Any other code goes to failedCallBack
 * with the server's code and message. A transport failure is first handed to
 * HttpCallBackHandleHelper and then forwarded. The shared instance keeps the latest observer for
 * each operation in a field, and the collect and cancel handlers read that field only when their
 * response arrives.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.CancelCollectStuAnswerReqBean;
import com.xh.stu.bean.request.ConfirmCollectStuAnswerReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.CollectListReqBean;
import com.xh.tea.bean.res.CollectionResBean;

/**
 * <p>
 * 收藏接口管理器
 * </p>
 */

public class CollectReqManager {
    private static final String TAG = "CollectReqManager";

    /**
     * Created on the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static CollectReqManager instance;
    /**
     * 获取收藏列表回调
     */
    private GetCollectListObserver mGetCollectListObserver;
    /**
     * 确认收藏结果回调
     */
    private ConfirmCollectResultObserver mCollectResultObserver;
    /**
     * 取消收藏结果回调
     */
    private CancelCollectResultObserver mCancelResultObserver;

    private CollectReqManager() { }

    /**
     * Returns the shared manager, building it only when no instance exists yet.
     */
    public static CollectReqManager getInstance() {
        if (instance == null) {
            instance = new CollectReqManager();
        }
        return instance;
    }


    /**
     * 根据条件获取收藏列表
     *
     * @param reqBean
     * @param callBack
     */
    public void getCollectList(CollectListReqBean reqBean, GetCollectListObserver callBack) {
        // Each call replaces the stored observer, but the handler below keeps the observer
        // passed with its own request, so overlapping list requests report to their own callers.
        mGetCollectListObserver = callBack;
        final GetCollectListObserver observer = callBack;
        // reqBean is dereferenced for logging before the request is built, so a null bean throws
        // here and nothing is sent.
        HLog.d(TAG,"请求url: /api/v1/favorite/page 入参： "+reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/favorite/page", reqBean, new BaseRequestCallBack<CollectionResBean>() {
                    @Override
                    public void successCallBack(CollectionResBean collectionResBean) {
                        // With a null observer the parsed page is dropped without any notice.
                        if (observer != null) {
                            // A delivered response can still be a business failure: for example, a
                            // body whose code is 500 becomes failedCallBack(500, msg) rather than
                            // a success.
                            if (collectionResBean.getCode() == 200) {
                                observer.successCallBack(collectionResBean);
                            } else {
                                observer.failedCallBack(collectionResBean.getCode(), collectionResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        // The shared error helper sees every transport failure, with this
                        // request's getHttpMsg(), before the caller's observer is told.
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, getHttpMsg(), null);
                        if (observer != null) {
                            observer.failedCallBack(errorCode, msg);
                        }
                    }
                });
    }

    /**
     * 确认收藏接口
     *
     * @param reqBean
     * @param callBack
     */
    public void confirmCollect(ConfirmCollectStuAnswerReqBean reqBean,
                               ConfirmCollectResultObserver callBack) {
        // As in getCollectList, a null reqBean throws during logging before any request is made.
        HLog.d(TAG, "confirmCollect: confirmCollectStuAnswerReqBean=" + reqBean.toString());
        // The handler below reads this field when the response arrives, not the argument. If
        // confirmCollect is called twice before the first reply, both results reach the second
        // observer.
        mCollectResultObserver = callBack;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                "/api/v1/favorite/collect", reqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean commonResBean) {
                        HLog.d(TAG, "successCallBack: 确认收藏" + commonResBean.getCode());
                        if (commonResBean.getCode() == 200) {
                            if (mCollectResultObserver != null) {
                                mCollectResultObserver.successCallBack();
                            }
                        } else {
                            if (mCollectResultObserver != null) {
                                mCollectResultObserver.failedCallBack(commonResBean.getCode(), commonResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, getHttpMsg(), null);
                        if (mCollectResultObserver != null) {
                            mCollectResultObserver.failedCallBack(errorCode, msg);
                        }
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param reqBean
     * @param callBack
     */
    public void cancelCollect(CancelCollectStuAnswerReqBean reqBean, CancelCollectResultObserver callBack) {
        // Same pattern as confirmCollect: the field, not the argument, receives the result. A
        // later cancelCollect call redirects earlier pending results to its own observer.
        mCancelResultObserver = callBack;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE,
                "/api/v1/favorite/cancel", reqBean, new BaseRequestCallBack<CommonResBean>() {
                    @Override
                    public void successCallBack(CommonResBean commonResBean) {
                        if (commonResBean.getCode() == 200) {
                            if (mCancelResultObserver != null) {
                                mCancelResultObserver.successCallBack();
                            }
                        } else {
                            if (mCancelResultObserver != null) {
                                mCancelResultObserver.failedCallBack(commonResBean.getCode(), commonResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, getHttpMsg(), null);
                        if (mCancelResultObserver != null) {
                            mCancelResultObserver.failedCallBack(errorCode, msg);
                        }
                    }
                });
    }

    /**
     * failedCallBack receives either a server business code with its message or a transport error
     * code, and the two kinds are not told apart.
     */
    public interface GetCollectListObserver {
        public void successCallBack(CollectionResBean result);

        public void failedCallBack(int errorCode, String errorMsg);
    }

    /**
     * Success carries no payload; only a body code of 200 leads here.
     */
    public interface ConfirmCollectResultObserver {
        public void successCallBack();

        public void failedCallBack(int errorCode, String errorMsg);
    }

    /**
     * Mirrors ConfirmCollectResultObserver for the DELETE cancel request.
     */
    public interface CancelCollectResultObserver {
        public void successCallBack();

        public void failedCallBack(int errorCode, String errorMsg);
    }
}
