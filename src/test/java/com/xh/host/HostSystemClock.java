package com.xh.host;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock (robolectric.properties names it): Robolectric's paused clock, which the host moves as it
 * runs the main looper, except that SystemClock.sleep waits as on a device: the thread sleeps and the clock
 * does not jump. (Robolectric's sleep moves the clock at once, so the courseware player's progress thread,
 * which sleeps 32 ms a turn, ran the clock minutes past the lesson's end before its end came round.)
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class HostSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        // as SystemClock.sleep: an interrupt does not cut the wait short, and is kept for the thread
        long end = System.currentTimeMillis() + ms;
        boolean interrupted = false;
        for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
