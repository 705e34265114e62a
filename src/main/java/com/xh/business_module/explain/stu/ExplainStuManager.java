/*
 * Lazily created singleton that turns explain status codes into the state of the student's explain
 * overlay. setStatus creates and attaches an ExplainStuLayout when none exists, then changes the
 * layout's mode, the broadcaster flag, the live role flag and the start-explain dialog together.
 * Status 0 closes the overlay and drops it, so the next status builds a new one. The restore
 * methods send strokes to the layout's board and need a layout to exist, so they must come after a
 * setStatus and before status 0 or clear.
 */
package com.xh.business_module.explain.stu;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synplayer.common.view.BeginToExplainDialog;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

public class ExplainStuManager {
    /**
     * volatile so that in double-checked locking no thread sees a half-built instance.
     */
    private static volatile ExplainStuManager instance;

    private ExplainStuManager() {
    }

    public static ExplainStuManager getInstance() {
        if (instance == null) {
            synchronized (ExplainStuManager.class) {
                if (instance == null) {
                    instance = new ExplainStuManager();
                }
            }
        }
        return instance;
    }

    private ExplainStuLayout mExplainStuLayout;

    /**
     * Reuses an existing layout object but calls its show, which inflates and attaches again.
     */
    private void show() {
        if (mExplainStuLayout == null) {
            mExplainStuLayout = new ExplainStuLayout();
        }
        mExplainStuLayout.show();
    }

    /**
     * Manager-level copy of the broadcaster state, read by other classes through isStuBroadcaster.
     */
    private boolean isStuBroadcaster = false;

    public boolean isStuBroadcaster() {
        return isStuBroadcaster;
    }

    public void setStuBroadcaster(boolean stuBroadcaster) {
        isStuBroadcaster = stuBroadcaster;
    }
    /**
     * 0 means no student is explaining; stuExplainClose compares it with the local student id.
     */
    private int currentExplainStuId;//当前讲解的学生id
    /**
     * 设置讲解的状态
     *
     * @param status 0 结束老师讲解
     *               1 开启老师讲解
     *               2 开启对某个学生的讲解
     *               3 结束对某个学生的讲解
     */
    public void setStatus(int status, int stuId, String name) {
        // Runs for every status, even 0, so status 0 with no layout creates one, closes it and
        // drops it again.
        if (mExplainStuLayout == null) {
            show();
        }
        switch (status) {
            case 0:
                // Must run before currentExplainStuId is reset to 0, because the toast depends on
                // its old value.
                stuExplainClose();
                setStuBroadcaster(false);
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                mExplainStuLayout.closeExplain();//结束老师讲解
                // Dropped so the next status creates and attaches a new layout.
                mExplainStuLayout = null;
                currentExplainStuId = 0;
                break;
            case 1:
                LiveManager.getInstance().setStuChangeRole(false);
                setStuBroadcaster(false);
                currentExplainStuId = 0;
                mExplainStuLayout.openExplain();
                break;
            case 2:
                HLog.d("讲解: ","stuId: "+stuId+" stuName: "+name);
                currentExplainStuId = stuId;
                mExplainStuLayout.openExplainSingleStu(stuId, name);
                // Example: local id 12 and stuId 12 make this device the broadcaster and show the
                // dialog; any other id leaves it watching.
                if (stuId == StudentClassRoomConfig.getInstance().getStudentId()) {
                    setStuBroadcaster(true);
                    LiveManager.getInstance().setStuChangeRole(true);
                    showStartExplainDialog();
                } else {
                    stuExplainClose();
                    hideExplainDialog();
                    setStuBroadcaster(false);
                    LiveManager.getInstance().setStuChangeRole(false);
                }
                break;
            case 3:
                // Example: after status 2 with this student's id, status 3 shows the toast;
                // currentExplainStuId is not reset here.
                stuExplainClose();
                setStuBroadcaster(false);
                hideExplainDialog();
                LiveManager.getInstance().setStuChangeRole(false);
                mExplainStuLayout.closeExplainSingleStu();//结束对某个学生讲解
                break;
        }
    }

    /**
     * 学生讲解关闭时
     */
    private void stuExplainClose() {
        if (currentExplainStuId == StudentClassRoomConfig.getInstance().getStudentId()) {
            ToastUtils.showShort("讲解已结束");
        }
    }

    private BeginToExplainDialog mBeginToExplainDialog;

    /**
     * 显示开始讲解的dialog
     */

    private void showStartExplainDialog() {
        // The dialog appears only on a resumed activity; otherwise it is skipped and not shown
        // later.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (!activity.isResume) {
            return;
        }
        mBeginToExplainDialog = new BeginToExplainDialog();
        mBeginToExplainDialog.show(activity.getSupportFragmentManager(), "BeginToExplainDialog");
    }

    private void hideExplainDialog() {
        // Hides the dialog only while it is attached to a fragment manager.
        if (mBeginToExplainDialog!=null&&mBeginToExplainDialog.isAdded()){
            mBeginToExplainDialog.hideDialog();
        }
    }

    public void restoreTotalStrokes(String totalStrokes) {
        // Fails if no layout exists, e.g. after status 0 or clear with no setStatus since.
        RestoreStrokesManager.getInstance().restoreTotalStrokes(mExplainStuLayout.getHandWritingView(), totalStrokes);
    }

    public void restoreGeometryStrokes(String geometryStrokes) {
        RestoreStrokesManager.getInstance().restoreGeometryStrokes(mExplainStuLayout.getHandWritingView(), geometryStrokes);
    }

    public void restoreRealTimeStrokes(List<Ma> maList) {
        RestoreStrokesManager.getInstance().restoreRealTimeStrokes(maList, mExplainStuLayout.getHandWritingView());
    }

    public void clear(){
        // Drops references and the flag only; the view is not detached, the dialog not hidden and
        // currentExplainStuId keeps its value.
        setStuBroadcaster(false);
        mExplainStuLayout = null;
        mBeginToExplainDialog = null;
    }


}
