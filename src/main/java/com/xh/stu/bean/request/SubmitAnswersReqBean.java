/*
 * Request body for submitting a student's answers. The answers, the time spent and a
 * self-assessment result are bundled in AnswerQuestionParam and attached to the task-bound fields
 * of BaseStudentReqBean. AnswerQuestionParam holds a list of StudentAnswer entries, and each entry
 * ties an answer choice, a reply and fill-in text to an index. None of these classes is
 * Parcelable, and their getters return stored values unchanged, including null.
 */
package com.xh.stu.bean.request;

import java.util.List;

/**
 * @description 提交答案的请求体
 */
public class SubmitAnswersReqBean extends BaseStudentReqBean {

    private AnswerQuestionParam param; //请求体参数

    public SubmitAnswersReqBean(String taskId, AnswerQuestionParam param) {
        // Passes only the task id up; any other inherited ids come from whatever the
        // BaseStudentReqBean constructor sets.
        super(taskId);
        this.param = param;
    }

    public AnswerQuestionParam getParam() {
        return param;
    }

    public void setParam(AnswerQuestionParam param) {
        this.param = param;
    }

    @Override
    public String toString() {
        // Mixes param with the inherited classroomId, desktopId, taskId, teacherId and studentId
        // fields, which it reads directly.
        return "SubmitAnswersReqBean{" +
                "param=" + param +
                ", classroomId='" + classroomId + '\'' +
                ", desktopId='" + desktopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", teacherId=" + teacherId +
                ", studentId=" + studentId +
                '}';
    }

    /**
     * 请求体中的参数基类,封装学生答案,及花费的时间
     */
    public static class AnswerQuestionParam {
        /**
         * May be null or empty; nothing here checks it.
         */
        private List<StudentAnswer> answers; //答案数组

        /**
         * Stored as given; this class applies no unit or range check.
         */
        private int costTime; //所花费的时间

        private int selfComment;//题目自评结果


        /**
         * Stores the list reference itself, so later changes to the caller's list show up in this
         * object.
         */
        public AnswerQuestionParam(List<StudentAnswer> answers, int costTime, int selfComment) {
            this.answers = answers;
            this.costTime = costTime;
            this.selfComment = selfComment;
        }

        public List<StudentAnswer> getAnswers() {
            return answers;
        }

        public void setAnswers(List<StudentAnswer> answers) {
            this.answers = answers;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public int getSelfComment() {
            return selfComment;
        }

        public void setSelfComment(int selfComment) {
            this.selfComment = selfComment;
        }

        @Override
        public String toString() {
            // Relies on each StudentAnswer's toString for the list contents.
            return "AnswerQuestionParam{" +
                    "answers=" + answers +
                    ", costTime=" + costTime +
                    ", selfComment=" + selfComment +
                    '}';
        }

        /**
         * 学生答案的基类
         */
        public static class StudentAnswer {
            private String answer; //答案选项
            /**
             * Position the answer belongs to; stored as given with no range check.
             */
            private int index;
            private String reply;// 回复
            private String textAnswer;// 填空答案

            /**
             * Any of the strings may be null; the getters return them unchanged.
             */
            public StudentAnswer(String answer, int index, String reply, String textAnswer) {
                this.answer = answer;
                this.index = index;
                this.reply = reply;
                this.textAnswer = textAnswer;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getTextAnswer() {
                return textAnswer;
            }

            public void setTextAnswer(String textAnswer) {
                this.textAnswer = textAnswer;
            }

            @Override
            public String toString() {
                // Wraps the strings in quotes, so a null value prints as 'null' in quotes.
                return "StudentAnswer{" +
                        "answer='" + answer + '\'' +
                        ", index=" + index +
                        ", reply='" + reply + '\'' +
                        ", textAnswer='" + textAnswer + '\'' +
                        '}';
            }
        }
    }
}
