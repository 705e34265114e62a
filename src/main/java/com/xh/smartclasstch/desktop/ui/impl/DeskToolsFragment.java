package com.xh.smartclasstch.desktop.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.interfaces.InteractiveAction;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseFragment;
import com.xh.hoverbtn.BtnPopupManager;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomLeftContentAdapter;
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
    private ClassRoomLeftContentAdapter leftContentAdapter;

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
        leftContentAdapter = new ClassRoomLeftContentAdapter(null);
        RecyclerView rvTools = generateFindViewById(R.id.rvTools);
        rvTools.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTools.setAdapter(leftContentAdapter);
        presenter.queryAllMenus();
        BtnPopupManager.getInstance().init((BaseActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BtnPopupManager.getInstance().clearAll();
    }

    @Override
    public void queryCallBackupdateAdapter(ArrayList<MenuDetail> menuDetailList) {
        leftContentAdapter.setNewData(menuDetailList);
        updateDesk();
    }

    /**
     * The class desk (position 1) adds the hand-up row and shows the in-class tools.
     */
    private void updateDesk() {
        if (leftContentAdapter.getItemCount() == 0) {
            return;
        }
        if (ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 1) {
            leftContentAdapter.beginDesktopInitTools();
        } else {
            leftContentAdapter.prepareDesktopInitTools();
        }
        leftContentAdapter.deskTopHasChange();
    }

    @Override
    public void onMsgEvent(String key, Object value) {
        super.onMsgEvent(key, value);
        if ("main_desktop_current_position".equals(key)) {
            updateDesk();
        } else if (ClassRoomLeftContentAdapter.LEFT_MENU_ITEM_CLICK.equals(key) && value instanceof MenuDetail && isAdded()) {
            presenter.processingBusiness((int) ((MenuDetail) value).getToolType(), getActivity().getSupportFragmentManager(), "", "");
        } else if (InteractiveAction.TEACHER_HAND_UP_ACTION.equals(key) && isAdded()) {
            DialogFragmentManager.getInstance().showCreateRaiseHandDialog();
        } else if (MainDeskTopActivity.QUESTION_TASK_TAPPED.equals(key) && value instanceof TaskDetail && isAdded()) {
            DialogFragmentManager.getInstance().showQuestionResult((TaskDetail) value);
        }
    }
}
