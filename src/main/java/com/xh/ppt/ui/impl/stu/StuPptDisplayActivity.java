/*
 * The student-side slide screen built on the base display activity. It hides the teacher controls
 * and makes both handwriting layers read-only. Whether the slides can be operated follows the
 * student sync flag in StudentClassRoomConfig. Outside sync it starts services that restore cached
 * notes: once for the whole task when the screen opens, then once per page as timeline reports
 * arrive. handlingRoleBusiness ends with the empty syncOper hook, which subclasses override.
 */
package com.xh.ppt.ui.impl.stu;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.WindowManager;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;

public class StuPptDisplayActivity extends BasePptDisplayActivity {

    @Override
    public void handlingRoleBusiness() {
        // On the student side the writing tools, online list, ask and sync buttons are hidden, and
        // both handwriting layers refuse input, before the presenter sets up the student toolbar.
        handWritingTools.setVisibility(View.GONE);
        rlOnlinePersons.setVisibility(View.GONE);
        tvAsk.setVisibility(View.GONE);
        tvSync.setVisibility(View.GONE);
        handWritingView.setCanDraw(false);
        handWritingWritingPaperView.setCanDraw(false);
        presenter.stuToolBarInit();
        //同步中禁止操作ppt,否则允许操作
        pptWebView.setCanOper(!StudentClassRoomConfig.getInstance().isStuSyncStatus());
        // While syncing, the screen is kept awake. Otherwise a service restores the note cache for
        // the whole task, keyed by taskId.
        if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            //非同步状态,则这里发起服务,进行查询笔记
            ZhLog.logForNoteCahe("学生端要恢复笔记任务id:" + taskId + "");
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);
        }
        // Runs last, after all the view setup above, so an override can change the toolbar on top
        // of the student defaults.
        syncOper();
    }

    /**
     * Empty hook; SyncPptDisplayActivity overrides it.
     */
    public void syncOper() {

    }


    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        if (action.equals("recover_current_page_handwriting")) {
            // The payload goes to the presenter unchanged; this runs after the base class has
            // handled the event.
            presenter.recoverNoteCache(obj);
        }
    }

    @Override
    public void onPageChanged(int finalPage) {
        //非同步中
        if (!StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
            //恢复当页笔记
            StartServiceHelper.getInstance().startRecoverOnePageNoteService(taskId, finalPage, false);
        }
    }

    @Override
    public void baseSendCurrentTimeLine(int currentPage, int duration, int currentPosition, boolean isPlay, long timelineId) {
        // After reporting the timeline, the current page is treated as a page change. For example,
        // reporting page 3 outside sync starts note recovery for page 3.
        presenter.sendCurrentTimeLine(currentPage, duration, currentPosition, isPlay, timelineId, isTeacher());
        onPageChanged(currentPage);
    }

    @Override
    public void baseSendMediaTimeLine(int page, int duration, int currentPosition, int flag, long timelineId) {
        //学生端空实现
    }

    @Override
    public void baseSendSynchronous(String startTime) {
        //学生端空实现
    }

    @Override
    public void onPageLoadedOper() {
        // Passes false as the second argument; the sync subclass passes true here.
        presenter.onPageLoadedExecute(isTeacher(),false);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void baseOnClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            // Back is ignored during sync so the student cannot leave the synced slides.
            if (StudentClassRoomConfig.getInstance().isStuSyncStatus()) {
                return;
            }
            finish();
        } else if (id == R.id.ivShowOrHideTools) {
            // Requests fullscreen as the opposite of the tools icon's current selected state.
            presenter.setFullscreen(!ivShowOrHideTools.isSelected());
        } else if (id == R.id.ivDraftView) {
            //显示草稿纸
            presenter.stuShowDraft();
        }
    }

    @Override
    public boolean isTeacher() {
        return false;
    }

}
