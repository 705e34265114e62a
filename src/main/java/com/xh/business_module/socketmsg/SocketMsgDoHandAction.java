package com.xh.business_module.socketmsg;

/**
 * socket消息处理者：HandleSocketMsgService 把消息交给第一个 createTag 相同的处理者
 */
public interface SocketMsgDoHandAction {

    /**
     * 处理消息
     *
     * @param obj 解析好的 SocketMessage
     */
    void doHandleMsg(Object obj);

    /**
     * @return 该处理者负责的消息来源标记，与 SocketMessage.getCreateTag() 比较
     */
    String getCreateTag();
}
