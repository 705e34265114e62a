/*
 * Keeps one static address table shared by all subclasses, keyed by class id and service type,
 * with a per-key index into each candidate list. XHMicroServer builds a fresh map through addTo
 * and installs it with replaceAll; ServerUrlUnify reads the current address, and nextMicro moves
 * the index forward. Lookups with class id 0 fall back to the config's default map when the table
 * has no entry.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 微服务地址表，由 XHMicroServer.getMicroServiceIPList 从微服务列表填充。
 * 表项以 服务类型 + 班级 id 为键（0 表示不属于班级集群），同一键可以有多个地址，按顺序作为候选，
 * 当前地址不可用时 nextMicro() 切换到下一个。
 * 列表中没有某服务（班级 id 为 0）时，使用应用配置 getMicroServerDefaultMap() 中该类型的非空地址。
 */
public abstract class BaseMicroServer {

    private static final Map<String, List<String>> SERVERS = new ConcurrentHashMap<>();
    /**
     * Current candidate index per key; a missing entry means index 0.
     */
    private static final Map<String, Integer> CURRENT = new ConcurrentHashMap<>();

    private static String key(String serverType, int classId) {
        // The class id comes first, so type "SA" with class 12 becomes "12#SA"; a null type
        // becomes an empty string.
        return classId + "#" + (serverType == null ? "" : serverType);
    }

    /**
     * 用新列表替换整张地址表。
     */
    static synchronized void replaceAll(Map<String, List<String>> servers) {
        // Indexes are reset so that every service starts again from its first address in the new
        // list.
        CURRENT.clear();
        SERVERS.putAll(servers);
        // putAll followed by retainAll leaves exactly the new keys, dropping services that the new
        // list no longer contains.
        SERVERS.keySet().retainAll(servers.keySet());
    }

    /**
     * 把一个地址加入 serverType + classId 的候选列表（供构造列表时使用）。
     */
    static void addTo(Map<String, List<String>> servers, String serverType, int classId, String url) {
        String k = key(serverType, classId);
        List<String> urls = servers.get(k);
        if (urls == null) {
            urls = new ArrayList<>();
            servers.put(k, urls);
        }
        urls.add(url);
    }

    protected ServerUrlUnify serverUrl(String serverType, int classId) {
        return new ServerUrlUnify(serverType, classId);
    }

    /**
     * 某个服务（类型 + 班级）的当前地址。
     */
    public static class ServerUrlUnify {

        private final String serverType;
        private final int classId;

        ServerUrlUnify(String serverType, int classId) {
            this.serverType = serverType == null ? "" : serverType;
            this.classId = classId;
        }

        /**
         * 当前地址，如 "http://127.0.0.1:8080"；没有时返回 ""。
         */
        public String getUrl() {
            String k = key(serverType, classId);
            List<String> urls = SERVERS.get(k);
            if (urls != null && !urls.isEmpty()) {
                Integer index = CURRENT.get(k);
                // The index is clamped to the last address as a guard against a list shorter than
                // the stored index.
                return urls.get(index == null ? 0 : Math.min(index, urls.size() - 1));
            }
            // Only class id 0 uses the configured defaults; a class-specific service with no entry
            // yields an empty string.
            if (classId == 0) {
                XhBaseApplication app = XhBaseApplication.getXhBaseApplication();
                BaseXHAppConfig config = app == null ? null : app.getXHAppConfig();
                Map<String, String> defaults = config == null ? null : config.getMicroServerDefaultMap();
                String url = defaults == null ? null : defaults.get(serverType);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            return "";
        }

        /**
         * 当前地址去掉协议和路径后的 域名或IP[:端口]。
         */
        public String getDomainOrIp() {
            String url = getUrl();
            int scheme = url.indexOf("://");
            if (scheme >= 0) {
                url = url.substring(scheme + 3);
            }
            int slash = url.indexOf('/');
            return slash >= 0 ? url.substring(0, slash) : url;
        }

        /**
         * 切换到下一个候选地址；已是最后一个（或没有候选）时返回 false。
         */
        public synchronized boolean nextMicro() {
            // Also takes the class lock that replaceAll holds, so an index is not stored while the
            // table is being replaced. Example: with three candidates at index 1, next is 2 and
            // succeeds; at index 2, next would be 3, so the method returns false and leaves the
            // index unchanged.
            synchronized (BaseMicroServer.class) {
                String k = key(serverType, classId);
                List<String> urls = SERVERS.get(k);
                Integer index = CURRENT.get(k);
                int next = (index == null ? 0 : index) + 1;
                if (urls == null || next >= urls.size()) {
                    return false;
                }
                CURRENT.put(k, next);
                return true;
            }
        }
    }
}
