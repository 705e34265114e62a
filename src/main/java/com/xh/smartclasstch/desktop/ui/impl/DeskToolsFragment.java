/*
 * Shows the desk's tool list and, on the class desk, the prepare desk's tasks under it. initView
 * builds both lists and asks the presenter for the stored menu; the rows come back in
 * queryCallBackupdateAdapter. The tool rows are set up for whichever desk ClassRoomConfig
 * currently marks as shown. The fragment reacts to messages from the desk activity and the
 * adapters: a desk change reshapes the tools, a created or moved task reloads the prepare tasks,
 * and tool, hand-up or question taps open the matching editor or dialog. The floating button panel
 * is set up in initView and cleared in onDestroy.
 */
package com.xh.smartclasstch.desktop.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.interfaces.InteractiveAction;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.hoverbtn.BtnPopupManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomLeftContentAdapter;
import com.xh.smartclasstch.adapter.ClassRoomLeftPreTaskAdapter;
import com.xh.smartclasstch.desktop.presenter.impl.FunctionLeftChildToolsPresenter;
import com.xh.smartclasstch.desktop.ui.IFunctionLeftChildToolsView;
import com.xh.tea.manager.DialogFragmentManager;

import java.util.ArrayList;

/**
 * The desk's tool menu (the desk's layout holds it): the tools stored at start-up, with the hand-up
 * row on the class desk; a tap opens the tool's task editor or dialog (the hand-up row the raise-hand vote). The classroom's floating
 * button panel lives as long as the desk does.
 */
public class DeskToolsFragment extends BaseFragment<IFunctionLeftChildToolsView, FunctionLeftChildToolsPresenter>
        implements IFunctionLeftChildToolsView {
    /**
     * Created with no data; it is filled only once the presenter answers queryAllMenus.
     */
    private ClassRoomLeftContentAdapter leftContentAdapter;
    private ClassRoomLeftPreTaskAdapter preTaskAdapter;
    /**
     * Wraps the prepare-task list, so hiding it also hides its header.
     */
    private View llPreTasks;
    private RecyclerView rvPreTasks;

    @Override
    public int layoutId() {
        return R.layout.teacher_desk_tools_fragment;
    }

    @Override
    public FunctionLeftChildToolsPresenter initPresenter() {
        return new FunctionLeftChildToolsPresenter(this);
    }

    @Override
    public void initView() {
        // The adapter exists before the query starts, so the callback always has a target.
        leftContentAdapter = new ClassRoomLeftContentAdapter(null);
        RecyclerView rvTools = generateFindViewById(R.id.rvTools);
        rvTools.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTools.setAdapter(leftContentAdapter);
        preTaskAdapter = new ClassRoomLeftPreTaskAdapter();
        llPreTasks = generateFindViewById(R.id.llPreTasks);
        rvPreTasks = generateFindViewById(R.id.rvPreTasks);
        rvPreTasks.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPreTasks.setAdapter(preTaskAdapter);
        // The answer comes back in queryCallBackupdateAdapter.
        presenter.queryAllMenus();
        // The cast requires the host activity to be a BaseActivity.
        BtnPopupManager.getInstance().init((BaseActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and removes every floating button added while the desk was
        // open.
        BtnPopupManager.getInstance().clearAll();
    }

    @Override
    public void queryCallBackupdateAdapter(ArrayList<MenuDetail> menuDetailList) {
        // The rows are set first, because updateDesk reads the adapter's item count.
        leftContentAdapter.setNewData(menuDetailList);
        updateDesk();
    }

    /**
     * The class desk (position 1) adds the hand-up row and shows the in-class tools.
     */
    private void updateDesk() {
        // Runs before the empty check, so the prepare-task list follows the desk even while the
        // tool list is empty.
        refreshPreTasks();
        // With no rows there is nothing to reshape; the tools are set up on the next desk change
        // or menu reply.
        if (leftContentAdapter.getItemCount() == 0) {
            return;
        }
        // The position set by MainDeskTopActivity.showDesk decides which tool set is shown:
        // BEGIN_DESK (1) gives the class desk's tools, anything else the prepare desk's.
        if (ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == MainDeskTopActivity.BEGIN_DESK) {
            leftContentAdapter.beginDesktopInitTools();
        } else {
            leftContentAdapter.prepareDesktopInitTools();
        }
        leftContentAdapter.deskTopHasChange();
    }

    /**
     * The class desk lists the prepare desk's tasks under the tools; a tap sends one to the class desk.
     */
    public void refreshPreTasks() {
        // The desk activity also calls this after each task-list fetch, since the prepare desk's
        // stored tasks may have changed.
        boolean begin = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == MainDeskTopActivity.BEGIN_DESK;
        llPreTasks.setVisibility(begin ? View.VISIBLE : View.GONE);
        if (begin) {
            // Reads the tasks stored under the prepare desk's id. It is queried only while the
            // class desk is shown; on the prepare desk the list is just hidden.
            preTaskAdapter.setNewData(TaskDetailDaoHelper.getInstance().queryPrepareDesktopList(ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId()));
        }
    }

    @Override
    public void onMsgEvent(String key, Object value) {
        super.onMsgEvent(key, value);
        // The payload must be a TaskDetail. The task is sent by its id to the class desk's id for
        // the current user.
        if ("prepare_send_task_to_desktop".equals(key) && value instanceof TaskDetail) {
            CreateTaskHelper.getInstance().sendPrepareTaskToDesktop(ClassRoomConfig.getInstance().getUserId(), ((TaskDetail) value).getTaskId(),
                    ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(), new CreateTaskHelper.ICreateTaskCallBackListener() {
                        @Override
                        public void createTaskSuccess(TaskDetail taskDetail) {
                            // Only a toast; the class desk's list is reloaded through its own
                            // messages.
                            showToast("已发送到上课桌面");
                        }

                        @Override
                        public void createTaskFailed(int code, String msg) {
                            HttpCallBackHandleHelper.getInstance().showErrorToast(code, msg);
                        }
                    });
        } else if ("task_create_done_message".equals(key) || "attach_refresh_desktop_adapter_position_info".equals(key)) {
            // A new task or changed order may touch the prepare desk, so its list here is read
            // again.
            refreshPreTasks();
        } else if ("main_desktop_current_position".equals(key)) {
            // Sent by MainDeskTopActivity.showDesk on every desk switch.
            updateDesk();
        } else if (ClassRoomLeftContentAdapter.LEFT_MENU_ITEM_CLICK.equals(key) && value instanceof MenuDetail && isAdded()) {
            // isAdded guards getActivity(). The tool type is narrowed to int. The empty actionType
            // and fz mean the new task is attached to no other task.
            presenter.processingBusiness((int) ((MenuDetail) value).getToolType(), getActivity().getSupportFragmentManager(), "", "");
        } else if (InteractiveAction.TEACHER_HAND_UP_ACTION.equals(key) && isAdded()) {
            DialogFragmentManager.getInstance().showCreateRaiseHandDialog();
        } else if (MainDeskTopActivity.QUESTION_TASK_TAPPED.equals(key) && value instanceof TaskDetail && isAdded()) {
            // The desk activity sends this for choice, fill-in, subjective, vote and scrawl tasks;
            // the results dialog opens here.
            DialogFragmentManager.getInstance().showQuestionResult((TaskDetail) value);
        }
    }
}
