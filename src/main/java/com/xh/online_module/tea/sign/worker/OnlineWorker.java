package com.xh.online_module.tea.sign.worker;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.online_module.task.AbstractWorker;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Marks each signed-in student online or offline after an online change: online means in the online
 * ids and, when the desktop's student list is known, one of its students. Reports true only when
 * some student changed.
 */
public class OnlineWorker extends AbstractWorker<Fetcher, Boolean> {
    private final CopyOnWriteArrayList<Integer> mOnlineIds;
    private final ArrayList<ClassRoomStuListBean> mStuList;
    private final List<StudentSignInfo> mHaveSignStuList;

    public OnlineWorker(IWorkerBridge<Fetcher, Boolean> bridge, WorkerCancellation cancellation,
                        CopyOnWriteArrayList<Integer> onlineIds, ArrayList<ClassRoomStuListBean> stuList,
                        List<StudentSignInfo> haveSignStuList) {
        super(bridge, cancellation);
        // The helper refills its list on the next change, so a copy is kept.
        mOnlineIds = onlineIds == null ? new CopyOnWriteArrayList<>() : new CopyOnWriteArrayList<>(onlineIds);
        mStuList = stuList;
        mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected Boolean doWork(Fetcher fetcher) {
        if (mHaveSignStuList == null) {
            return null;
        }
        boolean isChanged = false;
        synchronized (mHaveSignStuList) {
            for (StudentSignInfo student : mHaveSignStuList) {
                boolean offline = !contains(student.getUserId());
                if (student.isOffline() != offline) {
                    student.setOffline(offline);
                    isChanged = true;
                }
            }
        }
        return isChanged ? Boolean.TRUE : null;
    }

    private boolean contains(long userId) {
        boolean online = false;
        for (Integer id : mOnlineIds) {
            if (id != null && id == userId) {
                online = true;
                break;
            }
        }
        if (!online || mStuList == null || mStuList.isEmpty()) {
            return online;
        }
        for (ClassRoomStuListBean bean : mStuList) {
            if (bean.getStuUserId() == userId) {
                return true;
            }
        }
        return false;
    }
}
