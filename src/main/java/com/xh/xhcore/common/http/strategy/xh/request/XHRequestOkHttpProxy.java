/*
 * Runs a general HTTP request built from the parameters in XHRequestProxy. A url without an http
 * prefix is treated as a path and joined to a service address from the micro-service list.
 * buildRequest() assembles query parameters, body and headers, and the result goes through call().
 * On 2xx, succeed() parses the body into the callback's generic type via resolveResultType();
 * otherwise fail() reports the status code and a message from errorMessage(). On an IOException
 * with a service address, the loop retries while nextMicro() returns true. Failure codes: HTTP
 * status, -1 bad URL or network error, -2 no service address, -3 parse failure.
 */
package com.xh.xhcore.common.http.strategy.xh.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServerV3;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHLog;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用 OkHttp 执行普通请求。HTTP 2xx 时把响应体解析成回调声明的类型交给 success；
 * 否则 failed(状态码, 响应中的 msg/message 或状态描述)。连接失败且地址来自微服务列表时，
 * 依次换用同一服务的下一个地址重试。每个请求带 AppId、WholeLinkEnvironment 请求头。
 */
public class XHRequestOkHttpProxy extends XHRequestProxy<XHRequestOkHttpProxy> {

    private static final String TAG = "XHRequestOkHttpProxy";
    /**
     * Media type for every request body, JSON or empty.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    @Override
    protected void execute() {
        // A null url becomes "", which then counts as a path and uses the service base address
        // alone.
        String path = url == null ? "" : url;
        BaseMicroServer.ServerUrlUnify server = path.toLowerCase().startsWith("http")
                ? null : XHMicroServerV3.getInstance().getServerUrl(serverType, classId);
        // Each pass rebuilds the target from the service's current URL, so a retry after
        // nextMicro() uses the new base.
        while (true) {
            String target = path;
            if (server != null) {
                String base = server.getUrl();
                if (TextUtils.isEmpty(base)) {
                    // Code -2 means the service lookup returned no address; the path is passed as
                    // the raw message.
                    fail(-2, "未找到服务地址: " + serverType + " classId=" + classId, path);
                    return;
                }
                target = join(base, path);
            }
            Request request;
            try {
                // buildRequest throws a RuntimeException on an unparseable URL or invalid
                // requestJsonParams; both become code -1 with no network call.
                request = buildRequest(target);
            } catch (RuntimeException e) {
                fail(-1, "请求地址错误: " + target, String.valueOf(e));
                return;
            }
            // try-with-resources closes the response on every branch; the body is read fully
            // before the callback is chosen.
            try (Response response = call(request)) {
                String body = response.body() == null ? "" : response.body().string();
                XHLog.d(TAG, method + " " + request.url() + " -> " + response.code());
                if (response.isSuccessful()) {
                    succeed(body);
                } else {
                    fail(response.code(), errorMessage(body, response), body);
                }
                // Any HTTP response, success or error, ends the loop; only IOExceptions can retry.
                return;
            } catch (IOException e) {
                // Retries only for service-list addresses, only when not canceled, and only while
                // nextMicro() returns true; a canceled call ends here with -1.
                if (server != null && !isCanceled() && server.nextMicro()) {
                    XHLog.d(TAG, "连接失败，切换到下一个服务地址: " + e.getMessage());
                    continue;
                }
                XHLog.e(TAG, method + " " + target + " failed: " + e);
                fail(-1, "网络异常: " + e.getMessage(), String.valueOf(e));
                return;
            }
        }
    }

    private Request buildRequest(String target) {
        // HttpUrl.get throws IllegalArgumentException for a malformed target, caught by execute().
        HttpUrl.Builder urlBuilder = HttpUrl.get(target).newBuilder();
        // Query parameters go through Gson first, so map values of any type become strings via
        // addQuery.
        addQuery(urlBuilder, queryParams == null ? null : GSON.toJsonTree(queryParams));
        if (!TextUtils.isEmpty(requestJsonParams)) {
            JsonObject params = JsonParser.parseString(requestJsonParams).getAsJsonObject();
            // The "timeout" key is seconds and is removed before the rest become query parameters;
            // e.g. {"timeout":5,"page":2} sets timeout to 5000 ms and adds page=2. call() reads
            // this value later, so it overrides setTimeout().
            if (params.has("timeout")) {
                timeout = params.remove("timeout").getAsLong() * 1000;
            }
            addQuery(urlBuilder, params);
        }
        // A null method falls back to GET; other names are uppercased, so "post" works.
        String httpMethod = method == null ? "GET" : method.toUpperCase();
        RequestBody body = null;
        if ("GET".equals(httpMethod)) {
            // For GET, an object body is spread into query parameters; a String body is dropped
            // because it has no fields.
            addQuery(urlBuilder, bodyData == null || bodyData instanceof String ? null : GSON.toJsonTree(bodyData));
        } else if (bodyData != null) {
            // A String body is sent verbatim; any other object is serialized as JSON.
            body = RequestBody.create(bodyData instanceof String ? (String) bodyData : GSON.toJson(bodyData), JSON);
        } else if (!"DELETE".equals(httpMethod)) {
            // OkHttp rejects methods such as POST or PUT with a null body, so they get an empty
            // JSON body; DELETE may go without a body.
            body = RequestBody.create("", JSON);
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        XhBaseApplication app = XhBaseApplication.getXhBaseApplication();
        BaseXHAppConfig config = app == null ? null : app.getXHAppConfig();
        if (config != null) {
            // Set, not add, so each of these headers has one value before caller headers are
            // appended.
            headerBuilder.set("AppId", String.valueOf(config.getAppId()));
            headerBuilder.set("WholeLinkEnvironment", String.valueOf(config.getWholeLinkEnvironment()));
        }
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Caller headers are appended after the app headers, so a caller "AppId" adds
                    // a second value instead of replacing it; non-ASCII values are allowed.
                    headerBuilder.addUnsafeNonAscii(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return new Request.Builder().url(urlBuilder.build()).headers(headerBuilder.build()).method(httpMethod, body).build();
    }

    /**
     * Only JSON objects contribute: null, arrays and primitives at the top level are ignored.
     */
    private static void addQuery(HttpUrl.Builder builder, JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Primitives become plain text (1 becomes "1", "a" stays "a"); nested objects and
            // arrays are sent as their JSON text; null values are skipped above.
            builder.addQueryParameter(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    private static String join(String base, String path) {
        if (path.isEmpty()) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

    @SuppressWarnings("unchecked")
    private void succeed(String body) {
        final XHRequestCallBack.HttpCallBack<Object> cb = (XHRequestCallBack.HttpCallBack<Object>) callback;
        if (cb == null) {
            return;
        }
        // Type comes from the callback's generic superclass chain, e.g. a callback extending
        // HttpCallBack<User> yields User.
        Type type = resolveResultType(cb.getClass());
        final Object result;
        // String or Object callbacks receive the raw body with no parsing.
        if (type == String.class || type == Object.class) {
            result = body;
        } else {
            Object parsed;
            try {
                // Gson returns null for an empty body, and malformed JSON throws; both end as
                // failure -3 below.
                parsed = GSON.fromJson(body, type);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed == null) {
                fail(-3, "数据解析失败", body);
                return;
            }
            result = parsed;
        }
        // The raw body is stored on the callback before success runs.
        cb.setHttpMsg(body);
        deliver(() -> cb.success(result));
    }

    /**
     * The raw body or exception text is stored on the callback before failed runs; with no
     * callback nothing is logged here.
     */
    private void fail(final int code, final String msg, String httpMsg) {
        final XHRequestCallBack.HttpCallBack<?> cb = callback;
        if (cb == null) {
            return;
        }
        cb.setHttpMsg(httpMsg);
        deliver(() -> cb.failed(code, msg));
    }

    /**
     * Prefers a "msg" then "message" primitive from a JSON object body; otherwise the HTTP reason
     * phrase, or "HTTP 500" style text when that is empty.
     */
    private static String errorMessage(String body, Response response) {
        try {
            JsonObject object = JsonParser.parseString(body).getAsJsonObject();
            for (String key : new String[]{"msg", "message"}) {
                if (object.has(key) && object.get(key).isJsonPrimitive()) {
                    return object.get(key).getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // 响应体不是 JSON 对象
        }
        return TextUtils.isEmpty(response.message()) ? "HTTP " + response.code() : response.message();
    }

    /**
     * 沿回调类的继承链找出 HttpCallBack 的类型参数，找不到具体类型时为 String。
     */
    static Type resolveResultType(Class<?> clazz) {
        Map<TypeVariable<?>, Type> resolved = new HashMap<>();
        Class<?> current = clazz;
        while (current != null && current != XHRequestCallBack.HttpCallBack.class) {
            Type superType = current.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                TypeVariable<?>[] variables = ((Class<?>) parameterized.getRawType()).getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    // Substitution works because the walk goes subclass-first, so an inherited
                    // variable is bound before its use.
                    if (argument instanceof TypeVariable && resolved.containsKey(argument)) {
                        argument = resolved.get(argument);
                    }
                    resolved.put(variables[i], argument);
                }
            }
            current = current.getSuperclass();
        }
        Type type = resolved.get(XHRequestCallBack.HttpCallBack.class.getTypeParameters()[0]);
        // A raw callback or an unbound variable yields String, so such callbacks receive the raw
        // body.
        return type == null || type instanceof TypeVariable ? String.class : type;
    }
}
