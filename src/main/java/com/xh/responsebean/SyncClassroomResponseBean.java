package com.xh.responsebean;

import com.xh.common.base.BaseResBean;
import java.util.ArrayList;

/**
 * Reply of the classrooms that can be synchronised.
 */
public class SyncClassroomResponseBean extends BaseResBean {
    private ArrayList<ClassRoomDetail> data;

    public ArrayList<ClassRoomDetail> getData() {
        return data;
    }

    public void setData(ArrayList<ClassRoomDetail> data) {
        this.data = data;
    }
}
