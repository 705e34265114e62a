/*
 * A process-wide singleton that turns incoming quick-answer traffic into typed listener callbacks.
 * Socket messages are wrapped into a {type, data} JSON object and sent again through
 * ContextMessage under ACTION_QUICK_ANSWER_MESSAGE. The ContextMessage listener then parses data
 * into a QuickAnswer, and dispatch calls the listener method that matches the type. Nothing
 * arrives before init, and clearAll unregisters from both sources and drops every listener.
 */
package com.xh.quickanswer.viewmodel;

import android.text.TextUtils;

import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.util.ContextMessage;
import com.xh.quickanswer.data.bean.QuickAnswer;
import com.xh.quickanswer.viewmodel.utils.QuickAnswerUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 快答即时消息：收到 {@link #ACTION_QUICK_ANSWER_MESSAGE} 消息（JSON 文本
 * {"type":1~5,"data":{快答}}）后按 type 分发给监听者（ContextMessage 在主线程分发）。
 */
public class QuickAnswerIMViewModel {
    private static final String TAG = "QuickAnswerIMViewModel";
    public static final String ACTION_QUICK_ANSWER_MESSAGE = "action_quick_answer_message";
    public static final int TYPE_WAITING = 1;//等待学生作答
    public static final int TYPE_START = 2;//学生已提交
    public static final int TYPE_CORRECT = 3;//判定正确
    public static final int TYPE_ERROR = 4;//判定错误
    public static final int TYPE_CANCEL = 5;//取消快答

    private static volatile QuickAnswerIMViewModel instance;
    private final List<OnQuickMessageListener> mListenerList = new ArrayList<>();
    private boolean isRegistered;

    /**
     * Ignores other message keys. The value can be a JSONObject, as the socket listener below
     * sends, or any value whose toString is JSON text.
     */
    private final ContextMessage.IMessageListener mMessageListener = (key, value) -> {
        if (!TextUtils.equals(ACTION_QUICK_ANSWER_MESSAGE, key) || value == null) {
            return;
        }
        try {
            JSONObject json = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            // A missing type reads as 0, which matches no case in dispatch, so the message is
            // parsed but reaches no listener.
            int type = json.optInt("type");
            QuickAnswer quickAnswer = QuickAnswerUtil.parseQuick(json.optJSONObject("data"));
            // parseQuick returns null when data is missing or is not a JSON object, and nothing is
            // dispatched in that case.
            if (quickAnswer != null) {
                dispatch(type, quickAnswer);
            }
        } catch (JSONException e) {
            HLog.e(TAG, "快答消息解析失败: " + value);
        }
    };

    /**
     * 学生经 socket(default_tag) 发来的快答消息：type 1~5，data 为快答 JSON 文本，转成上面的消息
     */
    private final MessageHandleForDefaultHelper.OnMessageHandlerListener mSocketListener = socketMessage -> {
        try {
            // data must itself be the text of a JSON object, because new JSONObject throws on
            // anything else. That exception is caught together with runtime errors, so socket
            // traffic that is not a quick answer is only logged.
            JSONObject json = new JSONObject().put("type", socketMessage.getType()).put("data", new JSONObject(socketMessage.getData()));
            ContextMessage.sendMsg(ACTION_QUICK_ANSWER_MESSAGE, json);
        } catch (JSONException | RuntimeException e) {
            HLog.e(TAG, "不是快答消息: " + socketMessage.getData());
        }
        // Returns false every time, whether or not the message was forwarded.
        return false;
    };

    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static QuickAnswerIMViewModel getInstance() {
        if (instance == null) {
            synchronized (QuickAnswerIMViewModel.class) {
                if (instance == null) {
                    instance = new QuickAnswerIMViewModel();
                }
            }
        }
        return instance;
    }

    private QuickAnswerIMViewModel() {
    }

    /**
     * 开始接收快答消息，重复调用只登记一次
     */
    public void init() {
        // The flag limits each source to one registration, so repeated init calls do not make a
        // message get handled twice.
        if (!isRegistered) {
            ContextMessage.addMessageListener(mMessageListener);
            MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mSocketListener);
            isRegistered = true;
        }
    }

    private void dispatch(int type, QuickAnswer quickAnswer) {
        HLog.d(TAG, "dispatch: type = " + type + " quickAnswer = " + quickAnswer);
        // Iterates over a copy, so a listener can add or remove listeners during its own callback
        // without a ConcurrentModificationException.
        for (OnQuickMessageListener listener : new ArrayList<>(mListenerList)) {
            switch (type) {
                case TYPE_WAITING:
                    listener.onWaitingQuick(quickAnswer);
                    break;
                case TYPE_START:
                    listener.onStartQuick(quickAnswer);
                    break;
                case TYPE_CORRECT:
                    listener.onCorrectQuick(quickAnswer);
                    break;
                case TYPE_ERROR:
                    listener.onErrorQuick(quickAnswer);
                    break;
                case TYPE_CANCEL:
                    listener.onCancelQuick(quickAnswer);
                    break;
                default:
                    break;
            }
        }
    }

    public void addOnQuesMessageListener(OnQuickMessageListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener receives a message
        // once.
        if (listener != null && !mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeOnQuesMessageListener(OnQuickMessageListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * 停止接收消息并清空监听
     */
    public void clearAll() {
        if (isRegistered) {
            ContextMessage.removeMessageListener(mMessageListener);
            MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mSocketListener);
            isRegistered = false;
        }
        // Listeners are cleared even when nothing was registered, so a later init starts with
        // none.
        mListenerList.clear();
    }

    public interface OnQuickMessageListener {
        void onWaitingQuick(QuickAnswer quickAnswer);

        void onStartQuick(QuickAnswer quickAnswer);

        void onCorrectQuick(QuickAnswer quickAnswer);

        void onErrorQuick(QuickAnswer quickAnswer);

        void onCancelQuick(QuickAnswer quickAnswer);
    }
}
