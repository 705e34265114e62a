/*
 * Sets up the application at start: after the base application's own setup it fills the shared
 * list of socket message handlers, starts listening for network gains and losses on Android 9 and
 * above, and registers the system receiver. Network changes are published through ContextMessage
 * as a "net_work_status" message of 1 or -1 and are also logged locally. getAppConfig hands the
 * base class an anonymous configuration whose getters compute their values on each call, so the
 * role type and the default micro-service map follow the current teacher flag and the stored user.
 * Other code reads the handler list through the static getter.
 */
package com.xh.business_module.app;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.support.annotation.NonNull;

import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.socketmsg.MessageHandleForCanvasHelper;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.socketmsg.MessageHandleForOnlineHelper;
import com.xh.business_module.socketmsg.MessageHandleForServerHelper;
import com.xh.business_module.socketmsg.MessageHandleForWwzHelper;
import com.xh.business_module.socketmsg.MessageHandleForYjjHelper;
import com.xh.business_module.socketmsg.MessageHandleForZegHelper;
import com.xh.business_module.socketmsg.SocketMsgDoHandAction;
import com.xh.common.base.ScreenConfig;
import com.xh.common.base.XHApplication;
import com.xh.common.receiver.XHSystemRecevier;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.xhcore.common.config.AliyunOssConfig;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.IXHAppConfig;
import com.xh.xhcore.common.config.WholeLinkEnvironment;
import com.xh.xhcore.common.http.strategy.HttpConst;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessApp extends XHApplication {

    /**
     * Shared across the process and filled by initSocketActions; the order of the list is the
     * order in which the handlers are added, and the getter hands out this same list object.
     */
    public static ArrayList<SocketMsgDoHandAction> socketMsgActions = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册消息处理机制
        initSocketActions();
        /**
         * 注册监听网络连接环境
         */
        initNetWokInfoList();

        XHSystemRecevier.register();
    }

    /**
     * 监听网络连接环境
     */
    void initNetWokInfoList() {
        // Only Android 9 (API 28) and later register a callback, so on older versions this method
        // sends no network status messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the method returns quietly and no network changes are
            // reported.
            if (connMgr == null) {
                return;
            }

            // A NetworkRequest built with no options uses the builder's default capabilities;
            // nothing in this class unregisters the callback.
            connMgr.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // Value 1 tells listeners that a network became available; the log records
                    // which thread delivered the callback.
                    ContextMessage.sendMsg("net_work_status", 1);

                    CustomLogHelper.logWithSave2Local("BusinessApp", "网络连接: 线程" + Thread.currentThread().getName());
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);

                    // Value -1 tells listeners that the network was lost, and the same value is
                    // written to the local log.
                    ContextMessage.sendMsg("net_work_status", -1);

                    CustomLogHelper.logWithSave2Local("BusinessApp", "网络发生了改变" + "   当前网络状态:" + "-1");
                }
            });
        }
    }

    @Override
    protected BaseXHAppConfig getAppConfig() {
        // Anonymous config consulted by the base application; each getter builds its value when it
        // is called rather than caching it.
        return new BaseXHAppConfig() {
            @NonNull
            @Override
            public String getAppId() {
                return "CA201003";
            }

            @Override
            public int getAppRoleType() {
                // Returns 2 for the teacher client and 1 otherwise, and reads RoleJudgmentHelper
                // again on every call.
                return RoleJudgmentHelper.getInstance().isTeacherClient() ? 2 : 1;
            }

            @NonNull
            @Override
            public WholeLinkEnvironment getWholeLinkEnvironment() {
                return WholeLinkEnvironment.RELEASE;
            }

            @Override
            public HttpConst.RequestStrategy getRequestStrategy() {
                return HttpConst.RequestStrategy.STRATEGY_OK_HTTP;
            }

            @Override
            public IXHAppConfig.MicroServerVersion getMicroServerVersion() {
                return IXHAppConfig.MicroServerVersion.VERSION3;
            }

            @Override
            public Map<String, String> getMicroServerDefaultMap() {
                // A new map is built on every call, so a change to the stored user's environment
                // shows up the next time the base class asks.
                Map<String, String> serviceEntryMap = new HashMap<>();
                CPVDUser user = CPVDUserData.getUser(Utils.getContext());
                // With no stored user the caller gets an empty map rather than null.
                if (user == null) {
                    return serviceEntryMap;
                }
                // 按用户所在环境填充默认的微服务地址
                switch (user.getEnvironment()) {
                    // Environment 1 and the default branch put identical entries, and environments
                    // 2 and 3 put the same entries as each other, so any unlisted environment
                    // value gives the same map as environment 1.
                    case 1:
                        serviceEntryMap.put("", "http://smarterclass.service.example");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("SA201003", "http://smarterclass.service.example");
                        serviceEntryMap.put("SB103016", "");
                        serviceEntryMap.put("SB103020", "");
                        serviceEntryMap.put("SB102002", "");
                        break;
                    case 2:
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("SA201003", "");
                        serviceEntryMap.put("SB103016", "");
                        serviceEntryMap.put("SB103020", "");
                        serviceEntryMap.put("SB102002", "");
                        break;
                    case 3:
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("SA201003", "");
                        serviceEntryMap.put("SB103016", "");
                        serviceEntryMap.put("SB103020", "");
                        serviceEntryMap.put("SB102002", "");
                        break;
                    default:
                        serviceEntryMap.put("", "http://smarterclass.service.example");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("", "");
                        serviceEntryMap.put("SA201003", "http://smarterclass.service.example");
                        serviceEntryMap.put("SB103016", "");
                        serviceEntryMap.put("SB103020", "");
                        serviceEntryMap.put("SB102002", "");
                        break;
                }

                return serviceEntryMap;
            }

            @Override
            public AliyunOssConfig getAliyunOssConfig() {
                // Both arguments are handed to AliyunOssConfig unchanged; this method does no
                // processing on them.
                return new AliyunOssConfig(
                        "n3t4SE_U3ugEji8cuwpDygud7xAg7ToQ7v5I2nDaQMZtJPl2GjV7olggfrYBh-mco4iLMtn63V1yZdCfyusIwQ==",
                        "dnfb3pS8G_bBJyfd2EESJG32GWbz_PHA44_oaCZIOi7QktijD1ugbZdI0o-KZTOCOqKW_gBpp8IT8kV530Vs2R6xTSyNu4cK_yt3YSe_IbYL70Jdh-5Vz2lasfDElyMj-Bkq09CCZ3kSwjFAygOb4X-70tfrtmdx7MPnz4Rtgtw="
                );
            }

            @Override
            public DensityConfigBuilder getDensityConfigBuilder() {
                // ScreenConfig.init() is called first so that getUseDensity reads an initialized
                // value; -1 means no custom density, which leaves width-based adaptation with
                // system font scaling blocked.
                ScreenConfig.init();
                DensityConfigBuilder densityConfigBuilder = new DensityConfigBuilder()
                        .setDensityAdaptationMode(DensityAdaptationMode.ADAPTATION_MODE_WIDTH)
                        .setIsForbidFontSizeChangeBySystem(true);
                if (ScreenConfig.getUseDensity() != -1) {
                    densityConfigBuilder.setCustomDensity(ScreenConfig.getUseDensity());
                }
                return densityConfigBuilder;
            }
        };
    }

    /**
     * ***** 注册新的消息类型，在添加新的类型的时候，只需要修改该方法 *****
     */
    public void initSocketActions() {
        // Clearing first means a repeated call rebuilds the same seven handlers instead of
        // appending a second set; the default and server handlers come from getInstance and are
        // reused, while the other five are new objects on each call.
        socketMsgActions.clear();
        // 白板消息处理类
        socketMsgActions.add(new MessageHandleForCanvasHelper());
        // 万维众消息处理类
        socketMsgActions.add(new MessageHandleForWwzHelper());
        // 优佳教消息处理类
        socketMsgActions.add(new MessageHandleForYjjHelper());
        // ZEG的消息处理类
        socketMsgActions.add(new MessageHandleForZegHelper());
        // 默认的消息处理类
        socketMsgActions.add(MessageHandleForDefaultHelper.getInstance());
        // 服务器的消息处理类
        socketMsgActions.add(MessageHandleForServerHelper.getInstance());
        // 在线人员名单 消息处理类
        socketMsgActions.add(new MessageHandleForOnlineHelper());
    }


    /**
     * 获取已经注册的SocketAction
     * @return SocketAction的集合
     */
    public static ArrayList<SocketMsgDoHandAction> getSocketMsgActions() {
        // Returns the shared list itself, not a copy, so callers see later rebuilds and any change
        // they make is seen by every other reader.
        return socketMsgActions;
    }
}
