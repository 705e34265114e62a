/*
 * Response model for one student's answers to each event in a class record, with status, score,
 * type, content and a correction value for each answer. Fields are plain and without defaults, so
 * anything missing from the response stays null or 0.
 */
package com.xh.business_module.classtrack.common;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 一个学生在课堂记录中每道题(事件)的作答
 */
public class StuClassRecordDetailBean extends BaseResBean {
    /**
     * Null when the response has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int stuId;
        private List<AnswersBean> answers;

        public int getStuId() {
            return stuId;
        }

        public List<AnswersBean> getAnswers() {
            return answers;
        }

        /**
         * status 0 未打分；score 0-3 分；eventType 0 快答(content 是文字)，1 涂鸦(content 是笔迹地址)；
         * revisionUrl 是学生订正的笔迹(地址或笔迹数据)
         */
        public static class AnswersBean {
            private String eventId;
            private String answerId;
            private int status;
            private int score;
            private int eventType;
            private String content;
            /**
             * Declared as Object so it can hold either an address string or stroke data. Readers
             * must check the runtime type.
             */
            private Object revisionUrl;

            public String getEventId() {
                return eventId;
            }

            public String getAnswerId() {
                return answerId;
            }

            public int getStatus() {
                return status;
            }

            public int getScore() {
                return score;
            }

            public int getEventType() {
                return eventType;
            }

            public String getContent() {
                return content;
            }

            public Object getRevisionUrl() {
                return revisionUrl;
            }

            /**
             * The only setter in the model, letting callers replace the correction value after
             * parsing.
             */
            public void setRevisionUrl(Object revisionUrl) {
                this.revisionUrl = revisionUrl;
            }
        }
    }
}
