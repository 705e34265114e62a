/*
 * Click listener that captures a JudgeTopicItemLayout, two SelectionEntity values, a list and two
 * ints when it is constructed. On each click it passes them unchanged, together with the clicked
 * view, to a static handler on JudgeTopicItemLayout, so all per-item click logic lives in the
 * layout.
 */
package com.xh.tea.choice.widget;

import android.view.View;

import com.xh.business_module.db.SelectionEntity;

import java.util.List;

/**
 * 判断试图item项点击
 */
public final class JudgeTopicItemClickListener implements View.OnClickListener {
    private final JudgeTopicItemLayout layout;
    private final SelectionEntity firstEntity;
    private final SelectionEntity secondEntity;
    private final List entityList;
    private final int firstValue;
    private final int secondValue;

    public JudgeTopicItemClickListener(JudgeTopicItemLayout judgeTopicItemLayout, SelectionEntity entity, SelectionEntity entity2, List list, int i, int i2) {
        this.layout = judgeTopicItemLayout;
        this.firstEntity = entity;
        this.secondEntity = entity2;
        this.entityList = list;
        this.firstValue = i;
        this.secondValue = i2;
    }

    @Override
    public final void onClick(View view) {
        JudgeTopicItemLayout._lambda$setData$0(this.layout, this.firstEntity, this.secondEntity, this.entityList, this.firstValue, this.secondValue, view);
    }
}
