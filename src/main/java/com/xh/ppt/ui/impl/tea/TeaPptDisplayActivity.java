/*
 * The teacher-side slide screen. Clicks, the back key, a floating menu and broadcast message
 * events are wired to presenter calls, and the presenter does the work. Role setup builds the menu
 * and restores slide and toolbar state. It starts note-cache recovery only when ClassRoomConfig
 * reports no slide sync. It also registers a scratch-paper observer that moves drawing input
 * between the main handwriting layer and the paper layer. On destroy, the current page's notes are
 * saved before the presenter is torn down.
 */
package com.xh.ppt.ui.impl.tea;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.ppt.presenter.impl.PptDisplayPresenter;
import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;

import java.util.Vector;

public class TeaPptDisplayActivity extends BasePptDisplayActivity {

    /**
     * Built in initMenu, which handlingRoleBusiness calls first.
     */
    private XhFloatMenu floatMenu;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void baseOnClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            // The back icon and the hardware back key both go to onHandPressBack.
            presenter.onHandPressBack();
        } else if (id == R.id.tvSync || id == R.id.tvSyncing) {
            presenter.startSync();
        } else if (id == R.id.tvAsk) {
            // With no network the ask action stops before taking the screenshot. Otherwise
            // rlContainer is captured with index 0, where the floating menu passes the tapped
            // item's position instead.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                return;
            }
            presenter.screenShotCreateTask(rlContainer, 0);
        } else if (id == R.id.tvLock) {
            presenter.pptLockOper();
        } else if (id == R.id.tvSuspension) {
            // Passes false here; the floating menu passes true before creating a task.
            presenter.teaMakeSuspension(false);
        } else if (id == R.id.tvFullScreen) {
            presenter.setFullscreen(!tvFullScreen.isSelected());
        } else if (id == R.id.ivShowOrHideTools) {
            // The selected state is flipped first, and the new value is what the presenter
            // receives.
            ivShowOrHideTools.setSelected(!ivShowOrHideTools.isSelected());
            presenter.toolBarShowOrHiddle(ivShowOrHideTools.isSelected());
        }

    }

    @Override
    public void handlingRoleBusiness() {
        //创建悬浮菜单
        initMenu();
        presenter.recoverPptStatus();
        presenter.teaToolBarPrepareOper();
        // Note recovery is skipped while a slide sync is active.
        if (!ClassRoomConfig.getInstance().getPptSyncStatus()) {
            ZhLog.logForNoteCahe("老师进入ppt页面开始恢复数据:" + taskId + "");
            StartServiceHelper.getInstance().startRecoverNoteCacheService(taskId);
        }
        //注册草稿纸功能监听事件
        handWritingTools.registerAddScratchPaperObserver(show -> {
            presenter.draftOper(show);
            if (show) {
                itlInterceptLayout.setVisibility(View.VISIBLE);
                handWritingTools.resetUI();
                pptWebView.setCanOper(false);
                handWritingTools.setHandWritingView(handWritingWritingPaperView);
                handWritingView.setCanDraw(false);
                handWritingWritingPaperView.setCanDraw(true);
                presenter.draftSaveOrRecover(true);
            } else {
                pptWebView.setCanOper(true);
                handWritingView.setCanDraw(true);
                handWritingWritingPaperView.setCanDraw(false);
                itlInterceptLayout.setVisibility(View.GONE);
                handWritingTools.resetUI();
                handWritingTools.setHandWritingView(handWritingView);
                presenter.draftSaveOrRecover(false);
            }
        });
    }

    @Override
    public void baseSendCurrentTimeLine(int currentPage, int duration, int currentPosition, boolean isPlay, long timelineId) {
        presenter.sendCurrentTimeLine(currentPage, duration, currentPosition, isPlay, timelineId, isTeacher());
    }

    @Override
    public void baseSendMediaTimeLine(int page, int duration, int currentPosition, int flag, long timelineId) {
        presenter.baseSendMediaTimeLine(page, duration, currentPosition, flag, timelineId, isTeacher());
    }

    @Override
    public void baseSendSynchronous(String startTime) {
        presenter.baseSendSynchronous(startTime);
    }

    @Override
    public void onPageLoadedOper() {
        presenter.onPageLoadedExecute(isTeacher(), false);
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onHandPressBack();
            return true;
        }
        return super.onMyKeyDown(keyCode, event);
    }

    public void initMenu() {
        floatMenu = new XhFloatMenu(this);
        //初始化一个悬浮菜单
        floatMenu.items(Utils.getContext().getResources().getStringArray(R.array.ppt_task_oper_material));
        floatMenu.setOnItemClickListener((view1, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck(netWorkStatus)) {
                return;
            }
            presenter.teaMakeSuspension(true);
            presenter.screenShotCreateTask(rlContainer, position);
        });
    }

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        // Each action maps to one presenter call. Bad payload casts are caught and printed below.
        try {
            if (action.equals("update_current_page_handwriting")) {
                presenter.updateNewPageHandWriting(obj);
            } else if (action.equals("recover_current_page_handwriting")) {
                presenter.recoverNoteCache(obj);
            } else if (action.equals("ppt_stop_sync_save_currentpage_success")) {
                //结束同步,执行上传和上报操作
                presenter.stopSyncUploadAndReport();
            } else if (action.equals("action_socket_notifi_teacher_ppt_has_entry")) {
                presenter.studentEnter(obj);
            } else if (action.equals("action_socket_stu_get_sync_task_action")) {
                presenter.studentGetSyncData(obj);
            } else if (action.equals("teacher_connbax_status")) {
                // The sync helper is reset before the presenter handles the failure. The payload
                // must be a Boolean, which is unboxed here.
                OnSyncStatusHelper.getInstance().doSyncStatus(false);
                boolean done = (boolean) obj;
                presenter.exitPptConnFaild(done);
            } else if (action.equals("handwriting_callback_data_action")) {
                //本地笔记数据变化
                ((PptDisplayPresenter) presenter).onLocalDataChanged((Vector) obj);
            } else if (action.equals("action_task_create_success")) {
                TaskDetail taskDetail = (TaskDetail) obj;
                presenter.createTaskSuccess(taskDetail);
            } else if (action.equals("update_content_remarkes_task")) {
                presenter.updateLockStatus(obj);
            } else if ("agora_dis_connect_action".equals(action)) {
                presenter.stopSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // The current page's notes are saved while the presenter is still alive, then the
        // presenter is destroyed.
        presenter.saveCurrentPageNoteCache(false);
        presenter.onPresenterDestory();
    }

    /**
     * Empty: unlike the student screen, no per-page note recovery runs here.
     */
    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public boolean isTeacher() {
        return true;
    }

}
