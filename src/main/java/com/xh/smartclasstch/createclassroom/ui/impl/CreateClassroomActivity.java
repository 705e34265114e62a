/*
 * initView wires three adapters (the class grid, the classes already picked and the extra
 * students), resets the shared date-and-time manager and registers this screen's date and time
 * callbacks. It then asks the presenter for all classes and, if the bundle holds parsed detail,
 * restores its relations and fields; otherwise it sets up the subject from scratch. Afterwards,
 * adapter and picker events reach onMsgEvent as action strings and are routed on to the presenter,
 * which calls back into the view methods. Save validates first and then leaves the request to the
 * presenter, which takes its inputs from this view's getters. onDestroy detaches from the time
 * manager and clears it.
 */
package com.xh.smartclasstch.createclassroom.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.commbean.CheckStuBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.TabClassListAdapter;
import com.xh.smartclasstch.adapter.TabSelectListAdapter;
import com.xh.smartclasstch.adapter.TabStudentListAdapter;
import com.xh.smartclasstch.createclassroom.helper.CreateClassroomTimeManager;
import com.xh.smartclasstch.createclassroom.presenter.impl.CreateClassroomPresenter;
import com.xh.smartclasstch.createclassroom.ui.ICreateClassroomView;
import com.xh.smartclasstch.studentmanager.ui.impl.ManageStudentActivity;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.ArrayList;

/**
 * Creates a classroom, or edits one when the bundle names it ("classroomId", "classroomName",
 * "isPublic", and the classroom's detail as JSON under "classDetail"): name, openness, subject,
 * date and time, the classes taken in and extra students.
 */
public class CreateClassroomActivity extends BaseActivity<ICreateClassroomView, CreateClassroomPresenter>
        implements ICreateClassroomView, View.OnClickListener {
    private static final String STUDENT_TAG = "create_classroom_students";

    /**
     * The last touch on the screen, where the subject menu opens.
     */
    public static Point point = new Point();

    private EditText etClassRoomName;
    private SwitchCompat switchPublic;
    private TextView tvSubjectName;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvStudentCount;
    private RelativeLayout rlStudentArea;
    private TabClassListAdapter tabClassListAdapter;
    private TabSelectListAdapter tabSelectListAdapter;
    private TabStudentListAdapter tabStudentListAdapter;
    /**
     * An empty string means create; it is replaced only when the bundle carries a non-empty
     * classroomId, and callBackCreateSuccess picks its toast from it.
     */
    private String classRoomId = "";

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_create_classroom_activity;
    }

    @Override
    public CreateClassroomPresenter initPresenter() {
        return new CreateClassroomPresenter(this);
    }

    @Override
    public void initView() {
        etClassRoomName = generateFindViewById(R.id.etClassRoomName);
        switchPublic = generateFindViewById(R.id.switchPublic);
        tvSubjectName = generateFindViewById(R.id.tvSubjectName);
        tvDate = generateFindViewById(R.id.tvDate);
        tvTime = generateFindViewById(R.id.tvTime);
        tvStudentCount = generateFindViewById(R.id.tvStudentCount);
        rlStudentArea = generateFindViewById(R.id.rlStudentArea);
        ImageView ivBack = generateFindViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivBack.setOnClickListener(this);
        generateFindViewById(R.id.tvSure).setOnClickListener(this);
        generateFindViewById(R.id.tvAddStudent).setOnClickListener(this);
        tvSubjectName.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        tabClassListAdapter = new TabClassListAdapter();
        RecyclerView rvClassList = generateFindViewById(R.id.rvClassList);
        // Four columns of class tiles; the ticks in this grid are what getCheckClassIdList
        // returns.
        rvClassList.setLayoutManager(new GridLayoutManager(this, 4));
        rvClassList.setAdapter(tabClassListAdapter);
        tabSelectListAdapter = new TabSelectListAdapter();
        RecyclerView rvSelectClass = generateFindViewById(R.id.rvSelectClass);
        rvSelectClass.setLayoutManager(new LinearLayoutManager(this));
        rvSelectClass.setAdapter(tabSelectListAdapter);
        tabStudentListAdapter = new TabStudentListAdapter();
        // Any change to the chosen students refreshes the count and the area's visibility.
        tabStudentListAdapter.setStudentDataChangeListener(this::updateStudentArea);
        RecyclerView rvSelectStudent = generateFindViewById(R.id.rvSelectStudent);
        rvSelectStudent.setLayoutManager(new LinearLayoutManager(this));
        rvSelectStudent.setAdapter(tabStudentListAdapter);

        // The manager is a singleton, so it is cleared and given this screen's listener before the
        // presenter calls below can restore or pick times through it.
        CreateClassroomTimeManager.getInstance().clear();
        CreateClassroomTimeManager.getInstance().setCallBackChooseDateAndTimeListener(new CreateClassroomTimeManager.ICallBackChooseDateAndTimeListener() {
            @Override
            public void callBackDate(String date) {
                // A chosen date is only shown; the overlap check waits until a time range arrives.
                tvDate.setText(date);
            }

            @Override
            public void callBackTime(String time) {
                tvTime.setText(time);
                // A whole range was chosen: ask whether it overlaps another classroom.
                if (!TextUtils.isEmpty(time)) {
                    presenter.timeCheck();
                }
            }
        });

        // The class grid is requested before the edit data is applied; the list comes in through
        // updateClassDetailList.
        presenter.getAllClassList();
        // The bundle is optional; without one the screen creates a new classroom.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // classDetail stays null when there is no bundle; otherwise it holds whatever GsonUtil
        // returns for the stored string.
        ClassDetailResponseBean classDetail = bundle == null ? null : GsonUtil.fromJson(ClassDetailResponseBean.class, bundle.getString("classDetail"));
        // Edit mode needs a non-empty id; a bundle that carries only classDetail still restores
        // relations below but keeps create mode and the create title.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("classroomId"))) {
            classRoomId = bundle.getString("classroomId");
            ((TextView) generateFindViewById(R.id.tvTitle)).setText(R.string.teacher_create_classroom_edit_title);
            etClassRoomName.setText(bundle.getString("classroomName"));
            // isPublic 1 turns the switch on; any other value, including a missing key that
            // Bundle.getInt reads as 0, leaves it off.
            switchPublic.setChecked(bundle.getInt("isPublic") == 1);
        }
        // Relations are restored before the classroom's own fields, and only when the parsed reply
        // carries data; otherwise the subject is set up afresh.
        if (classDetail != null && classDetail.getData() != null) {
            presenter.resumeRelations(classDetail);
            presenter.recoveryClassroom(classDetail.getData());
        } else {
            presenter.initSubject();
        }
        // Shows a count of 0 at first and hands that count to the presenter, which decides whether
        // the student area shows.
        updateStudentArea();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger-down position is kept, so the subject menu opens where the tap began
        // rather than where it ended.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            XHKeyBoardUtil.closeKeybord(etClassRoomName, this);
            finish();
        } else if (id == R.id.tvSure) {
            // The checks run in this order: a blank name stops first, then the case with neither a
            // class nor a student, then a missing network. Example: a name of three spaces trims
            // to empty, so the name toast shows and nothing is sent.
            if (TextUtils.isEmpty(getClassName())) {
                showToast(getString(R.string.teacher_create_classroom_name_empty));
                return;
            }
            // Classes alone or extra students alone are enough; the save is refused only when both
            // lists are empty.
            if (getCheckClassIdList().isEmpty() && getCheckStudentIdList().isEmpty()) {
                showToast(getString(R.string.teacher_create_classroom_member_empty));
                return;
            }
            // No toast here; netWorkChange also disables the save button while the network is
            // down.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Nothing is passed as an argument; everything the request needs is exposed through
            // this view's getters, such as getClassName, getIsPublic, getCheckClassIdList and
            // getClassRoomId.
            presenter.createClassRoom();
        } else if (id == R.id.tvSubjectName) {
            presenter.showSubjectLists();
        } else if (id == R.id.tvDate) {
            CreateClassroomTimeManager.getInstance().showChooseDate();
        } else if (id == R.id.tvTime) {
            // Time picking starts from the begin time; the date is chosen separately through
            // tvDate.
            CreateClassroomTimeManager.getInstance().showChooseBeginTime();
        } else if (id == R.id.tvAddStudent) {
            // The picker asks for the students already chosen ("send_to_studentlist_hascheck_action")
            // and answers with the new choice ("call_back_select_stulist_action").
            launcher(this, ManageStudentActivity.class, null);
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // Each action string is routed to the presenter or to an adapter, and any action not
        // listed falls through to the default and is ignored.
        switch (action) {
            case TabClassListAdapter.ITEM_ADD_DATA:
                presenter.addNewSelect(data);
                break;
            case TabClassListAdapter.ITEM_REMOVE_DATA:
                presenter.deleteSelectItem(data);
                break;
            case TabSelectListAdapter.TAB_HAS_SELECT_REMOVE_ITEM:
                presenter.removeSelectItem(data);
                break;
            // Answers the picker by echoing its data as the tag, together with a copy of the
            // chosen ids, so the picker cannot change the student adapter's own list.
            case "send_to_studentlist_hascheck_action": {
                CheckStuBean checkStuBean = new CheckStuBean();
                checkStuBean.setTag(String.valueOf(data));
                checkStuBean.setIds(new ArrayList<>(tabStudentListAdapter.getHasCheckIds()));
                ContextMessage.sendMsg("get_has_check_student_ids", checkStuBean);
                break;
            }
            case "call_back_select_stulist_action":
                // The data is an ArrayList of Long ids, copied so that the presenter does not
                // share the sender's list.
                presenter.queryCheckSelectStudentById(new ArrayList<>((ArrayList<Long>) data));
                break;
            case "classroom_edit_stu_change":
                // Adds one id to the student adapter, unlike updateStudentList, which replaces the
                // whole set.
                tabStudentListAdapter.addExitCheckId((Long) data);
                break;
            default:
                break;
        }
    }

    /**
     * The count comes from the student adapter's rows; with 0 rows the presenter gets 0 and
     * decides whether the area shows.
     */
    private void updateStudentArea() {
        int count = tabStudentListAdapter.getData().size();
        tvStudentCount.setText(getString(R.string.teacher_create_classroom_student_count, count));
        presenter.setViewGroupVisible(count, rlStudentArea);
    }

    @Override
    public void updateClassDetailList(ArrayList<ClassDetail> classDetails) {
        // Replaces the whole grid; the ticks are kept in the adapter's own id list, which
        // callBackRelations sets separately.
        tabClassListAdapter.setNewData(classDetails);
    }

    @Override
    public void removeItemSelectAdapter(String type, long id) {
        tabSelectListAdapter.remoreBean(type, id);
    }

    @Override
    public void removeUpdateClassAdapter(long id, int position) {
        tabClassListAdapter.removeDate(id, position);
    }

    @Override
    public void removeUpdateStudentAdapter(long id, int position) {
        tabStudentListAdapter.removeDate(id, position);
    }

    @Override
    public void addToAddAdapterNewData(ClassDetail classDetail) {
        tabSelectListAdapter.addData(classDetail);
    }

    @Override
    public void updateStudentList(ArrayList<Student> students) {
        // Null entries are dropped and the id list is rebuilt from the same students, so checked
        // ids and rows match: for example, [A, null, B] gives rows A and B and the ids of A and B.
        ArrayList<Student> list = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();
        for (Student student : students) {
            if (student != null) {
                list.add(student);
                ids.add(student.getUserId());
            }
        }
        // Ids are set before the rows, and the count is then refreshed from the new rows.
        tabStudentListAdapter.setHasCheckIds(ids);
        tabStudentListAdapter.setNewData(list);
        updateStudentArea();
    }

    @Override
    public ArrayList<Long> getCheckClassIdList() {
        return tabClassListAdapter.getCheckClassIds();
    }

    @Override
    public ArrayList<Long> getCheckStudentIdList() {
        return tabStudentListAdapter.getHasCheckIds();
    }

    @Override
    public String getClassRoomId() {
        return classRoomId;
    }

    @Override
    public String getClassName() {
        // Trimmed, so a name made only of spaces counts as empty in the save check.
        return etClassRoomName.getText().toString().trim();
    }

    @Override
    public boolean getIsPublic() {
        return switchPublic.isChecked();
    }

    @Override
    public void callBackCreateSuccess() {
        // The toast says created or edited depending on whether this screen opened with a
        // classroom id.
        showToast(getString(TextUtils.isEmpty(classRoomId) ? R.string.teacher_create_classroom_created : R.string.teacher_create_classroom_edited));
        XHKeyBoardUtil.closeKeybord(etClassRoomName, this);
        finish();
    }

    @Override
    public void callBackCreateError(int code, String msg) {
        // Error display is left to the shared helper, which gets both code and message; the screen
        // stays open so the user can try again.
        HttpCallBackHandleHelper.getInstance().showErrorToast(code, msg);
    }

    @Override
    public void callBackRelations(ArrayList<Long> classIds, ArrayList<Long> studentIds, ArrayList<ClassDetail> classDetails, ArrayList<Student> students, int timeStatus) {
        // The class grid gets a copy of the ids, so later changes to the caller's list do not move
        // its ticks.
        tabClassListAdapter.setCheckClassIds(new ArrayList<>(classIds));
        ArrayList<ClassDetail> selectClasses = new ArrayList<>();
        for (ClassDetail classDetail : classDetails) {
            // Null classes are skipped, so the list of picked classes holds only real entries.
            if (classDetail != null) {
                selectClasses.add(classDetail);
            }
        }
        tabSelectListAdapter.setNewData(selectClasses);
        // The date and time texts come from the time manager's restored values, not from this
        // method's arguments.
        tvDate.setText(CreateClassroomTimeManager.getInstance().getRecoveryDateStr());
        tvTime.setText(CreateClassroomTimeManager.getInstance().getRecoveryTime());
        // The model adds the extra students kept for the classroom before answering.
        presenter.queryCheckSelectStudentById(new ArrayList<>(studentIds));
    }

    @Override
    public void checkoutFailure(String message) {
        showToast(message);
    }

    @Override
    public TextView getTvSubjectName() {
        return tvSubjectName;
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
        // While the network is down the save button is disabled, and it is enabled again once the
        // network returns.
        generateFindViewById(R.id.tvSure).setEnabled(isOk);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is an anonymous class that holds this activity, so it is removed to stop
        // the singleton from keeping a finished screen; clear then resets the manager for the next
        // screen.
        CreateClassroomTimeManager.getInstance().setCallBackChooseDateAndTimeListener(null);
        CreateClassroomTimeManager.getInstance().clear();
    }
}
