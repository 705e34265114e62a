/*
 * Codes from 0 to 3 for the answer tasks a teacher creates: choice, input, brief answer and
 * scrawl.
 */
package com.xh.business_module.interfaces;

/**
 * 老师任务操作接口
 */

public interface ITeacherTaskOper {

    public int TASK_CREATE_ABCD = 0;
    public int TASK_CREATE_INPUT = 1;
    public int TASK_CREATE_BRIEF_ANSWER = 2;
    public int TASK_CREATE_SCRAWL_ANSWER = 3;
}
