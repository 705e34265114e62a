/*
 * Application base that publishes itself, its context and a main-thread handler in static fields,
 * then applies density adaptation and optionally installs a crash logger. applyDensity is also
 * called by XhBaseActivity and caches the density config on first use; getAdaptationDensity reads
 * the density it last stored. The app config is created once, lazily, through getXHAppConfig.
 */
package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.DensityAdaptationMode;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.statistic.error.ErrorSnapshotManager;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.FileWriter;

/**
 * Application 基类：保存全局 Context、主线程 Handler 和应用配置（getAppConfig），
 * 按配置做屏幕密度适配；isNeedInitLogManager() 为 true 时把未捕获的异常写入 files/xhcore/crash/。
 */
public abstract class XhBaseApplication extends Application {

    private static final String TAG = "XhBaseApplication";

    /**
     * Set in onCreate; until then applyDensity returns without doing anything.
     */
    private static XhBaseApplication sApplication;
    public static Context mContext;
    public static Handler mMainHandler;

    private BaseXHAppConfig mAppConfig;
    /**
     * Built on the first applyDensity call and reused afterwards, so later changes to the app
     * config's builder are not picked up.
     */
    private DensityConfigBuilder mDensityConfig;
    /** 当前生效的密度（适配比例），0 表示尚未适配 */
    private static float sAdaptationDensity;

    public static XhBaseApplication getXhBaseApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set first because applyDensity returns early while sApplication is
        // still null.
        sApplication = this;
        mContext = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        applyDensity(getResources(), null);
        initRootUrlMap();
        if (isNeedInitLogManager()) {
            initCrashLog();
        }
    }

    /**
     * 应用配置，子类覆盖。默认只以包名为 appId。
     */
    protected BaseXHAppConfig getAppConfig() {
        return new BaseXHAppConfig() {
            @Override
            public String getAppId() {
                return getPackageName();
            }
        };
    }

    /**
     * 第一次调用时取得并缓存 getAppConfig()。
     */
    public synchronized BaseXHAppConfig getXHAppConfig() {
        // Synchronized so that concurrent first callers share one config instance.
        if (mAppConfig == null) {
            mAppConfig = getAppConfig();
        }
        return mAppConfig;
    }

    public abstract boolean isNeedInitLogManager();

    /** 当前用户 id */
    public abstract String getM();

    /** 当前会话 */
    public abstract String getS();

    /** 渠道号 */
    public abstract String getC();

    /** 启动时初始化各服务的根地址 */
    public abstract void initRootUrlMap();

    /**
     * 按应用的 DensityConfigBuilder 修改 res 的 DisplayMetrics。mode 为 null 时用应用配置的模式，
     * ADAPTATION_MODE_NONE 不做修改；设置了自定义密度时使用自定义密度，否则保持系统密度；
     * 禁止系统字号影响时 scaledDensity 与 density 相同。
     */
    public static void applyDensity(Resources res, DensityAdaptationMode mode) {
        XhBaseApplication app = sApplication;
        // Before Application.onCreate, or with no resources, there is nothing to adapt.
        if (app == null || res == null) {
            return;
        }
        if (app.mDensityConfig == null) {
            BaseXHAppConfig config = app.getXHAppConfig();
            DensityConfigBuilder configured = config == null ? null : config.getDensityConfigBuilder();
            // A null builder from the config falls back to the defaults: width mode, system font
            // scale honoured and no custom density.
            app.mDensityConfig = configured == null ? new DensityConfigBuilder() : configured;
        }
        DensityConfigBuilder builder = app.mDensityConfig;
        if (mode == null) {
            mode = builder.getDensityAdaptationMode();
        }
        if (mode == DensityAdaptationMode.ADAPTATION_MODE_NONE) {
            return;
        }
        // The base density comes from the system resources, not from res, so applying twice gives
        // the same result rather than building on an earlier change.
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = builder.getCustomDensity() > 0 ? builder.getCustomDensity() : system.density;
        float fontScale = Resources.getSystem().getConfiguration().fontScale;
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.density = density;
        // densityDpi treats 160 as a density of 1.0; for example, a custom density of 2.0 gives
        // 320, and with a font scale of 1.15 that is not forbidden, scaledDensity becomes 2.3.
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.scaledDensity = builder.isForbidFontSizeChangeBySystem() ? density : density * fontScale;
        // Stored only when metrics were changed, so NONE mode leaves any previous value in place.
        sAdaptationDensity = density;
    }

    /**
     * 适配后的密度；尚未适配时为应用当前的密度。
     */
    public static float getAdaptationDensity() {
        // Zero means no adaptation has happened yet, so the current resource density is returned
        // instead.
        if (sAdaptationDensity > 0) {
            return sAdaptationDensity;
        }
        Context context = mContext;
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    private void initCrashLog() {
        // The previous handler is kept and called after the log is written, so the default crash
        // handling still runs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                File dir = new File(getFilesDir(), "xhcore/crash");
                // Each crash goes to its own file named by the current millisecond time; if the
                // directory cannot be created, nothing is written.
                if (dir.exists() || dir.mkdirs()) {
                    try (FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + ".log"))) {
                        writer.write("thread=" + thread.getName() + "\n"
                                + "totalMemory=" + ErrorSnapshotManager.getTotalMemoryString(this) + "\n"
                                + "availableMemory=" + ErrorSnapshotManager.getAvailableMemoryString(this) + "\n"
                                + Log.getStackTraceString(throwable));
                    }
                }
            } catch (Exception e) {
                // A failure while writing is only logged, so the previous handler is still
                // reached.
                XHLog.e(TAG, "写入崩溃日志失败: " + e.getMessage());
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
