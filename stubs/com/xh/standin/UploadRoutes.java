// Stand-in for the school's file servers (part of the ClassroomServer stand-in): the box's and the basket's
// status checks, and the file server that takes uploads (POST .../file/upload/..., multipart field "file",
// folder in "path") and serves each stored file back by its http URL (GET /files/N/NAME). Files are kept in
// memory.
package com.xh.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class UploadRoutes {

    /** The basket's services (smart class, file service), which this server also answers for. */
    private static final String[] BASKET = {"BSB301004", "BSB301003"};

    private final ClassroomServer server;
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    UploadRoutes(ClassroomServer server) {
        this.server = server;
    }

    /** The JSON reply to a status check, or null when the path is none. */
    JsonObject route(String method, String path, Map<String, String> q) {
        if (!"GET".equals(method)) {
            return null;
        }
        if ("/".equals(path)) {
            return ClassroomServer.result(200, "", null);
        }
        if (!"/api/v1/server/list".equals(path)) {
            return null;
        }
        Set<String> types = new LinkedHashSet<>();
        for (JsonElement code : server.seed.getAsJsonArray("services")) {
            types.add(code.getAsString());
        }
        types.addAll(java.util.Arrays.asList(BASKET));
        JsonArray list = new JsonArray();
        for (String type : types) {
            JsonObject item = new JsonObject();
            item.addProperty("serverType", type);
            item.addProperty("up", true);
            list.add(item);
        }
        JsonObject d = new JsonObject();
        d.add("serverList", list);
        return ClassroomServer.result(200, "", d);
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
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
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
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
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
