package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

/**
 * Reply of the task sort: each task's new index.
 */
public class DragSortResponseBean extends BaseResBean {
    private ArrayList<DragSortResponseData> data;

    public ArrayList<DragSortResponseData> getData() {
        return data;
    }
}
