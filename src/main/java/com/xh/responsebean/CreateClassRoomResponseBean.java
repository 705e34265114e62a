package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

/**
 * Reply of creating, editing or copying a classroom; data is the classroom as stored.
 */
public class CreateClassRoomResponseBean extends BaseResBean {
    private ClassRoomDetail data;

    public ClassRoomDetail getData() {
        return data;
    }

    public void setData(ClassRoomDetail data) {
        this.data = data;
    }
}
