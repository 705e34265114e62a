/*
 * Data holder for a message list sent to students: a status code and the messages it carries.
 */
package com.xh.business_module.leaveingmsg.bean;

import java.util.List;

/**
 * 老师同步给学生的留言列表(socket 消息 603)。status: 0 打开列表(全部)，1 关闭列表，2 追加
 */
public class LeavingMsgListBean {
    private int status;
    /**
     * May be null; nothing here replaces it with an empty list.
     */
    private List<LeavingMsgBean> msgList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<LeavingMsgBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<LeavingMsgBean> msgList) {
        this.msgList = msgList;
    }
}
