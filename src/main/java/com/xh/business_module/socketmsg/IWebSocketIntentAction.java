/*
 * Five String action names for the socket messaging layer, each an implicit public static final
 * interface constant.
 */
package com.xh.business_module.socketmsg;

public interface IWebSocketIntentAction {
    String KEEP_ALIVE_ACTION = "keep_alive_action";
    String SOCKET_SEND_MSG_ACTION = "socket_send_msg_action";
    String DOHANDEL_ALL_MSG_INTENTSERVICE_ACTION = "dohandel_all_msg_intentservice_action";
    String ONLINEPERSONINTENTSERVICE_ACTION = "onlinepersonintentservice_action";
    String DOWNLOAD_PHRASE = "download_phrase";
}
