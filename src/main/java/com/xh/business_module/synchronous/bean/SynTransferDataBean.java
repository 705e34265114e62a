/*
 * Holds the chart-page sync state of a choice question that the teacher broadcasts. Each sender
 * sets only the fields its message needs and the rest keep their defaults of 0 or null.
 * SynchronousDataHelper sets taskId, position and offset for scroll sync, and taskId, stuNum and
 * stuNameList for selection sync.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.business_module.db.SelectionEntity;

import java.util.List;

/**
 * 选择题图表同步数据(socket 消息 107/108/111)
 */
public class SynTransferDataBean {
    private int code;
    private String taskId;
    private int topicNum;
    private int index;
    private List<SelectionEntity> choiceEntityList;
    private List<String> stuNameList;
    private int stuNum;
    /**
     * The first visible row of the list. The offset below is that row's shift, and the two
     * together restore the scroll.
     */
    private int position;
    private int offset;
    private int choiceChartSelectionIndex;

    public void setCode(int code) {
        this.code = code;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChoiceEntityList(List<SelectionEntity> choiceEntityList) {
        this.choiceEntityList = choiceEntityList;
    }

    public void setStuNameList(List<String> stuNameList) {
        this.stuNameList = stuNameList;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setChoiceChartSelectionIndex(int choiceChartSelectionIndex) {
        this.choiceChartSelectionIndex = choiceChartSelectionIndex;
    }
}
