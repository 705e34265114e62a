/*
 * Runs the desk screen of the current classroom. enterClassRoom stores the classroom in
 * ClassRoomConfig, starts the links and opens the screen. initView then shows the prepare desk and
 * fetches the classroom detail. The detail's two desk ids drive every later task fetch, store and
 * list refresh. The shown desk's position lives in ClassRoomConfig, and showDesk, refreshTasks,
 * requestSort and DeskToolsFragment all read it from there. A tapped task opens by type,
 * downloading first when needed; a dragged task sends the new order to the server. Sign tasks feed
 * the attendance line. Leaving clears the classroom's state and may then run a pending action.
 */
package com.xh.smartclasstch.desktop.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.ClassRoomGetSignTaskHelper;
import com.xh.business_module.desktophelper.EnterPptDataHelper;
import com.xh.business_module.desktophelper.PptBtnHelper;
import com.xh.business_module.desktophelper.PrepareDeskChangeHelper;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.business_module.helper.DownLoadResourceHelper;
import com.xh.business_module.helper.IDownLoadResourceListener;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.interfaces.ITaskType;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.tea.ui.TeaPreviewRecordActivity;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.comm.inter.IMessageCode;
import com.xh.comm.weiget.PreviewRelevanceAudioDialog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.RouterHub;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.listener.MainFinishInterceptHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.countdownview.CountdownView;
import com.xh.desk.TopicTxtDetailActivity;
import com.xh.ftp.FtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.ppt.ui.impl.tea.TeaPptDisplayActivity;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.DragSortResponseBean;
import com.xh.responsebean.TaskDetailResponseDataBean;
import com.xh.responsebean.UncompletedResponseBean;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomContentDisplayAdapter;
import com.xh.smartclasstch.adapter.ClassRoomPrepareContentAdapter;
import com.xh.smartclasstch.createclassroom.ui.impl.CreateClassroomActivity;
import com.xh.smartclasstch.desktop.ui.IClassRoomDesktopBeginsPrepareView;
import com.xh.stu.bean.request.CreateAudioReqBean;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.intentservice.DownLoadAudioIntentService;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The desk of one classroom: the prepare desk (before class) and the class desk (sent to the
 * students), the tool menu that makes tasks (DeskToolsFragment, named in the layout), each desk's
 * tasks, and editing the classroom.
 */
public class MainDeskTopActivity extends BaseActivity<IBaseView, XhBasePresenter<IBaseView>> implements View.OnClickListener,
        IClassRoomDesktopBeginsPrepareView {
    /**
     * Sent with the TaskDetail when a question task (choice, fill-in, subjective, vote, scrawl) is
     * tapped: its results screen answers it.
     */
    public static final String QUESTION_TASK_TAPPED = "desk_question_task_tapped";
    /** Sent with a Runnable: the desk leaves its class as its back does, then runs it. */
    public static final String LEAVE_CLASS = "desk_leave_class";
    /**
     * Desk positions stored in ClassRoomConfig; 0 is the prepare desk and 1 the class desk.
     */
    private static final int PREPARE_DESK = 0;
    /**
     * Package-visible because DeskToolsFragment compares the stored position with it.
     */
    static final int BEGIN_DESK = 1;

    /**
     * Comes from the intent's JSON, or is rebuilt from ClassRoomConfig; a successful edit updates
     * its name and isPublic.
     */
    private ClassRoomDetail classRoomDetail;
    /**
     * Stays null until a detail fetch succeeds; netWorkChange and editClassRoom both test it for
     * null.
     */
    private ClassDetailResponseBean classDetailResponseBean;
    private TextView tvClassRoomName;
    private TextView tvPrepare;
    private TextView tvBegin;
    private View llNoTask;
    private ImageView ivIntro;
    private RecyclerView rvTasks;
    private RecyclerView rvPrepareTasks;
    private CountdownView cvCountdown;
    private LinearLayout llAttendClass;
    private TextView tvAttendClassResult;
    /** The newest sign task's count, which the attendance line shows before the names not signed in. */
    private String signSummary = "";
    private ClassRoomPrepareContentAdapter prepareContentAdapter;
    private ClassRoomContentDisplayAdapter contentDisplayAdapter;
    // a forced end of school mode leaves as ← does, entering no other classroom
    private final SchoolModeDesk schoolModeDesk = new SchoolModeDesk(this::exitClassRoom, this::leaveOnly);
    /**
     * Set by a LEAVE_CLASS message and run after finish(); leaveOnly sets it back to null.
     */
    private Runnable afterLeaving;

    /**
     * Makes the classroom the current one (id, name, school mode and its box address), starts the
     * students' LAN server and the box link, and opens its desk.
     */
    public static void enterClassRoom(ClassRoomDetail classRoom, String serverAddressIP, boolean isSchoolModel) {
        // These settings must be stored before the links start and the screen opens, because
        // initView falls back to the stored id and name.
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        config.setClassRoomId(classRoom.getClassroomId());
        config.setClassroomName(classRoom.getClassroomName());
        config.setSchoolMode(isSchoolModel);
        // Outside school mode the box address is stored as an empty string.
        config.setSchoolModeBoxIpAddress(isSchoolModel ? serverAddressIP : "");
        config.setEnterClassRoomTime(System.currentTimeMillis());
        TeacherWebSocketHelper.getInstance().connect();
        FtpManager.getInstance().init();
        ZhLog.operLogToSave("进入课堂:" + classRoom.getClassroomId() + " 校内模式:" + isSchoolModel + " ip:" + serverAddressIP);
        Bundle bundle = new Bundle();
        // The classroom goes to the screen as JSON in the "classroom" key that initView reads
        // back.
        bundle.putString("classroom", GsonUtil.toJsonStr(classRoom));
        Activity top = ContextMessage.getTopActivity();
        // Without a top activity the application context starts the screen. Android requires
        // FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context, so the flag is added
        // only in that case.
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
        // A missing bundle or an unparsable string gives null here.
        classRoomDetail = bundle == null ? null : GsonUtil.fromJson(ClassRoomDetail.class, bundle.getString("classroom"));
        if (classRoomDetail == null) {
            // A rebuilt detail holds only the stored id and name; other fields keep their defaults
            // until the server detail arrives.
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
        llNoTask = generateFindViewById(R.id.llNoTask);
        ivIntro = generateFindViewById(R.id.ivIntro);
        cvCountdown = generateFindViewById(R.id.cvCountdown);
        llAttendClass = generateFindViewById(R.id.llAttendClass);
        tvAttendClassResult = generateFindViewById(R.id.tvAttendClassResult);
        tvPrepare.setOnClickListener(this);
        tvBegin.setOnClickListener(this);
        generateFindViewById(R.id.tvEdit).setOnClickListener(this);

        prepareContentAdapter = new ClassRoomPrepareContentAdapter();
        contentDisplayAdapter = new ClassRoomContentDisplayAdapter();
        // Taps on the prepare list pass true as fromPrepareDeskTop, taps on the class list pass
        // false; openTask and the screens it opens use that flag.
        prepareContentAdapter.setOnItemClickListener((adapter, view, position) -> openTask(prepareContentAdapter.getItem(position), true));
        contentDisplayAdapter.setOnItemClickListener((adapter, view, position) -> openTask(contentDisplayAdapter.getItem(position), false));
        rvTasks = generateFindViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(this));
        rvTasks.setAdapter(contentDisplayAdapter);
        rvPrepareTasks = generateFindViewById(R.id.rvPrepareTasks);
        rvPrepareTasks.setLayoutManager(new LinearLayoutManager(this));
        rvPrepareTasks.setAdapter(prepareContentAdapter);
        // Both lists support drag-to-reorder; each drag reports the order of its own adapter.
        dragToSort(rvTasks, contentDisplayAdapter);
        dragToSort(rvPrepareTasks, prepareContentAdapter);

        // The prepare desk is shown at once, even before the detail has delivered the desk ids.
        // requestClassRoomDetail then re-shows whichever position is stored.
        showDesk(PREPARE_DESK);
        requestClassRoomDetail();
    }

    /**
     * The classroom's detail gives the two desks' ids, its relations and extra students.
     */
    private void requestClassRoomDetail() {
        // The user id and classroom id go as query parameters of a GET.
        String url = HttpRequestResources.TEACHER_GET_CLASSROOM_DETAIL + "?userId=" + ClassRoomConfig.getInstance().getUserId()
                + "&classroomId=" + classRoomDetail.getClassroomId();
        showProgress();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ClassDetailResponseBean>() {
            @Override
            public void successCallBack(ClassDetailResponseBean responseBean) {
                hideProgress();
                // A reply with any code but 200, or with no data, only shows an error toast;
                // classDetailResponseBean stays as it was.
                if (responseBean.getCode() != 200 || responseBean.getData() == null) {
                    HttpCallBackHandleHelper.getInstance().showErrorToast(responseBean.getCode(), responseBean.getMsg());
                    return;
                }
                classDetailResponseBean = responseBean;
                // Both desk ids must be stored before showDesk, because refreshTasks looks up the
                // shown desk's id through ClassRoomConfig.
                ClassRoomConfig.getInstance().setPrepareClassDesktopId(responseBean.getData().getBackupDesktopId());
                ClassRoomConfig.getInstance().setBeginClassDesktopId(responseBean.getData().getAllDesktopId());
                DeskTopRelationHelper.getInstance().doHandleRelation(responseBean);
                // The stored position is kept, so a refetch after an edit or a rename stays on the
                // same desk.
                showDesk(ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition());
                startCountdown(responseBean.getData().getRemainTime());
                // Both desks are fetched, so the list is ready on either side when the user
                // switches desks.
                requestTaskList(responseBean.getData().getBackupDesktopId());
                requestTaskList(responseBean.getData().getAllDesktopId());
                // Fills the attendance line from the classroom's newest sign task.
                requestSignTask();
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
        // Stored first; refreshTasks, callBackTaskListToUpdateAdapter and the tool fragment all
        // read this value.
        ClassRoomConfig.getInstance().setClassRoomViewpagerDefaultPosition(position);
        tvPrepare.setSelected(position == PREPARE_DESK);
        tvBegin.setSelected(position == BEGIN_DESK);
        // DeskToolsFragment takes this message and reshapes its tools and prepare list.
        ContextMessage.sendMsg("main_desktop_current_position", position);
        PrepareDeskChangeHelper.getInstance().doChange();
        refreshTasks();
    }

    /**
     * Fetches the desk's tasks made since the newest one stored, and the stored ones changed since,
     * stores them and lists them.
     */
    private void requestTaskList(final String desktopId) {
        // createTime is the newest create time stored for this desk, so the server returns only
        // the desk's newer tasks plus the stored ones changed since.
        String url = HttpRequestResources.TEACHER_GET_TASK_LIST + "?userId=" + ClassRoomConfig.getInstance().getUserId()
                + "&classroomId=" + classRoomDetail.getClassroomId() + "&desktopId=" + desktopId
                + "&createTime=" + TaskDetailDaoHelper.getInstance().queryNewestTaskCreateTime(desktopId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<TaskDetailResponseDataBean>() {
            @Override
            public void successCallBack(TaskDetailResponseDataBean responseBean) {
                if (responseBean.getCode() != 200) {
                    showErrorMsg(responseBean.getCode(), responseBean.getMsg());
                    return;
                }
                // Both the new page and the changed list are inserted into the task table before
                // the courseware downloads start.
                TaskDetailDaoHelper.getInstance().insert(responseBean.getPage());
                TaskDetailDaoHelper.getInstance().insert(responseBean.getTeaChangeList());
                downLoadCoursewares(responseBean.getPage());
                downLoadCoursewares(responseBean.getTeaChangeList());
                // The shown desk is listed again, and the tool fragment's prepare list is reloaded
                // too, since the prepare desk's stored tasks may have changed. The fragment is
                // looked up by its layout id.
                refreshTasks();
                ((DeskToolsFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentDeskTools)).refreshPreTasks();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
            }
        });
    }

    /**
     * The download service fetches the coursewares among the tasks that reached the desk (it skips other
     * kinds and the ones already on this tablet), so they open at once.
     */
    private void downLoadCoursewares(ArrayList<TaskDetail> tasks) {
        // A null list, as a reply without new or changed tasks may give, starts no download.
        if (tasks != null) {
            for (TaskDetail task : tasks) {
                StartServiceHelper.getInstance().startDownLoadPptService(task);
            }
        }
    }

    private void refreshTasks() {
        // The shown desk's stored tasks, ordered by create time, newest first; a null result
        // becomes an empty list.
        ArrayList<TaskDetail> tasks = TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTime(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        callBackTaskListToUpdateAdapter(tasks == null ? new ArrayList<>() : tasks);
    }

    /**
     * The shown desk's list (the other desk's list stays as it was).
     */
    @Override
    public void callBackTaskListToUpdateAdapter(ArrayList<TaskDetail> taskDetailList) {
        // Only the shown desk's adapter is refilled, and only its RecyclerView is made visible.
        boolean begin = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == BEGIN_DESK;
        (begin ? contentDisplayAdapter : prepareContentAdapter).setNewData(taskDetailList);
        rvTasks.setVisibility(begin ? View.VISIBLE : View.GONE);
        rvPrepareTasks.setVisibility(begin ? View.GONE : View.VISIBLE);
        // The empty-state view follows the list just passed in, which is the shown desk's.
        llNoTask.setVisibility(taskDetailList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The class's time left counts down while the class is on.
     */
    private void startCountdown(long remainTime) {
        // Zero or a negative remainder hides the countdown and stops any running count.
        cvCountdown.setVisibility(remainTime > 0 ? View.VISIBLE : View.GONE);
        if (remainTime > 0) {
            cvCountdown.start(remainTime);
        } else {
            cvCountdown.stop();
        }
    }

    /**
     * A tapped task opens as its kind does: a courseware in the PPT screen and a recording in its player
     * (downloaded first when not on this tablet), a question task in its results, a word in its text
     * screen, an audio in its preview (fetched first when not on this tablet) and a sign task in the
     * grid of who signed in.
     */
    private void openTask(TaskDetail task, boolean fromPrepareDeskTop) {
        // A position with no item gives null here.
        if (task == null) {
            return;
        }
        int type = (int) task.getTaskType();
        if (type == ITaskType.PPT_TYPE || type == ITaskType.VIDEO_TYPE) {
            // A task with no source id is treated as missing its resource.
            ResourceInfo resource = TextUtils.isEmpty(task.getSourceId()) ? null : ResourceInfoDaoHelper.getInstance().getResourceById(task.getSourceId());
            // A resource without a stored row, without a path, or whose file is gone from disk is
            // downloaded first; download() calls openTask again once the file is ready.
            if (resource == null || TextUtils.isEmpty(resource.getDownloadFilePath()) || !new File(resource.getDownloadFilePath()).exists()) {
                download(task, resource, fromPrepareDeskTop);
            } else if (type == ITaskType.VIDEO_TYPE) {
                // a lesson recorded here is kept without its task: the player syncs it as the tapped task
                resource.setTaskId(task.getTaskId());
                // The class desk (fromPrepareDeskTop false) passes recordDirected true.
                enterCwpActivity(resource, !fromPrepareDeskTop);
            } else {
                String path = resource.getDownloadFilePath();
                int dot = path.lastIndexOf('.');
                // The file's extension is dropped and localPath is appended, or nothing when
                // localPath is null. For "/d/abc.zip" this gives "/d/abc" plus localPath. For
                // "/d.x/abc" the dot comes before the last slash, so the whole path is kept.
                String url = (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + (resource.getLocalPath() == null ? "" : resource.getLocalPath());
                enterPptDisplayActivity(EnterPptDataHelper.getInstance().makeBundleData(url, fromPrepareDeskTop, task.getTaskId(),
                        task.getOriginTotalNumber(), task.getDesktopId(), task.getSourceId(), resource.getConvertStatus()));
            }
        } else if (type == ITaskType.ABCD_TYPE || type == ITaskType.INPUT_TYPE || type == ITaskType.BRIEF_ANSWER_TYPE
                || type == ITaskType.HANDUP_TYPE || type == ITaskType.SCRAWL_TYPE) {
            // Handled by DeskToolsFragment, which opens the results dialog.
            ContextMessage.sendMsg(QUESTION_TASK_TAPPED, task);
        } else if (type == ITaskType.WORD_TYPE) {
            ARouter.getInstance().build(RouterHub.TOPIC_TYPE_TEXT_DETAIL).withString(TopicTxtDetailActivity.KEY, task.getContent()).navigation();
        } else if (type == ITaskType.VOICE_TYPE) {
            // setPackage keeps the implicit intent inside this app. onMsgEvent's
            // ACTION_DOWN_AUDIO_SUCCESS case opens the preview dialog with the local path.
            Intent intent = new Intent(DownLoadAudioIntentService.ACTION_ACTION_DOWN_AUDIO_FROM_DESKTOP).setPackage(getPackageName());
            intent.putExtra("taskId", task.getTaskId());
            intent.putExtra("desktopId", task.getDesktopId());
            // The online URL is the first audio in the task's extend JSON.
            intent.putExtra(DownLoadAudioIntentService.ONLINE_AUDIO_URL, GsonUtil.fromJson(CreateAudioReqBean.class, task.getExtend()).getAudios()[0].getAudioUrl());
            intent.putExtra(DownLoadAudioIntentService.LOCAL_AUDIO_PATH, task.getLocalAudioPath());
            startService(intent);
        } else if (type == ITaskType.SIGN_TYPE) {
            // true opens the sign screen once the not-yet-signed list arrives.
            requestUncompleted(task, true);
        }
    }

    /**
     * The sign screen of the tapped sign task: the desk's students, signed in unless the server still
     * lists them as not done.
     */
    private void openSign(TaskDetail task, ArrayList<StudentAnswerInfo> unsigned) {
        // Collects the ids of the students the server lists as not signed in.
        List<Long> unsignedIds = new ArrayList<>();
        for (StudentAnswerInfo student : unsigned) {
            unsignedIds.add(student.getStuUserId());
        }
        List<ClassRoomStuListBean> students = DeskTopRelationHelper.getInstance().queryItemListByDeskTopId(task.getDesktopId());
        ArrayList<StudentSignInfo> stuInfo = new ArrayList<>();
        // A null student list opens an empty grid. For desk students 1, 2 and 3 with only 2
        // unsigned, students 1 and 3 are marked signed and 2 is not.
        for (ClassRoomStuListBean student : students == null ? new ArrayList<ClassRoomStuListBean>() : students) {
            stuInfo.add(new StudentSignInfo(student.getStuUserId(), student.getStuName(), !unsignedIds.contains(student.getStuUserId())));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("stuInfo", stuInfo);
        ARouter.getInstance().build(RouterHub.TEA_SIGN_ACTIVITY).withBundle("bundle", bundle).navigation();
    }

    /**
     * A task dragged up or down the list keeps its new place: the desk's order goes to the server,
     * which answers each task's new index.
     */
    private void dragToSort(RecyclerView recyclerView, final BaseQuickAdapter<TaskDetail, ?> adapter) {
        // Only up and down drags are allowed; the swipe directions are 0, so rows cannot be swiped
        // away.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // Marks that at least one swap happened during the current drag.
            private boolean moved;

            @Override
            public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The backing list is swapped first, so the adapter's data already holds the new
                // order when the drag ends.
                Collections.swap(adapter.getData(), from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                moved = true;
                return true;
            }

            // Never reached, since no swipe direction is enabled.
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
                super.clearView(rv, viewHolder);
                // A drag released without any move sends no request. The flag is reset before the
                // request, so the next drag starts clean.
                if (moved) {
                    moved = false;
                    requestSort(adapter.getData());
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    private void requestSort(List<TaskDetail> ordered) {
        // The body carries the current user, the shown desk's id and every task id in the
        // adapter's current order.
        Map<String, Object> body = new HashMap<>();
        ArrayList<String> taskIds = new ArrayList<>();
        for (TaskDetail task : ordered) {
            taskIds.add(task.getTaskId());
        }
        body.put("userId", ClassRoomConfig.getInstance().getUserId());
        body.put("desktopId", ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        body.put("taskIds", taskIds);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, HttpRequestResources.TEACHER_SWAP_INDEX, body, new BaseRequestCallBack<DragSortResponseBean>() {
            @Override
            public void successCallBack(DragSortResponseBean reply) {
                // On an error code or missing data the stored order is unchanged, so refreshTasks
                // puts the rows back in their last saved order.
                if (reply.getCode() != 200 || reply.getData() == null) {
                    showErrorMsg(reply.getCode(), reply.getMsg());
                    refreshTasks();
                    return;
                }
                // The new indexes are stored before the list is read back, so the list shows the
                // server's order.
                TaskDetailDaoHelper.getInstance().updateIndex(reply.getData());
                dragSortItemSuccess();
            }

            @Override
            public void failedCallBack(int code, String msg) {
                // A failed request also falls back to the stored order.
                showErrorMsg(code, msg);
                refreshTasks();
            }
        });
    }

    /**
     * The attendance line: the classroom's newest sign task, how many signed in and who has not; the
     * task's row takes the same count.
     */
    private void requestSignTask() {
        ClassRoomGetSignTaskHelper.getInstance().getSignTaskDetail(task -> {
            // signSummary must be set before requestUncompleted replies, since that reply writes
            // it in front of the names. Example: 18 of 20 completed gives "签到 18/20".
            signSummary = "签到 " + task.getCompletedNum() + "/" + task.getNumber();
            // the sign task's own row counts as the line does
            TaskDetail stored = TaskDetailDaoHelper.getInstance().queryTaskDetailById(task.getTaskId());
            // The row is updated only when the sign task is already stored; updateTaskDetail then
            // stores it and refreshes the list.
            if (stored != null) {
                stored.setCompletedNum(task.getCompletedNum());
                updateTaskDetail(stored);
            }
            requestUncompleted(task, false);
        });
    }

    /**
     * Who has not done the task yet, as the server holds it: for the attendance line, or to open the
     * sign screen of the task.
     */
    private void requestUncompleted(final TaskDetail task, final boolean open) {
        // A GET by user id and task id.
        String url = HttpRequestResources.TEACHER_UNCOMPLETED_PATH + "?userId=" + ClassRoomConfig.getInstance().getUserId() + "&taskId=" + task.getTaskId();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<UncompletedResponseBean>() {
            @Override
            public void successCallBack(UncompletedResponseBean reply) {
                // An error code or missing data shows an error in either mode; open decides
                // whether the list opens the sign screen or fills the attendance line.
                if (reply.getCode() != 200 || reply.getData() == null) {
                    showErrorMsg(reply.getCode(), reply.getMsg());
                } else if (open) {
                    openSign(task, reply.getData());
                } else {
                    callBackUncompleteStudentList(reply.getData());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                showErrorMsg(code, msg);
            }
        });
    }

    /**
     * Downloads (and unpacks) the task's resource, then opens the task.
     */
    private void download(final TaskDetail task, ResourceInfo resource, final boolean fromPrepareDeskTop) {
        // The resource may be null when the task's stored row is missing; the helper is also given
        // the task and source ids.
        DownLoadResourceHelper.getInstance().downloadResourceOnly(resource, task.getTaskId(), task.getSourceId(),
                ClassRoomConfig.getInstance().getUserId(), new IDownLoadResourceListener() {
                    @Override
                    public void getResourceSuccess() {
                    }

                    @Override
                    public void showDownLoadDialog(int... width) {
                        // The progress shown here is hidden only in the success, error and
                        // exception callbacks below.
                        showProgress("正在下载");
                    }

                    @Override
                    public void downLoadProgress(int progress) {
                    }

                    @Override
                    public void downLoadSuccess(boolean canRead) {
                        // When canRead is false the file can open as it is, so the task reopens
                        // now. When canRead is true the method waits, and the unpack callback
                        // reopens the task.
                        if (!canRead) {
                            hideProgress();
                            openTask(task, fromPrepareDeskTop);
                        }
                    }

                    @Override
                    public void downLoadHasError(int code, String message) {
                        hideProgress();
                        showErrorMsg(code, message);
                    }

                    @Override
                    public void showDecodeProgress() {
                    }

                    @Override
                    public void setDecodeProgressMsg(MsgInfo msgInfo) {
                    }

                    @Override
                    public void callBackDecodeSuccessOrFaild(MsgInfo msgInfo) {
                        hideProgress();
                        // The task reopens only if the stored resource now has a localPath;
                        // openTask builds the PPT path from it. Without one, the reply's message
                        // is shown.
                        ResourceInfo unpacked = ResourceInfoDaoHelper.getInstance().getResourceById(task.getSourceId());
                        if (unpacked != null && !TextUtils.isEmpty(unpacked.getLocalPath())) {
                            openTask(task, fromPrepareDeskTop);
                        } else {
                            showToast(msgInfo.msg);
                        }
                    }

                    @Override
                    public void callBackException(String exceptionMes) {
                        hideProgress();
                        showToast(exceptionMes);
                    }

                    @Override
                    public void pptFileHasExit(ResourceInfo resourceInfo) {
                        // The file is already present, so the task opens without a download.
                        openTask(task, fromPrepareDeskTop);
                    }
                });
    }

    @Override
    public void enterPptDisplayActivity(Bundle data) {
        launcher(this, TeaPptDisplayActivity.class, data);
    }

    /**
     * A recording plays in the preview player; on the class desk (recordDirected) it offers the
     * same-screen play to the students.
     */
    @Override
    public void enterCwpActivity(ResourceInfo resourceInfo, boolean recordDirected) {
        Intent intent = new Intent(this, TeaPreviewRecordActivity.class);
        intent.putExtra("path", resourceInfo.getDownloadFilePath());
        intent.putExtra("sourceId", resourceInfo.getSourceId());
        intent.putExtra("taskId", resourceInfo.getTaskId());
        // recordDirected is inverted back, so the player gets fromPrepareDeskTop.
        intent.putExtra("fromPrepareDeskTop", !recordDirected);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            // ← clears any pending LEAVE_CLASS action before leaving.
            leaveOnly();
        } else if (id == R.id.tvPrepare) {
            showDesk(PREPARE_DESK);
        } else if (id == R.id.tvBegin) {
            // 上课时课堂开始直播
            ClassRoomConfig.getInstance().setClassRoomBroadCastStatus(true);
            // The broadcast flag is set before showDesk switches to the class desk.
            showDesk(BEGIN_DESK);
        } else if (id == R.id.tvEdit) {
            editClassRoom();
        }
    }

    private void editClassRoom() {
        // With no network the editor does not open.
        if (getHasNoNetWorkStatus()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("classroomId", classRoomDetail.getClassroomId());
        bundle.putString("classroomName", classRoomDetail.getClassroomName());
        // The fetched detail's public flag wins; before a fetch the classroom's own flag is used,
        // and the full detail JSON is sent only when it exists.
        bundle.putInt("isPublic", classDetailResponseBean != null ? classDetailResponseBean.getData().getIsPublic() : classRoomDetail.getIsPublic());
        if (classDetailResponseBean != null) {
            bundle.putString("classDetail", GsonUtil.toJsonStr(classDetailResponseBean));
        }
        launcher(this, CreateClassroomActivity.class, bundle);
    }

    /**
     * Leaving the desk leaves the classroom: the socket links close, its settings are cleared and its
     * floating deck and voice-answer buttons go (as un-floating the deck and the voice answer's timer do),
     * and the screens the class opened above the desk close with it.
     */
    private void exitClassRoom() {
        // A school-mode class goes back to the cloud and the file share (when on) stops first, each
        // telling the students; the classroom is left after.
        if (schoolModeDesk.closeBeforeLeaving() || MainFinishInterceptHelper.getInstance().interceptFinish(done -> exitClassRoom())) {
            // Either check may stop this call; the intercept's callback calls exitClassRoom again,
            // so the teardown below runs only once nothing blocks.
            return;
        }
        // The socket, the stored settings, the PPT buttons and the YinDaManager state are cleared
        // before the desk closes.
        TeacherWebSocketHelper.getInstance().disconnect();
        ClassRoomConfig.getInstance().clearAllConfig();
        PptBtnHelper.getInstance().clearAllData();
        YinDaManager.getInstance().end();
        ContextMessage.goBackToDeskTop();
        finish();
        // Runs after finish(), so the pending action starts with the classroom already left.
        if (afterLeaving != null) {
            afterLeaving.run();
        }
    }

    /** Leaves the class and enters no other classroom, whatever leave was pending (LEAVE_CLASS). */
    private void leaveOnly() {
        // Clearing the field first keeps a pending LEAVE_CLASS action from running on a plain
        // leave.
        afterLeaving = null;
        exitClassRoom();
    }

    @Override
    protected boolean onMyKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down half of BACK is handled; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // a results chart put on the back stack (the choice chart) closes first
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                leaveOnly();
            }
            return true;
        }
        return super.onMyKeyDown(keyCode, event);
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        switch (action) {
            // Stores the changed task and lists the desk again.
            case "update_content_remarkes_task":
                if (data instanceof TaskDetail) {
                    updateTaskDetail((TaskDetail) data);
                }
                break;
            case "task_create_done_message":
                // A new sign task also reloads the attendance line; every created task refreshes
                // the list.
                if (data instanceof TaskDetail && ((TaskDetail) data).getTaskType() == ITaskType.SIGN_TYPE) {
                    requestSignTask();
                }
                refreshTasks();
                break;
            case "attach_refresh_desktop_adapter_position_info":
                refreshTasks();
                break;
            case IMessageCode.ACTION_DOWN_AUDIO_SUCCESS:
                Bundle audio = new Bundle();
                // The payload is expected to be an AudioDownLoadBean; its local path goes to the
                // preview dialog.
                audio.putString(CommonConstant.AUDIO_PATH, ((AudioDownLoadBean) data).getLocalAudioUrl());
                PreviewRelevanceAudioDialog preview = new PreviewRelevanceAudioDialog();
                preview.setArguments(audio);
                preview.show(getSupportFragmentManager(), "PreviewRelevanceAudioDialog");
                break;
            case "classroom_edit_success":
                if (data instanceof ClassRoomDetail) {
                    // The name is updated on screen and in ClassRoomConfig right away; the detail
                    // is then fetched again for the desk ids and relations.
                    ClassRoomDetail edited = (ClassRoomDetail) data;
                    classRoomDetail.setClassroomName(edited.getClassroomName());
                    classRoomDetail.setIsPublic(edited.getIsPublic());
                    tvClassRoomName.setText(edited.getClassroomName());
                    ClassRoomConfig.getInstance().setClassroomName(edited.getClassroomName());
                }
                requestClassRoomDetail();
                break;
            // A student's sign report reloads the count and the unsigned names.
            case "code_stu_report_sign_result_to_tea":
                requestSignTask();
                break;
            case LEAVE_CLASS:
                // The data is cast to Runnable; exitClassRoom runs it once the classroom is left.
                afterLeaving = (Runnable) data;
                exitClassRoom();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after the base onDestroy.
        schoolModeDesk.release();
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
        // Retries only while no detail has arrived, so a network return after a successful fetch
        // triggers no new request.
        if (isOk && classDetailResponseBean == null) {
            requestClassRoomDetail();
        }
    }

    @Override
    public void updateTaskDetail(TaskDetail taskDetail) {
        // Stored first, so refreshTasks reads the new row.
        TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        refreshTasks();
    }

    @Override
    public void showErrorMsg(int errCode, String errorMsg) {
        HttpCallBackHandleHelper.getInstance().showErrorToast(errCode, errorMsg);
    }

    /**
     * Both desks share the one intro image.
     */
    @Override
    public ImageView getIvIntroView() {
        return ivIntro;
    }

    @Override
    public ImageView getPrepareIvIntroView() {
        return ivIntro;
    }

    @Override
    public CountdownView getCountdownView() {
        return cvCountdown;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvTasks;
    }

    @Override
    public RecyclerView getPrepareRecyclerView() {
        return rvPrepareTasks;
    }

    @Override
    public LinearLayout getllAttendClass() {
        return llAttendClass;
    }

    @Override
    public TextView getTvAttendClassResult() {
        return tvAttendClassResult;
    }

    @Override
    public ClassRoomPrepareContentAdapter getClassRoomPrepareContentAdapter() {
        return prepareContentAdapter;
    }

    @Override
    public ClassRoomContentDisplayAdapter getClassRoomContentDisplayAdapter() {
        return contentDisplayAdapter;
    }

    /**
     * After a successful sort the list is read again from the stored indexes.
     */
    @Override
    public void dragSortItemSuccess() {
        refreshTasks();
    }

    /**
     * A group of the classroom was renamed: the desk reads its relations again.
     */
    @Override
    public void changeDeskNameSuccess(int id, String miniclassName, String name) {
        // The rename is logged, and the whole detail is fetched again to reload the relations.
        ZhLog.operLogToSave("课桌改名:" + id + " " + miniclassName + " -> " + name);
        requestClassRoomDetail();
    }

    /**
     * The attendance line names the students who have not signed in yet.
     */
    @Override
    public void callBackUncompleteStudentList(ArrayList<StudentAnswerInfo> studentList) {
        StringBuilder names = new StringBuilder();
        for (StudentAnswerInfo student : studentList) {
            // Names are joined with "、", with no separator before the first; students A and B give
            // "A、B".
            names.append(names.length() == 0 ? "" : "、").append(student.getStuName());
        }
        // An empty list gives the all-signed suffix; otherwise the names follow the summary set by
        // requestSignTask.
        tvAttendClassResult.setText(signSummary + (studentList.isEmpty() ? "  全部已签到" : "  未签到：" + names));
        // The line stays hidden until the first unsigned-students reply arrives.
        llAttendClass.setVisibility(View.VISIBLE);
    }
}
