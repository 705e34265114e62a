package com.xh.online_module.tea.sign.worker;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Result of a SignWorker run: the new grid (titles and students) when students signed in, only a
 * repaint when quality/online changed, or nothing to do but wait for the next poll.
 */
public class SignCallback {
    public boolean isDelayRefreshTask;
    public boolean isRefreshVolume;
    public List<MultiItemEntity> mAllFinalRefreshStudents;
}
