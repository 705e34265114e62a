/*
 * Runs the teacher side of classroom messaging over two channels at once: a WebSocket server on
 * the tablet that students can join directly, and a client connection to the classroom box.
 * connect starts the server if none is running, and it builds a new box client only when the box
 * URI has changed or the old client has closed; disconnect tears both down. Broadcasts go to both
 * channels. A message for one student goes over its LAN socket if that student is connected there,
 * otherwise through the box. Box fields change under the instance lock, and each box callback
 * compares itself with boxClient so an old client cannot change the state of the current one.
 */
package com.xh.business_module.sockethelper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.socketmsg.ServerMessage;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.GsonUtil;
import com.xh.common.websocket.IpGetUtil;
import com.xh.ftp.FtpManager;
import com.xh.xhcore.common.util.XHSPUtil;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 老师端的 socket：
 * 1. 局域网 WebSocket 服务，学生平板连到 ws://老师ip:端口/?userId=学生id，连接参数存为连接的 attachment(JSON)；
 * 2. 到教室盒子的连接，盒子地址是启动数据保存的 box_ws_ip，连到 ws://盒子地址/ws?role=2&userId=&classroomId=。
 * 每一帧都是 ServerMessage 的 JSON；收到的交给 StartServiceHelper.doHandleTeacherSocketMsgService，"ping" 直接回 "pong"。
 */
public class TeacherWebSocketHelper {
    /** 局域网服务端口的设置项，未设置时用 DEFAULT_LAN_PORT */
    public static final String LAN_PORT_KEY = "teacher_lan_ws_port";
    /**
     * Used whenever the stored port setting is not positive.
     */
    public static final int DEFAULT_LAN_PORT = 9060;

    private static TeacherWebSocketHelper instance;
    private WebSocketServer lanServer;
    private WebSocketClient boxClient;
    /**
     * The URI the current boxClient was built from; connect compares it to tell whether the box or
     * the classroom has changed.
     */
    private String boxUri;
    /**
     * volatile because WebSocket callback threads write it and the status getters read it without
     * the lock.
     */
    private volatile boolean boxConnected;

    public static synchronized TeacherWebSocketHelper getInstance() {
        if (instance == null) {
            instance = new TeacherWebSocketHelper();
        }
        return instance;
    }

    /**
     * 进入课堂时调用：开启局域网服务，连接盒子(已连上同一课堂时不重复连接)
     */
    public synchronized void connect() {
        // Started before the box check, so students can reach the tablet even when no box address
        // is set.
        startLanServer();
        String uri = getBoxUri();
        if (uri == null) {
            ZhLog.logws("盒子地址为空，不连接盒子");
            return;
        }
        // Keeps the current client when the URI matches and the client is connected or still in
        // its handshake; a closed client for the same URI is rebuilt.
        if (boxClient != null && uri.equals(boxUri) && (boxConnected || !boxClient.isClosed())) {
            return;
        }
        if (boxClient != null) {
            // The old client is closed before it is replaced; its later callbacks no longer match
            // boxClient, so they leave boxConnected alone.
            boxClient.close();
        }
        boxUri = uri;
        // Reset before the new client opens, so checks made during the handshake report false.
        boxConnected = false;
        boxClient = new WebSocketClient(URI.create(uri)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // A client that opens after being replaced closes itself instead of marking the
                // box connected.
                if (this != boxClient) {
                    //已换了课堂，旧的连接不再使用
                    close();
                    return;
                }
                boxConnected = true;
                ZhLog.logws("盒子连接成功:" + getURI());
                // Each successful box connection announces the LAN address again as message type
                // 6, so students who cannot reach the box can fall back to the tablet.
                sendLocalAddress();
                //文件共享开着时再告诉学生：连上盒子之前发出的开启消息盒子上的学生收不到
                if (FtpManager.getInstance().canOpenFtp()) {
                    FtpManager.getInstance().restartFtp();
                }
            }

            @Override
            public void onMessage(String message) {
                if (HandleSocketMsgService.PING.equals(message)) {
                    send(HandleSocketMsgService.PONG);
                    return;
                }
                StartServiceHelper.getInstance().doHandleTeacherSocketMsgService(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                if (this == boxClient) {
                    boxConnected = false;
                }
                ZhLog.logws("盒子连接断开:" + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                ZhLog.logws("盒子连接异常:" + ex.getMessage());
            }
        };
        boxClient.connect();
    }

    /**
     * 离开课堂时调用：断开盒子，关闭局域网服务
     */
    public synchronized void disconnect() {
        if (boxClient != null) {
            boxClient.close();
            boxClient = null;
        }
        // Clearing boxUri makes the next connect always build a new client.
        boxUri = null;
        boxConnected = false;
        if (lanServer != null) {
            try {
                // Waits up to 1000 ms for the server to stop. An interrupt is set on the thread
                // again so callers can still see it, and the reference is dropped in either case.
                lanServer.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            lanServer = null;
        }
    }

    /**
     * 检查盒子是否在线；不在线或已换了课堂时重新连接(连接是异步的，本次返回 false)
     */
    public boolean checkBoxOnline() {
        // Returns the flag as it stands after connect. A new connection sets it only later in
        // onOpen, so the first check after a drop returns false.
        connect();
        return boxConnected;
    }

    /**
     * 只检查盒子是否在线，不重连
     */
    public boolean checkOnlineOnly() {
        return boxConnected;
    }

    public boolean getBoxConnectStatus() {
        return boxConnected;
    }

    /**
     * 连接老师平板局域网服务的学生连接
     */
    public synchronized Collection<WebSocket> getLanWebSockets() {
        // Gives an empty list when no server is running, so callers can loop without a null check.
        return lanServer == null ? new ArrayList<>() : lanServer.getConnections();
    }

    public void sendMsgAll(SocketMessage socketMessage) {
        sendMsgAll(socketMessage, null);
    }

    /**
     * 发给全班(deskTopId 不为空时只发给该桌面)：经盒子转发，同时发给局域网连接的学生
     */
    public void sendMsgAll(SocketMessage socketMessage, String deskTopId) {
        fillClassRoomId(socketMessage);
        // The box copy uses CMD_SEND so the box forwards it. The LAN copy uses cmd 0 because
        // students read it directly.
        sendToBox(new ServerMessage(ServerMessage.CMD_SEND, socketMessage, 0, deskTopId));
        sendToLan(GsonUtil.toJsonStr(new ServerMessage(0, socketMessage, 0, deskTopId)));
    }

    /**
     * 发给单个学生：学生连着局域网服务时直接发送，否则经盒子转发
     */
    public void sendMsgTeacherToStudent(SocketMessage socketMessage, int toUserId) {
        fillClassRoomId(socketMessage);
        // Matches the target by the userId stored in each connection's attachment. The first open
        // match gets the message and the box is skipped; with no match the box forwards it.
        for (WebSocket webSocket : getLanWebSockets()) {
            if (webSocket.isOpen() && toUserId == getUserId(webSocket)) {
                webSocket.send(GsonUtil.toJsonStr(new ServerMessage(0, socketMessage, toUserId, null)));
                return;
            }
        }
        sendToBox(new ServerMessage(ServerMessage.CMD_SEND, socketMessage, toUserId, null));
    }

    /**
     * 把内容(SocketMessage 的 JSON)只发给连接老师平板的所有学生
     */
    public void sendMsgToLocal(String content) {
        // Only ct is set and smsg stays null, so receivers read ct as SocketMessage JSON; cmd, uId
        // and gt stay 0.
        sendToLan(GsonUtil.toJsonStr(new ServerMessage().setCt(content)));
    }

    private void sendToBox(ServerMessage serverMessage) {
        // Copied to a local so a concurrent connect or disconnect cannot swap the client between
        // the check and the send.
        WebSocketClient client = boxClient;
        if (client != null && client.isOpen()) {
            client.send(GsonUtil.toJsonStr(serverMessage));
        }
    }

    private void sendToLan(String text) {
        // Connections that are no longer open are skipped instead of being sent to.
        for (WebSocket webSocket : getLanWebSockets()) {
            if (webSocket.isOpen()) {
                webSocket.send(text);
            }
        }
    }

    private void fillClassRoomId(SocketMessage socketMessage) {
        if (TextUtils.isEmpty(socketMessage.getClassRoomId())) {
            socketMessage.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        }
    }

    /**
     * 告诉学生老师平板的局域网地址(ip:端口)，学生连不上盒子时连老师平板
     */
    private void sendLocalAddress() {
        WebSocketServer server = lanServer;
        String ip = IpGetUtil.getInstance().getDefaultWsLocalIp();
        if (server == null || TextUtils.isEmpty(ip)) {
            return;
        }
        sendMsgAll(SocketMessage.getInstance().setMessageType(6).setDataString(ip + ":" + server.getPort()).setMessageCreateByCanvas());
    }

    private String getBoxUri() {
        String address = ClassRoomConfig.getInstance().getBoxIpAddress();
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        String base = address.startsWith("http") ? "ws" + address.substring(4) : (address.startsWith("ws") ? address : "ws://" + address);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/ws?role=2&userId=" + ClassRoomConfig.getInstance().getUserId() + "&classroomId=" + ClassRoomConfig.getInstance().getClassRoomId();
    }

    private void startLanServer() {
        // Creates the server only once; it is kept until disconnect, or until a startup error
        // clears it.
        if (lanServer != null) {
            return;
        }
        int port = XHSPUtil.getInt(LAN_PORT_KEY);
        lanServer = new WebSocketServer(new InetSocketAddress(port > 0 ? port : DEFAULT_LAN_PORT)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                // The query of the handshake path becomes the attachment as JSON; /?userId=12
                // gives {"userId":"12"}, which getUserId parses later.
                conn.setAttachment(GsonUtil.toJsonStr(parseQuery(handshake.getResourceDescriptor())));
                ZhLog.logws("学生连接老师平板:" + conn.getAttachment());
                // The attachment JSON goes to the online-person service both when a student
                // connects and when one disconnects.
                StartServiceHelper.getInstance().startOnLinePersonService(conn.getAttachment());
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                int userId = getUserId(conn);
                ZhLog.logws("学生断开老师平板:" + userId);
                // Only positive ids are marked as having left; a missing or unparsable userId
                // gives 0 and is skipped.
                if (userId > 0) {
                    PersonStatisticsHelper.getInstance().setOutSyn(userId);
                }
                StartServiceHelper.getInstance().startOnLinePersonService(conn.getAttachment());
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (HandleSocketMsgService.PING.equals(message)) {
                    conn.send(HandleSocketMsgService.PONG);
                    return;
                }
                StartServiceHelper.getInstance().doHandleTeacherSocketMsgService(message);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ZhLog.logws("老师平板局域网服务异常:" + ex.getMessage());
                // A null conn means the error came from the server itself, not from one student
                // connection. Clearing lanServer lets the next connect start a new server, and the
                // identity check keeps a newer server from being cleared.
                if (conn == null) {
                    //服务没有启动成功，下次连接时重新开启
                    synchronized (TeacherWebSocketHelper.this) {
                        if (lanServer == this) {
                            lanServer = null;
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                ZhLog.logws("老师平板局域网服务已开启，端口:" + getPort());
            }
        };
        // Lets the port be bound again soon after a previous server on it has closed.
        lanServer.setReuseAddr(true);
        // start runs the server on its own thread and returns at once; bind errors are reported to
        // onError instead of being thrown here.
        lanServer.start();
    }

    /**
     * "/?userId=12&name=a" -> {"userId":"12","name":"a"}
     */
    private static Map<String, String> parseQuery(String resource) {
        Map<String, String> map = new LinkedHashMap<>();
        // With no '?' the map stays empty. A pair without '=' or with an empty key (eq is 0) is
        // skipped, values are kept as they are without URL decoding, and a repeated key overwrites
        // the earlier value but keeps its first position.
        int index = resource == null ? -1 : resource.indexOf('?');
        if (index < 0) {
            return map;
        }
        for (String pair : resource.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static int getUserId(WebSocket webSocket) {
        Object attachment = webSocket.getAttachment();
        if (attachment == null) {
            return 0;
        }
        // The stored value is the string "12", so it is parsed with parseInt. A missing
        // attachment, a null map, a missing key or a non-number all give 0.
        Map map = GsonUtil.fromJson(Map.class, attachment.toString());
        try {
            return map == null || map.get("userId") == null ? 0 : Integer.parseInt(map.get("userId").toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
