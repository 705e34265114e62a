// Stand-in for the school's file servers and the resource center (part of the ClassroomServer stand-in): the
// file server that takes uploads (POST .../file/upload/..., multipart field "file", folder in "path") and serves
// each stored file back by its http URL (GET /files/N/NAME), and the resource center's list and single resource,
// seeded from seed.json's "resources" and the recorded lessons made desk tasks; a converted courseware resource is
// a zip of an index.html deck of its slides, built on first use and served from the file store. Files are kept in
// memory.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UploadRoutes {

    private final ClassroomServer server;
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private List<JsonObject> resources;

    UploadRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The JSON reply to a resource call, or null when the path is none. */
    JsonObject route(String method, String path, Map<String, String> q) {
        if (!"GET".equals(method)) {
            return null;
        }
        if (path.startsWith("/api/v1/resource/")) {
            return !server.isTeacher(q.get("userId")) ? ClassroomServer.result(403, "没有这位老师: " + q.get("userId"), null)
                    : path.equals("/api/v1/resource/page") ? resourcePage(q)
                    : path.equals("/api/v1/resource/single") ? resource(q.get("sourceId")) : null;
        }
        return null;
    }

    /** Resources whose name holds the content, of the type asked (all without one), newest first, paged. */
    private JsonObject resourcePage(Map<String, String> q) {
        String content = q.getOrDefault("content", "").trim();
        String type = q.get("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : resources()) {
            if (r.get("name").getAsString().contains(content) && (type == null || type.equals(r.get("type").getAsString()))) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
        int size = ClassroomServer.intParam(q, "size", 20);
        int from = Math.min(ClassroomServer.intParam(q, "page", 0) * size, list.size());
        int to = Math.min(from + size, list.size());
        JsonArray page = new JsonArray();
        for (JsonObject r : list.subList(from, to)) {
            page.add(view(r));
        }
        JsonObject d = new JsonObject();
        d.add("page", page);
        d.addProperty("last", to >= list.size());
        return ClassroomServer.result(200, "", d);
    }

    private JsonObject resource(String sourceId) {
        for (JsonObject r : resources()) {
            if (r.get("sourceId").getAsString().equals(sourceId)) {
                return ClassroomServer.result(200, "", view(r));
            }
        }
        return ClassroomServer.result(404, "资源不存在: " + sourceId, null);
    }

    /** A resource as the app's ResourceInfo; a converted one has the URL of its zip. */
    private JsonObject view(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.remove("slides");
        if (r.get("convertStatus").getAsInt() == 1) {
            if (!r.has("zipUrl")) {
                r.addProperty("zipUrl", put(r.get("sourceId").getAsString() + ".zip", deck(r)));
            }
            v.add("zipUrl", r.get("zipUrl"));
        }
        return v;
    }

    /** A recorded lesson uploaded for a desk task: a resource (type 3) that is its file, fetched by the task's sourceId. */
    void keepRecording(String sourceId, String name, String url) {
        JsonObject r = new JsonObject();
        r.addProperty("sourceId", sourceId);
        r.addProperty("name", name);
        r.addProperty("type", 3);
        r.addProperty("convertStatus", 1);
        r.addProperty("numberInLine", -1);
        r.addProperty("zipUrl", url);
        r.addProperty("createTime", System.currentTimeMillis());
        resources().add(r);
    }

    /** The URL of the zip of a converted resource (made at first use), or null when there is none. */
    String zipUrl(String sourceId) {
        for (JsonObject r : resources()) {
            if (r.get("sourceId").getAsString().equals(sourceId) && r.get("convertStatus").getAsInt() == 1) {
                return view(r).get("zipUrl").getAsString();
            }
        }
        return null;
    }

    private List<JsonObject> resources() {
        if (resources == null) {
            resources = new ArrayList<>();
            for (JsonElement e : server.seed.getAsJsonArray("resources")) {
                JsonObject r = e.getAsJsonObject().deepCopy();
                r.addProperty("createTime", System.currentTimeMillis() - r.remove("daysAgo").getAsLong() * 24 * 3600 * 1000L);
                resources.add(r);
            }
        }
        return resources;
    }

    /** A zip holding index.html: one section per slide, shown one at a time, tapped to go on. */
    private static byte[] deck(JsonObject r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(r.get("name").getAsString()).append("</title><style>section{display:none}section.on{display:block}</style></head><body>");
        for (JsonElement slide : r.getAsJsonArray("slides")) {
            html.append("<section><h1>").append(slide.getAsString()).append("</h1></section>");
        }
        html.append("<script>var s=document.querySelectorAll('section'),i=0;s[0].className='on';")
                .append("document.body.onclick=function(){s[i].className='';i=(i+1)%s.length;s[i].className='on';};</script></body></html>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(html.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Answers an upload or a stored file's download; false when the request is neither. */
    boolean serve(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        if ("GET".equals(method) && path.startsWith("/files/")) {
            byte[] file = get(path.substring("/files/".length()));
            if (file == null) {
                send(exchange, 404, "text/plain", ("没有这个文件: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/octet-stream", file);
            }
            return true;
        }
        if (!"POST".equals(method) || !path.matches(".*/file/upload(/.*)?")) {
            return false;
        }
        Map<String, String[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String[] file = parts.get("file");
        JsonObject reply;
        if (file == null || file[0] == null) {
            reply = ClassroomServer.result(400, "没有文件", null);
        } else {
            JsonObject d = new JsonObject();
            d.addProperty("url", put(file[0], file[1].getBytes(StandardCharsets.ISO_8859_1)));
            reply = ClassroomServer.result(0, "", d);
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** Stores a file and returns its http URL on this server. */
    synchronized String put(String name, byte[] bytes) {
        String key = (files.size() + 1) + "/" + name;
        files.put(key, bytes);
        return server.getRootUrl() + "/files/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("%2F", "/").replace("+", "%20");
    }

    /** Whether the URL is one of this server's stored files. */
    boolean stores(String url) {
        String prefix = server.getRootUrl() + "/files/";
        return url.startsWith(prefix) && get(URLDecoder.decode(url.substring(prefix.length()), StandardCharsets.UTF_8)) != null;
    }

    /** A stored file by "N/NAME", or null. */
    synchronized byte[] get(String key) {
        return files.get(key);
    }

    /** Form fields by name: {file name or null, value as ISO-8859-1 text}. */
    private static Map<String, String[]> multipart(String contentType, byte[] body) {
        Map<String, String[]> parts = new LinkedHashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String name = attribute(head, "name");
            String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
            String fileName = attribute(head, "filename");
            parts.put(name, new String[]{fileName == null ? null
                    : new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), value});
        }
        return parts;
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
