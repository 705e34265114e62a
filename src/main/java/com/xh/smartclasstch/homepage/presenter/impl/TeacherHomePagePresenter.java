/*
 * Drives the teacher home page by sending its requests to a TeacherHomePageModel and pushing
 * results back to the view. Classroom lists are paged, one request at a time, filtered by the
 * chosen filter item, which is serialized to JSON and URL-encoded. isExecute, requestPage,
 * defaultPage, last and mReloadPending carry the paging state between getClassRoomList and the two
 * callbacks. The constructor registers a roll-call push listener and a school-mode enter listener,
 * and onDestroy removes them. Entering a classroom goes either straight to the desktop activity or
 * through school mode, whose outcome arrives in mEnterClassListener.
 */
package com.xh.smartclasstch.homepage.presenter.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.RefreshSingleClassRoomHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.menu.FilterGeneralMenu;
import com.xh.business_module.schoolmode.listener.OnEnterClassHelper;
import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ExitApp;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.communits.RecycleViewCheckUnits;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.ClassRoomListResponseBean;
import com.xh.responsebean.FilterItem;
import com.xh.schoolmodel.SchoolModelManager;
import com.xh.signtip.bean.TipSignBean;
import com.xh.signtip.task.ClassSignTipTask;
import com.xh.signtip.task.ShowSignTipTask;
import com.xh.signtip.utils.GenTipSignUtil;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.desktop.ui.impl.MainDeskTopActivity;
import com.xh.smartclasstch.homepage.model.ITeacherHomePageModel;
import com.xh.smartclasstch.homepage.model.impl.TeacherHomePageModel;
import com.xh.smartclasstch.homepage.presenter.ITeacherHomePagePresenter;
import com.xh.smartclasstch.homepage.ui.ITeacherHomePageView;
import com.xh.smartclasstch.homepage.ui.impl.TeacherHomePageActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhprovider.XHProviderManager;
import com.xh.xhprovider.listener.OnProviderHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TeacherHomePagePresenter extends XhBasePresenter<ITeacherHomePageView> implements ITeacherHomePagePresenter {
    /**
     * Milliseconds within which a second back press exits the app.
     */
    public static final int WAITTIME = 2000;
    /**
     * Starts at 0, so the first back press always shows the hint, because the current time minus 0
     * is far above WAITTIME.
     */
    private long exitTime = 0;

    private ITeacherHomePageModel iTeacherHomePageModel;
    private ITeacherHomePageView iTeacherHomePageView;

    /**
     * Both listeners stay registered until onDestroy, so every presenter made here must be
     * destroyed to stop receiving pushes.
     */
    public TeacherHomePagePresenter(ITeacherHomePageView view) {
        iTeacherHomePageView = view;
        iTeacherHomePageModel = new TeacherHomePageModel(this);
        SchoolModelManager.getInstance().addOnEnterClassListener(mEnterClassListener);
        XHProviderManager.getInstance().addProviderListener(mProviderListener);
    }

    /**
     * Shared by the push listener and onDestroy, which clears any tip still showing.
     */
    private final ClassSignTipTask mClassSignTipTask = new ClassSignTipTask();

    /**
     * A roll-call push shows the sign reminder; its button enters the classroom (the teacher stays on the
     * desk of the class in progress; another class in progress is left first, as its desk's back does, once
     * the other classroom is found), the countdown closes it.
     */
    private final OnProviderHelper.OnProviderListener mProviderListener = providerMsg -> {
        TipSignBean tipSignBean;
        try {
            tipSignBean = GenTipSignUtil.genTipSign(providerMsg.getParamJson());
        } catch (JSONException e) {
            // A push whose parameters fail to parse is dropped without any message.
            return;
        }
        mClassSignTipTask.showSignTip(tipSignBean, ClassRoomConfig.getInstance().getClassRoomId(), new ShowSignTipTask.OnSignTipListener() {
            @Override
            public void onClick(TipSignBean tip) {
                mClassSignTipTask.clearAll();
                // A tip for the classroom already in progress only closes the reminder.
                if (TextUtils.equals(tip.getClassroomId(), ClassRoomConfig.getInstance().getClassRoomId())) {
                    return;
                }
                ClassRoomDetail classRoomDetail = new ClassRoomDetail();
                classRoomDetail.setClassroomId(tip.getClassroomId());
                classRoomDetail.setClassroomName(tip.getClassroomName());
                // An empty current id means no class is in progress, so entry can start at once.
                if (TextUtils.isEmpty(ClassRoomConfig.getInstance().getClassRoomId())) {
                    signNeedAutoIntoClassroom(classRoomDetail);
                } else {
                    // the class in progress is left only once the other classroom is found
                    RefreshSingleClassRoomHelper.getInstance().checkClassRoomStatus(tip.getClassroomId(), new RefreshSingleClassRoomHelper.ICheckClassRoomListener() {
                        @Override
                        public void callBackCheckClassRoom(ClassRoomDetail found) {
                            // The entry is wrapped as a Runnable in the leave message, so it runs
                            // after the current class is left rather than before.
                            ContextMessage.sendMsg(MainDeskTopActivity.LEAVE_CLASS, (Runnable) () -> signNeedAutoIntoClassroom(classRoomDetail));
                        }

                        @Override
                        public void checkClassRoomHasError(int statusCode, String message) {
                            // The code and message are joined with no separator; for example, 404
                            // and "not found" show as "404not found".
                            ToastUtils.showShort(statusCode + message);
                        }
                    });
                }
            }

            @Override
            public void onTimeout(TipSignBean tip) {
                mClassSignTipTask.clearAll();
            }
        });
    };

    @Override
    public boolean onKeyDownBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and stores 10000. A second press at
            // 11500 is 1500 ms later, not above 2000, so the app exits. A press at 12500 would
            // show the hint again.
            if ((System.currentTimeMillis() - exitTime) > WAITTIME) {
                iTeacherHomePageView.showPressBackMsg("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                iTeacherHomePageView.exitApp();
                ExitApp.exitApp();
            }
            return true;
        }
        return true;
    }

    @Override
    public void doHandleRollingBottom(RecyclerView mRecyclerView, SwipeRefreshLayout refreshLayout, int lastPosition) {
        // Bottom scrolling only extends the recent list; getLateLayClassRoomList does not check
        // canLoadMore itself, so the check is made here.
        boolean isSlideToBottom = RecycleViewCheckUnits.isSlideToBottom(mRecyclerView);
        if (canLoadMore() && isSlideToBottom) {
            getLateLayClassRoomList(false);
        }
    }

    @Override
    public void getLateLayClassRoomList(boolean isRefresh) {
        getClassRoomList(isRefresh, LATELY);
    }

    @Override
    public void getWeekAgoClassRoomList(boolean isRefresh) {
        // Loading more stops on the last page, but a refresh always goes through.
        if (!isRefresh && !canLoadMore()) {
            return;
        }
        getClassRoomList(isRefresh, WEEKAG);
    }

    /**
     * Checks the view held by the base class; the school-mode, sign, filter and refresh entry
     * points return early on it.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }

    private void getClassRoomList(boolean isRefresh, final int type) {
        ZhLog.log("获取课堂列表");
        // A call made while a request is running is dropped, not queued; only a filter change is
        // replayed later, through mReloadPending.
        if (isExecute) {
            return;
        }
        isExecute = true;
        // Pages are numbered from 0. The page moves only when callBackClassRoomList arrives, so
        // after callBackHasError the same page is requested again.
        requestPage = isRefresh ? 0 : defaultPage + 1;
        // The filter list holds at most one item. With no item chosen, an empty string is sent.
        filterItems.clear();
        if (mFilterItem != null) {
            filterItems.add(mFilterItem);
            filters = GsonUtil.toJsonStr(filterItems);
        } else {
            filters = "";
        }
        try {
            filters = URLEncoder.encode(filters,"utf-8");
        } catch (UnsupportedEncodingException e) {
            // On this exception filters keeps its unencoded value, although every Java platform
            // supports UTF-8.
            e.printStackTrace();
        }
        iTeacherHomePageModel.getClassRoomList(requestPage, PAGE_SIZE, type,filters);
    }


    /**
     * Page size sent with every list request.
     */
    public static final int PAGE_SIZE = 20;
    private boolean hasOlder;// 是否有更早的课堂
    /**
     * Taken from each response and read by canLoadMore. It starts false, so paging is allowed
     * before the first response.
     */
    private boolean last;// 是否最后一页
    /**
     * Last page number loaded successfully; the next load-more request asks for the page after it.
     */
    public int defaultPage = 0;
    private boolean isExecute = false;
    private int requestPage = 0;
    /**
     * Set when a filter is chosen while a request is running, so the reload waits until that
     * request finishes.
     */
    private boolean mReloadPending = false;

    @Override
    public void callBackClassRoomList(boolean isRefresh, int type, ClassRoomListResponseBean.ClassListResponseBean classListResponseBean) {
        // Cleared first so that the pending reload below can start its own request.
        isExecute = false;
        if (mReloadPending) {
            mReloadPending = false;
            getLateLayClassRoomList(true);
            // The response came from a request made before the filter changed, so it is discarded,
            // defaultPage is not advanced, and the list reloads from page 0.
            return;
        }
        // Advanced even when the body is null, which leaves last unchanged and the view untouched.
        defaultPage = requestPage;
        if (classListResponseBean != null) {
            hasOlder = classListResponseBean.isHasOlder();
            last = classListResponseBean.isLast();
            ArrayList<ClassRoomDetail> mClassList = classListResponseBean.getPage();
            if (mClassList != null) {
                iTeacherHomePageView.updateClassRoomListToAdapter(isRefresh, type, mClassList);
            }
        }
    }

    @Override
    public void callBackHasError(int statusCode, String message) {
        isExecute = false;
        iTeacherHomePageView.hideProgress();
        iTeacherHomePageView.callBackHasError(statusCode, message);
        // A pending filter reload still runs after a failed request, so the new filter is not
        // lost.
        if (mReloadPending) {
            mReloadPending = false;
            getLateLayClassRoomList(true);
        }
    }


    @Override
    public void copyClassRoomDetail(String classRoomName, String classRoomId) {
        iTeacherHomePageView.showProgress();
        iTeacherHomePageModel.copyClassRoomDetail(classRoomName, classRoomId);
    }

    @Override
    public void callBackCopyClassRoomSuccess(ClassRoomDetail classRoomDetail) {
        iTeacherHomePageView.hideProgress();
        // The copied classroom is broadcast under a message key instead of being handed to this
        // view directly.
        ContextMessage.sendMsg("create_classroom_success_addtoadapter", classRoomDetail);
    }

    @Override
    public void deleteClassRoom(int id, String recordId, String classRoomServerId) {
        iTeacherHomePageView.showProgress();
        iTeacherHomePageModel.deleteClassRoom(id, recordId, classRoomServerId);
    }

    @Override
    public void callBackDeleteSuccess(int id, String recordId, String classRoomServerId) {
        iTeacherHomePageView.hideProgress();
        iTeacherHomePageView.callBackDeleteSuccess(id, recordId, classRoomServerId);
    }

    @Override
    public void updateClassSchoolModeStatus(UpdateSchoolModeBean updateSchoolModeBean) {
        if (mViewIsNull()) {
            return;
        }
        iTeacherHomePageView.getClassRoomAdapter().updateSchoolModeTag(updateSchoolModeBean);

    }

    @Override
    public void checkClassRoomStatus(ClassRoomDetail classRoomDetail) {
        if (mViewIsNull()) {
            return;
        }
        // The inner parameter hides the outer one, so both branches use the detail the server just
        // returned.
        RefreshSingleClassRoomHelper.getInstance().checkClassRoomStatus(classRoomDetail.getClassroomId(), new RefreshSingleClassRoomHelper.ICheckClassRoomListener() {
            @Override
            public void callBackCheckClassRoom(ClassRoomDetail classRoomDetail) {
                // A classroom with where value 2 goes through school mode. It needs a network
                // connection and a server class id, and its result arrives later in
                // mEnterClassListener. Other classrooms are entered at once with no address.
                if (classRoomDetail.getClassroomWhere() == 2) {
                    boolean result = NetWorkCheckHelper.getInstance().noNetWorkCheck();
                    // When noNetWorkCheck returns true, entry is abandoned.
                    if (result) {
                        return;
                    }
                    if (TextUtils.isEmpty(classRoomDetail.getServerClassId())) {
                        ToastUtils.showShort("盒子地址未找到");
                        return;
                    }
                    // This progress is hidden again in onInFail.
                    CommonDialogHelper.getInstance().showProgress(false);
                    SchoolModelManager.getInstance().enterClassRoom(classRoomDetail);

                } else {
                    enterClassRoom(classRoomDetail, "", false);
                }
            }

            @Override
            public void checkClassRoomHasError(int statusCode, String message) {
                ToastUtils.showShort(statusCode + message);
            }
        });
    }

    @Override
    public void signNeedAutoIntoClassroom(Object object) {
        if (mViewIsNull()) {
            return;
        }
        if (null == object) {
            return;
        }
        QuickClickCheckHelper.getInstance().interceptLongQuickClickEvent();
        // A non-ClassRoomDetail argument throws ClassCastException. A second call within the
        // one-second delay replaces the detail and posts a second entry, and both entries use the
        // newer detail.
        signAutoIntoclassRoomDetail = (ClassRoomDetail) object;

        Utils.sHandler.post(() -> ToastUtils.showShort("即将进入课堂"));
        Utils.sHandler.postDelayed(mEnterNewClassroomRunnable, 1000);
    }

    /**
     * Kept in a field so that onDestroy can remove an entry still waiting on the handler.
     */
    private Runnable mEnterNewClassroomRunnable = () -> postDelayedEnterClassroom();

    private void postDelayedEnterClassroom() {
        // The entry is sent through the same message key that recoveryClassRoom uses.
        if (signAutoIntoclassRoomDetail != null) {
            ContextMessage.sendMsg("teacher_enter_classroom_detail", signAutoIntoclassRoomDetail);
        }
    }
    private ClassRoomDetail signAutoIntoclassRoomDetail;

    @Override
    public void updateClassListSchoolMode(Object object) {
        if (mViewIsNull()) {
            return;
        }
        // The argument must be an UpdateSchoolModeBean, or the cast throws.
        UpdateSchoolModeBean updateSchoolModeBean = (UpdateSchoolModeBean) object;
        iTeacherHomePageView.getClassRoomAdapter().updateSchoolMode(updateSchoolModeBean);
    }

    @Override
    public void onDestroy() {
        // Removes the delayed entry and both listeners registered in the constructor, then closes
        // any sign tip.
        Utils.sHandler.removeCallbacks(mEnterNewClassroomRunnable);
        SchoolModelManager.getInstance().removeOnEnterClassListener(mEnterClassListener);
        XHProviderManager.getInstance().removeProviderListener(mProviderListener);
        mClassSignTipTask.clearAll();
    }

    private FilterGeneralMenu xhGeneralMenu = null;
    /**
     * Index of the chosen filter. Position 0 shows the unfiltered icon in setFilterOperInfo, and
     * the index is passed back to the menu as its initial selection.
     */
    private int defaultPosition = 0;
    private ArrayList<FilterItem> filterItems = new ArrayList<>();
    private String filters = "";
    private FilterItem mFilterItem;

    @Override
    public void showFilterMenu() {
        if (mViewIsNull()) {
            return;
        }
        List<FilterItem> mAbleFilterItems = FilterItemsAbilitiesHelper.getInstance().getFilterItems();
        // Only a null list is caught; an empty list still opens the menu.
        if (mAbleFilterItems == null) {
            ToastUtils.showShort("筛选条件为空");
            return;
        }
        // 选中
        iTeacherHomePageView.getIvFilter().setImageResource(R.drawable.home_checked);

        xhGeneralMenu = new FilterGeneralMenu(Utils.getContext(),
                iTeacherHomePageView.getIvFilter());
        xhGeneralMenu.initData(FilterItemsAbilitiesHelper.getInstance().getFilterItems(), defaultPosition);
        xhGeneralMenu.setOnItemSelectedListener(new FilterGeneralMenu.OnItemSelectedListener() {
            @Override
            public void itemSelected(int position, FilterItem item) {
                // The item is read by the next getClassRoomList, which rebuilds filters from it.
                mFilterItem = item;
                defaultPosition = position;
                setFilterOperInfo();
                // 刷新数据
                iTeacherHomePageView.getSwipeRefreshLayout().setRefreshing(true);
                // Reloads from page 0. If a request is already running, the reload is made
                // once that request finishes.
                if (isExecute) {
                    mReloadPending = true;
                }
                // Example: page 2 is loading and a filter is picked. mReloadPending becomes true
                // and this call returns at the isExecute check. When page 2 arrives, it is
                // discarded and page 0 loads with the new filter.
                getLateLayClassRoomList(true);
            }

            @Override
            public void onDialogDismiss() {
                setFilterOperInfo();
            }
        });
        // Shown at the position held in the activity's static point field.
        xhGeneralMenu.show(TeacherHomePageActivity.point);
    }

    public void setFilterOperInfo() {
        if (defaultPosition == 0) {
            iTeacherHomePageView.getIvFilter().setImageResource(R.drawable.home_select);
        } else {
            iTeacherHomePageView.getIvFilter().setImageResource(R.drawable.home_selected);
        }
    }

    public void refreshSingleClassRoom(Object object) {
        if (mViewIsNull()) {
            return;
        }
        if (object == null) {
            return;
        }
        ClassRoomDetail classRoom = (ClassRoomDetail) object;
        // Replaces a single classroom in the adapter without reloading the list.
        iTeacherHomePageView.getClassRoomAdapter().updateClassRoom(classRoom);
    }

    public void enterClassRoom(ClassRoomDetail classRoom, String serverAddressIP, boolean isSchoolModel) {
        SchoolModelManager.getInstance().checkSchoolMode();
        MainDeskTopActivity.enterClassRoom(classRoom, serverAddressIP, isSchoolModel);
    }

    private OnEnterClassHelper.OnEnterClassListener mEnterClassListener = new OnEnterClassHelper.OnEnterClassListener() {
        @Override
        public void onInSuccess(ClassRoomDetail classRoomDetail) {
            // Integer.valueOf throws NumberFormatException for a non-numeric server class id; the
            // checkClassRoomStatus path only rejects an empty one.
            String ipAddress = XHMicroServer.getInstance().getActualIp("", Integer.valueOf(classRoomDetail.getServerClassId()));

            enterClassRoom(classRoomDetail, ipAddress, true);
        }

        @Override
        public void onInFail() {
            // Hides the progress shown in checkClassRoomStatus and turns school mode off in the
            // shared classroom config.
            CommonDialogHelper.getInstance().hideProgress();
            SchoolModelManager.getInstance().showOpenFail(false, null);

            ClassRoomConfig.getInstance().setSchoolMode(false);
        }
    };

    public boolean canLoadMore() {
        // Depends only on the last flag from the latest successful response.
        return !last;
    }

    public void recoveryClassRoom() {
        if (mViewIsNull()) {
            return;
        }
        Object enterClassRoomJson = CacheHelper.getInstance().getDataFromMemCache(40000L);
        if (enterClassRoomJson != null) {
            // The cached entry is removed before it is sent, so it is replayed only once.
            CacheHelper.getInstance().removeDataFromMemory(40000L);
            ContextMessage.sendMsg("teacher_enter_classroom_detail", enterClassRoomJson);
        }
    }


    /**
     * Type codes passed to the model with each list request and back to the view with each page.
     */
    private static final int LATELY = 0;
    private static final int WEEKAG = 1;
}
