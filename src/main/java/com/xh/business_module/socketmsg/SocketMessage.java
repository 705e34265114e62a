/*
 * Mutable payload sent over the sockets and turned into JSON by GsonUtil; toString returns that
 * JSON. createTag sends a message to the handler whose getCreateTag returns the same string, and
 * each setMessageCreate method sets one of five tags. type then picks the action inside that
 * handler.
 */
package com.xh.business_module.socketmsg;

import com.xh.common.util.GsonUtil;

/**
 * 老师、学生平板与盒子之间传递的消息体。JSON 形式:
 * {"type":4,"data":"...","classRoomId":"...","forward":0,"createTag":"canvas_tag"}
 * data 是字符串：setDataBean 存对象的 JSON，setDataString 原样存放；createTag 决定由哪个处理者处理。
 * 每个 setter 都返回自身，可以链式调用。
 */
public class SocketMessage {
    public static final String TAG_CANVAS = "canvas_tag";
    public static final String TAG_WWZ = "sample_user_tag";
    public static final String TAG_YJJ = "yjj_tag";
    public static final String TAG_ZEG = "zeg_tag";
    public static final String TAG_DEFAULT = "default_tag";

    /**
     * Examples from the handlers: 6 announces the teacher LAN address, 201 is a student vote and
     * 500 restores voice-answer mode.
     */
    private int type;
    private String data;
    private String classRoomId;
    private int forward;
    private String createTag;

    /**
     * 每次返回一个新的消息，不是单例
     */
    public static SocketMessage getInstance() {
        return new SocketMessage();
    }

    public int getType() {
        return type;
    }

    public SocketMessage setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Same as setType; likewise setDataString is the same as setData.
     */
    public SocketMessage setMessageType(int type) {
        return setType(type);
    }

    public String getData() {
        return data;
    }

    public SocketMessage setData(String data) {
        this.data = data;
        return this;
    }

    public SocketMessage setDataString(String data) {
        return setData(data);
    }

    /**
     * Stores the bean as JSON text, so the receiver must parse data with the matching class, as
     * the handlers do with GsonUtil.fromJson.
     */
    public SocketMessage setDataBean(Object bean) {
        return setData(GsonUtil.toJsonStr(bean));
    }

    public String getClassRoomId() {
        return classRoomId;
    }

    public SocketMessage setClassRoomId(String classRoomId) {
        this.classRoomId = classRoomId;
        return this;
    }

    public int getForward() {
        return forward;
    }

    public SocketMessage setForward(int forward) {
        this.forward = forward;
        return this;
    }

    public String getCreateTag() {
        return createTag;
    }

    /** 任务、同屏消息 */
    public SocketMessage setMessageCreateByCanvas() {
        createTag = TAG_CANVAS;
        return this;
    }

    /** 实践区、讲解、留言、快写消息 */
    public SocketMessage setMessageCreateByWwz() {
        createTag = TAG_WWZ;
        return this;
    }

    /** 举手投票、批改、图形笔迹消息 */
    public SocketMessage setMessageCreateBYjj() {
        createTag = TAG_YJJ;
        return this;
    }

    /** 音答消息 */
    public SocketMessage setMessageCreateZtag() {
        createTag = TAG_ZEG;
        return this;
    }

    /** 交给 MessageHandleForDefaultHelper 的监听者 */
    public SocketMessage setMessageCreateBDefault() {
        createTag = TAG_DEFAULT;
        return this;
    }

    @Override
    public String toString() {
        // Uses the same GsonUtil serializer as the frames, so logs show the fields as they are
        // sent.
        return GsonUtil.toJsonStr(this);
    }
}
