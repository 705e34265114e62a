/*
 * Shows a teacher's classes and groups in one list and the selected group's students in an
 * alphabetically indexed list, acting as the view for ObjectManagementPresenter. On startup
 * initView builds both lists and asks for the classes, and updateClassList then requests all
 * students with group id 0. Selecting an entry stores it in defaultGroupBean, which the delete,
 * edit, refresh and membership-change paths read later; edit and delete are shown only for type-3
 * groups. Adding and renaming a group share one input dialog flow, and currentTag tells groupOper
 * which one is running. Results that arrive as app-wide messages are handled in onMsgEvent.
 */
package com.xh.smartclasstch.objectmanager.ui.impl;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.commbean.CheckStuBean;
import com.xh.commbean.GroupBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.dialog.CommonNewInstanceInputDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.XHWaveSideBar;
import com.xh.itemdecoration.SimplePaddingDecoration;
import com.xh.itemdecoration.TitleItemDecoration;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ObjectManagerClassRoomAdapter;
import com.xh.smartclasstch.adapter.StudentSortListAdapter;
import com.xh.smartclasstch.objectmanager.presenter.impl.ObjectManagementPresenter;
import com.xh.smartclasstch.objectmanager.ui.IObjectManagementView;
import com.xh.smartclasstch.studentmanager.ui.impl.ManageStudentActivity;

import java.util.ArrayList;

public class ObjectManagementActivity extends BaseActivity<IObjectManagementView, ObjectManagementPresenter> implements IObjectManagementView, View.OnClickListener, ObjectManagerClassRoomAdapter.ISelfBuiltGroupListener {
    private ImageView ivPressBack;
    private XHWaveSideBar mSideBar;
    private RecyclerView mRecyclerView;
    private TitleItemDecoration mDecoration;
    private LinearLayoutManager manager;
    private StudentSortListAdapter mAdapter;
    private RelativeLayout rlNoDatalayout;
    private TextView tvShowTitle;
    private ImageView ivEdit;
    private ImageView ivDelete;
    private TextView tvShowNoStuInfo;
    private RecyclerView recycleClassList;
    /**
     * Created with no data; updateClassList fills it once the class list returns.
     */
    private ObjectManagerClassRoomAdapter objectManagerClassRoomAdapter = null;
    /**
     * The group last chosen in selectItem; it stays null until the first selection, and the click
     * handlers return early while it is null.
     */
    private GroupBean defaultGroupBean;
    private static final String ADD_NEW_GROUP_TAG = "add_new_group_tag";
    private static final String UPDATE_GROUP_TAG = "update_group_tag";
    /**
     * Set just before the add or rename dialog opens and read in groupOper when the dialog is
     * confirmed.
     */
    private String currentTag = "";//当前操作标记
    /**
     * The group being renamed, captured in updateGroupName so groupOper can send its id and
     * adapter position.
     */
    private GroupBean getDefaultGroupBean;

    @Override
    public void initView() {
        rlNoDatalayout = generateFindViewById(R.id.rlNoDatalayout);
        tvShowTitle = generateFindViewById(R.id.tvShowTitle);
        ivEdit = generateFindViewById(R.id.ivEdit);
        ivDelete = generateFindViewById(R.id.ivDelete);
        ivEdit.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_edit_icon));
        ivDelete.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.teacher_delete_icon));
        ivEdit.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvShowNoStuInfo = generateFindViewById(R.id.tvShowNoStuInfo);
        String colorString = Utils.getString(R.string.online_person_color);
        // The colored "去编辑>" part is built with Html.fromHtml, and the whole text is clickable and
        // handled in onClick.
        tvShowNoStuInfo.setText(Html.fromHtml("暂无学生 <font color='"+colorString+"' size='24'>去编辑></font>"));
        tvShowNoStuInfo.setOnClickListener(this);
        alertView = LayoutInflater.from(this).inflate(R.layout.teacher_selfbuiltgroup_dialog, null);
        etSelfBuiltName = (EditText) alertView.findViewById(R.id.etSelfBuiltName);
        objectManagerClassRoomAdapter = new ObjectManagerClassRoomAdapter(null);
        objectManagerClassRoomAdapter.setSelfBuiltGroupListener(this);
        recycleClassList = generateFindViewById(R.id.recycleClassList);
        recycleClassList.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        recycleClassList.setAdapter(objectManagerClassRoomAdapter);
        //显示的关闭按钮
        ivPressBack = generateFindViewById(R.id.ivPressBack);
        ivPressBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivPressBack.setOnClickListener(this);
        //拼音索引
        mSideBar = (XHWaveSideBar) findViewById(R.id.sideBar);
        mSideBar.setOnTouchLetterChangeListener(new XHWaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String s) {
                // The touched letter maps to the first row of that section; -1 means no student in
                // that section, so the list does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new StudentSortListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mDecoration = new TitleItemDecoration(this);
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(this));
        // Starts the load chain: the class list arrives in updateClassList, which then requests
        // all students.
        presenter.getClassList();
    }

    @Override
    public ObjectManagementPresenter initPresenter() {
        return new ObjectManagementPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_object_management_activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivPressBack) {
            finish();
        } else if (id == R.id.tvShowNoStuInfo) {//去编辑
            //判断是否有网络
            if (getHasNoNetWorkStatus()) {
                return;
            }
            //防止为空的
            if (defaultGroupBean == null) {
                return;
            }
            //行政班的不能编辑
            if (defaultGroupBean.getGroupType() != 3) {
                // Only type-3 groups may be edited; any other type just shows a toast.
                ToastUtils.showShort("行政班不能编辑");
                return;
            }
            ManageStudentActivity.launcher(this,ManageStudentActivity.class,null);
        } else if (id == R.id.ivDelete) {
            //判断是否有网络
            if (getHasNoNetWorkStatus()) {
                return;
            }
            //防止为空的
            if (defaultGroupBean == null) {
                return;
            }
            String colorString = Utils.getString(R.string.online_person_color);
            // The group name is shown in a colored span, only the second button deletes, and
            // defaultGroupBean is read when that button is clicked rather than when the dialog is
            // built.
            CommonNewInstanceDialogHelper.getInstance().setTitle("删除分组").setMsgContent(String.format("确定删除 <font color='"+colorString+"'>%s</font> 吗?",defaultGroupBean.getClassbuildName())).setFirstButtonText("取消").setSecButtonText("确定").setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                @Override
                public void firstButtonClick() {
                }

                @Override
                public void secButtonClick() {
                    presenter.deleteGroupById(defaultGroupBean.getGroupId());
                }
            }).show();
        } else if (id == R.id.ivEdit) {//跳转到学生修改界面
            //判断是否有网络
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Unlike the text link, this path has no null or type check; the button is visible
            // only for type-3 groups because selectItem sets its visibility.
            ManageStudentActivity.launcher(this,ManageStudentActivity.class,null);
        }
    }

    /**
     * 添加和更新分组
     * @param groupName
     */
    public void groupOper(String groupName) {
        if (ADD_NEW_GROUP_TAG.equals(currentTag)) {
            // A new group goes out with id 0 and position 0; position 0 later marks the result as
            // a creation in the "add_buildself_group_success" branch of onMsgEvent.
            presenter.addBuildSelfGroup(groupName,0,0);
        } else if (UPDATE_GROUP_TAG.equals(currentTag)) {
            if (getDefaultGroupBean == null) {
                return;
            }
            // The existing id and adapter position are sent so that the result can update that
            // same row in the group list.
            presenter.addBuildSelfGroup(groupName,getDefaultGroupBean.getGroupId(),getDefaultGroupBean.getAdapterPosition());
        }
    }

    @Override
    public void addGroup() {
        //判断是否有网络
        if (getHasNoNetWorkStatus()) {
            return;
        }
        // The tag must be set before the dialog opens, because groupOper reads it only when the
        // second button is pressed.
        currentTag = ADD_NEW_GROUP_TAG;
        CommonNewInstanceInputDialogHelper.getInstance().setTitle("添加自建组").setMsgContent("").setFirstButtonText("取消").setSecButtonText("确定").setCallBackListener(new CommonNewInstanceInputDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick(String editContent) {
                groupOper(editContent);
            }
        }).show();
    }

    @Override
    public void selectItem(int currentPosition, long groupId, GroupBean groupBean) {
        // Stored before querying, because updateStudentList reads it to set the title and the
        // row's student count.
        defaultGroupBean = groupBean;
        presenter.queryStudentList(groupBean.getGroupId(),groupBean.getGroupType());
        tvShowTitle.setText(groupBean.getClassbuildName());
        // Edit and delete are offered only for type-3 groups and hidden for every other type.
        if (groupBean.getGroupType() == 3) {
            ivEdit.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGroupName(GroupBean groupBean) {
        //判断是否有网络
        if (getHasNoNetWorkStatus()) {
            return;
        }
        currentTag = UPDATE_GROUP_TAG;
        getDefaultGroupBean = groupBean;
        CommonNewInstanceInputDialogHelper.getInstance().setTitle("更新自建组").setMsgContent(groupBean.getClassbuildName()).setFirstButtonText("取消").setSecButtonText("更新").setCallBackListener(new CommonNewInstanceInputDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {

            }

            @Override
            public void secButtonClick(String editContent) {
                groupOper(editContent);
            }
        }).show();
    }

    @Override
    protected void netWorkChange(boolean hasNet, int netWorkType) {

    }

    @Override
    public void updateStudentList(long group_id,ArrayList<Student> studentListModel) {
        // On a null or empty result the selected group's count is set to 0 and the no-data layout
        // is shown; the student list and its decoration keep their previous rows behind it.
        if (studentListModel == null || studentListModel.size() <= 0) {
            if (defaultGroupBean != null) {
                objectManagerClassRoomAdapter.updateItemStudentCount(defaultGroupBean.getGroupId(),0);
            }
            rlNoDatalayout.setVisibility(View.VISIBLE);
            return;
        }
        // For the all-students load (id 0) the title comes from the first group entry, and it is
        // replaced when a group is already selected.
        if (group_id == 0) {
            initTitle();
        }
        if (defaultGroupBean != null) {
            tvShowTitle.setText(defaultGroupBean.getClassbuildName());
            objectManagerClassRoomAdapter.updateItemStudentCount(defaultGroupBean.getGroupId(),studentListModel.size());
        }
        rlNoDatalayout.setVisibility(View.GONE);
        // The decoration and the adapter get the same list, so the section headers line up with
        // the rows.
        mDecoration.update(studentListModel);
        mAdapter.updateList(studentListModel);
    }

    @Override
    public void deleteGroupSuccess() {
        if (defaultGroupBean != null) {
            // After removing the deleted group, the first entry is selected, which reloads its
            // students and shows or hides edit and delete by its type.
            objectManagerClassRoomAdapter.removeItemById(defaultGroupBean.getGroupId());
            objectManagerClassRoomAdapter.setDefaultSelect();
            ivEdit.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            selectItem(0,0,objectManagerClassRoomAdapter.getItem(0));
        }
    }

    @Override
    public void deleteGroupError(int code, String message) {
        // Shows the message with the error code appended directly after it.
        showToast(message + code);
    }

    @Override
    public void addClassDetailToadapter(GroupBean groupBean) {
        objectManagerClassRoomAdapter.addData(groupBean);
        // Scrolls to the last row and marks the new group as selected.
        recycleClassList.scrollToPosition(objectManagerClassRoomAdapter.getItemCount() - 1);
        objectManagerClassRoomAdapter.newGroupSetSelect(groupBean);
    }

    @Override
    public void updateClassList(ArrayList<GroupBean> classList) {
        // Then requests all students with group id 0; the presenter sends id 0 to queryAll, so the
        // type 2 passed here has no effect.
        objectManagerClassRoomAdapter.addData(classList);
        //默认显示班级列表中第一个数据
        presenter.queryStudentList(0,2);
    }

    @Override
    public void callBackError(int code, String error_msg) {
        HttpCallBackHandleHelper.getInstance().showErrorToast(code,error_msg);
    }

    @Override
    public void onMsgEvent(String cmd, Object msg) {
        super.onMsgEvent(cmd, msg);
        if (cmd.equals("call_back_select_stulist_action")) {
            // The payload is used as the new list of member user ids; the presenter adds the
            // previous ids before calling the model.
            ArrayList<Long> currentStudentList = (ArrayList<Long>) msg;
            if (defaultGroupBean == null) {//防止为空
                return;
            }
            presenter.changeStudentList(defaultGroupBean.getGroupId(),currentStudentList);
        } else if (cmd.equals("send_to_studentlist_hascheck_action")) {
            // Replies to a request: the message text is echoed back as the tag, along with the
            // current group's member ids, under "get_has_check_student_ids".
            CheckStuBean checkStuBean = new CheckStuBean();
            checkStuBean.setTag(msg.toString());
            checkStuBean.setIds(presenter.getGroupStudentIds());
            ContextMessage.sendMsg("get_has_check_student_ids",checkStuBean);
        } else if (cmd.equals("cheng_success_updatelist")) {
            // Sent by the presenter after a successful membership change; the selected group is
            // queried again to refresh the list and its count.
            presenter.queryStudentList(defaultGroupBean.getGroupId(),defaultGroupBean.getGroupType());
        } else if (cmd.equals("add_buildself_group_success")) {
            // Hides the progress shown by addBuildSelfGroup; position 0 means a new group, because
            // groupOper sends 0 for additions, and any other position updates that row.
            CommonDialogHelper.getInstance().hideProgress();
            ClassDetail classDetail = (ClassDetail) msg;
            if (classDetail.getAdapterPosition() == 0) {//新增
                presenter.doHandleClassDetail(classDetail);
            } else {//更新
                tvShowTitle.setText(classDetail.getClassName());
                objectManagerClassRoomAdapter.updateItem(classDetail);
            }
        }
    }

    public void initTitle() {
        // The first entry of the group list names the all-students view.
        GroupBean groupBean = objectManagerClassRoomAdapter.getItem(0);
        tvShowTitle.setText(groupBean.getClassbuildName());
    }

    private EditText etSelfBuiltName;
    private View alertView = null;
}
