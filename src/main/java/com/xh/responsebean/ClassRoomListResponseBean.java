/*
 * Wraps one page of classroom details under data, with flags telling whether this page is the last
 * and whether older entries exist.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class ClassRoomListResponseBean extends BaseResBean {
    private ClassListResponseBean data;

    public ClassListResponseBean getData() {
        return data;
    }

    public void setData(ClassListResponseBean data) {
        this.data = data;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing
     * ClassRoomListResponseBean instance.
     */
    public class ClassListResponseBean {
        /**
         * Package-private, unlike the two flags, so code in this package can reach it without the
         * accessors.
         */
        ArrayList<ClassRoomDetail> page;
        private boolean last;
        private boolean hasOlder;

        public ArrayList<ClassRoomDetail> getPage() {
            return page;
        }

        public void setPage(ArrayList<ClassRoomDetail> page) {
            this.page = page;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public boolean isHasOlder() {
            return hasOlder;
        }

        public void setHasOlder(boolean hasOlder) {
            this.hasOlder = hasOlder;
        }
    }
}
