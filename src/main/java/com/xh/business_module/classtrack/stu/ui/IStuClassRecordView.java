/*
 * Adds correction-save outcomes to the shared class-record view: a no-argument success callback
 * and a failure callback carrying the note that failed.
 */
package com.xh.business_module.classtrack.stu.ui;

import com.xh.business_module.classtrack.common.IClassRecordView;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;

/**
 * 学生课堂记录界面：保存订正的结果
 */
public interface IStuClassRecordView extends IClassRecordView {
    void correctSuccess();

    /**
     * @param correctNoteBean 保存失败的订正，eventId 为空表示“全部保存”失败
     */
    void correctFail(CorrectNoteBean correctNoteBean);
}
