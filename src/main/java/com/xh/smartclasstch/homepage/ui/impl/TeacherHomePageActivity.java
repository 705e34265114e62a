/*
 * Runs the teacher home page as the view of TeacherHomePagePresenter. initView wires the grid, the
 * click targets and the scroll listener, shows the latest list and asks the presenter to re-enter
 * a classroom that was left open. currentType picks the list on screen. showList, pull to refresh
 * and network recovery reload its first page, and idle scrolling may ask for the next page.
 * updateClassRoomListToAdapter either replaces the data, with an add tile first in the latest
 * list, or appends. Events from the adapter and other screens arrive through onMsgEvent and are
 * handed to the presenter or applied to the adapter.
 */
package com.xh.smartclasstch.homepage.ui.impl;

import android.graphics.Point;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.itemdecoration.SpaceItemDecoration;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;
import com.xh.smartclasstch.createclassroom.ui.impl.CreateClassroomActivity;
import com.xh.smartclasstch.homepage.presenter.impl.TeacherHomePagePresenter;
import com.xh.smartclasstch.homepage.ui.ITeacherHomePageView;
import com.xh.smartclasstch.homesearch.ui.impl.SearchClassRoomActivity;
import com.xh.smartclasstch.objectmanager.ui.impl.ObjectManagementActivity;
import com.xh.smartclasstch.personalcenter.ui.impl.PersonalCenterActivity;

import java.util.ArrayList;

/**
 * The teacher's home page: the classrooms as tiles (an "add" tile first in the latest list), 20
 * at a time with pull to refresh and more at the bottom, the latest and week-ago lists, the
 * filter, and the ways to search, manage groups and open the personal center.
 */
public class TeacherHomePageActivity extends BaseActivity<ITeacherHomePageView, TeacherHomePagePresenter>
        implements ITeacherHomePageView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The last touch on the screen, where the filter and long-press menus open.
     */
    public static Point point = new Point();

    /**
     * The type values passed to the presenter's list requests and matched against the type of each
     * reply.
     */
    private static final int LATELY = 0;
    private static final int WEEKAG = 1;

    private SwipeRefreshLayout swipeView;
    private RecyclerView recycleList;
    private ClassRoomAdapter classRoomAdapter;
    private ImageView ivFilter;
    private TextView tvLately;
    private TextView tvWeekAgo;
    private TextView tvShowNoData;
    /**
     * Changed only by showList, before its request goes out.
     */
    private int currentType = LATELY;

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_home_page_activity;
    }

    @Override
    public TeacherHomePagePresenter initPresenter() {
        return new TeacherHomePagePresenter(this);
    }

    @Override
    public void initView() {
        swipeView = generateFindViewById(R.id.swipeView);
        swipeView.setOnRefreshListener(this);
        recycleList = generateFindViewById(R.id.recycleList);
        tvShowNoData = generateFindViewById(R.id.tvShowNoData);
        ivFilter = generateFindViewById(R.id.ivFilter);
        tvLately = generateFindViewById(R.id.tvLately);
        tvWeekAgo = generateFindViewById(R.id.tvWeekAgo);
        classRoomAdapter = new ClassRoomAdapter("home");
        // The adapter keeps this object, which every touch moves, for its long-press menu.
        classRoomAdapter.setPoint(point);
        // Four tiles per row.
        recycleList.setLayoutManager(new GridLayoutManager(this, 4));
        recycleList.addItemDecoration(new SpaceItemDecoration(6, 12));
        recycleList.setAdapter(classRoomAdapter);
        recycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // loadMore runs every time scrolling comes to rest; whether a page is really
                // requested depends on the bottom check behind it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadMore();
                }
            }
        });
        ivFilter.setImageResource(R.drawable.home_select);
        ivFilter.setOnClickListener(this);
        tvLately.setOnClickListener(this);
        tvWeekAgo.setOnClickListener(this);
        generateFindViewById(R.id.tvSearch).setOnClickListener(this);
        generateFindViewById(R.id.tvGroupManager).setOnClickListener(this);
        generateFindViewById(R.id.tvPersonalCenter).setOnClickListener(this);
        // Shows the latest list first, with the refresh spinner running.
        showList(LATELY);
        // A classroom left open at the last start is entered again.
        presenter.recoveryClassRoom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates of every touch down, stored before the event reaches any
            // child, so a menu opened by that same touch reads the new spot.
            point.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the latest (0) or week-ago (1) list, loaded again from its first page.
     */
    private void showList(int type) {
        // Set before the request so that the reply's type can be compared with it.
        currentType = type;
        tvLately.setSelected(type == LATELY);
        tvWeekAgo.setSelected(type == WEEKAG);
        // The spinner is turned off again by updateClassRoomListToAdapter or callBackHasError.
        swipeView.setRefreshing(true);
        loadFirstPage();
    }

    private void loadFirstPage() {
        if (currentType == LATELY) {
            // true asks for the first page, which the reply then treats as a refresh.
            presenter.getLateLayClassRoomList(true);
        } else {
            presenter.getWeekAgoClassRoomList(true);
        }
    }

    private void loadMore() {
        if (currentType == LATELY) {
            // For the latest list the presenter does the bottom check itself; itemCount minus one
            // leaves out the add tile, so an add tile plus 20 classrooms passes 20.
            presenter.doHandleRollingBottom(recycleList, swipeView, classRoomAdapter.getItemCount() - 1);
        } else if (RecycleViewCheckUnits.isSlideToBottom(recycleList)) {
            presenter.getWeekAgoClassRoomList(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull to refresh reloads page one of the list on screen without switching lists.
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivFilter) {
            presenter.showFilterMenu();
        } else if (id == R.id.tvLately) {
            // Tapping the tab already shown does nothing, so the current load is not started
            // again.
            if (currentType != LATELY) {
                showList(LATELY);
            }
        } else if (id == R.id.tvWeekAgo) {
            if (currentType != WEEKAG) {
                showList(WEEKAG);
            }
        } else if (id == R.id.tvSearch) {
            launcher(this, SearchClassRoomActivity.class, null);
        } else if (id == R.id.tvGroupManager) {
            launcher(this, ObjectManagementActivity.class, null);
        } else if (id == R.id.tvPersonalCenter) {
            launcher(this, PersonalCenterActivity.class, null);
        }
    }

    @Override
    public void updateClassRoomListToAdapter(boolean isRefresh, int type, ArrayList<ClassRoomDetail> classRoomDetails) {
        // A reply for the list no longer shown is dropped, and the shown list is asked for again
        // (its request was refused while the other one ran).
        if (type != currentType) {
            loadFirstPage();
            return;
        }
        // The spinner stops only for a reply that belongs to the list on screen.
        swipeView.setRefreshing(false);
        if (isRefresh) {
            ArrayList<ClassRoomDetail> data = new ArrayList<>();
            // A refresh rebuilds the data from scratch; the latest list gets its add tile at index
            // 0, so its classrooms start at index 1.
            if (type == LATELY) {
                data.add(new ClassRoomDetail(ClassRoomAdapter.MODE_ADD));
            }
            data.addAll(classRoomDetails);
            classRoomAdapter.setNewData(data);
        } else {
            // Pages after the first carry no add tile and are just appended.
            classRoomAdapter.addData(classRoomDetails);
        }
        updateNoData();
    }

    private void updateNoData() {
        // The add tile is not counted in the latest list: with only the add tile the count is 0
        // and the no-data text shows.
        int classroomCount = classRoomAdapter.getItemCount() - (currentType == LATELY ? 1 : 0);
        tvShowNoData.setVisibility(classroomCount > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void callBackHasError(int statusCode, String message) {
        // An error stops the spinner and leaves the list as it was.
        swipeView.setRefreshing(false);
        HttpCallBackHandleHelper.getInstance().showErrorToast(statusCode, message);
    }

    @Override
    public void callBackDeleteSuccess(int id, String recordId, String classRoomServerId) {
        // The row is found by classroom id, not by the int id.
        classRoomAdapter.removeClassRoom(recordId);
        updateNoData();
        ToastUtils.showShort("删除成功");
    }

    @Override
    public void showPressBackMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void exitApp() {
        finish();
    }

    @Override
    public ClassRoomAdapter getClassRoomAdapter() {
        return classRoomAdapter;
    }

    @Override
    public ImageView getIvFilter() {
        return ivFilter;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeView;
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes to the press-twice-to-exit rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return presenter.onKeyDownBack(keyCode, event);
        }
        return super.onMyKeyDown(keyCode, event);
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
        // Back on line with nothing listed: load the list again.
        if (isOk && classRoomAdapter.getItemCount() <= 1) {
            // A count of 0 or 1 covers an empty week-ago list and a latest list holding only its
            // add tile.
            onRefresh();
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        switch (action) {
            case "teacher_create_classroom":
                launcher(this, CreateClassroomActivity.class, null);
                break;
            case "teacher_enter_classroom_detail":
                if (object instanceof ClassRoomDetail) {
                    // Payloads of any other type are ignored.
                    presenter.checkClassRoomStatus((ClassRoomDetail) object);
                }
                break;
            case "teacher_copy_classroom": {
                // The payload must be a ClassRoomDetail; anything else throws ClassCastException
                // here.
                ClassRoomDetail item = (ClassRoomDetail) object;
                presenter.copyClassRoomDetail(item.getClassroomName(), item.getClassroomId());
                break;
            }
            case "teacher_delete_classroom": {
                ClassRoomDetail item = (ClassRoomDetail) object;
                // The item's adapter position is sent as the id that comes back in
                // callBackDeleteSuccess.
                presenter.deleteClassRoom(item.getAdapterPosition(), item.getClassroomId(), item.getServerClassId());
                break;
            }
            case "create_classroom_success_addtoadapter":
                // A new or copied classroom goes first, right after the "add" tile.
                if (currentType == LATELY && object instanceof ClassRoomDetail) {
                    // Math.min(1, count) puts the tile at index 1, behind the add tile, or at 0
                    // when the list is empty; because the backing list is changed directly,
                    // notifyDataSetChanged must follow.
                    classRoomAdapter.getData().add(Math.min(1, classRoomAdapter.getItemCount()), (ClassRoomDetail) object);
                    classRoomAdapter.notifyDataSetChanged();
                    // Scrolls to the top so that the new tile can be seen.
                    recycleList.scrollToPosition(0);
                    updateNoData();
                }
                break;
            case "classroom_edit_success":
            case "refresh_single_classroom":
                // An edit and a single refresh are handled the same way, by reloading that one
                // classroom.
                presenter.refreshSingleClassRoom(object);
                break;
            case "schoolmode_change_success_update_classroom":
                // A null payload is skipped; anything else is cast to UpdateSchoolModeBean.
                if (object != null) {
                    presenter.updateClassSchoolModeStatus((UpdateSchoolModeBean) object);
                }
                break;
            case "schoolmode_student_update_classlist":
                presenter.updateClassListSchoolMode(object);
                break;
            case "teacher_start_success_recoverclassroom":
                // After a successful teacher start, the check for a classroom left open runs
                // again.
                presenter.recoveryClassRoom();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        presenter.onDestroy();
    }
}
