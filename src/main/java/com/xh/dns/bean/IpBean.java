package com.xh.dns.bean;

/**
 * One address row of the DNS dialog. position is the creation time in ms and is the key a
 * TagIpBean points at.
 */
public class IpBean {
    private long position;
    private String ip;

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        return "IpBean{position=" + position + ", ip='" + ip + "'}";
    }
}
