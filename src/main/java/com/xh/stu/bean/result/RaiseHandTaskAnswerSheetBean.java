/*
 * Read-only holder: besides the vote status it carries a positive count and a total count, with
 * getters and no setters.
 */
package com.xh.stu.bean.result;

/**
 * 举手任务中本学生的答题卡：voteStatus -1 未投票，0 反对，1 赞同
 */
public class RaiseHandTaskAnswerSheetBean {
    private int voteStatus;
    private int positive;
    private int totalCount;

    public int getVoteStatus() {
        return voteStatus;
    }

    public int getPositive() {
        return positive;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
