/*
 * Keeps one student WebSocket client. It aims first at the classroom box and, if that attempt
 * never opens, at the teacher tablet's LAN address. checkOnline starts a new connection chain when
 * there is no client or the old one has closed, and it resets triedTeacher so the teacher fallback
 * runs at most once per chain. Outgoing messages get the class room id filled in and are wrapped
 * as ServerMessage JSON; they are dropped without notice when the socket isn't open. Incoming
 * frames other than ping go to StartServiceHelper. update_student_noconnection_status is broadcast
 * when an opened connection drops or when every fallback has failed.
 */
package com.xh.business_module.sockethelper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.HandleSocketMsgService;
import com.xh.business_module.socketmsg.ServerMessage;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 学生端的 socket：先连教室盒子(box_ws_ip)，连不上时连老师平板的局域网服务(老师通过消息 6 告知的 ip:端口)。
 * 帧格式与 TeacherWebSocketHelper 相同(ServerMessage 的 JSON)。
 */
public class StudentWebSocketHelper {
    private static StudentWebSocketHelper instance;
    private WebSocketClient client;
    /**
     * Set when the teacher fallback has been tried in the current chain; stops connectTeacher from
     * retrying endlessly after failed attempts.
     */
    private boolean triedTeacher;

    public static synchronized StudentWebSocketHelper getInstance() {
        if (instance == null) {
            instance = new StudentWebSocketHelper();
        }
        return instance;
    }

    /**
     * 检查是否在线，不在线时重新连接(异步，本次仍返回 false)
     */
    public synchronized boolean checkOnline() {
        if (client != null && client.isOpen()) {
            return true;
        }
        // A client that is still in its handshake is neither open nor closed, so it is left alone
        // and repeated checks don't start a second connection.
        if (client == null || client.isClosed()) {
            triedTeacher = false;
            connect(StudentClassRoomConfig.getInstance().getBoxIpAddress(), "/ws");
        }
        return false;
    }

    public void sendMsgStudentToAll(SocketMessage socketMessage) {
        // uId 0 means the whole class, and a null dId sets no desktop filter.
        send(new ServerMessage(ServerMessage.CMD_SEND, fill(socketMessage), 0, null));
    }

    public void sendMsgStudentToTeacher(SocketMessage socketMessage, int toUserId) {
        send(new ServerMessage(ServerMessage.CMD_SEND, fill(socketMessage), toUserId, null));
    }

    /**
     * 回复收到了 gt 为 1 的消息
     */
    public void sendSureMsg(String cId) {
        // The acknowledgement carries only CMD_SURE and the cId of the frame being confirmed.
        send(new ServerMessage(ServerMessage.CMD_SURE, null, 0, null).setcId(cId));
    }

    private void send(ServerMessage serverMessage) {
        // Copied to a local so a reconnect that replaces client cannot make the open check and the
        // send act on different objects.
        WebSocketClient c = client;
        if (c != null && c.isOpen()) {
            c.send(GsonUtil.toJsonStr(serverMessage));
        }
    }

    private SocketMessage fill(SocketMessage socketMessage) {
        // Only an empty class room id is replaced; an id set by the caller is kept. The passed
        // message itself is changed.
        if (TextUtils.isEmpty(socketMessage.getClassRoomId())) {
            socketMessage.setClassRoomId(StudentClassRoomConfig.getInstance().getClassRoomId());
        }
        return socketMessage;
    }

    private synchronized void connect(String address, String path) {
        // With no box address the chain skips the box and goes straight to the teacher tablet.
        if (TextUtils.isEmpty(address)) {
            connectTeacher();
            return;
        }
        String base = address.startsWith("http") ? "ws" + address.substring(4) : (address.startsWith("ws") ? address : "ws://" + address);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // role=1 marks a student. The box is reached at /ws and the teacher tablet at /, as the
        // two callers pass them.
        String uri = base + path + "?role=1&userId=" + config.getStudentId() + "&classroomId=" + config.getClassRoomId();
        client = new WebSocketClient(URI.create(uri)) {
            // A flag per client telling onClose whether this attempt ever opened. A close before
            // open counts as a failed attempt, not as a dropped connection.
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                ZhLog.logws("学生端连接成功:" + getURI());
            }

            @Override
            public void onMessage(String message) {
                if (HandleSocketMsgService.PING.equals(message)) {
                    // The heartbeat is answered here and not passed on.
                    send(HandleSocketMsgService.PONG);
                    return;
                }
                StartServiceHelper.getInstance().doHandleStudentSocketMsgService(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                ZhLog.logws("学生端连接断开:" + getURI() + " " + reason);
                // Callbacks from a client that has been replaced are ignored, so they cannot start
                // a fallback or broadcast a status for the current client.
                if (this != client) {
                    return;
                }
                if (!opened) {
                    //盒子连不上时改连老师平板
                    connectTeacher();
                } else {
                    ContextMessage.sendMsg("update_student_noconnection_status", "");
                }
            }

            @Override
            public void onError(Exception ex) {
                ZhLog.logws("学生端连接异常:" + ex.getMessage());
            }
        };
        // The connection is made asynchronously; the outcome arrives only through the callbacks
        // above.
        client.connect();
    }

    private synchronized void connectTeacher() {
        String teacherAddress = StudentClassRoomConfig.getInstance().getStudentForTeacherLocalAddress();
        // Gives up and reports no connection when the fallback was already used in this chain or
        // no teacher address has been stored.
        if (triedTeacher || TextUtils.isEmpty(teacherAddress)) {
            ContextMessage.sendMsg("update_student_noconnection_status", "");
            return;
        }
        triedTeacher = true;
        connect(teacherAddress, "/");
    }
}
