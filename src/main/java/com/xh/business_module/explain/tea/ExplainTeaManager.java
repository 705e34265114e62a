/*
 * Singleton state machine for the teacher's explain mode, tying a task id, one ExplainTeaLayout
 * overlay and messages to students together. init(taskId) should come first, since every
 * SynExplainModeUtil message carries mTaskId. openExplain shows the overlay in teacher mode,
 * changedStuExplain hands the explanation to a student and locks the board, recoveryStuExplain
 * takes it back, and closeExplain hides the overlay, tells students and clears all state including
 * the task id. sendExplainStatusToStu brings one student up to the current mode and board strokes.
 */
package com.xh.business_module.explain.tea;

import android.text.TextUtils;

import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synplayer.common.utils.SynExplainModeUtil;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

/**
 * 老师讲解管理器
 */
public class ExplainTeaManager {

    private static ExplainTeaManager instance;

    //关闭
    public final static int STATUS_CLOSE = 0;
    //开启
    public final static int STATUS_OPEN = 1;
    //辅助学生讲解中
    public final static int STATUS_STU_EXPLAIN = 2;
    //老师讲解中
    public final static int STATUS_TEA_EXPLAIN = 3;
    /**
     * STATUS_OPEN follows openExplain and STATUS_TEA_EXPLAIN follows taking the explanation back
     * from a student; both mean the teacher is drawing, and sendExplainStatusToStu treats them
     * alike.
     */
    private int currentStatus = STATUS_CLOSE;
    private String mTaskId;
    private ExplainTeaLayout mExplainTeaLayout;
    private ExplainTeaLayout.OnRecoveryStuExplainListener mOnRecoveryStuExplainListener;

    //当前指定的学生id,0代表无
    private int currentStuId;
    //当前辅助的学生名字
    private String currentStuName;

    public static ExplainTeaManager getInstance() {
        if (instance == null) {
            synchronized (ExplainTeaManager.class) {
                if (instance == null) {
                    instance = new ExplainTeaManager();
                }
            }
        }
        return instance;
    }

    private ExplainTeaManager() {

    }

    public void init(String taskId) {
        this.mTaskId = taskId;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getCurrentStuId() {
        return currentStuId;
    }

    public String getCurrentStuName() {
        return currentStuName;
    }

    public void openExplain() {
        currentStatus = STATUS_OPEN;
        // show() passes the recovery listener to the layout only here, so
        // setOnRecoveryStuExplainListener must be called before openExplain to reach this
        // session's overlay.
        show();
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showTeaSelfExplain();
        }
        SynExplainModeUtil.sendOpenExplain(mTaskId);
    }

    public void closeExplain() {
        currentStatus = STATUS_CLOSE;
        // close() must run before clear(), which nulls mExplainTeaLayout, or the overlay could not
        // be detached; sendCloseExplain likewise runs while mTaskId is still set.
        close();
        SynExplainModeUtil.sendCloseExplain(mTaskId);
        clear();
    }

    public void changedStuExplain(int stuId, String stuName) {
        // Stored so sendExplainStatusToStu can replay the hand-over to a student who asks later.
        currentStuId = stuId;
        currentStuName = stuName;
        currentStatus = STATUS_STU_EXPLAIN;
        // Before openExplain there is no layout, so only the state and the student message change.
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showStuExplain(stuName);
        }
        SynExplainModeUtil.sendChangedExplainToStu(mTaskId, stuId, stuName);
    }

    public void recoveryStuExplain() {
        // Sets STATUS_TEA_EXPLAIN rather than STATUS_OPEN, though the board is unlocked the same
        // way.
        currentStatus = STATUS_TEA_EXPLAIN;
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.showTeaSelfExplain();
        }
        SynExplainModeUtil.sendRecoveryExplainToStu(mTaskId);
    }

    public void setOnRecoveryStuExplainListener(ExplainTeaLayout.OnRecoveryStuExplainListener onRecoveryStuExplainListener) {
        mOnRecoveryStuExplainListener = onRecoveryStuExplainListener;
    }

    private void show() {
        if (mExplainTeaLayout == null) {
            mExplainTeaLayout = new ExplainTeaLayout();
        }
        mExplainTeaLayout.setOnRecoveryStuExplainListener(mOnRecoveryStuExplainListener);
        mExplainTeaLayout.show();
    }

    private void close() {
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.setOnRecoveryStuExplainListener(null);
            mExplainTeaLayout.hide();
        }
    }

    public void cancelGeometryView() {
        if (mExplainTeaLayout != null) {
            mExplainTeaLayout.cancelGeometryView();
        }
    }

    /**
     * 发送讲解状态给指定学生
     *
     * @param stuId
     */
    public void sendExplainStatusToStu(int stuId) {
        //自己讲解中
        if (currentStatus == STATUS_OPEN || currentStatus == STATUS_TEA_EXPLAIN) {
            // For example, with status STATUS_TEA_EXPLAIN and stuId 5, student 5 gets the open
            // message and then the board strokes; with STATUS_CLOSE nothing is sent.
            SynExplainModeUtil.sendOpenExplainToSingleStu(mTaskId, stuId);
            sendExplainStrokesToStu(stuId);
        } else if (currentStatus == STATUS_STU_EXPLAIN) {
            // Tells only stuId which student currently explains, using the id and name saved by
            // changedStuExplain.
            SynExplainModeUtil.sendChangedExplainToSingleStu(mTaskId, currentStuId, currentStuName, stuId);
            sendExplainStrokesToStu(stuId);
        }
    }

    /**
     * 发送讲解笔迹给指定学生
     *
     * @param stuId
     */
    private void sendExplainStrokesToStu(int stuId) {
        if (mExplainTeaLayout != null) {
            SyncHandWritingView handWritingView = mExplainTeaLayout.getHandWritingView();
            if (handWritingView == null) {
                return;
            }
            String strokes = handWritingView.getStrokes();
            // An empty board sends no page, so a student arriving before any drawing gets only the
            // mode message.
            if (TextUtils.isEmpty(strokes)) {
                return;
            }
            // Wraps the whole board's strokes with the task id, then sends them to the single
            // student.
            ChannelPageInfoBean singleChannelPageInfo = new ChannelPageInfoBean(mTaskId, false, 0, strokes, 0, 0, false);
            SynChannelManager.getInstance().sendOnePageInfo(singleChannelPageInfo, stuId);
        }
    }

    /**
     * 恢复笔迹隐藏的数据（保留的几何图形）
     *
     * @param strokes
     */
    public void restoreGeometryStrokes(String strokes) {
        if (mExplainTeaLayout != null) {
            // Does nothing before openExplain, since there is no layout to restore into.
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(mExplainTeaLayout.getHandWritingView(), strokes);
        }
    }

    /**
     * 恢复笔迹隐藏的数据（保留的实时笔迹）
     *
     * @param strokes
     */
    public void restoreRealTimeStrokes(List<Ma> strokes) {
        if (mExplainTeaLayout != null) {
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(strokes, mExplainTeaLayout.getHandWritingView());
        }
    }

    /**
     * currentStuId and currentStuName keep their values; they are only read while status is
     * STATUS_STU_EXPLAIN, which changedStuExplain sets together with them.
     */
    public void clear() {
        currentStatus = STATUS_CLOSE;
        mOnRecoveryStuExplainListener = null;
        mExplainTeaLayout = null;
        mTaskId = null;
    }

}
