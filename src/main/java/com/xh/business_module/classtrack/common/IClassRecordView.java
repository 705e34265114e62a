/*
 * Callbacks a view gets for a class record: load failure, the student's answer details and the
 * record data.
 */
package com.xh.business_module.classtrack.common;

import com.xh.business_module.classtrack.common.bean.ClassRecordBean;
import com.xh.xhcore.common.base.IBaseView;

public interface IClassRecordView  extends IBaseView {

    void getClassRecordBeanFail();

    void setStuClassRecordDetail(StuClassRecordDetailBean.Data dataBean);

    void setClassRecordBean(ClassRecordBean.Data dataBean);
}
