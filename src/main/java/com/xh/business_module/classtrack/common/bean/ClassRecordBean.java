/*
 * Response model for a class-record overview: the record id, student and event counts, each
 * event's background image, and each student's name, score and scoring status.
 */
package com.xh.business_module.classtrack.common.bean;

import com.xh.common.base.BaseResBean;

import java.util.List;

/**
 * 课堂记录总览：题目(事件)背景图列表和学生得分列表
 */
public class ClassRecordBean extends BaseResBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String classRecordId;
        /**
         * These counts are separate fields, and nothing here checks that they match the list
         * sizes.
         */
        private int stuCount;
        private int eventCount;
        private List<EventListBean> eventList;
        private List<StuScoreInfoListBean> stuScoreInfoList;

        public String getClassRecordId() {
            return classRecordId;
        }

        public int getStuCount() {
            return stuCount;
        }

        public int getEventCount() {
            return eventCount;
        }

        public List<EventListBean> getEventList() {
            return eventList;
        }

        public List<StuScoreInfoListBean> getStuScoreInfoList() {
            return stuScoreInfoList;
        }

        public static class EventListBean {
            private String eventId;
            /**
             * The field name stands as written. Renaming it would break matching with a
             * reflection-based parser.
             */
            private String backgroudImg;

            public String getEventId() {
                return eventId;
            }

            public String getBackgroudImg() {
                return backgroudImg;
            }
        }

        /**
         * status 1 已打分
         */
        public static class StuScoreInfoListBean {
            private int stuId;
            private String stuName;
            /**
             * Integer instead of int, so a missing score stays null and is distinct from a score
             * of 0.
             */
            private Integer score;
            private int status;

            public int getStuId() {
                return stuId;
            }

            public String getStuName() {
                return stuName;
            }

            public Integer getScore() {
                return score;
            }

            /**
             * Score and status are the only settable fields, so a student's result can be updated
             * locally after scoring.
             */
            public void setScore(Integer score) {
                this.score = score;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
