/*
 * Single channel id; toString prints null when the id is unset.
 */
package com.xh.common.bean;

/**
 * 语音答题频道
 */
public class ChannelBean {

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "ChannelBean{channelId='" + channelId + "'}";
    }
}
