/*
 * Measures download speed against a URL stored under "extUrl", which the start-page services write
 * to the disk cache. onHandleIntent opens the URL up to five times and reads each response to the
 * end, discarding the bytes. It records the start time and sets a flag if any attempt succeeds.
 * onDestroy then turns the total elapsed time into a rating and shows it as a toast. The attempt
 * counter, start time and success flag are instance fields, so they are shared by every intent
 * this instance handles.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 后台服务
 *
 */

public class NetSpeedService extends IntentService {

    public static final String NET_SPEED_ACTION = "net_speed_action";

    /**
     * With the counter starting at 1 and the loop running while it is at most 5, this allows five
     * attempts.
     */
    private static final int MAX_REPEAT_COUNT = 5;
    private int currentRepeatCount = 1;
    private long beginExecuteTime = 0;
    private boolean fetched;

    public NetSpeedService() {
        super("");
    }


    public NetSpeedService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The clock starts only before the first attempt, so the later timing covers every
        // attempt, failed ones included.
        if (currentRepeatCount == 1) {
            beginExecuteTime = System.currentTimeMillis();
        }
        String extUrl = DiskLruCacheHelper.getInstance().getAsString("extUrl");
        ZhLog.logNoToSave("测速: Url" + extUrl);
        // With no stored "extUrl" nothing is fetched, and onDestroy reports no speed.
        if (TextUtils.isEmpty(extUrl)) {
            return;
        }
        // The counter lives on the instance and is not reset here, so the five attempts are spread
        // over the instance's lifetime rather than given to each intent.
        while (currentRepeatCount <= MAX_REPEAT_COUNT) {
            ZhLog.logNoToSave("测速: currentRepeatCount" + currentRepeatCount);
            try {
                URL url = new URL(extUrl);
                URLConnection urlConn = url.openConnection();
                // Turning caches off makes each attempt go to the network; only the connect step
                // has a 2000 ms limit.
                urlConn.setUseCaches(false);
                urlConn.setConnectTimeout(2000);
                urlConn.connect();
                //读数据
                InputStream is = urlConn.getInputStream();
                try {
                    byte[] bufferByte = new byte[1024];
                    // The loop only drains the stream in 1024-byte chunks, because the timing
                    // needs the transfer and not the content.
                    while (is.read(bufferByte) != -1) {

                    }
                } finally {
                    is.close();
                }
                // One successful attempt is enough for onDestroy to report a rating.
                fetched = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed attempt still uses up one of the five tries.
            currentRepeatCount++;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!fetched) {
            ZhLog.logNoToSave("测速: 没有取到数据");
            return;
        }
        // The elapsed time runs from the first attempt to destruction. For example, 5 attempts
        // taking 800 ms in total fall in the 500 to 1000 band, and 3000 ms gives "网络一般".
        long currentExecuteTime = System.currentTimeMillis() - beginExecuteTime;
        String speedMessage = "";
        this.currentRepeatCount = 0;
        if (currentExecuteTime <= 500) {
            speedMessage = "网络很好";
        } else if (currentExecuteTime > 500 && currentExecuteTime <= 1000) {
            speedMessage = "网络好";
        } else if (currentExecuteTime > 1000 && currentExecuteTime <= 1000) {
            speedMessage = "网络好";
        } else if (currentExecuteTime > 1000 && currentExecuteTime <= 5000) {
            speedMessage = "网络一般";
        } else if (currentExecuteTime > 5000 && currentExecuteTime <= 10000) {
            speedMessage = "网络差";
        } else if (currentExecuteTime > 10000) {
            speedMessage = "网络很差";
        }
        ZhLog.logNoToSave("测速: 执行时间" + currentExecuteTime);
        ToastUtils.showShort("执行时间为:" + speedMessage);
    }
}
