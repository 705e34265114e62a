/*
 * Handles the teacher's class-start response. The JSON is read from CacheHelper's memory cache
 * using the "key" extra that IntentServiceHelper wrote, then parsed into StartPageResponseBean.
 * The classroom detail is cached and broadcast, and the VIP level, audio chat account, token,
 * nickname, box IP, filter items, abilities and roll-call types go to their holders. A non-empty
 * network test URL is saved and NetSpeedService is started. The student, class and relation lists
 * are written to the database, either as a full insert when the "tabversion" extra is 0 or through
 * insertOrDelete otherwise, and then the table version for className is updated. Menu tools and
 * selector models are saved last. Any exception stops the remaining steps and is only logged.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.UserVipConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.CustomSelectionDaoHelper;
import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.livechat.bean.SynAudioUserInfo;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.communits.SignTypeHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.StartPageResponseBean;
import com.xh.xhcore.common.http.XHMicroServer;

import java.util.ArrayList;

public class TeacherStartPageService extends IntentService {

    public TeacherStartPageService(String name) {
        super(name);
    }

    public TeacherStartPageService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent can come from the system, and there is no key to read without one.
        if (intent == null) {
            return;
        }
        // 0 is the default when the key extra is missing.
        long key = intent.getLongExtra("key", 0);
        Object object = CacheHelper.getInstance().getDataFromMemCache(key);
        String startJson = "";
        // A cache miss leaves startJson empty, so the whole body below is skipped.
        if (object != null) {
            startJson = object.toString();
        }
        // A missing extra also gives 0, which sends the lists down the full-insert branch.
        long tabVersion = intent.getLongExtra("tabversion", 0);
        String className = intent.getStringExtra("className");
        ZhLog.operLogToSave("启动接口调用版本version:" + tabVersion);
        if (!TextUtils.isEmpty(startJson)) {
            StartPageResponseBean startPageResponseBean = GsonUtil.fromJson(StartPageResponseBean.class, startJson);
            if (startPageResponseBean == null) {
                return;
            }
            StartPageResponseBean.StartPageDetailDataBean startPageDataBean = startPageResponseBean.getData();
            if (startPageDataBean != null) {
                try {
                    if (startPageDataBean.getClassroom() != null) {
                        ClassRoomDetail classRoomDto = startPageDataBean.getClassroom();
                        // The detail is stored under the fixed key 40000L and then sent as the
                        // "teacher_start_success_recoverclassroom" message with the same object.
                        CacheHelper.getInstance().addDataToMemory(40000L,classRoomDto);
                        ContextMessage.sendMsg("teacher_start_success_recoverclassroom",classRoomDto);
                    }
                    UserVipConfig.getInstance().setLevel(startPageDataBean.getLevel());
                    SynAudioUserInfo.saveUserAccount(startPageDataBean.getAccid());
                    SynAudioUserInfo.saveUserToken(startPageDataBean.getToken());
                    // The URL is saved before the speed service starts, so that service reads the
                    // new value. An empty URL leaves the previous stored value, if any, for it to
                    // use.
                    if (!TextUtils.isEmpty(startPageDataBean.getGetNetTestUrl())) {
                        DiskLruCacheHelper.getInstance().put("extUrl", startPageDataBean.getGetNetTestUrl());
                    }
                    StartServiceHelper.getInstance().startNetSpeedService();
                    ClassRoomConfig.getInstance().setNickName(startPageDataBean.getNickName());
                    String boxIpAddress = XHMicroServer.getInstance().getActualIp("SB103020");
                    ZhLog.logws("通过微服务获取:" + boxIpAddress);
                    ClassRoomConfig.getInstance().setBoxIpAddress(boxIpAddress);
                    FilterItemsAbilitiesHelper.getInstance().setFilterItems(startPageDataBean.getFilterItems());
                    FilterItemsAbilitiesHelper.getInstance().setAbilities(startPageDataBean.getAbilities());
                    SignTypeHelper.getInstance().setSignTypes(startPageDataBean.getCallTheRollTypes());
                    ArrayList<Student> stuList = startPageDataBean.getStuList();
                    ArrayList<ClassDetail> classList = startPageDataBean.getClassList();
                    ArrayList<ClassStudentRelation> relationList = startPageDataBean.getRelationList();
                    long begin = System.currentTimeMillis();
                    ZhLog.operLogToSave("开始操作用户关系数据开始时间:" + begin);
                    // A version of 0 means every list is inserted as a whole. Any other value
                    // means the lists are applied through insertOrDelete. In each branch, a null
                    // or empty list is skipped.
                    if (tabVersion == 0) {
                        if (stuList != null && stuList.size() > 0) {
                            StudentDaoHelper.getInstance().insert(stuList);
                        }
                        if (classList != null && classList.size() > 0) {
                            ClassDetailDaoHelper.getInstance().insert(classList);
                        }

                        if (relationList != null && relationList.size() > 0) {
                            ClassStudentRelationDaoHelper.getInstance().insert(relationList);
                        }
                    } else {
                        ZhLog.operLogToSave("增量操作");
                        if (stuList != null && stuList.size() > 0) {
                            StudentDaoHelper.getInstance().insertOrDelete(stuList);
                        }
                        if (classList != null && classList.size() > 0) {
                            ClassDetailDaoHelper.getInstance().insertOrDelete(classList);
                        }
                        if (relationList != null && relationList.size() > 0) {
                            ClassStudentRelationDaoHelper.getInstance().insertOrDelete(relationList);
                        }
                    }
                    // The table version for className is moved to the server timestamp only after
                    // the lists above are written. If one of them throws, the version is kept.
                    TableVersionDaoHelper.getInstance().tabVersionChange(className, startPageDataBean.getTimeStamp());
                    // The logged duration covers only the three list writes and the version
                    // update.
                    long time = System.currentTimeMillis() - begin;
                    ZhLog.operLogToSave("结束操作用户关系数据 共耗时:" + time);
                    ArrayList menuDetails = startPageDataBean.getTools();
                    ZhLog.operLogToSave("菜单栏工具:" + (menuDetails == null ? 0 : menuDetails.size()));
                    if (menuDetails != null && menuDetails.size() > 0) {
                        ZhLog.operLogToSave("菜单栏工具:插入");
                        MenuDetailDaoHelper.getInstance().insert(menuDetails);
                    }
                    // The selector models are inserted whenever they are present, even if the list
                    // is empty.
                    if (startPageDataBean.getSelectorModels() != null) {
                        CustomSelectionDaoHelper.newInstance().insert(startPageDataBean.getSelectorModels());
                    }
                } catch (Exception e) {
                    // Only the message is logged, so a failure part-way leaves the steps already
                    // done in place and the later ones undone.
                    ZhLog.operLogToSave("老师端处理用户关系发生了异常:" + e.getMessage());
                }
            }
        }
    }
}
