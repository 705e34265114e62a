package com.xh.ftp;

import com.xh.business_module.log.HLog;
import com.xh.ftp.limit.BandwidthLimiter;
import com.xh.ftp.limit.LimitOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The teacher's LAN file share: a small HTTP server answering GET and HEAD for the files under the
 * root folder. Students ask for "/" + rootPath + "/folder/name" (see StuFtpManager), so a path that
 * starts with the root folder is taken as it is, any other path is taken relative to the root.
 * Files larger than maxFileSize MB are refused (the student then downloads from the outside
 * server), at most threadNum transfers run at once, and all of them together keep to the
 * bandwidth limit in KB/s.
 */
public class HttpServer {
    private static final String TAG = "HttpServer";
    private static final int SO_TIMEOUT = 10 * 1000;
    private static final int BUFFER_SIZE = 8 * 1024;

    private final ServerSocket mServerSocket;
    private final File mRoot;
    private final long mMaxFileBytes;
    private final ExecutorService mExecutor;
    private final BandwidthLimiter mBandwidthLimiter;
    private volatile OnErrorListener mOnErrorListener;
    private volatile boolean isStopped;

    public interface OnErrorListener {
        void onError(IOException ioe);
    }

    /**
     * Binds the port at once and starts accepting; a port in use throws here.
     */
    public HttpServer(int port, String rootPath, int maxFileSize, int threadNum, int limitKB,
                      OnErrorListener onErrorListener) throws IOException {
        mRoot = new File(rootPath).getCanonicalFile();
        mMaxFileBytes = maxFileSize * 1024L * 1024L;
        mBandwidthLimiter = new BandwidthLimiter(limitKB);
        mOnErrorListener = onErrorListener;
        mServerSocket = new ServerSocket();
        mServerSocket.setReuseAddress(true);
        mServerSocket.bind(new InetSocketAddress(port));
        mExecutor = Executors.newFixedThreadPool(Math.max(1, threadNum));
        Thread acceptThread = new Thread(this::acceptLoop, TAG + "-" + port);
        acceptThread.setDaemon(true);
        acceptThread.start();
        HLog.d(TAG, "started port = " + port + " root = " + mRoot + " maxFileSize = " + maxFileSize
                + "MB threads = " + threadNum + " limit = " + limitKB + "KB/s");
    }

    private void acceptLoop() {
        while (!isStopped) {
            try {
                final Socket socket = mServerSocket.accept();
                socket.setSoTimeout(SO_TIMEOUT);
                mExecutor.execute(() -> handle(socket));
            } catch (IOException e) {
                if (isStopped) {
                    return;
                }
                HLog.e(TAG, "accept: " + e);
                stop();
                OnErrorListener listener = mOnErrorListener;
                if (listener != null) {
                    listener.onError(e);
                }
                return;
            }
        }
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null) {
                return;
            }
            // The headers are read and dropped; only the request line matters here.
            String header;
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                // skip
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2) {
                sendStatus(out, 400, "Bad Request");
                return;
            }
            String method = parts[0].toUpperCase(Locale.ROOT);
            boolean head = "HEAD".equals(method);
            if (!"GET".equals(method) && !head) {
                sendStatus(out, 405, "Method Not Allowed");
                return;
            }
            File file = resolve(parts[1]);
            if (file == null || !file.isFile()) {
                sendStatus(out, 404, "Not Found");
                return;
            }
            if (file.length() > mMaxFileBytes) {
                sendStatus(out, 403, "Forbidden");
                return;
            }
            sendFile(out, file, head);
        } catch (SocketException e) {
            HLog.d(TAG, "handle: connection closed " + e.getMessage());
        } catch (IOException e) {
            HLog.e(TAG, "handle: " + e);
        }
    }

    /**
     * Maps the request path to a file inside the root; paths that leave the root give null.
     */
    private File resolve(String rawPath) throws IOException {
        int query = rawPath.indexOf('?');
        if (query >= 0) {
            rawPath = rawPath.substring(0, query);
        }
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        String rootPath = mRoot.getPath();
        File file;
        if (path.startsWith(rootPath + "/") || path.startsWith(rootPath + File.separator)) {
            file = new File(path);
        } else {
            file = new File(mRoot, path);
        }
        File canonical = file.getCanonicalFile();
        String canonicalPath = canonical.getPath();
        if (!canonicalPath.equals(rootPath) && !canonicalPath.startsWith(rootPath + File.separator)) {
            return null;
        }
        return canonical;
    }

    private void sendFile(OutputStream out, File file, boolean headOnly) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        String headers = "HTTP/1.1 200 OK\r\n"
                + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n"
                + "Content-Length: " + file.length() + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.US_ASCII));
        if (!headOnly) {
            OutputStream limited = new LimitOutputStream(out, mBandwidthLimiter);
            try (InputStream fileIn = new FileInputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                while (!isStopped && (len = fileIn.read(buffer)) != -1) {
                    limited.write(buffer, 0, len);
                }
            }
        }
        out.flush();
    }

    private void sendStatus(OutputStream out, int code, String message) throws IOException {
        String body = code + " " + message;
        String response = "HTTP/1.1 " + code + " " + message + "\r\n"
                + "Content-Type: text/plain\r\n"
                + "Content-Length: " + body.length() + "\r\n"
                + "Connection: close\r\n\r\n" + body;
        out.write(response.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
            if (line.size() > 8192) {
                throw new IOException("request line too long");
            }
        }
        // A name that is not ASCII may come as raw UTF-8 bytes.
        return c == -1 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * New speed limit for all transfers, in KB/s.
     */
    public void setNetSpeedLimit(int limitKB) {
        mBandwidthLimiter.setMaxRate(limitKB);
    }

    public void clearOnErrorListener() {
        mOnErrorListener = null;
    }

    /**
     * Closes the port; transfers still running end at their next buffer.
     */
    public void stop() {
        isStopped = true;
        try {
            mServerSocket.close();
        } catch (IOException e) {
            HLog.e(TAG, "stop: " + e);
        }
        mExecutor.shutdown();
    }
}
