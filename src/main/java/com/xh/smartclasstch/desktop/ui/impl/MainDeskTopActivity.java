package com.xh.smartclasstch.desktop.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.listener.MainFinishInterceptHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomContentDisplayAdapter;
import com.xh.smartclasstch.adapter.ClassRoomPrepareContentAdapter;
import com.xh.smartclasstch.createclassroom.ui.impl.CreateClassroomActivity;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * The desk of one classroom: the prepare desk (before class) and the class desk (sent to the
 * students), the tool menu that makes tasks (DeskToolsFragment, named in the layout), each desk's
 * tasks, and editing the classroom.
 */
public class MainDeskTopActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> implements View.OnClickListener {
    private static final int PREPARE_DESK = 0;
    private static final int BEGIN_DESK = 1;

    private ClassRoomDetail classRoomDetail;
    private ClassDetailResponseBean classDetailResponseBean;
    private TextView tvClassRoomName;
    private TextView tvPrepare;
    private TextView tvBegin;
    private TextView tvNoTask;
    private RecyclerView rvTasks;
    private ClassRoomPrepareContentAdapter prepareContentAdapter;
    private ClassRoomContentDisplayAdapter contentDisplayAdapter;
    private final SchoolModeDesk schoolModeDesk = new SchoolModeDesk(this::exitClassRoom);

    /**
     * Makes the classroom the current one (id, name, school mode and its box address), starts the
     * students' LAN server and the box link, and opens its desk.
     */
    public static void enterClassRoom(ClassRoomDetail classRoom, String serverAddressIP, boolean isSchoolModel) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        config.setClassRoomId(classRoom.getClassroomId());
        config.setClassroomName(classRoom.getClassroomName());
        config.setSchoolMode(isSchoolModel);
        config.setSchoolModeBoxIpAddress(isSchoolModel ? serverAddressIP : "");
        config.setEnterClassRoomTime(System.currentTimeMillis());
        TeacherWebSocketHelper.getInstance().connect();
        FtpManager.getInstance().init();
        ZhLog.operLogToSave("进入课堂:" + classRoom.getClassroomId() + " 校内模式:" + isSchoolModel + " ip:" + serverAddressIP);
        Bundle bundle = new Bundle();
        bundle.putString("classroom", GsonUtil.toJsonStr(classRoom));
        Activity top = ContextMessage.getTopActivity();
        Context context = top != null ? top : Utils.getContext();
        Intent intent = new Intent(context, MainDeskTopActivity.class);
        intent.putExtra("bundle", bundle);
        if (top == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_main_desktop_activity;
    }

    @Override
    public XhBasePresenter<IBaseView> initPresenter() {
        return new XhBasePresenter<>();
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        classRoomDetail = bundle == null ? null : GsonUtil.fromJson(ClassRoomDetail.class, bundle.getString("classroom"));
        if (classRoomDetail == null) {
            classRoomDetail = new ClassRoomDetail();
            classRoomDetail.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
            classRoomDetail.setClassroomName(ClassRoomConfig.getInstance().getClassroomName());
        }
        ImageView ivBack = generateFindViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivBack.setOnClickListener(this);
        tvClassRoomName = generateFindViewById(R.id.tvClassRoomName);
        tvClassRoomName.setText(classRoomDetail.getClassroomName());
        tvPrepare = generateFindViewById(R.id.tvPrepare);
        tvBegin = generateFindViewById(R.id.tvBegin);
        tvNoTask = generateFindViewById(R.id.tvNoTask);
        tvPrepare.setOnClickListener(this);
        tvBegin.setOnClickListener(this);
        generateFindViewById(R.id.tvEdit).setOnClickListener(this);

        prepareContentAdapter = new ClassRoomPrepareContentAdapter();
        contentDisplayAdapter = new ClassRoomContentDisplayAdapter();
        rvTasks = generateFindViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(this));

        showDesk(PREPARE_DESK);
        requestClassRoomDetail();
    }

    /**
     * The classroom's detail gives the two desks' ids, its relations and extra students.
     */
    private void requestClassRoomDetail() {
        String url = HttpRequestResources.TEACHER_GET_CLASSROOM_DETAIL + "?userId=" + ClassRoomConfig.getInstance().getUserId()
                + "&classroomId=" + classRoomDetail.getClassroomId();
        showProgress();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassDetailResponseBean>() {
            @Override
            public void successCallBack(ClassDetailResponseBean responseBean) {
                hideProgress();
                if (responseBean.getCode() != 200 || responseBean.getData() == null) {
                    HttpCallBackHandleHelper.getInstance().showErrorToast(responseBean.getCode(), responseBean.getMsg());
                    return;
                }
                classDetailResponseBean = responseBean;
                ClassRoomConfig.getInstance().setPrepareClassDesktopId(responseBean.getData().getBackupDesktopId());
                ClassRoomConfig.getInstance().setBeginClassDesktopId(responseBean.getData().getAllDesktopId());
                DeskTopRelationHelper.getInstance().doHandleRelation(responseBean);
                showDesk(ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition());
            }

            @Override
            public void failedCallBack(int code, String msg) {
                hideProgress();
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
            }
        });
    }

    /**
     * Shows the prepare desk (0) or the class desk (1) with its tasks, newest first.
     */
    private void showDesk(int position) {
        ClassRoomConfig.getInstance().setClassRoomViewpagerDefaultPosition(position);
        tvPrepare.setSelected(position == PREPARE_DESK);
        tvBegin.setSelected(position == BEGIN_DESK);
        ContextMessage.sendMsg("main_desktop_current_position", position);
        PrepareDeskChangeHelper.getInstance().doChange();
        refreshTasks();
    }

    private void refreshTasks() {
        boolean begin = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == BEGIN_DESK;
        ArrayList<TaskDetail> tasks = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTime(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        if (begin) {
            contentDisplayAdapter.setNewData(tasks);
            rvTasks.setAdapter(contentDisplayAdapter);
        } else {
            prepareContentAdapter.setNewData(tasks);
            rvTasks.setAdapter(prepareContentAdapter);
        }
        tvNoTask.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            exitClassRoom();
        } else if (id == R.id.tvPrepare) {
            showDesk(PREPARE_DESK);
        } else if (id == R.id.tvBegin) {
            showDesk(BEGIN_DESK);
        } else if (id == R.id.tvEdit) {
            editClassRoom();
        }
    }

    private void editClassRoom() {
        if (getHasNoNetWorkStatus()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("classroomId", classRoomDetail.getClassroomId());
        bundle.putString("classroomName", classRoomDetail.getClassroomName());
        bundle.putInt("isPublic", classDetailResponseBean != null ? classDetailResponseBean.getData().getIsPublic() : classRoomDetail.getIsPublic());
        if (classDetailResponseBean != null) {
            bundle.putString("classDetail", GsonUtil.toJsonStr(classDetailResponseBean));
        }
        launcher(this, CreateClassroomActivity.class, bundle);
    }

    /**
     * Leaving the desk leaves the classroom: the socket links close and its settings are cleared.
     */
    private void exitClassRoom() {
        // A school-mode class goes back to the cloud and the file share (when on) stops first, each
        // telling the students; the classroom is left after.
        if (schoolModeDesk.closeBeforeLeaving() || MainFinishInterceptHelper.getInstance().interceptFinish(done -> exitClassRoom())) {
            return;
        }
        TeacherWebSocketHelper.getInstance().disconnect();
        ClassRoomConfig.getInstance().clearAllConfig();
        finish();
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitClassRoom();
            return true;
        }
        return super.onMyKeyDown(keyCode, event);
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        switch (action) {
            case "task_create_done_message":
            case "attach_refresh_desktop_adapter_position_info":
                refreshTasks();
                break;
            case "classroom_edit_success":
                if (data instanceof ClassRoomDetail) {
                    ClassRoomDetail edited = (ClassRoomDetail) data;
                    classRoomDetail.setClassroomName(edited.getClassroomName());
                    classRoomDetail.setIsPublic(edited.getIsPublic());
                    tvClassRoomName.setText(edited.getClassroomName());
                    ClassRoomConfig.getInstance().setClassroomName(edited.getClassroomName());
                }
                requestClassRoomDetail();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        schoolModeDesk.release();
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
        if (isOk && classDetailResponseBean == null) {
            requestClassRoomDetail();
        }
    }
}
