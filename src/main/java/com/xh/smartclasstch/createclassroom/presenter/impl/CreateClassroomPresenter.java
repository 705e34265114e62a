/*
 * Drives the create and edit classroom screen: view actions reach this presenter, which hands
 * loading, relation restoring and create requests to a CreateClassroomModel built with this
 * presenter, and the model answers through the callBack methods, which hide progress and push data
 * into the view. The chosen subject is state kept here: subject holds the selected code, or -1 for
 * none, and defaultPosition holds its menu index. initSubject, recoveryClassroom or the subject
 * menu set them, and createClassRoom reads subject, so one of those must run before a create
 * succeeds. Every callBack method returns early when the base view reference is null.
 */
package com.xh.smartclasstch.createclassroom.presenter.impl;

import android.view.View;
import android.widget.RelativeLayout;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.business_module.menu.FilterGeneralMenu;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.FilterItem;
import com.xh.smartclasstch.createclassroom.helper.CreateClassroomTimeManager;
import com.xh.smartclasstch.createclassroom.model.ICreateClassroomModel;
import com.xh.smartclasstch.createclassroom.model.impl.CreateClassroomModel;
import com.xh.smartclasstch.createclassroom.presenter.ICreateClassroomPresenter;
import com.xh.smartclasstch.createclassroom.ui.ICreateClassroomView;
import com.xh.smartclasstch.createclassroom.ui.impl.CreateClassroomActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * 创建班务课堂 中的 创建课堂
 */
public class CreateClassroomPresenter extends XhBasePresenter<ICreateClassroomView> implements ICreateClassroomPresenter {

    /**
     * View given to the constructor; every view call goes through this field, while mViewIsNull
     * checks the base class's mView.
     */
    public ICreateClassroomView createClassroomView;
    public ICreateClassroomModel createClassroomModel;
    /**
     * Rebuilt on each showSubjectLists call, so only the latest menu is held.
     */
    private FilterGeneralMenu xhGeneralMenu = null;
    /**
     * Index highlighted when the subject menu opens; -1 when several subjects exist and none is
     * chosen yet.
     */
    private int defaultPosition = 0;
    /**
     * -1 means no subject is chosen, and createClassRoom then stops with a toast before any
     * request.
     */
    private int subject = -1;//创建课堂:学科

    public CreateClassroomPresenter(ICreateClassroomView createClassroomView) {
        this.createClassroomView = createClassroomView;
        // The model receives this presenter so that it can report results through the callBack
        // methods.
        createClassroomModel = new CreateClassroomModel(this);
    }

    /**
     * 查询所有班级，结果由 callBackClassList 回调
     */
    @Override
    public void getAllClassList() {
        if (mViewIsNull()) {
            return;
        }
        // Progress shown here is hidden again in callBackClassList.
        createClassroomView.showProgress();
        createClassroomModel.getAllClassList();
    }

    /**
     * 回调查询班级信息完成
     *
     * @param classDetails
     */
    @Override
    public void callBackClassList(ArrayList<ClassDetail> classDetails) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.hideProgress();
        createClassroomView.updateClassDetailList(classDetails);
    }

    /**
     * 成功之后会更新学生到界面上
     *
     * @param students
     */
    @Override
    public void callBackStudentList(ArrayList<Student> students) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.updateStudentList(students);
    }

    @Override
    public void addNewSelect(Object object) {
        if (mViewIsNull()) {
            return;
        }
        // A null item is ignored; a non-null item must be a ClassDetail, or the cast throws
        // ClassCastException.
        if (object != null) {
            ClassDetail classDetail = (ClassDetail) object;
            createClassroomView.addToAddAdapterNewData(classDetail);
        }
    }


    /**
     * 从已选列表中移除班级
     *
     * @param object
     */
    @Override
    public void deleteSelectItem(Object object) {
        if (mViewIsNull()) {
            return;
        }
        if (object != null) {
            ClassDetail classDetail = (ClassDetail) object;
            // The selected list is matched by type "class" and class id, not by position.
            createClassroomView.removeItemSelectAdapter("class", classDetail.getClassId());
        }
    }

    /**
     * 从班级列表中移除班级
     *
     * @param object
     */
    @Override
    public void removeSelectItem(Object object) {
        if (mViewIsNull()) {
            return;
        }
        if (object != null) {
            ClassDetail classDetail = (ClassDetail) object;
            // The adapter position travels on the ClassDetail itself, so the view can remove the
            // row without searching.
            createClassroomView.removeUpdateClassAdapter(classDetail.getClassId(), classDetail.getAdapterPosition());
        }
    }

    /**
     * 完成"创建课堂"请求访问
     */
    @Override
    public void createClassRoom() {

        // The subject is checked first, so with no subject the time check never runs.
        if (subject == -1) {
            ToastUtils.showShort("\u8bf7\u9009\u62e9\u79d1\u76ee");
            return;
        }
        // Class times are required only outside the smart class app; a begin or end of 0 means
        // unset, so begin set with end 0 still shows a toast and sends nothing.
        if (!RoleJudgmentHelper.getInstance().isSmartClassApp()) {
            long begin = CreateClassroomTimeManager.getInstance().getLastBeginTime();
            long end = CreateClassroomTimeManager.getInstance().getLastEndTime();
            if (begin == 0 || end == 0) {
                ToastUtils.showShort("\u8bf7\u9009\u62e9\u4e0a\u8bfe\u65f6\u95f4");
                return;
            }
        }

        String className = createClassroomView.getClassName();
        ArrayList<Long> classIds = createClassroomView.getCheckClassIdList();
        ArrayList<Long> studentIds = createClassroomView.getCheckStudentIdList();
        int subject = this.subject;
        // Progress is hidden again by callBackCreateSuccess or callBackCreateError.
        createClassroomView.showProgress();
        createClassroomModel.createClassRoom(createClassroomView.getClassRoomId(), className, createClassroomView.getIsPublic(), classIds, studentIds, subject);
    }


    /**
     * 创建课堂成功之后的回调函数
     *
     * @param classRoomDetail 课堂的实体对象
     */
    @Override
    public void callBackCreateSuccess(ClassRoomDetail classRoomDetail) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.hideProgress();
        // The result's isUpdate flag picks which message is broadcast: false sends the create
        // message, true the edit message; the view is told afterwards in both cases.
        if (!classRoomDetail.isUpdate()) {
            ContextMessage.sendMsg("create_classroom_success_addtoadapter", classRoomDetail);
        } else {
            ContextMessage.sendMsg("classroom_edit_success", classRoomDetail);
        }
        createClassroomView.callBackCreateSuccess();
    }

    @Override
    public void callBackCreateError(int code, String message) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.hideProgress();
        createClassroomView.callBackCreateError(code, message);
    }

    /**
     * 更新界面的以及，数据库的所有班级，学生关系添加 部分勾选
     */
    @Override
    public void resumeRelations(ClassDetailResponseBean responseBean) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.showProgress();
        // Progress is hidden again in callBackRelations once the model has rebuilt the relations.
        createClassroomModel.resumeRelations(responseBean);
    }

    /**
     * 恢复课堂的科目
     */
    @Override
    public void recoveryClassroom(ClassDetailResponseDataBean dataBean) {
        if (mViewIsNull()) {
            return;
        }
        // subject is set from the saved data before lookup, so it keeps that code unless the
        // lookup sends it back through initSubject.
        subject = dataBean.getSubject();
        // The lookup turns the subject code into its index in the ability list and its display
        // name.
        FilterItemsAbilitiesHelper.getInstance().getFilterItemByCode(subject, (position, subjectName) -> {

            // Position -1 means the code is not in the list; initSubject then replaces subject
            // with the sole subject or -1.
            if (position == -1) {//没有对应的科目时重新初始化
                initSubject();
            } else {
                defaultPosition = position;
                createClassroomView.getTvSubjectName().setText(subjectName);
            }
        });
    }

    /**
     * 回调恢复关系完成
     *
     * @param classIds
     * @param studentIds
     * @param classDetails
     * @param students
     * @param subject
     */
    @Override
    public void callBackRelations(ArrayList<Long> classIds, ArrayList<Long> studentIds, ArrayList<ClassDetail> classDetails, ArrayList<Student> students, int subject) {
        if (mViewIsNull()) {
            return;
        }
        createClassroomView.hideProgress();
        createClassroomView.callBackRelations(classIds, studentIds, classDetails, students, subject);
    }

    /**
     * 查询学生恢复关系
     *
     * @param stuIds
     */
    @Override
    public void queryCheckSelectStudentById(ArrayList<Long> stuIds) {
        // No view check here; the result comes back through callBackStudentList, which does check.
        createClassroomModel.queryCheckSelectStudentById(stuIds);
    }

    @Override
    public void setViewGroupVisible(int status, RelativeLayout view) {
        // Only 0 hides the view; any other status, such as 1 or 2, shows it.
        view.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showSubjectLists() {
        if (mViewIsNull()) {
            return;
        }
        if (FilterItemsAbilitiesHelper.getInstance().getAbilities() == null) {
            ToastUtils.showShort("\u672a\u627e\u5230\u79d1\u76ee");
            return;
        }
        // With zero or one subject no menu opens, and the current subject stays as initSubject set
        // it.
        if (FilterItemsAbilitiesHelper.getInstance().getAbilities().size() <= 1) {
            return;//只有一个科目时无需弹出选择
        }
        // Selected stays true while the menu is open and is cleared both on a pick and on dismiss.
        createClassroomView.getTvSubjectName().setSelected(true);
        xhGeneralMenu = new FilterGeneralMenu(Utils.getContext(), createClassroomView.getTvSubjectName());
        xhGeneralMenu.initData(FilterItemsAbilitiesHelper.getInstance().getAbilities(), defaultPosition);
        xhGeneralMenu.setOnItemSelectedListener(new FilterGeneralMenu.OnItemSelectedListener() {
            /**
             * 点击选中
             *
             * @param position
             * @param filterItem
             */
            @Override
            public void itemSelected(int position, FilterItem filterItem) {
                // Storing the picked index makes the next menu open highlight it.
                defaultPosition = position;//用户选中的下标
                subject = filterItem.getCode();
                createClassroomView.getTvSubjectName().setSelected(false);
                createClassroomView.getTvSubjectName().setText(filterItem.getContent());

            }

            @Override
            public void onDialogDismiss() {
                createClassroomView.getTvSubjectName().setSelected(false);
            }
        });
        // The menu is placed at the static point kept by CreateClassroomActivity.
        xhGeneralMenu.show(CreateClassroomActivity.point);
    }

    /**
     * 初始化进入界面时科目默认只有一个时就是默认数据
     * 如果科目是多个就显示请选择科目
     */
    @Override
    public void initSubject() {
        // When abilities are null, subject and defaultPosition keep their current values.
        if (mViewIsNull() || FilterItemsAbilitiesHelper.getInstance().getAbilities() == null) {
            return;
        }
        // A single subject is chosen automatically: index 0 and its code, so createClassRoom can
        // proceed without the menu.
        if (FilterItemsAbilitiesHelper.getInstance().getAbilities().size() == 1) {
            defaultPosition = 0;
            FilterItem commonSubject = FilterItemsAbilitiesHelper.getInstance().getAbilities().get(0);
            subject = commonSubject.getCode();
            createClassroomView.getTvSubjectName().setText(commonSubject.getContent());
        } else {
            // With several subjects (or none) both values reset to -1, forcing a menu pick before
            // creating.
            defaultPosition = -1;
            subject = -1;
            createClassroomView.getTvSubjectName().setHint("\u8bf7\u9009\u62e9\u79d1\u76ee");
        }
    }

    /**
     * 时间校验
     */
    @Override
    public void timeCheck() {
        if (mViewIsNull()) {
            return;
        }
        createClassroomModel.timeCheck();
    }

    public boolean mViewIsNull() {
        return mView == null;
    }
}
