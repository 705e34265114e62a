package com.xh.online_module.task;

import android.os.Handler;

/**
 * What a worker fetches from its bridge before it runs. onMainHandler() is the handler the result
 * is posted on; a null fetcher or handler makes the worker call back on its own thread.
 */
public interface Fetcher {
    Handler onMainHandler();
}
