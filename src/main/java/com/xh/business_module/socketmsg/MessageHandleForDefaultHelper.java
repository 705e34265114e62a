/*
 * Fans each socket message out to a chain of registered listeners, newest first, until one of them
 * claims it by returning true. A single lazily created instance holds the listener list. Callers
 * add and remove listeners on that instance, and doHandleMsg walks the list in reverse.
 */
package com.xh.business_module.socketmsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Describ: DefaultServer使用的监听处理器
 */
public class MessageHandleForDefaultHelper implements SocketMsgDoHandAction {

    private static final String TAG = "MessageHandleForDefaultHelp";
    private static MessageHandleForDefaultHelper messageHandleHelper;
    //消息回调
    private List<OnMessageHandlerListener> onMessageHandlerListenerList;

    /**
     * Creates the shared instance on the first call; every later call returns the same object.
     */
    public static synchronized MessageHandleForDefaultHelper getInstance() {
        if (messageHandleHelper == null) {
            synchronized (MessageHandleForDefaultHelper.class) {
                if (messageHandleHelper == null) {
                    messageHandleHelper = new MessageHandleForDefaultHelper();
                }
            }
        }
        return messageHandleHelper;
    }

    /**
     * 添加消息处理监听器
     *
     */
    public void addOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        // The list is created on the first add. A null listener is ignored, and adding the same
        // listener twice keeps both entries, so it is then called twice per message.
        if (onMessageHandlerListenerList == null) {
            onMessageHandlerListenerList = new ArrayList<>();
        }
        if (onMessageHandlerListener != null) {
            onMessageHandlerListenerList.add(onMessageHandlerListener);
        }
    }

    /**
     * 移除消息处理监听器
     *
     */
    public void removeOnMessageHandlerListener(OnMessageHandlerListener onMessageHandlerListener) {
        if (onMessageHandlerListenerList != null && onMessageHandlerListener != null) {
            onMessageHandlerListenerList.remove(onMessageHandlerListener);
        }
    }

    @Override
    public void doHandleMsg(Object obj) {
        SocketMessage socketMessage = (SocketMessage) obj;
        if (onMessageHandlerListenerList != null) {
            // Iterating a snapshot lets a listener add or remove listeners during its callback
            // without disturbing this pass; such changes apply from the next message.
            List<OnMessageHandlerListener> messageHandlerListenerList = new ArrayList<>();
            messageHandlerListenerList.addAll(onMessageHandlerListenerList);
            // Walks from the last added listener down. For example, with A, B and C added in that
            // order, C is asked first, and if it returns true, B and A never see the message.
            for (int index = onMessageHandlerListenerList.size() - 1; index >= 0; index--) {
                boolean isBreak = messageHandlerListenerList.get(index).onMessageHandler(socketMessage);
                if (isBreak) {
                    return;
                }
            }
        }
    }

    @Override
    public String getCreateTag() {
        return "default_tag";
    }


    /**
     * 消息处理回调接口
     */
    public interface OnMessageHandlerListener {

        /**
         * 消息回调处理
         *
         * @param socketMessage
         * @return true:拦截消息, false：不拦截消息
         */
        boolean onMessageHandler(SocketMessage socketMessage);
    }


}
