/*
 * Drains a queue of JSON sign reports against two shared student lists, moving matching students
 * across while holding the signed list's lock. The result tells the page one of three things: a
 * rebuilt grid when anyone moved, a repaint when the fetcher flags changed adapter data, or a
 * delayed refresh otherwise.
 */
package com.xh.online_module.tea.sign.worker;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.log.LLog;
import com.xh.common.util.GsonUtil;
import com.xh.online_module.task.AbstractWorker;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One poll of the teacher's sign-in grid: moves every student who reported signing in since the last
 * poll from the unsigned to the signed list and rebuilds the grid. Always delivers a result, so the
 * page can schedule the next poll.
 */
public class SignWorker extends AbstractWorker<SignFetcher, SignCallback> {
    private final List<StudentSignInfo> mHaveSignStuList;
    private final List<StudentSignInfo> mUnSignStuList;

    public SignWorker(IWorkerBridge<SignFetcher, SignCallback> bridge, WorkerCancellation cancellation,
                      List<StudentSignInfo> haveSignStuList, List<StudentSignInfo> unSignStuList) {
        super(bridge, cancellation);
        mHaveSignStuList = haveSignStuList;
        mUnSignStuList = unSignStuList;
    }

    @Override
    protected SignCallback doWork(SignFetcher fetcher) {
        SignCallback callback = new SignCallback();
        boolean isSignChanged = false;
        // With the queue or either list null, no report is read and the run falls through to the
        // repaint/delay choice.
        if (fetcher.mAllSignStudentsQ != null && mHaveSignStuList != null && mUnSignStuList != null) {
            // The other workers here lock the signed list they are given too, so their student
            // updates cannot interleave with these moves.
            synchronized (mHaveSignStuList) {
                String report;
                // The loop ends once poll finds the queue empty, so reports added while it runs
                // can be taken in the same pass.
                while ((report = fetcher.mAllSignStudentsQ.poll()) != null) {
                    StudentSignInfo signInfo = GsonUtil.fromJson(StudentSignInfo.class, report);
                    if (signInfo != null && moveToSigned(signInfo)) {
                        isSignChanged = true;
                    }
                }
                if (isSignChanged) {
                    callback.mAllFinalRefreshStudents = buildStudents();
                }
            }
        }
        // Exactly one flag is set here: isAdapterDataChanged true gives a repaint with no delay,
        // false gives only the delayed refresh.
        if (!isSignChanged) {
            callback.isRefreshVolume = fetcher.isAdapterDataChanged;
            callback.isDelayRefreshTask = !fetcher.isAdapterDataChanged;
        }
        return callback;
    }

    /**
     * @return false for a repeated report of a student already signed in or a student not in the task
     */
    private boolean moveToSigned(StudentSignInfo signInfo) {
        // Matching is by user id only; the unsigned student's own object moves across, so only the
        // sign time is taken from the report.
        Iterator<StudentSignInfo> iterator = mUnSignStuList.iterator();
        while (iterator.hasNext()) {
            StudentSignInfo student = iterator.next();
            if (student.getUserId() == signInfo.getUserId()) {
                iterator.remove();
                student.setSigned(true);
                // A report without a positive time, e.g. 0, gets the current clock time instead.
                student.setSignTime(signInfo.getSignTime() > 0 ? signInfo.getSignTime() : System.currentTimeMillis());
                mHaveSignStuList.add(student);
                LLog.d("sign_stu", "签到: " + student);
                return true;
            }
        }
        return false;
    }

    /**
     * 已签到组在前，未签到组在后，空组没有标题
     */
    private List<MultiItemEntity> buildStudents() {
        // The counts go on the shared title objects, so a grid built earlier shows the new counts
        // as well.
        StudentSignTitle.SINGED_TITLE.setStudentCount(mHaveSignStuList.size());
        StudentSignTitle.NOT_SINGED_TITLE.setStudentCount(mUnSignStuList.size());
        List<MultiItemEntity> students = new ArrayList<>();
        if (!mHaveSignStuList.isEmpty()) {
            students.add(StudentSignTitle.SINGED_TITLE);
            students.addAll(mHaveSignStuList);
        }
        if (!mUnSignStuList.isEmpty()) {
            students.add(StudentSignTitle.NOT_SINGED_TITLE);
            students.addAll(mUnSignStuList);
        }
        return students;
    }
}
