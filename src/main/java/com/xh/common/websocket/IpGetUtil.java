/*
 * A lazy singleton scans the network interfaces for a local IPv4 address, preferring interfaces
 * whose names start with wlan or eth over any others.
 */
package com.xh.common.websocket;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 本机在局域网中的IPv4地址
 */
public class IpGetUtil {

    private static volatile IpGetUtil instance;

    public static IpGetUtil getInstance() {
        if (instance == null) {
            synchronized (IpGetUtil.class) {
                if (instance == null) {
                    instance = new IpGetUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 第一个已启用、非回环网卡上的IPv4地址（wlan、eth 优先），取不到时为空串
     */
    public String getDefaultWsLocalIp() {
        String fallback = "";
        try {
            // Interfaces are visited in the order the platform reports them, so when there is no
            // wlan or eth address, the first qualifying address seen wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, and IPv6 addresses are ignored below.
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        String name = ni.getName();
                        if (name.startsWith("wlan") || name.startsWith("eth")) {
                            return address.getHostAddress();
                        }
                        if (fallback.isEmpty()) {
                            fallback = address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null interface list reaching Collections.list, ends the
            // scan and returns whatever fallback was found so far.
            e.printStackTrace();
        }
        return fallback;
    }
}
