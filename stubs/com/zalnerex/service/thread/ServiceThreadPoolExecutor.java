// Stand-in for the platform vendor's service library com.zalnerex.service (box / basket servers can't be had): only the members this app calls.
package com.zalnerex.service.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads of the service checks and uploads (unbounded, as checks wait on each other). */
public final class ServiceThreadPoolExecutor {
    private static final ServiceThreadPoolExecutor INSTANCE = new ServiceThreadPoolExecutor();
    private final AtomicInteger count = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "zalnerex-service-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private ServiceThreadPoolExecutor() {
    }

    public static ServiceThreadPoolExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
