/*
 * Reply for the mark-info request made by QuickWriteGetMarkInfoTask. Its Data wraps the current
 * entry together with flags and ids for the entries before and after it.
 */
package com.xh.business_module.quickhandwrite.stu.bean;

import com.xh.common.base.BaseResBean;

/**
 * 教师查看被标记的快写：当前一条及前后是否还有标记的快写
 */
public class QuickWriteMarkResBean extends BaseResBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private QuickWriteDetail quickWriterMsgDTO;
        private boolean hasLast;
        private boolean hasNext;
        /**
         * Each neighbour id sits beside its hasLast or hasNext flag. Both ids are plain strings
         * that the server may leave null.
         */
        private String lastQuickWriterMsgId;
        private String nextQuickWriterMsgId;

        public QuickWriteDetail getQuickWriterMsgDTO() {
            return quickWriterMsgDTO;
        }

        public boolean isHasLast() {
            return hasLast;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public String getLastQuickWriterMsgId() {
            return lastQuickWriterMsgId;
        }

        public String getNextQuickWriterMsgId() {
            return nextQuickWriterMsgId;
        }

        @Override
        public String toString() {
            // Prints the wrapped entry through QuickWriteDetail.toString, plus both flags, but
            // leaves out the two neighbour ids.
            return "Data{msg=" + quickWriterMsgDTO + ", hasLast=" + hasLast + ", hasNext=" + hasNext + "}";
        }
    }
}
