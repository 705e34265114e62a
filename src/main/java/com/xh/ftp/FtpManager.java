/*
 * Runs a file-sharing HTTP server over a fixed folder on external storage and tells student
 * devices over the socket channel whether sharing is open, and on which host and port. init runs
 * only when the persisted open flag is set; it loads the last saved port, registers the
 * socket-message, exit-intercept and net-speed listeners, creates the folder and calls startFtp.
 * startFtp and stopFtp do their server work on one single-thread executor, so starts and stops run
 * in the order they were called. On a server error while sharing is open, the error listener stops
 * the server, moves to the next port (wrapping around), saves it and schedules a restart with a
 * growing delay. clearAll undoes what init set up.
 */
package com.xh.ftp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.listener.MainFinishInterceptHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;
import frame.utils.MathUtil;
import frame.utils.PhoneUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开启FTP文件共享服务
 */
public class FtpManager {
    /**
     * Root of everything shared; getSharePath, copyToShareDir and the "rootPath" sent to students
     * are all built from it.
     */
    private static final String SHARE_PATH = Environment.getExternalStorageDirectory() + File.separator
            + "zalnerex" + File.separator + "share";
    private HttpServer mHttpServer;
    /**
     * Port range the error listener cycles through: after 60000 the next port is 10000 again.
     */
    private static final int MIN_PORT = 10000, MAX_PORT = 60000;
    /**
     * Current server port, static and shared by every send and start; the error listener advances
     * and persists it under PORT_KEY, and init reloads it from there (default MIN_PORT).
     */
    private static int FTP_PORT = 10000;
    /**
     * Only sent to students, as "downloadWaitTime" in addParam.
     */
    private static final int DOWNLOAD_WAIT_TIME = 3;
    /**
     * Initial speed limit handed to each new HttpServer; the net-speed listener replaces it via
     * setNetSpeedLimit on each timer sample.
     */
    private static final int DOWNLOAD_LIMIT_SPEED = 3*1024;
    /**
     * Only sent to students, as "startLimitRate" in addParam.
     */
    private static final float START_TIME_RATE = 0.015f;
    public static final String PORT_KEY = "PORT_KEY", OPEN_KEY = "OPEN_KEY";
    private String hostName, hostAddress;
    /**
     * Set true before a server is built and false before one is stopped, so status messages sent
     * in between already report the new state.
     */
    private boolean isOpenFtp;//开启FTP服务
    private boolean isInit;//是否初始化
    /**
     * All server start/stop work is queued here and runs one task at a time in submission order,
     * so a stop queued after a start finds the server that start created.
     */
    public static Executor singleExecutor = Executors.newSingleThreadExecutor();
    private static final int BASE_TYPE = 50000;
    /**
     * Message types for students: open carries host, port and path parameters; close carries an
     * empty JSON object.
     */
    public static final int OPEN_FTP_CODE = BASE_TYPE + 1, CLOSE_FTP_CODE = BASE_TYPE + 2;
    private static volatile FtpManager instance;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static FtpManager getInstance() {
        if (instance == null) {
            synchronized (FtpManager.class) {
                if (instance == null) {
                    instance = new FtpManager();
                }
            }
        }
        return instance;
    }

    private FtpManager() {
    }

    /**
     * 初始化
     */
    public void init() {
        // The persisted flag is read first, so init does nothing until setCanOpenFtp(true) has
        // been stored.
        if (!canOpenFtp()) {//不能开启，直接返回
            return;
        }
        // Guards against registering the listeners and the speed timer a second time.
        if (isInit) {
            return;
        }
        initNetSpeed();

        isInit = true;
        // Resets the retry counter so the error listener's restart delay starts again at 200 ms.
        restartTimes = 0;
        FTP_PORT = XHSPUtil.get(PORT_KEY, MIN_PORT).intValue();
        ContextMessage.addMessageListener(mMessageListener);
        // If the folder cannot be made, only a toast is shown; the listeners stay registered and
        // isInit stays true, but no server is started.
        boolean isFoldCreated = FileUtil.initHideDirectory(SHARE_PATH);
        if (isFoldCreated) {
            startFtp();
        } else {
            ToastUtils.showShort("开启文件共享失败！");
        }
        // The exit intercept lets clearAll run before the main screen finishes while sharing is
        // open.
        MainFinishInterceptHelper.getInstance().addFinishIntercept(mFinishInterceptListener);
    }

    private void initNetSpeed() {
        // FTPConfig is set up before the timer starts, so the speed callback can read its limits;
        // the first tick comes 1000 ms after startSpeedTimer.
        FTPConfig.init();
        NetSpeedUtil.getInstance().startSpeedTimer();
        NetSpeedUtil.getInstance().addNetSpeedListener(mNetSpeedListener);
    }

    /**
     * 设置Ftp是否可以打开
     * @param canOpenFtp
     */
    public void setCanOpenFtp(boolean canOpenFtp) {
        // The flag is persisted so init's check sees it on later launches; turning it on does not
        // start anything here, only init or startFtp does.
        XHSPUtil.put(OPEN_KEY, canOpenFtp);
        if (!canOpenFtp) {//关闭
            // Only a running server is stopped; turning the flag off while closed just stores it.
            if (isOpenFtp) {
                stopFtp();
            }
        }
    }

    /**
     * 是否允许开启Ftp
     * @return
     */
    public boolean canOpenFtp() {
        return XHSPUtil.get(OPEN_KEY, false).booleanValue();
    }

    /**
     * When sharing is already open this only refreshes the host fields and rebroadcasts the
     * status; otherwise it starts a server just as startFtp does.
     */
    public void restartFtp() {
        if (!isInit) {
            return;
        }
        singleExecutor.execute(() -> {
            Context context = Utils.getContext();
            if (context != null) {
                // If the Wi-Fi address cannot be resolved, hostName and hostAddress keep their
                // previous values.
                InetAddress inetAddress = findIp(context);
                if (inetAddress != null) {
                    hostName = inetAddress.getHostName();
                    hostAddress = inetAddress.getHostAddress();
                }
            }
            if (isOpenFtp) {
                sendMsgToStu();
            } else {
                try {
                    isOpenFtp = true;
                    sendMsgToStu();
                    HLog.d("FtpManager", "startFtp: FTP_PORT = " + FTP_PORT);
                    mHttpServer = new HttpServer(FTP_PORT, SHARE_PATH, FTPConfig.getMaxFileSize(),
                            FTPConfig.getUseThreadNum(), DOWNLOAD_LIMIT_SPEED, mOnErrorListener);
                } catch (IOException e) {
                    e.printStackTrace();
                    mOnErrorListener.onError(e);
                }
            }
        });
    }

    public void clearAll(MainFinishInterceptHelper.BaseBusinessFinishListener listener) {
        if (!isInit) {
            return;
        }
        NetSpeedUtil.getInstance().stopSpeedTimer();
        NetSpeedUtil.getInstance().removeNetSpeedListener(mNetSpeedListener);
        MainFinishInterceptHelper.getInstance().removeFinishIntercept(mFinishInterceptListener);
        stopFtp();
        // The caller is told the result 2000 ms later, independent of when the queued stop
        // finishes on the executor.
        Utils.sHandler.postDelayed(() -> {
            listener.onBusinessResult(true);
        }, 2000);
        ContextMessage.removeMessageListener(mMessageListener);
        // Cancels a pending error restart; restartRunnable is posted only by the error listener.
        Utils.sHandler.removeCallbacks(restartRunnable);
        if (mHttpServer != null) {
            // Detaches the error listener so a late error from this server cannot schedule a new
            // restart.
            mHttpServer.clearOnErrorListener();
        }
        // Cleared last because stopFtp above returns early unless isInit is still true.
        isInit = false;
    }

    /**
     * Answers one student's sync request with the current sharing state, sent only to that
     * student.
     */
    private ContextMessage.IMessageListener mMessageListener = (key, value) -> {
        if (TextUtils.equals(key, "action_socket_stu_get_sync_task_action")
                && value instanceof ClassRoomTaskSyncRecovery) {
            ClassRoomTaskSyncRecovery bean = (ClassRoomTaskSyncRecovery)value;
            //单个学生信息同步
            sendOneStuStatus(bean.getStudentId());
        }
    };

    public void startFtp() {
        if (!isInit) {
            return;
        }
        // Address lookup and server construction run on the executor, off the calling thread.
        singleExecutor.execute(() -> {
            Context context = Utils.getContext();
            if (context != null) {
                InetAddress inetAddress = findIp(context);
                if (inetAddress != null) {
                    hostName = inetAddress.getHostName();
                    hostAddress = inetAddress.getHostAddress();
                }
            }
            try {
                isOpenFtp = true;
                // Students are told sharing is open before the server exists; if the constructor
                // throws, the error listener sees isOpenFtp true and schedules a restart on the
                // next port.
                sendMsgToStu();
                HLog.d("FtpManager", "startFtp: FTP_PORT = " + FTP_PORT);
                mHttpServer = new HttpServer(FTP_PORT, SHARE_PATH, FTPConfig.getMaxFileSize(),
                        FTPConfig.getUseThreadNum(), DOWNLOAD_LIMIT_SPEED, mOnErrorListener);
            } catch (IOException e) {
                e.printStackTrace();
                mOnErrorListener.onError(e);
            }
        });
    }

    public void stopFtp() {
        if (!isInit) {
            return;
        }
        HLog.d("FtpManager", "stopFtp: ");
        // The flag is cleared and a close message sent at once on the caller's thread; the actual
        // stop waits behind any start already queued.
        isOpenFtp = false;
        sendMsgToStu();
        singleExecutor.execute(() -> {
            // A start queued before this stop may have run in between and set isOpenFtp back to
            // true; in that case the close message is sent again before stopping.
            if (isOpenFtp) {
                isOpenFtp = false;
                sendMsgToStu();
            }
            if (mHttpServer != null) {
                mHttpServer.stop();
                OperationLogHelper.getInstance().startOperationLogService("FtpManager 关闭文件共享");
            }
            // Cleared so restartFtp, the speed listener and later stops see no server.
            mHttpServer = null;
        });
    }

    private int restartTimes;
    private Thread mThread;

    public String getAddress() {
        // Before the first successful findIp, hostName is null and this returns "null:" followed
        // by the port.
        return hostName + ":" + FTP_PORT;
    }

    /**
     * 获取目标分享硬盘地址
     * @param folderName
     * @param relativePath /name.mp4
     * @return
     */
    public String getSharePath(String folderName, String relativePath) {
        // For example, ("video", "a.mp4") gives SHARE_PATH/video/a.mp4.
        return SHARE_PATH + File.separator + folderName + File.separator + relativePath;
    }

    /**
     * 获取目标分享硬盘目录
     * @return
     */
    public String getSharePath() {
        return SHARE_PATH;
    }

    /**
     * 本地路径文件拷贝到分享目录
     * @param folderName
     * @param localPath
     * @param relativePath
     * @return
     */
    public String copyToShareDir(String folderName, String localPath, String relativePath) {
        // Empty input returns "" and nothing is moved.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(relativePath)) {
            return "";
        }
        // Only the file name of relativePath is kept, so "dir/a.mp4" lands at
        // SHARE_PATH/folderName/a.mp4; the file is moved, not copied, and the path is returned
        // whatever the move did.
        String name = FileUtil.getFileNameWithExtension(relativePath);
        String shareName = SHARE_PATH + File.separator + folderName + File.separator + name;
        FileUtil.moveFile(localPath, shareName);
        return shareName;
    }

    /**
     * Broadcasts the current state to every student; sendOneStuStatus builds the same payload for
     * a single student.
     */
    private void sendMsgToStu() {
        SocketMessage socketMessage = new SocketMessage();
        JSONObject jsonObject = new JSONObject();
        if (isOpenFtp) {
            addParam(jsonObject);
            socketMessage.setMessageType(OPEN_FTP_CODE);
        } else {
            socketMessage.setMessageType(CLOSE_FTP_CODE);
        }
        socketMessage.setDataString(jsonObject.toString());
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendMsgTeacherIgnoreDeskTopToAll(socketMessage);
    }

    private void sendOneStuStatus(int stuId) {
        SocketMessage socketMessage = new SocketMessage();
        JSONObject jsonObject = new JSONObject();
        if (isOpenFtp) {
            addParam(jsonObject);
            socketMessage.setMessageType(OPEN_FTP_CODE);
        } else {
            socketMessage.setMessageType(CLOSE_FTP_CODE);
        }
        socketMessage.setDataString(jsonObject.toString());
        socketMessage.setMessageCreateBDefault();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
    }

    private void addParam(JSONObject jsonObject) {
        try {
            jsonObject.put("hostName", hostName);
            jsonObject.put("port", FTP_PORT);
            jsonObject.put("rootPath", SHARE_PATH);
            jsonObject.put("downloadWaitTime", DOWNLOAD_WAIT_TIME);
            jsonObject.put("startLimitRate", START_TIME_RATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private InetAddress findIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        try {
            return InetAddress.getByName(String.format(Locale.CHINA, "%d.%d.%d.%d",
                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
        } catch (UnknownHostException e) {
            HLog.e("IpFindTask", "findIp: e = " + e);
            return null;
        }
    }

    /**
     * Posted by the error listener on Utils.sHandler and removed in clearAll.
     */
    private Runnable restartRunnable = () -> {
        HLog.d("FtpManager", "文件共享服务异常，正在重启..");
        startFtp();
    };

    /**
     * Acts only while isOpenFtp is true; stopFtp clears it, so later errors from the same server
     * are ignored. The third error gives restartTimes 3 and a 600 ms delay; port 60000 wraps to
     * 10000. restartTimes is reset only in init.
     */
    private HttpServer.OnErrorListener mOnErrorListener = ioe -> {
        HLog.d("FtpManager", ": mOnErrorListener = " + ioe + " now isOpenFtp = " + isOpenFtp);
        if (isOpenFtp) {
            OperationLogHelper.getInstance().startOperationLogService("FtpManager mOnErrorListener ioe = " + ioe);
            stopFtp();
            restartTimes++;
            FTP_PORT++;
            if (FTP_PORT > MAX_PORT) {
                FTP_PORT = MIN_PORT;
            }
            XHSPUtil.put(PORT_KEY, FTP_PORT);
            int delayTime = 200*restartTimes;
            HLog.d("FtpManager", "文件共享服务异常，" + (0.2*restartTimes) + "秒后重启");
            Utils.sHandler.postDelayed(restartRunnable, delayTime);
        }
    };

    private void testStatus() {
        LLog.d("FtpManager", "testStatus: 基带版本 " + PhoneUtil.getBasebandVersion());
        LLog.d("FtpManager", "testStatus: 数据链接类型 " + PhoneUtil.getConnectTypeName(Utils.getContext()));
        LLog.d("FtpManager", "testStatus: User-Agent " + PhoneUtil.getUserAgent());
        LLog.d("FtpManager", "testStatus: 手机网络运营商名称 " + PhoneUtil.getNetWorkOperatorName(Utils.getContext()));
        LLog.d("FtpManager", "testStatus: 网络制式 " + PhoneUtil.getPhoneType(Utils.getContext()));

        int uid = getUid(Utils.getContext());
        // Logs traffic counters every 300 ms in an endless loop; only one such thread is ever
        // started.
        if (mThread == null) {
            mThread = new Thread(() -> {
                while (true) {
                    try {
                        Thread.sleep(300);
                        LLog.d("FtpManager", "testStatus: 总接受字节数 = " + TrafficStats.getTotalRxBytes()/1024);
                        LLog.d("FtpManager", "testStatus: 总发送字节数 = " + TrafficStats.getTotalTxBytes()/1024);
                        LLog.d("FtpManager", "testStatus: 获取某个网络UID的接受字节数 = " + TrafficStats.getUidRxBytes(uid)/1024);
                        LLog.d("FtpManager", "testStatus: 获取某个网络UID的发送字节数 = " + TrafficStats.getUidTxBytes(uid)/1024);


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            mThread.start();
        }
    }

    /**退出拦截：共享开启时先清理再结束*/
    private MainFinishInterceptHelper.OnFinishInterceptListener mFinishInterceptListener = listener -> {
        // When sharing is open, clearAll gets the finish listener and reports back after 2000 ms,
        // and true is returned; when it is closed, false is returned and the listener is not used.
        if (isOpenFtp) {
            clearAll(listener);
            return true;
        }
        return false;
    };

    /**网络速度监听*/
    private NetSpeedUtil.OnNetSpeedListener mNetSpeedListener = netSpeed -> {
        // Spare bandwidth is the configured maximum minus current app traffic in KB/s; for
        // example, a maximum of 500 and 120 in use gives 380, which is then limited to the
        // configured useful range.
        long diffMaxSpeed = FTPConfig.getMaxSpeed() - netSpeed;
        long setNetSpeed = MathUtil.limitValue(FTPConfig.getMinUsefulSpeed(), FTPConfig.getMaxUsefulSpeed(), diffMaxSpeed);
        String msg = " netSpeed = " + netSpeed + " getMaxSpeed = " + FTPConfig.getMaxSpeed()
                + " canUsefulSpeed = " + diffMaxSpeed
                + " setNetSpeed = " + setNetSpeed
                + " minUsefulSpeed = " + FTPConfig.getMinUsefulSpeed()
                + " maxUsefulSpeed = " + FTPConfig.getMaxUsefulSpeed();
        LLog.d("FtpManager", ": " + msg);
        // netSpeed is in KB per second, as computed by NetSpeedUtil.
        if (netSpeed > 30) {//超过30kb
            HLog.d("FtpManager", "FtpManager OnNetSpeedListener netSpeed > 30 msg = " + msg);
        }
        // A local copy is taken because stopFtp can set the field to null on the executor between
        // the check and the call on the timer thread.
        HttpServer httpServer = mHttpServer;
        if (httpServer != null) {
            httpServer.setNetSpeedLimit((int) setNetSpeed);
        }
    };

    /**
     * 获取uid
     * @param context
     * @return
     */
    public static int getUid(Context context) {
        // Returns 0 if the package cannot be found.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =packageManager.
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
