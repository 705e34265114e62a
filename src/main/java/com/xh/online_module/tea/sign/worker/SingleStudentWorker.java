/*
 * Parses the constructor's data on each run and looks up the student by user id under the signed
 * list's lock, which the other workers here also take. Data that is not a String, a null parse, an
 * unknown id or an unchanged quality all give null.
 */
package com.xh.online_module.tea.sign.worker;

import com.xh.common.util.GsonUtil;
import com.xh.online_module.task.AbstractWorker;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;

import java.util.List;

/**
 * Applies one student's voice quality report (JSON: userId, quality) to that signed-in student.
 * Reports true only when the quality changed.
 */
public class SingleStudentWorker extends AbstractWorker<Fetcher, Boolean> {
    private final Object mData;
    private final List<StudentSignInfo> mHaveSignStuList;

    public SingleStudentWorker(IWorkerBridge<Fetcher, Boolean> bridge, WorkerCancellation cancellation,
                               Object data, List<StudentSignInfo> haveSignStuList) {
        super(bridge, cancellation);
        mData = data;
        mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected Boolean doWork(Fetcher fetcher) {
        if (mHaveSignStuList == null || !(mData instanceof String)) {
            return null;
        }
        StudentSignInfo report = GsonUtil.fromJson(StudentSignInfo.class, (String) mData);
        if (report == null) {
            return null;
        }
        synchronized (mHaveSignStuList) {
            // Only the first student with that id is checked; the loop returns on it either way.
            for (StudentSignInfo student : mHaveSignStuList) {
                if (student.getUserId() == report.getUserId()) {
                    if (student.getQuality() == report.getQuality()) {
                        // Null, not false, marks no change, as the other workers here also report
                        // it.
                        return null;
                    }
                    student.setQuality(report.getQuality());
                    return Boolean.TRUE;
                }
            }
        }
        return null;
    }
}
