package com.xh.online_module.tea.sign.worker;

import com.xh.online_module.task.Fetcher;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Input of a SignWorker run: the queue of students' sign reports (JSON) and whether voice quality
 * or online state changed since the last refresh.
 */
public abstract class SignFetcher implements Fetcher {
    public ConcurrentLinkedQueue<String> mAllSignStudentsQ;
    public boolean isAdapterDataChanged;
}
