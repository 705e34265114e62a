package com.xh.business_module.socketmsg;

/**
 * socket 连接上每一帧文本的外壳（盒子和老师平板局域网服务都用它）。JSON 形式:
 * {"cmd":0,"gt":0,"cId":"","uId":0,"dId":"","ct":"...","smsg":{SocketMessage}}
 * <ul>
 * <li>ct: 内容。smsg 为空时 ct 是 SocketMessage 的 JSON；cmd 6/7 时是在线学生 id 的 JSON 数组</li>
 * <li>cmd: 服务器命令。收到的：6/7 在线人员变化，10 老师下线，11 老师上线；
 * 发出的：{@link #CMD_SEND} 请盒子转发，{@link #CMD_SURE} 确认收到</li>
 * <li>gt 为 1 时收到的一方要回复 cmd={@link #CMD_SURE} 和同一个 cId</li>
 * <li>uId: 转发目标用户，0 表示全班；dId: 只发给这个桌面的学生，空表示不限</li>
 * </ul>
 */
public class ServerMessage {
    public static final int CMD_SEND = 1;
    public static final int CMD_SURE = 2;

    private String ct;
    private SocketMessage smsg;
    private int gt;
    private String cId;
    private int cmd;
    private int uId;
    private String dId;

    public ServerMessage() {
    }

    public ServerMessage(int cmd, SocketMessage smsg, int uId, String dId) {
        this.cmd = cmd;
        this.smsg = smsg;
        this.uId = uId;
        this.dId = dId;
    }

    public String getCt() {
        return ct;
    }

    public ServerMessage setCt(String ct) {
        this.ct = ct;
        return this;
    }

    public SocketMessage getSmsg() {
        return smsg;
    }

    public int getGt() {
        return gt;
    }

    public String getcId() {
        return cId;
    }

    public ServerMessage setcId(String cId) {
        this.cId = cId;
        return this;
    }

    public int getCmd() {
        return cmd;
    }
}
