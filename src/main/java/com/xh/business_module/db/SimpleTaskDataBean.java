/*
 * Holder for the data part of a task-detail response. Its three fields have getters but no setters
 * or constructor, and toString prints material and materialType but leaves out answerSheet.
 */
package com.xh.business_module.db;

/**
 * 任务详情数据：素材包及其类型，作答类任务还带答题卡
 */
public class SimpleTaskDataBean {
    private MaterialInfoEntity material;
    private int materialType;
    private ShortAnswerSheetBean answerSheet;

    public MaterialInfoEntity getMaterial() {
        return material;
    }

    public int getMaterialType() {
        return materialType;
    }

    public ShortAnswerSheetBean getAnswerSheet() {
        return answerSheet;
    }

    @Override
    public String toString() {
        return "SimpleTaskDataBean{" +
                "material=" + material +
                ", materialType=" + materialType +
                '}';
    }
}
