package com.xh.ftp.limit;

/**
 * Shared speed limit of all transfers of the file share, in KB/s. Each write asks for its bytes
 * first and is held back until the total stays under the limit; 0 or less means no limit.
 */
public class BandwidthLimiter {
    private volatile int maxRateKB;
    /**
     * Moment (System.nanoTime) at which the bytes granted so far have been sent at the limit.
     */
    private long nextFreeNanos;

    public BandwidthLimiter(int maxRateKB) {
        this.maxRateKB = maxRateKB;
    }

    public void setMaxRate(int maxRateKB) {
        this.maxRateKB = maxRateKB;
    }

    public int getMaxRate() {
        return maxRateKB;
    }

    public void limitNextBytes() {
        limitNextBytes(1);
    }

    /**
     * Blocks the calling thread for as long as sending len more bytes would exceed the limit.
     */
    public synchronized void limitNextBytes(int len) {
        int rate = maxRateKB;
        if (rate <= 0 || len <= 0) {
            return;
        }
        long now = System.nanoTime();
        // Time nobody used is not saved up, so a burst after a pause still keeps to the rate.
        if (nextFreeNanos < now) {
            nextFreeNanos = now;
        }
        nextFreeNanos += len * 1_000_000_000L / (rate * 1024L);
        long waitNanos = nextFreeNanos - now;
        if (waitNanos > 0) {
            try {
                Thread.sleep(waitNanos / 1_000_000L, (int) (waitNanos % 1_000_000L));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
