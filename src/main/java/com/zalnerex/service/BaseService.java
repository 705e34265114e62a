/*
 * Base for services whose availability is checked per class. Subclasses implement checkStatus, and
 * this class runs those checks, keeps the latest status per class id in a concurrent map and tells
 * observers when a status flips. Observers live in a static set shared by every service instance
 * and are notified while that set's lock is held. Service addresses come from the version 3 micro
 * server registry for positive class ids and from version 2 otherwise. Requests are built with the
 * configured timeout.
 */
package com.zalnerex.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.xhcore.common.http.BaseMicroServer;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.XHMicroServerV3;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.thread.ServiceThreadPoolExecutor;
import com.zalnerex.service.utils.ServiceLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

public abstract class BaseService {


    private final static String TAG = "BaseService";

    private final static Set<ServiceObserver> OBSERVER_SET = new HashSet<>();

    //服务配置
    private ServiceConfig serviceConfig;

    //服务状态
    private final Map<Integer, ServiceStatus> serverStatusMap = new ConcurrentHashMap<>();

    public BaseService(@NotNull ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    protected ServiceConfig getServiceConfig() {
        return serviceConfig;
    }

    //服务类型
    public String getServiceType(){
        return serviceConfig.getServiceType();
    }

    /**
     * 获取服务的状态的 map
     */
    public Map<Integer, ServiceStatus>  getServerStatusMap() {
        return serverStatusMap;
    }

    /**
     * 获取 ServiceStatus
     */
    @Nullable
    public ServiceStatus getServiceStatus(int classId) {
        ServiceStatus serviceStatus = serverStatusMap.get(classId);
        return serviceStatus;
    }

    /**
     * 手动设置服务状态
     */
    public ServiceStatus setServiceStatus(int classId, boolean isEnable) {

        //上一次状态
        ServiceStatus lastStatus = getServiceStatus(classId);

        // A class seen for the first time gets a new status holding the requested value, so
        // hasChanged is false and observers are not told about first-time statuses. Only a later
        // flip, say from true to false, notifies them.
        if (lastStatus == null) {
            lastStatus = new ServiceStatus(getServiceType(), isEnable);
            lastStatus.setClassId(classId);
        }
        boolean hasChanged = lastStatus.isEnable() != isEnable;

        //设置最新状态
        lastStatus.setEnable(isEnable);
        // The stored object is updated in place, so callers holding an earlier returned status see
        // the new value too.
        serverStatusMap.put(classId, lastStatus);

        //记录log
        ServiceLog.logServiceStatus(lastStatus);

        //如果状态发生改变
        if (hasChanged) {
            //状态改变通知观察者
            synchronized (OBSERVER_SET) {
                for (ServiceObserver observer : OBSERVER_SET) {
                    observer.onStatusChanged(lastStatus);
                }
            }
        }
        return lastStatus;
    }


    /**
     * 获取 服务状态
     */
    public boolean isServerEnable(int classId){
       return ServiceStatus.isServerEnable(getServiceStatus(classId));
    }


    /**
     * 并行检测各班级，等待全部完成后返回
     */
    public Map<Integer, ServiceStatus> syncCheckStatus(final int[] classIds) {
        if (classIds != null) {
            // There is one count per class id. An empty array gives a zero count and await returns
            // at once, while a null array skips checking and returns the map as it stands.
            final CountDownLatch countDownLatch = new CountDownLatch(classIds.length);
            for (final int classId : classIds) {
                ServiceThreadPoolExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        syncCheckStatus(classId);
                        countDownLatch.countDown();
                    }
                });
            }
            try {
                // Blocks the caller until every pooled check has counted down. The returned map is
                // the live map and may also hold classes from earlier calls.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so callers can see it. The map is then returned even
                // if some checks are still running.
                Thread.currentThread().interrupt();
            }
        }
        return serverStatusMap;
    }

    /**
     * 同步检测 根据classId
     */
    @Nullable
    private ServiceStatus syncCheckStatus(final int classId) {
        XHLog.i(TAG, "开始检查服务 %s: %d ", serviceConfig.getServiceType(), classId);
        // checkStatus answers through a callback rather than a return value, so this latch turns
        // it into a blocking call. If checkStatus throws, the wait is skipped and whatever status
        // is already stored is returned.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            checkStatus(classId, new ServiceCallback.ServerCheck() {
                @Override
                public void onFinish(@NonNull ServiceStatus serviceStatus) {
                    serverStatusMap.put(classId, serviceStatus);
                    countDownLatch.countDown();   //execute 完成
                }
            });
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getServiceStatus(classId);
    }

    private BaseMicroServer.ServerUrlUnify getServiceUrl(int classId) {
        // Class ids of zero or below fall back to the registry lookup by service type alone.
        if (classId > 0) {
            return XHMicroServerV3.getInstance().getServerUrl(getServiceType(), classId);
        } else {
            return XHMicroServerV2.getInstance().getServerUrl(getServiceType());
        }
    }

    protected boolean nextMicro(int classId){
        return getServiceUrl(classId).nextMicro();
    }

    //获取当前ip
    protected String getDomainOrIp(int classId){
        return formatUrl(getServiceUrl(classId).getDomainOrIp());
    }

    /**
     * 获取微服务地址
     */
    protected String getMicroUrl(int classId, String path) {
        if(TextUtils.isEmpty(getServiceUrl(classId).getUrl())){
            XHLog.e(TAG, "获取服务地址为空");
            return null;
        }
        return formatUrl(getServiceUrl(classId).getUrl()) + path;
    }

    private String formatUrl(String url){
        // The prefix test ignores case, so an address that already starts with http or HTTPS is
        // left unchanged.
        if(!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http")){
            url = "http://" + url;
        }
        return url;
    }


    /**
     * 添加状态变化的观察者
     */
    public static void addObserver(ServiceObserver observer) {
        synchronized (OBSERVER_SET) {
            OBSERVER_SET.add(observer);
        }
    }

    public static synchronized void removeObserver(ServiceObserver observer) {
        synchronized (OBSERVER_SET) {
            OBSERVER_SET.remove(observer);
        }
    }

    protected XHRequestOkHttpProxy post(String url){
        return request(url).setMethod("POST");
    }

    protected XHRequestOkHttpProxy get(String url){
        return request(url).setMethod("GET");
    }

    protected XHRequestOkHttpProxy request(String url){
        return ServiceHttpClient.request(url).setTimeout(serviceConfig.getTimeoutMillis());
    }

    /**
     * 服务可用性检测
     */
    protected abstract void checkStatus(int classId, @NotNull ServiceCallback.ServerCheck callBack) throws Exception;
}
