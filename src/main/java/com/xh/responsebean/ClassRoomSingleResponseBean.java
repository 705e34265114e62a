/*
 * Puts a single classroom under data, next to the common reply fields; data stays null until set.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply holding one classroom.
 */
public class ClassRoomSingleResponseBean extends BaseResBean {
    private ClassRoomDetail data;

    public ClassRoomDetail getData() {
        return data;
    }

    public void setData(ClassRoomDetail data) {
        this.data = data;
    }
}
