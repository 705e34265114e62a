/*
 * An abstract contract for a quick-answer panel: show and hide, data updates, ending the load-more
 * indicator and hide callbacks. The start-time, pause-toggle and single-student hooks have empty
 * bodies, so subclasses override only those they use. The item click listener is stored here, and
 * subclasses read it through getOnItemClickListener when a row is tapped.
 */
package com.xh.quickanswer.ui.layout;

import com.xh.common.base.BaseActivity;
import com.xh.quickanswer.data.bean.QuickAnswer;

public abstract class BaseQuickAnswerLayout {

    public abstract void show(BaseActivity activity);

    public abstract void hide();

    public abstract boolean isShow();

    public abstract void setOnHideListener(OnHideListener onHideListener);

    /**
     * 设置QuickAnswer数据
     */
    public abstract void setQuickAnswer(QuickAnswer quickAnswer);

    /**
     * 添加答案Item
     */
    public abstract void addAnswerMsg(QuickAnswer quickAnswer,QuickAnswer.AnswerMsg item);

    public abstract void clearAll();

    public abstract void setRefreshEnd();

    public abstract void clearOnHideListener();

    public void setQuickAnswerStartTime(long quickAnswerStartTime) {
    }

    public void onToggleResumePause(boolean isPause) {
    }

    public void onSendOneStuQuick(QuickAnswer quickAnswer) {
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 当隐藏时，回调
     */
    public interface OnHideListener{
        void onHide();
    }

    public interface OnItemClickListener {
        void onItemClick(QuickAnswer.AnswerMsg answerMsg);
    }
}
