package com.xh.comm.bean.resBean;

/**
 * Data of the completion answers tag reply. It is handed on whole to
 * CommonReqManager.IQueryRemarkStudentAnswersObserver; no field of it is read in this app.
 */
public class RemarkAnswerDataBean {
}
