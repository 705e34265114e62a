/*
 * Process-wide singleton that maps long keys to objects and is shared across threads through a
 * ConcurrentHashMap. Entries stay until they are removed or overwritten with null.
 */
package com.xh.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 内存中转缓存：启动服务等场景下，大对象不经Intent传递，而是按key放在这里，由接收方取出后删除
 */
public class CacheHelper {

    private static volatile CacheHelper instance;

    private final Map<Long, Object> memoryCache = new ConcurrentHashMap<>();
    /** 生成的key从当前时间开始递增，不会和调用方自定的小数值key（如40000）冲突 */
    private final AtomicLong keySeed = new AtomicLong(System.currentTimeMillis());

    public static CacheHelper getInstance() {
        if (instance == null) {
            synchronized (CacheHelper.class) {
                if (instance == null) {
                    instance = new CacheHelper();
                }
            }
        }
        return instance;
    }

    public long generateKey() {
        // Unique within the process: the first key is the creation time in milliseconds plus one,
        // and each call adds one.
        return keySeed.incrementAndGet();
    }

    /**
     * null值不缓存（并清除旧值）
     */
    public void addDataToMemory(long key, Object data) {
        // ConcurrentHashMap rejects null values, so null is turned into a removal instead of a put
        // that would throw.
        if (data == null) {
            memoryCache.remove(key);
        } else {
            memoryCache.put(key, data);
        }
    }

    public Object getDataFromMemCache(long key) {
        return memoryCache.get(key);
    }

    public void removeDataFromMemory(long key) {
        memoryCache.remove(key);
    }
}
