/*
 * Checks whether a host answers by running the system ping command for one packet with a
 * one-second deadline, and treats exit code 0 as success. ping blocks the caller while it drains
 * the output and waits for the process. pingWithLimit runs ping on Utils.mostExecutor and reports
 * through OnPingListener on that worker thread. On every path of ping, the finally block closes
 * the reader and the process streams and destroys the process.
 */
package frame.utils;

import android.util.Log;

import com.xh.common.util.Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingUtil {

    public interface OnPingListener{
        void onResult(boolean success);
    }

    /**
     * 在异步线程ping，结果在该异步线程回调
     */
    public static void pingWithLimit(final String pingAddress, final OnPingListener listener) {

        // With a null listener the ping is skipped entirely, since there is no one to report to.
        Utils.mostExecutor.execute(() -> {
            if (listener != null) {
                listener.onResult(ping(pingAddress));
            }
        });
    }

    private static synchronized void resultSet(boolean[] pingSuccess, boolean resultSet) {
        pingSuccess[0] = resultSet;
    }

    private static synchronized boolean isResult(boolean[] pingSuccess) {
        return pingSuccess[0];
    }

    /**
     * 同步阻塞 ping
     */
    public static boolean ping(String pingAddress) {
        boolean pingSuccess;
        StringBuffer resultBuffer = new StringBuffer();

        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        Process process = null;

        try {
            // -c 1 sends a single echo request and -w 1 caps the whole run at one second; the
            // address is appended as the last argument.
            process = Runtime.getRuntime().exec("ping -c 1 -w 1 " + pingAddress);
            inputStream = process.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // Output is read to the end before waitFor, so the child process is not left blocked
            // writing to a full pipe.
            while ((line = bufferedReader.readLine()) != null) {
                resultBuffer.append(line);
            }
            Log.d("PingUtil" , "result content : " + resultBuffer.toString());

            // ping exits 0 only when a reply arrived; no reply, an unknown host or bad arguments
            // give a non-zero code and false.
            int exitcode = process.waitFor();
            if (exitcode == 0) {
                Log.d("----result---" , "result = " + "success");
                pingSuccess = true;
            } else {
                Log.d("----result---" , "result = " + "failed");
                pingSuccess = false;
            }
        } catch (IOException e) {
            Log.d("----result---" , "result = " + "IOException");
            pingSuccess = false;
        } catch (InterruptedException e) {
            // An interrupt while waiting is reported as failure instead of being propagated.
            Log.d("----result---" , "result = " + "InterruptedException");
            pingSuccess = false;
        } catch (Throwable e) {
            Log.d("----result---" , "result = " + null);
            // Any other Throwable is logged and rethrown; the finally block still releases the
            // process first.
            throw e;
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(inputStream);
            if (process != null) {
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getErrorStream());
                process.destroy();
            }
        }
        return pingSuccess;
    }

    private static void closeQuietly(Closeable closeable) {
        // Null streams are skipped and close failures are swallowed, so one failing close does not
        // stop the rest of the cleanup.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
