/*
 * Manages classes and self-built groups for the presenter: it builds the class-and-group list from
 * the local database, loads students for one group or for all, and syncs group membership,
 * deletions, creations and renames with the server. Local reads run inside AbstractRxAsyncTask,
 * whose call() builds a value and whose onResult hands it to the presenter. Writes go to the
 * server first, and the local database changes only in the success callback. New and renamed
 * groups are reported through ContextMessage rather than the presenter. The addListIds and
 * deleteListIds fields are overwritten by every changeStudentList call.
 */
package com.xh.smartclasstch.objectmanager.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.GroupBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.communits.PinyinStudentComparator;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.BuildSelfRequestBean;
import com.xh.requestbean.UpdateClassRequestBean;
import com.xh.responsebean.BuildSelfResponseBean;
import com.xh.smartclasstch.objectmanager.model.IObjectManagementModel;
import com.xh.smartclasstch.objectmanager.presenter.IObjectManagementPresenter;

import java.util.ArrayList;
import java.util.Collections;

public class ObjectManagementModel implements IObjectManagementModel {
    /**
     * Receives every result and error this model produces. It is set once in the constructor.
     */
    private IObjectManagementPresenter mIObjectManagementPresenter;

    /**
     * Sets the order of every student list returned by dataProcessing.
     */
    private PinyinStudentComparator pinyinStudentComparator;
    /**
     * Holds the ids removed by the latest changeStudentList diff. It is reassigned on each call,
     * so it only reflects the most recent one.
     */
    private ArrayList<Long> deleteListIds;
    /**
     * Holds the ids added by the latest changeStudentList diff. The network stage reads its own
     * per-call copy instead of this field.
     */
    private ArrayList<Long> addListIds;

    private ClassDetailDaoHelper classDetailDaoHelper = ClassDetailDaoHelper.getInstance();
    private ClassStudentRelationDaoHelper classStudentRelationDaoHelper = ClassStudentRelationDaoHelper.getInstance();

    public ObjectManagementModel(IObjectManagementPresenter mode) {
        mIObjectManagementPresenter = mode;
        pinyinStudentComparator = new PinyinStudentComparator();
    }

    /**
     * 获取班群信息
     */
    @Override
    public void getClassAndGroupList() {
        // Builds one flat list for the group selector: the "全部" entry, a type-0 marker, the
        // classes, a type-1 marker, then the self-built groups.
        new AbstractRxAsyncTask<ArrayList<GroupBean>>() {
            @Override
            protected ArrayList<GroupBean> call() {
                ArrayList<GroupBean> dataResultList = new ArrayList<>();
                ArrayList<ClassDetail> classList = classDetailDaoHelper.queryClassList();
                int classAllCount = 0;
                ArrayList<GroupBean> classListData = new ArrayList<GroupBean>();
                ArrayList<GroupBean> groupListData = new ArrayList<GroupBean>();
                // With no class rows, the result still has the "全部" entry (count 0) and both
                // marker rows.
                if (classList != null) {
                    for (int i = 0; i < classList.size(); i++) {
                        ClassDetail classDetail = classList.get(i);
                        GroupBean groupBean = new GroupBean();
                        groupBean.setClassbuildName(classDetail.getClassName());
                        groupBean.setGroupId(classDetail.getClassId());
                        // Type 0 rows are classes (groupType 2), counted by their stored memberNum
                        // and summed into the total. Any other type is a group (groupType 3),
                        // counted by its relation rows. Example: classes of 30 and 25 plus a group
                        // with 4 relations give "全部" 55, and the group shows 4 without adding to
                        // the total.
                        if (classDetail.getClassType() == 0) {
                            groupBean.setGroupType(2);
                            int memberNum = classDetail.getMemberNum();
                            classAllCount += memberNum;
                            groupBean.setClassbuildStuCount(classDetail.getMemberNum());
                            classListData.add(groupBean);
                        } else {
                            groupBean.setGroupType(3);
                            // The result is used without a null check, so queryList must return a
                            // list even for a group with no members.
                            ArrayList<ClassStudentRelation> groupList = classStudentRelationDaoHelper.queryList(classDetail.getClassId());
                            groupBean.setClassbuildStuCount(groupList.size());
                            groupListData.add(groupBean);
                        }
                    }
                }

                // The "全部" entry uses groupId 0 and groupType 2, the same type as a class, and its
                // count covers only classes.
                GroupBean groupBeanAll = new GroupBean();
                groupBeanAll.setClassbuildName("全部");
                groupBeanAll.setGroupId(0);
                groupBeanAll.setGroupType(2);
                groupBeanAll.setClassbuildStuCount(classAllCount);

                // The type-0 and type-1 rows carry no name, id or count; they only mark where
                // classes and groups begin.
                GroupBean headerBean = new GroupBean();
                headerBean.setGroupType(0);

                GroupBean groupBean = new GroupBean();
                groupBean.setGroupType(1);

                // Example order for classes A, B and group G: 全部, marker 0, A, B, marker 1, G.
                dataResultList.add(groupBeanAll);
                dataResultList.add(headerBean);
                dataResultList.addAll(classListData);
                dataResultList.add(groupBean);
                dataResultList.addAll(groupListData);
                return dataResultList;
            }

            @Override
            protected void onResult(ArrayList<GroupBean> list) {
                mIObjectManagementPresenter.callBackClassList(list);
            }

            // Adds nothing beyond the superclass behaviour.
            @Override
            protected void onCompleted() {
                super.onCompleted();
            }
        }.execute();
    }

    /**
     * 查询全部学生
     */
    @Override
    public void queryAll() {
        new AbstractRxAsyncTask<ArrayList<Student>>() {
            @Override
            protected ArrayList<Student> call() {
                // Reads every relation row, so a student related to several classes yields one
                // entry per row; dataProcessing does not merge them.
                ArrayList<ClassStudentRelation> studentArrayList = ClassStudentRelationDaoHelper.getInstance().queryAll();
                return dataProcessing(studentArrayList);
            }

            @Override
            protected void onResult(ArrayList<Student> list) {
                // Reports groupId 0 and type 2, the same values as the "全部" entry.
                mIObjectManagementPresenter.queryCallBackStudentList(0, list, 2);
            }
        }.execute();

    }

    /**
     * 按组查询
     *
     * @param groupId 组Id
     * @param type    是班群还是群
     */
    @Override
    public void queryByGroupId(final long groupId, final int type) {
        new AbstractRxAsyncTask<ArrayList<Student>>() {
            @Override
            protected ArrayList<Student> call() {
                //按班群组ID查找对应的学生
                ArrayList<ClassStudentRelation> studentArrayList = ClassStudentRelationDaoHelper.getInstance().queryList(groupId);
                // Each relation row is mapped to its Student and the list is sorted by pinyin.
                return dataProcessing(studentArrayList);
            }

            @Override
            protected void onResult(ArrayList<Student> list) {
                // Echoes the requested groupId and type so the presenter can match the list to the
                // selection.
                mIObjectManagementPresenter.queryCallBackStudentList(groupId, list, type);
            }
        }.execute();
    }


    /**
     * 修改学生列表 比较出增加的和删除的id并提交
     *
     * @param groupId    将要加入的组id
     * @param oldIds     未修改的ids
     * @param newsStuIds 修改后的ids
     */
    @Override
    public void changeStudentList(final long groupId, final ArrayList<Long> oldIds, final ArrayList<Long> newsStuIds) {
        // These three final locals are filled in call() and read later by onResult and the success
        // callback. Each invocation has its own set, which a later call cannot overwrite.
        final UpdateClassRequestBean updateClassRequestBean = new UpdateClassRequestBean();
        final ArrayList<Long> callAddIds = new ArrayList<>();
        final ArrayList<Long> callDeleteIds = new ArrayList<>();
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {

                //清除上次的数据
                if (addListIds != null) {
                    // The fields are cleared here and then replaced by the new diff results below.
                    addListIds.clear();
                }
                if (deleteListIds != null) {
                    deleteListIds.clear();
                }
                ZhLog.log("原来数据:" + oldIds.toString());
                ZhLog.log("新数据:" + newsStuIds.toString());

                //不改变原有的list
                ArrayList<Long> oldIds1 = new ArrayList<>();
                oldIds1.addAll(oldIds);
                ArrayList<Long> newsStuIds1 = new ArrayList<>();
                newsStuIds1.addAll(newsStuIds);
                ArrayList<Long> oldIds2 = new ArrayList<>();
                oldIds2.addAll(oldIds);
                ArrayList<Long> newsStuIds2 = new ArrayList<>();
                newsStuIds2.addAll(newsStuIds);

                // Added ids are new minus old. The returned list is newsStuIds1 itself, trimmed in
                // place.
                addListIds = doHandleIds(oldIds1, newsStuIds1);
                ZhLog.log("添加ids:" + addListIds.toString());
                // Deleted ids are old minus new, computed with the arguments swapped.
                deleteListIds = doHandleIds(newsStuIds2, oldIds2);
                ZhLog.log("删除ids:" + deleteListIds.toString());
                // The lists are copied into the per-call locals so the request and the database
                // writes use this call's diff.
                callAddIds.addAll(addListIds);
                callDeleteIds.addAll(deleteListIds);

                //得到增加的list和删除的list上传后台
                updateClassRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
                updateClassRequestBean.setClassId(groupId);
                updateClassRequestBean.setAddIds(callAddIds);
                updateClassRequestBean.setDelIds(callDeleteIds);


                // The returned string only signals completion; onResult does not read it.
                return "success";
            }

            @Override
            protected void onResult(String result) {
                // The update is sent with PUT even when both id lists are empty. Nothing local
                // changes until the server accepts it.
                HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/custom/class", updateClassRequestBean, new BaseRequestCallBack<String>() {
                    @Override
                    public void successCallBack(String callbackJson) {
                        // Local relation rows change only after the server accepts the update, so
                        // a failed request leaves the database as it was. The loops read this
                        // call's own copies of the added and deleted ids.
                        new AbstractRxAsyncTask<String>() {

                            @Override
                            protected String call() {

                                ZhLog.log("创建成功");
                                //添加增加的人
                                if (callAddIds.size() > 0) {
                                    for (long addId : callAddIds) {

                                        ClassStudentRelation classStudentRelation = new ClassStudentRelation();
                                        classStudentRelation.setClassId(groupId);
                                        classStudentRelation.setStuId(addId);
                                        // Operate 2 is set on both the inserted rows and the rows
                                        // passed for deletion.
                                        classStudentRelation.setOperate(2);
                                        ClassStudentRelationDaoHelper.getInstance().insertItem(classStudentRelation);
                                        ZhLog.log("添加成功groupid:" + groupId + " id:" + addId);
                                    }
                                }
                                if (callDeleteIds.size() > 0) {
                                    for (Long delete : callDeleteIds) {

                                        ClassStudentRelation classStudentRelation1 = new ClassStudentRelation();
                                        classStudentRelation1.setClassId(groupId);
                                        classStudentRelation1.setStuId(delete);
                                        classStudentRelation1.setOperate(2);
                                        // deleteItem gets a new object holding only classId, stuId
                                        // and operate, not a row read from the database.
                                        ClassStudentRelationDaoHelper.getInstance().deleteItem(classStudentRelation1);
                                        ZhLog.log("删除成功" + delete);
                                    }
                                }

                                return "success";
                            }

                            @Override
                            protected void onResult(String result) {
                                // The presenter is notified only after every insert and delete has
                                // run.
                                mIObjectManagementPresenter.addOrDeleteStudentSuccess();
                            }
                        }.execute();

                    }

                    @Override
                    public void failedCallBack(int i, String s) {
                        // The shared error handler runs first, then the presenter receives the raw
                        // code and message. The local relations are left unchanged.
                        HttpCallBackHandleHelper.getInstance().doHandleError(i, s, getHttpMsg(), null);
                        mIObjectManagementPresenter.callBackError(i, s);
                        ZhLog.log("创建失败:" + i + " msg:" + s);
                    }

                });
            }

        }.execute();

    }

    /**
     * 删除班群
     *
     * @param groupId 班群id
     */
    @Override
    public void deleteGroupById(final long groupId) {
        // userId and classId go in the query string, and the DELETE carries no body.
        String urlPath = "/api/v1/custom/class" + "?userId=" + ClassRoomConfig.getInstance().getUserId() + "&classId=" + groupId;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, urlPath, null, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(final String callbackJson) {
                new AbstractRxAsyncTask<String>() {

                    @Override
                    protected String call() {
                        ZhLog.log("删除成功:" + callbackJson);
                        // Both the class row and all of its student relations are removed, and
                        // only after the server confirms the delete.
                        ClassDetailDaoHelper.getInstance().deleteClassById(groupId);
                        ClassStudentRelationDaoHelper.getInstance().deleteClassRelationByClassId(groupId);
                        return "success";
                    }

                    @Override
                    protected void onResult(String result) {
                        mIObjectManagementPresenter.deleteGroupSuccess();
                    }

                }.execute();


            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.log("删除失败:code" + code + "   msg:" + msg);
                // On failure nothing local is removed; the presenter receives the code and
                // message.
                mIObjectManagementPresenter.deleteGroupError(code, msg);

            }
        });

    }

    /**
     * 修改或者新增的班群
     *
     * @param className  班群名称
     * @param buildId    创建的id
     * @param adapterPos 适配器坐标 用于接口返回时候刷新数据
     */
    @Override
    public void addBuildSelfGroup(final String className, final long buildId, final int adapterPos) {

        // buildId 0 means create a new group; any other value renames the group with that id.
        BuildSelfRequestBean buildSelfRequestBean = new BuildSelfRequestBean();
        buildSelfRequestBean.setClassName(className);
        buildSelfRequestBean.setClassId(buildId);
        buildSelfRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        ZhLog.log("修改自建:" + GsonUtil.toJsonStr(buildSelfRequestBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/custom/class", buildSelfRequestBean, new BaseRequestCallBack<BuildSelfResponseBean>() {
            @Override
            public void successCallBack(final BuildSelfResponseBean callbackJson) {
                // A successful transport can still carry a non-200 code. That case reaches
                // callBackError just like a failed request.
                if (callbackJson.getCode() == 200) {
                    if (buildId == 0) {
                        // The server returns the new group's id in data. It becomes the local
                        // classId.
                        final long classId = callbackJson.getData();
                        //新增班群并回传id
                        ClassDetail classDetail = new ClassDetail();
                        classDetail.setClassName(className);
                        // Class type 1 is not 0, so getClassAndGroupList lists this row as a group
                        // (type 3).
                        classDetail.setClassType(1);
                        // New groups report adapter position 0, while renames report the caller's
                        // adapterPos so the receiver knows which row to refresh.
                        classDetail.setAdapterPosition(0);
                        classDetail.setClassId(classId);
                        ClassDetailDaoHelper.getInstance().insert(classDetail);
                        ContextMessage.sendMsg("add_buildself_group_success", classDetail);
                    } else {
                        //修改班群
                        ClassDetail classDetail = classDetailDaoHelper.queryClassDetailById(buildId);
                        // The stored row is renamed and saved.
                        classDetail.setClassName(className);
                        classDetailDaoHelper.update(classDetail);
                        // The position is set after update, so it travels only with the message
                        // and is not part of that saved change.
                        classDetail.setAdapterPosition(adapterPos);
                        ContextMessage.sendMsg("add_buildself_group_success", classDetail);
                    }
                } else {
                    mIObjectManagementPresenter.callBackError(callbackJson.getCode(), callbackJson.getMsg());
                }
            }

            @Override
            public void failedCallBack(int i, String s) {
                mIObjectManagementPresenter.callBackError(i, s);
            }
        });
    }


    /**
     * 取差集
     * 从newsStuIds中去掉oldIds里已有的id并返回newsStuIds
     */
    public ArrayList<Long> doHandleIds(ArrayList<Long> oldIds, ArrayList<Long> newsStuIds) {

        // removeAll drops every occurrence of any id found in oldIds and returns the same list
        // object. Duplicates that are absent from oldIds remain.
        newsStuIds.removeAll(oldIds);
        return newsStuIds;


    }

    /**
     * 数据处理
     */
    public ArrayList<Student> dataProcessing(ArrayList<ClassStudentRelation> studentArrayList) {
        ArrayList<Student> student = new ArrayList<Student>();


        // A null relation list yields an empty result instead of an error.
        if (studentArrayList != null) {
            for (int i = 0; i < studentArrayList.size(); i++) {
                student.add(studentArrayList.get(i).getStudent());
            }
        }
        // Sorts in place using the pinyin comparator; an empty list is returned as is.
        Collections.sort(student, pinyinStudentComparator);
        return student;

    }


}
