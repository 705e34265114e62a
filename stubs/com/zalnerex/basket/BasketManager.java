// Stand-in for the platform vendor's basket library com.zalnerex.basket (the class basket servers can't be had): only the members this app calls.
package com.zalnerex.basket;

import android.os.Handler;
import android.os.Looper;

import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceRequest;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.thread.ServiceThreadPoolExecutor;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The class basket: its smart class service and file service, built from BasketConfig at first use.
 * When BasketConfig.autoReCheck(), every class checked once is checked again each minute, so observers
 * hear of a basket going down or up.
 */
public class BasketManager {
    private static final long RECHECK_SECONDS = 60;
    private static volatile BasketManager instance;

    private final SmartClassService smartClassService;
    private final BasketFileService basketFileService;
    private final List<BaseService> services;
    private final Set<Integer> checkedClassIds = new TreeSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService recheck;

    private BasketManager() {
        BasketConfig config = BasketConfig.getBasketConfig();
        smartClassService = new SmartClassService(config.basketSmartClassConfig());
        basketFileService = new BasketFileService(config.basketFileServiceConfig());
        services = Arrays.asList(smartClassService, basketFileService);
    }

    public static BasketManager getInstance() {
        if (instance == null) {
            synchronized (BasketManager.class) {
                if (instance == null) {
                    instance = new BasketManager();
                }
            }
        }
        return instance;
    }

    public static void addObserver(ServiceObserver observer) {
        if (observer != null) {
            BaseService.addObserver(observer);
        }
    }

    public static void removeObserver(ServiceObserver observer) {
        if (observer != null) {
            BaseService.removeObserver(observer);
        }
    }

    public BasketFileService getBasketFileServer() {
        return basketFileService;
    }

    /**
     * Checks every basket service for the request's classes; blocks until all have answered. Class 0, the
     * school's own box, has its file box (BoxServer) checked too.
     */
    public ServiceCluster syncCheckServiceStatus(ServiceRequest request) {
        int[] classIds = request.getClassIds();
        for (BaseService service : services) {
            service.syncCheckStatus(classIds);
        }
        for (int classId : classIds) {
            if (classId == 0) {
                BoxServer.getInstance().syncCheckStatus(new int[]{classId});
            }
        }
        remember(classIds);
        return new ServiceCluster(services);
    }

    /** As syncCheckServiceStatus, off the calling thread; the callback runs on the main thread. */
    public void asyncCheckServiceCluster(ServiceRequest request, ServiceCallback.ClusterCheck callback) {
        ServiceThreadPoolExecutor.getInstance().execute(() -> {
            ServiceCluster cluster = syncCheckServiceStatus(request);
            mainHandler.post(() -> callback.onFinish(cluster));
        });
    }

    private synchronized void remember(int[] classIds) {
        for (int classId : classIds) {
            checkedClassIds.add(classId);
        }
        if (recheck == null && BasketConfig.getBasketConfig().autoReCheck()) {
            recheck = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "basket-recheck");
                thread.setDaemon(true);
                return thread;
            });
            recheck.scheduleWithFixedDelay(this::recheck, RECHECK_SECONDS, RECHECK_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void recheck() {
        int[] classIds;
        synchronized (this) {
            classIds = new int[checkedClassIds.size()];
            int i = 0;
            for (int classId : checkedClassIds) {
                classIds[i++] = classId;
            }
        }
        for (BaseService service : services) {
            service.syncCheckStatus(classIds);
        }
    }
}
