/*
 * Implements the classroom creation model by reading local class, student and relation tables and
 * calling the classroom server, then reporting most outcomes back to the presenter given to the
 * constructor. Local lookups run inside AbstractRxAsyncTask instances whose call() builds the
 * result and whose onResult hands it to the presenter, while HTTP calls report through
 * BaseRequestCallBack. Start and end times are not passed in but read from the
 * CreateClassroomTimeManager singleton, so they must be set there before createClassRoom or
 * timeCheck run, for example by resumeRelations outside the smart-class app. resumeRelations also
 * stashes the current extra students in ClassRoomConfig and records timeStatus, which
 * queryCheckSelectStudentById and callBackRelations later rely on.
 */
package com.xh.smartclasstch.createclassroom.model.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreateClassRoomRequestBean;
import com.xh.requestbean.TimeCheckRequestBean;
import com.xh.responsebean.ClassDetailResponseBean;
import com.xh.responsebean.ClassDetailResponseDataBean;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.CreateClassRoomResponseBean;
import com.xh.smartclasstch.createclassroom.helper.CreateClassroomTimeManager;
import com.xh.smartclasstch.createclassroom.model.ICreateClassroomModel;
import com.xh.smartclasstch.createclassroom.presenter.ICreateClassroomPresenter;

import java.util.ArrayList;
import java.util.Locale;

public class CreateClassroomModel implements ICreateClassroomModel {

    /**
     * Singleton DAO helpers for local class records, class-student relations and students, fetched
     * once when the model is built.
     */
    private ClassDetailDaoHelper classDetailDaoHelper = ClassDetailDaoHelper.getInstance();

    private ClassStudentRelationDaoHelper classStudentRelationDaoHelper = ClassStudentRelationDaoHelper.getInstance();

    /**
     * Receives the results of getAllClassList, createClassRoom, resumeRelations and
     * queryCheckSelectStudentById; it must be non-null because each of those callbacks calls it
     * directly.
     */
    private ICreateClassroomPresenter createClassroomPresenter;

    private StudentDaoHelper studentDaoHelper = StudentDaoHelper.getInstance();

    /**
     * Time status of the classroom being edited, starting at 1; resumeRelations overwrites it only
     * when the response has data, so a response without data passes the previous value to
     * callBackRelations.
     */
    private int timeStatus=1;


    public CreateClassroomModel(ICreateClassroomPresenter createClassroomPresenter) {
        this.createClassroomPresenter = createClassroomPresenter;
    }

    /**
     * Builds the classes a classroom can be created from, keeping only classes with at least one
     * student relation, in the order queryClassList returns them; e.g. class A with 3 relations
     * and class B with none give [A].
     */
    @Override
    public void getAllClassList() {
        new AbstractRxAsyncTask<ArrayList<ClassDetail>>() {

            @Override
            protected ArrayList<ClassDetail> call() {
                ArrayList<ClassDetail> mClassDetailList = new ArrayList<>();
                ArrayList<ClassDetail> classDetailList = classDetailDaoHelper.queryClassList();
                for (int i = 0; i < classDetailList.size(); i++) {
                    ClassDetail classDetail = classDetailList.get(i);
                    if (classStudentRelationDaoHelper.queryList(classDetail.getClassId()).size() > 0) {//班级没有学生代表移除班级了。。。。
                        mClassDetailList.add(classDetail);
                    }
                }
                // An empty class table gives an empty list, which is still passed to the
                // presenter.
                return mClassDetailList;
            }

            @Override
            protected void onResult(ArrayList<ClassDetail> classDetails) {
                createClassroomPresenter.callBackClassList(classDetails);
            }
        }.execute();

    }


    /**
     * Sends a POST to /api/v1/classroom; an empty classroomId means a new classroom, and a
     * non-empty one marks the returned detail as an update before callBackCreateSuccess.
     */
    @Override
    public void createClassRoom(final String classroomId, final String classroomName, boolean isPublic, ArrayList<Long> classIds, ArrayList<Long> stuIds, int subject) {

        CreateClassRoomRequestBean createClassRoomRequestBean = new CreateClassRoomRequestBean();
        createClassRoomRequestBean.setClassroomName(classroomName);
        createClassRoomRequestBean.setClassroomId(classroomId);
        // The server takes visibility as an int: true becomes 1 and false becomes 0.
        if(isPublic) {
            createClassRoomRequestBean.setIsPublic(1);
        }else{
            createClassRoomRequestBean.setIsPublic(0);
        }
        createClassRoomRequestBean.setStuIds(stuIds);
        // Times come from CreateClassroomTimeManager rather than from the arguments, so they must
        // be set there before this call.
        createClassRoomRequestBean.setStartTime(CreateClassroomTimeManager.getInstance().getLastBeginTime());
        createClassRoomRequestBean.setEndTime(CreateClassroomTimeManager.getInstance().getLastEndTime());
        createClassRoomRequestBean.setSubject(subject);
        createClassRoomRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        createClassRoomRequestBean.setClassIds(classIds);
        ZhLog.operLogToSave("创建或编辑课堂参数:"+GsonUtil.toJsonStr(createClassRoomRequestBean));

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/classroom", createClassRoomRequestBean,
                new BaseRequestCallBack<CreateClassRoomResponseBean>() {
                    @Override
                    public void successCallBack(CreateClassRoomResponseBean createClassRoomResponseBean) {
                        // Only a body code of 200 counts as success; any other code in a delivered
                        // response goes to callBackCreateError with the body's code and message.
                        if (createClassRoomResponseBean.getCode() == 200) {
                            ZhLog.operLogToSave("课堂操作成功:"+GsonUtil.toJsonStr(createClassRoomResponseBean));
                            //创建成功回调presenter
                            ClassRoomDetail classRoomDetail = createClassRoomResponseBean.getData();

                            // TextUtils.isEmpty is true for both null and empty ids, so only an
                            // edit of an existing classroom sets the update flag.
                            if (!TextUtils.isEmpty(classroomId)) {
                                classRoomDetail.setUpdate(true);
                            }
                            createClassroomPresenter.callBackCreateSuccess(classRoomDetail);
                        } else {
                            //处理返回错误码
                            //错误回调presnter
                            ZhLog.operLogToSave("课堂操作失败SuccessError:"+createClassRoomResponseBean.getCode()+" msg:"+createClassRoomResponseBean.getMsg());
                            createClassroomPresenter.callBackCreateError(createClassRoomResponseBean.getCode(), createClassRoomResponseBean.getMsg());
                        }

                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        //错误回调 presenter错误回调
                        ZhLog.operLogToSave("课堂操作失败failedCallBack:"+errorCode+" msg:"+msg);
                        // Transport failures go to the shared error handler first and then to the
                        // presenter with the same code and message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, getHttpMsg(), null);
                        createClassroomPresenter.callBackCreateError(errorCode, msg);
                    }
                });
    }


    /**
     * Restores the state of a classroom being edited from its detail response: records timeStatus,
     * copies the saved times into CreateClassroomTimeManager and splits the relations into class
     * and student lists.
     */
    @Override
    public void resumeRelations(final ClassDetailResponseBean classDetailResponseBean) {
        // These four lists are filled in call() and read in onResult; each id list runs parallel
        // to its record list, so classDetailIds.get(i) is the label id behind classDetails.get(i).
        final ArrayList<ClassDetail> classDetails = new ArrayList<>();

        final ArrayList<Long> classDetailIds = new ArrayList<>();

        final ArrayList<Student> students = new ArrayList<>();

        final ArrayList<Long> studentIds = new ArrayList<>();

        new AbstractRxAsyncTask<String>() {
            // Copying the extra students into the temp slot first keeps them for
            // queryCheckSelectStudentById, which reads them back through getTempExtraStudents.
            @Override
            protected String call() {
                //暂存当前的额外学生
                ClassRoomConfig.getInstance().setTempExtraStudents(ClassRoomConfig.getInstance().getExtraStudents());
                ClassDetailResponseDataBean classDetailResponseDataBean = classDetailResponseBean.getData();
                // With null data nothing is restored, and onResult reports four empty lists with
                // the previous timeStatus.
                if (classDetailResponseDataBean != null) {
                    timeStatus=classDetailResponseDataBean.getTimeStatus();
                    // Outside the smart-class app the saved start time becomes both the chosen
                    // date and the last begin time, and the saved end time the last end time;
                    // inside it the time manager keeps its current values.
                    if(!RoleJudgmentHelper.getInstance().isSmartClassApp()){
                        CreateClassroomTimeManager.getInstance().setChooseDateTime(classDetailResponseDataBean.getStartTime());
                        CreateClassroomTimeManager.getInstance().setLastBeginTime(classDetailResponseDataBean.getStartTime());
                        CreateClassroomTimeManager.getInstance().setLastEndTime(classDetailResponseDataBean.getEndTime());
                    }
                    ArrayList<ClassDetailRelationResponseBean> mClassDetailRelationBeans = classDetailResponseDataBean.getRelations();
                    if (mClassDetailRelationBeans != null && mClassDetailRelationBeans.size() > 0) {
                        for (ClassDetailRelationResponseBean classDetailRelationResponseBean : mClassDetailRelationBeans) {
                            int type = classDetailRelationResponseBean.getType();
                            // Relations whose type is neither 0 nor 1 are skipped and appear in no
                            // list.
                            if (type == 1) {//类型   0：学生    1：班级
                                // Records are looked up in the local database by the relation's
                                // label id.
                                ClassDetail classDetail = classDetailDaoHelper.queryClassDetailById(classDetailRelationResponseBean.getLabelId());
                                classDetails.add(classDetail);
                                classDetailIds.add(classDetailRelationResponseBean.getLabelId());
                            } else if (type == 0) {
                                Student student = studentDaoHelper.queryStudentByStudentId(classDetailRelationResponseBean.getLabelId());
                                students.add(student);
                                studentIds.add(classDetailRelationResponseBean.getLabelId());
                            }

                        }
                    }

                }
                // The string result is not used; onResult reads the lists filled above.
                return "";
            }

            @Override
            protected void onResult(String s) {
                createClassroomPresenter.callBackRelations(classDetailIds, studentIds, classDetails, students, timeStatus);
            }
        }.execute();
    }


    //判断当前选择班级是否存在选择的学生
    @Override
    public void queryCheckSelectStudentById(ArrayList<Long> studentIds) {

        // Merges the stashed extra students into studentIds, which is changed in place, then
        // resolves each id to a local student record in list order; e.g. studentIds [5] with
        // stashed ids [5, 7] becomes [5, 7], one classroom_edit_stu_change message is sent for 7,
        // and two students are returned.
        new AbstractRxAsyncTask<ArrayList<Student>>() {

            @Override
            protected ArrayList<Student> call() {

                ArrayList<ClassDetailRelationResponseBean> classDetailRelations = ClassRoomConfig.getInstance().getTempExtraStudents();
                if (classDetailRelations != null && classDetailRelations.size() > 0) {
                    for (ClassDetailRelationResponseBean relation : classDetailRelations) {
                        long id = relation.getLabelId();
                        // The contains check keeps a stashed id from being added twice, and only
                        // newly added ids send the change message.
                        if (!studentIds.contains(id)) {
                            studentIds.add(id);
                            ContextMessage.sendMsg("classroom_edit_stu_change", id);
                        }
                    }

                }


                ArrayList<Student> checkSelectStudentList = new ArrayList<>();
                // Each id yields one entry, so the returned list matches studentIds after the
                // merge in size and order.
                for (long id : studentIds) {
                    checkSelectStudentList.add(studentDaoHelper.queryStudentByStudentId(id));
                }
                return checkSelectStudentList;
            }

            @Override
            protected void onResult(ArrayList<Student> students) {
                createClassroomPresenter.callBackStudentList(students);
            }
        }.execute();
    }

    /**
     * Posts the classroom id and the time manager's last begin and end times to the teacher's
     * timeCheck endpoint; the user id fills the %d placeholder, so it must be an integral value,
     * and the presenter is never called back.
     */
    @Override
    public void timeCheck() {
        String url_timeCheck= String.format(Locale.getDefault(), "/api/v1/teachers/%d/classrooms/timeCheck",ClassRoomConfig.getInstance().getUserId());
        TimeCheckRequestBean timeCheckRequestBean=new TimeCheckRequestBean();
        timeCheckRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        timeCheckRequestBean.setStartTime(CreateClassroomTimeManager.getInstance().getLastBeginTime());
        timeCheckRequestBean.setEndTime(CreateClassroomTimeManager.getInstance().getLastEndTime());

        ZhLog.operLogToSave("时间校验:"+GsonUtil.toJsonStr(timeCheckRequestBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url_timeCheck, timeCheckRequestBean,
                new BaseRequestCallBack<CreateClassRoomResponseBean>() {

                    @Override
                    public void successCallBack(CreateClassRoomResponseBean classRoomListResponseBean) {
                        // A 200 code is only logged; any other code shows a toast of the code
                        // followed directly by the message, e.g. code 500 with message x shows
                        // 500x.
                        if (classRoomListResponseBean.getCode() == 200) {//成功
                            ZhLog.operLogToSave("时间校验:"+GsonUtil.toJsonStr(classRoomListResponseBean));
                        }else{
                            ToastUtils.showShort(classRoomListResponseBean.getCode()+classRoomListResponseBean.getMsg());
                            ZhLog.operLogToSave("时间校验失败SuccessError:"+classRoomListResponseBean.getCode()+" msg:"+classRoomListResponseBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int errorCode, String msg) {
                        // Failures toast the code and message, log them and then go to the shared
                        // error handler, with no presenter callback afterwards.
                        ToastUtils.showShort(errorCode+msg);
                        ZhLog.operLogToSave("时间校验失败failedCallBack:"+errorCode+" msg:"+msg);
                        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, getHttpMsg(), null);
                    }
                });
    }


}
