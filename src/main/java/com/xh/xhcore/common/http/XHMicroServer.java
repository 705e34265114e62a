/*
 * Requests the micro-server list for the configured app and any class services, parses it into
 * BaseMicroServer's shared address table, and reports the outcome to the caller. The root address
 * comes from stored settings, a system property or a fixed default, with one trailing slash
 * removed; toFileServer reuses it to move a url onto the file server. getActualIp reads the table
 * filled by the last successful parse.
 */
package com.xh.xhcore.common.http;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestProxy;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * 微服务列表。
 * <p>
 * 根地址取自设置：XHSPUtil 键 "micro_server_root"，为空时取 Java 系统属性 "xh.micro.server"，
 * 再没有时为 "http://127.0.0.1:8080"。
 * <p>
 * 请求：POST {根地址}/api/v1/micro/servers，JSON 请求体
 * {"appId":"CA201003","roleType":2,"classServers":[{"classId":0,"serverTypes":[{"serverType":"SA201003"}]}]}
 * <p>
 * 响应：{"code":0,"msg":"","data":[{"serverType":"SA201003","classId":0,"url":"http://127.0.0.1:8080"}, ...]}
 * code 为 0 表示成功；classId 缺省为 0；同一 serverType + classId 可出现多次，按出现顺序作为候选地址。
 * 成功后整张地址表被替换（见 BaseMicroServer）。
 */
public class XHMicroServer extends BaseMicroServer {

    private static final String TAG = "XHMicroServer";
    public static final String KEY_ROOT = "micro_server_root";
    public static final String PROPERTY_ROOT = "xh.micro.server";
    public static final String DEFAULT_ROOT = "http://127.0.0.1:8080";
    public static final String LIST_PATH = "/api/v1/micro/servers";
    public static final String KEY_FILE_ROOT = "file_server_root";

    /**
     * Single shared instance; its classServers list is sent with every list request until it is
     * replaced.
     */
    private static final XHMicroServer INSTANCE = new XHMicroServer();

    private List<ClassServerTypesBean> classServers = new ArrayList<>();

    public static XHMicroServer getInstance() {
        return INSTANCE;
    }

    /**
     * 下次取列表时一并请求的班级服务。
     */
    public XHMicroServer setClassServers(List<ClassServerTypesBean> classServers) {
        // Null becomes an empty list, so the request always carries a classServers array; a
        // non-null list is kept by reference, so later changes to it affect the next request.
        this.classServers = classServers == null ? new ArrayList<ClassServerTypesBean>() : classServers;
        return this;
    }

    /**
     * 取微服务列表并替换地址表，结果在主线程回调；success 的参数为原始响应。
     */
    public void getMicroServiceIPList(final XHRequestCallBack.HttpCallBack<String> callBack) {
        JsonObject body = new JsonObject();
        XhBaseApplication app = XhBaseApplication.getXhBaseApplication();
        BaseXHAppConfig config = app == null ? null : app.getXHAppConfig();
        // Without an application or a config, appId is empty and roleType is 0.
        body.addProperty("appId", config == null ? "" : config.getAppId());
        body.addProperty("roleType", config == null ? 0 : config.getAppRoleType());
        body.add("classServers", new Gson().toJsonTree(classServers));
        String listUrl = getRootUrl() + LIST_PATH;
        XHLog.d(TAG, "getMicroServiceIPList: " + listUrl);
        XHRequestProxy.createOkHttp()
                .setMethod("POST")
                .setUrl(listUrl)
                .setBodyData(body.toString())
                .setExchangeToMainThread(true)
                .setCallback(new XHRequestCallBack.HttpCallBack<String>() {
                    @Override
                    public void success(String response) {
                        // The raw response is stored on the caller's callback before parsing, so
                        // an error message can show it.
                        if (callBack != null) {
                            callBack.setHttpMsg(response);
                        }
                        // Parsing runs even when there is no callback, so the address table is
                        // still replaced.
                        String error = parseList(response);
                        if (callBack == null) {
                            return;
                        }
                        if (error == null) {
                            callBack.success(response);
                        } else {
                            // Both a non-zero code and a parse error are reported as -3, with the
                            // server's message or the parse error text.
                            callBack.failed(-3, error);
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        XHLog.e(TAG, "getMicroServiceIPList failed: " + code + " " + msg);
                        if (callBack != null) {
                            // Passes on whatever message the request layer stored on the inner
                            // callback.
                            callBack.setHttpMsg(getHttpMsg());
                            callBack.failed(code, msg);
                        }
                    }
                })
                .request();
    }

    /**
     * 解析列表并替换地址表，成功返回 null，否则返回错误描述。
     */
    private static String parseList(String response) {
        try {
            JsonObject root = JsonParser.parseString(response).getAsJsonObject();
            // A missing code counts as success; a non-zero code returns the msg field, or a
            // generated text when msg is absent, and leaves the table untouched.
            int code = root.has("code") ? root.get("code").getAsInt() : 0;
            if (code != 0) {
                return root.has("msg") ? root.get("msg").getAsString() : "微服务列表获取失败: code=" + code;
            }
            JsonArray data = root.getAsJsonArray("data");
            Map<String, List<String>> servers = new HashMap<>();
            // A missing data array still replaces the table with an empty one, which clears every
            // known service.
            if (data != null) {
                for (JsonElement element : data) {
                    JsonObject item = element.getAsJsonObject();
                    String url = item.has("url") ? item.get("url").getAsString() : "";
                    // Entries without a url are skipped, so they never become candidates.
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    String serverType = item.has("serverType") ? item.get("serverType").getAsString() : "";
                    int classId = item.has("classId") ? item.get("classId").getAsInt() : 0;
                    // Repeated type and class pairs are appended in order; for example, two
                    // entries for type A and class 0 give candidates [first, second], with first
                    // as the current one.
                    addTo(servers, serverType, classId, url);
                }
            }
            replaceAll(servers);
            XHLog.d(TAG, "微服务列表: " + servers);
            return null;
        } catch (RuntimeException e) {
            return "微服务列表解析失败: " + e.getMessage();
        }
    }

    private static String getRootUrl() {
        // Stored settings are read only once a context exists; before that, the lookup goes
        // straight to the system property.
        String root = XhBaseApplication.mContext == null ? "" : XHSPUtil.getString(KEY_ROOT);
        if (TextUtils.isEmpty(root)) {
            root = System.getProperty(PROPERTY_ROOT, DEFAULT_ROOT);
        }
        return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    /**
     * 文件服务器上的地址：url 的协议、主机和端口换成设置的根地址（XHSPUtil 键 "file_server_root"，
     * 为空时取微服务列表的根地址），路径和参数不变。
     */
    public static String toFileServer(String url) {
        // Anything HttpUrl cannot parse, including null, is returned unchanged.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            return url;
        }
        String root = XhBaseApplication.mContext == null ? "" : XHSPUtil.getString(KEY_FILE_ROOT);
        root = TextUtils.isEmpty(root) ? getRootUrl() : root.replaceAll("/+$", "");
        return root + parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
    }

    /**
     * 不属于班级的服务地址，如 "http://127.0.0.1:8080"；没有时返回 ""。
     */
    public String getActualIp(String serverType) {
        // Class id 0 also enables the fallback to the config's default addresses.
        return getActualIp(serverType, 0);
    }

    public String getActualIp(String serverType, int classId) {
        return serverUrl(serverType, classId).getUrl();
    }
}
