/*
 * Holds the option statistics of one choice question. The outer class exposes neither of its
 * fields, and OptionsBean offers getters only, so nothing in this class sets any value.
 */
package com.xh.tea.choice.bean.newresponsebean;

import java.util.List;

/**
 * 单道选择题的选项统计
 */
public class ChoiceSingleSelectionBean {
    private int topicIndex;
    private List<OptionsBean> options;

    /**
     * 一个选项：内容、序号、选择人数；status 1 学生选中，2 正确答案，3 两者都是
     */
    public static class OptionsBean {
        private String content;
        private int index;
        private int count;
        private int status;

        public String getContent() {
            return content;
        }

        public int getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }

        public int getStatus() {
            return status;
        }
    }
}
