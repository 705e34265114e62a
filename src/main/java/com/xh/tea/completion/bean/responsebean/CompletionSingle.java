/*
 * State of one blank in an answer grid. itemType, index, the student's answer and the accepted
 * answers come from the constructor, and the two answers can be replaced later. percent, count and
 * result have getters only, so they keep their default of 0 unless filled elsewhere.
 */
package com.xh.tea.completion.bean.responsebean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 填空题的一个空：itemType 为每行列数(1~4)，percent/count 为上交比例和人数，
 * result 为学生作答判定(1 正确，0 错误)
 */
public class CompletionSingle implements MultiItemEntity {
    private int itemType;
    private int index;
    private String stuAnswer;
    private List<String> rightAnswer;
    private int percent;
    private int count;
    private int result;

    /**
     * Whatever is passed as itemType is also the multi-item view type; CompletionCheckActivity
     * passes the grid's column count.
     */
    public CompletionSingle(int itemType, int index, String stuAnswer, List<String> rightAnswer) {
        this.itemType = itemType;
        this.index = index;
        this.stuAnswer = stuAnswer;
        this.rightAnswer = rightAnswer;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getIndex() {
        return index;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public List<String> getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(List<String> rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getPercent() {
        return percent;
    }

    public int getCount() {
        return count;
    }

    public int getResult() {
        return result;
    }
}
