package com.xh.dns.bean;

/**
 * A feature tag and the position of the IpBean chosen for it; -1 when none is chosen.
 */
public class TagIpBean {
    private String tag;
    private long position = -1L;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "TagIpBean{tag='" + tag + "', position=" + position + '}';
    }
}
