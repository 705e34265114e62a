/*
 * Process-wide teacher-side store of the messages in one message group. It loads them page by page
 * over GET and marks or unmarks a single message over PUT. Loaded pages accumulate in one list,
 * which setWordGroupId resets when the group changes. Each list request gets a sequence number so
 * that only the newest request's reply is applied. A mark reply updates the matching cached
 * messages and then notifies every mark listener, while list results go to the one list listener.
 */
package com.xh.business_module.leaveingmsg.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教师端留言：分页获取本次同步(留言组)的留言，标记或取消标记一条留言
 */
public class TeaLeavingMsgModel {
    /**
     * Both the size sent to the server and the divisor used to work out the next page index.
     */
    public static final int PAGE_SIZE = 10;
    private static TeaLeavingMsgModel instance;
    /**
     * Fills the last URL argument of list requests; changing it drops the messages already loaded.
     */
    private String mWordGroupId;
    /**
     * Messages loaded so far, in the order they arrived. A refresh or group change replaces the
     * list object rather than clearing it, so a list already handed to the listener keeps its
     * contents.
     */
    private List<LeavingMsgBean> mDataList = new ArrayList<>();
    /**
     * True from the start of a list request until the newest request answers; it blocks load-more
     * but not refresh.
     */
    private boolean isRequesting;
    /**
     * Incremented for each list request; each callback compares it with the number it captured.
     */
    private int mRequestSeq;
    private OnGetLeavingMsgListListener mOnGetLeavingMsgListListener;
    private final List<OnMarkedLeavingMsgListener> mMarkedListeners = new ArrayList<>();

    public static synchronized TeaLeavingMsgModel getInstance() {
        if (instance == null) {
            instance = new TeaLeavingMsgModel();
        }
        return instance;
    }

    /**
     * A null or different id starts a new empty list, while the same id keeps the loaded pages.
     */
    public void setWordGroupId(String wordGroupId) {
        if (wordGroupId == null || !wordGroupId.equals(mWordGroupId)) {
            mDataList = new ArrayList<>();
        }
        mWordGroupId = wordGroupId;
    }

    private String url(String format) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // URL arguments in order: user id, classroom id, desktop id of the current pager position,
        // group id.
        return String.format(format, config.getUserId(), config.getClassRoomId(), config.getDesktopIdByViewPagerPosition(), mWordGroupId);
    }

    /**
     * @param isRefresh true 从第一页重新获取，false 获取下一页
     */
    public void requestLeavingMsgInfo(boolean isRefresh) {
        // Load-more is dropped while any request is pending. A refresh always proceeds and
        // supersedes the pending request through the sequence number.
        if (isRequesting && !isRefresh) {
            return;
        }
        isRequesting = true;
        final int seq = ++mRequestSeq;
        // Rounds the loaded count up to whole pages: 0 loaded gives page 0, 10 gives 1, and 25
        // gives (25 + 9) / 10 = 3.
        int page = isRefresh ? 0 : (mDataList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        String url = url(HttpRequestResources.TEA_GET_LEAVING_MSG_LIST_V1) + "?page=" + page + "&size=" + PAGE_SIZE;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ListResBean>() {
            @Override
            public void successCallBack(ListResBean bean) {
                // A reply from a superseded request is ignored and leaves isRequesting alone,
                // because the newer request still owns it.
                if (seq != mRequestSeq) {
                    return;
                }
                isRequesting = false;
                if (bean.getCode() != 200) {
                    // Passing a non-200 reply through failedCallBack reuses that path, whose
                    // sequence check passes because it already matched here.
                    failedCallBack(bean.getCode(), bean.getMsg());
                    return;
                }
                // Null data counts as an empty page, so the listener is still called.
                List<LeavingMsgBean> newList = bean.data == null ? new ArrayList<>() : bean.data;
                if (isRefresh) {
                    mDataList = new ArrayList<>();
                }
                mDataList.addAll(newList);
                if (mOnGetLeavingMsgListListener != null) {
                    // The listener receives the live accumulated list and, separately, only this
                    // page.
                    mOnGetLeavingMsgListListener.onSuccess(isRefresh, mDataList, newList);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (seq != mRequestSeq) {
                    return;
                }
                isRequesting = false;
                if (mOnGetLeavingMsgListListener != null) {
                    mOnGetLeavingMsgListListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 标记或取消标记一条留言
     *
     * @param position 列表中的位置(弹出的留言为 -1)
     * @param status   1 标记，0 取消标记
     * @param type     0 在列表中操作，1 在弹出的留言上操作
     */
    public void markedLeavingMsg(int position, String wordsGroupId, long wordsId, String msgContent, int status, int type) {
        // Uses the group id passed in rather than mWordGroupId.
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        String url = String.format(HttpRequestResources.TEA_MARKED_LEAVING_MSG_V1, config.getUserId(), config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition(), wordsGroupId);
        Map<String, Object> body = new HashMap<>();
        body.put("wordsId", wordsId);
        body.put("markedStatus", status);
        body.put("type", type);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, body, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean bean) {
                if (bean.getCode() != 200) {
                    failedCallBack(bean.getCode(), bean.getMsg());
                    return;
                }
                // Updates every cached copy with this id, including a copy in the list when the
                // mark was made on a popped message.
                for (LeavingMsgBean item : mDataList) {
                    if (item.getWordsId() == wordsId) {
                        item.setMarkedStatus(status);
                    }
                }
                // Each mark listener receives the arguments of this call, and position is -1 for
                // popped messages. There is no sequence check, so every overlapping mark reports.
                for (OnMarkedLeavingMsgListener listener : new ArrayList<>(mMarkedListeners)) {
                    listener.onSuccess(position, wordsGroupId, wordsId, msgContent, status);
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // Failures, including non-200 replies, go to every mark listener.
                for (OnMarkedLeavingMsgListener listener : new ArrayList<>(mMarkedListeners)) {
                    listener.onFailed(code, msg);
                }
            }
        });
    }

    public void addMarkedListener(OnMarkedLeavingMsgListener listener) {
        if (listener != null && !mMarkedListeners.contains(listener)) {
            mMarkedListeners.add(listener);
        }
    }

    public void removeMarkedListener(OnMarkedLeavingMsgListener listener) {
        mMarkedListeners.remove(listener);
    }

    public void setOnGetLeavingMsgListListener(OnGetLeavingMsgListListener listener) {
        mOnGetLeavingMsgListListener = listener;
    }

    public static class ListResBean extends BaseResBean {
        /**
         * Has no getter; the list callback reads it directly.
         */
        private List<LeavingMsgBean> data;
    }

    public interface OnGetLeavingMsgListListener {
        /**
         * @param dataList    目前为止获取的全部留言
         * @param newDataList 这次获取的一页
         */
        void onSuccess(boolean isRefresh, List<LeavingMsgBean> dataList, List<LeavingMsgBean> newDataList);

        void onFailed(int code, String msg);
    }

    public interface OnMarkedLeavingMsgListener {
        void onSuccess(int position, String wordsGroupId, long wordsId, String msgContent, int status);

        void onFailed(int code, String msg);
    }
}
