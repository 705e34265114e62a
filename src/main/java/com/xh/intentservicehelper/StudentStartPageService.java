/*
 * Handles the student's class-start response, which arrives as JSON in the "startJson" extra. The
 * JSON is parsed into StuStartPageResponseBean, and its data is spread across app-wide holders.
 * The audio chat account and token are saved, and a non-empty network test URL is written under
 * "extUrl" for NetSpeedService to read. The filter items and the box IP address from the
 * micro-server lookup are stored, the menu tools go to the database, and the classroom detail is
 * kept in the memory cache. A null intent, empty JSON, a failed parse or missing data ends the
 * call without changes.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.cache.DiskLruCacheHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.dbhelper.MenuDetailDaoHelper;
import com.xh.business_module.livechat.bean.SynAudioUserInfo;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.GsonUtil;
import com.xh.communits.FilterItemsAbilitiesHelper;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.StuStartPageResponseBean;
import com.xh.responsebean.StuStartPageResponseDataBean;
import com.xh.xhcore.common.http.XHMicroServer;

import java.util.ArrayList;

public class StudentStartPageService extends IntentService {


    public StudentStartPageService(String name) {
        super(name);
    }

    public StudentStartPageService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The system can deliver a null intent to an IntentService, so there is nothing to handle
        // in that case.
        if (intent == null) {
            return;
        }
        String startJson = intent.getStringExtra("startJson");
        ZhLog.log("启动接口调用内容:" + startJson);
        if (!TextUtils.isEmpty(startJson)) {
            StuStartPageResponseBean stuStartPageResponseBean = GsonUtil.fromJson(StuStartPageResponseBean.class, startJson);
            // A failed parse gives null here, and in that case nothing is stored at all.
            if (stuStartPageResponseBean == null) {
                return;
            }
            ZhLog.log("解析成功:");
            StuStartPageResponseDataBean stuStartPageResponseDataBean = stuStartPageResponseBean.getData();
            if (stuStartPageResponseDataBean != null) {
                // Any exception from the saves below stops the remaining steps; it is only
                // printed, and the steps already done stay in effect.
                try {
                    SynAudioUserInfo.saveUserAccount(stuStartPageResponseDataBean.getAccid());
                    SynAudioUserInfo.saveUserToken(stuStartPageResponseDataBean.getToken());
                    String boxIpAddress = XHMicroServer.getInstance().getActualIp("SB103020");
                    // An empty URL leaves any earlier "extUrl" value in place.
                    if (!TextUtils.isEmpty(stuStartPageResponseDataBean.getNetTestUrl())) {
                        DiskLruCacheHelper.getInstance().put("extUrl", stuStartPageResponseDataBean.getNetTestUrl());
                    }
                    FilterItemsAbilitiesHelper.getInstance().setFilterItems(stuStartPageResponseDataBean.getFilterItems());
                    ZhLog.logws("通过微服务获取:" + boxIpAddress);
                    StudentClassRoomConfig.getInstance().setBoxIpAddress(boxIpAddress);
                    ArrayList menuDetails = stuStartPageResponseDataBean.getTools();
                    ZhLog.log("菜单栏工具:" + (menuDetails == null ? 0 : menuDetails.size()));
                    // An empty or missing tool list leaves the stored menu rows untouched.
                    if (menuDetails != null && menuDetails.size() > 0) {
                        ZhLog.log("菜单栏工具:插入");
                        MenuDetailDaoHelper.getInstance().insert(menuDetails);
                    }
                    //添加到缓存中
                    ClassRoomDetail classRoomDto = stuStartPageResponseDataBean.getClassroom();
                    // The classroom detail is stored under the fixed key 30000L, so any reader has
                    // to use that same key; a null classroom is stored as-is.
                    CacheHelper.getInstance().addDataToMemory(30000L,classRoomDto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
