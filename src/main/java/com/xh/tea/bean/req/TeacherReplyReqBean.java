/*
 * Replies nest three levels. Each student gets a ReplyListBean with a final score, each question
 * an IndexesBean, and each answer time a TimesBean with the stroke reply, the earlier reply and a
 * text reply. Every level takes its values through its constructor and has no setters.
 */
package com.xh.tea.bean.req;

import java.util.List;

/**
 * 老师发送批改：每个学生一项，含最终分数和各题的批注笔迹
 */
public class TeacherReplyReqBean extends BaseTeaReqBean {
    private List<ReplyListBean> replyList;

    public TeacherReplyReqBean(String taskId, List<ReplyListBean> replyList) {
        super(taskId);
        this.replyList = replyList;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    @Override
    public String toString() {
        // Prints only the number of replies, with 0 for a null list, rather than their contents.
        return "TeacherReplyReqBean{replyList=" + (replyList == null ? 0 : replyList.size()) + ", " + super.toString() + '}';
    }

    public static class ReplyListBean {
        /**
         * finalScore has no getter in this class.
         */
        private int finalScore;
        private List<IndexesBean> indexes;
        private int stuId;

        public ReplyListBean(int finalScore, List<IndexesBean> indexes, int stuId) {
            this.finalScore = finalScore;
            this.indexes = indexes;
            this.stuId = stuId;
        }

        public List<IndexesBean> getIndexes() {
            return indexes;
        }

        public int getStuId() {
            return stuId;
        }

        /**
         * 一道题的批注，times 按作答时间对应每份答案
         */
        public static class IndexesBean {
            private int index;
            private List<TimesBean> times;

            /**
             * index identifies the question; times holds one entry per answer time for that
             * question.
             */
            public IndexesBean(int index, List<TimesBean> times) {
                this.index = index;
                this.times = times;
            }

            public int getIndex() {
                return index;
            }

            public List<TimesBean> getTimes() {
                return times;
            }

            /**
             * reply 本次批注，preReply 上次的批注，time 对应答案的时间，textReply 文字批注
             */
            public static class TimesBean {
                private String reply;
                private String preReply;
                private long time;
                private String textReply;

                /**
                 * Only reply and time have getters; preReply and textReply are set here and not
                 * read in this class.
                 */
                public TimesBean(String reply, String preReply, long time, String textReply) {
                    this.reply = reply;
                    this.preReply = preReply;
                    this.time = time;
                    this.textReply = textReply;
                }

                public String getReply() {
                    return reply;
                }

                public long getTime() {
                    return time;
                }
            }
        }
    }
}
