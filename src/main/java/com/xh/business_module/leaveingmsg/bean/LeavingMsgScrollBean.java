/*
 * Immutable pair of the first visible list item and the offset of its top, both set once in the
 * constructor.
 */
package com.xh.business_module.leaveingmsg.bean;

/**
 * 老师留言列表的滚动位置(socket 消息 605)：第一个可见项和它的偏移
 */
public class LeavingMsgScrollBean {
    private int position;
    /**
     * The item's top offset, which can be negative when it is partly scrolled off.
     */
    private int offset;

    public LeavingMsgScrollBean(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }

    public int getPosition() {
        return position;
    }

    public int getOffset() {
        return offset;
    }
}
