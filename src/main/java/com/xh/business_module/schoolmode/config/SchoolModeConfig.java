/*
 * Holds static school-mode state and switches the global service settings in CommonConstant
 * between campus mode and normal mode. getClassServers resets to normal mode, builds the ids to
 * check from the stored user into needCheckClassIds, and returns one request bean per id.
 * checkSchoolMode passes those ids to asyncCheckStatus, which asks BasketManager for the service
 * cluster, keeps ids reported enabled that match real classes in the local database, stores them
 * in usefulClassIdList and broadcasts them. openSchoolMode checks one class and switches to school
 * mode only when it passes; closeSchoolMode switches back.
 */
package com.xh.business_module.schoolmode.config;

import android.content.Context;
import android.util.SparseArray;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.constants.CommonConstant;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.http.XHMicroServerV2;
import com.xh.xhcore.common.http.microserver.v3.ClassServerTypesBean;
import com.zalnerex.basket.BasketConfig;
import com.zalnerex.basket.BasketManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.ServiceObserver;
import com.zalnerex.service.ServiceRequest;

import frame.utils.PLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchoolModeConfig {

    /**
     * 在校内模式下需要检测的班级id
     */
    private static int[] needCheckClassIds;

    /**
     * 可进入校内模式的班级id
     *
     * @see #asyncCheckStatus(int[])
     */
    private static SparseArray<String> usefulClassIdList;
    /**
     * 是否正在检测班级id
     *
     * @see #asyncCheckStatus(int[])
     */
    private static boolean isCheckClassId;

    /**
     * 通过用户信息 获取从企业集群和班级集群中 获取服务
     */
    public static List<ClassServerTypesBean> getClassServers(Context pContext) {
        // Resets the constants to normal mode before any class servers are requested.
        closeSchoolMode(null);
        CPVDUser user = CPVDUserData.getUser(pContext);
        // ids stays empty when there is no user or the user has no class ids, giving an empty list
        // and an empty, non-null needCheckClassIds. Example: class ids {12, 34} become {0, 12,
        // 34}.
        int[] ids = new int[0];
        if (user != null) {
            int[] classIds = user.getClassIds();
            if (classIds != null) {
                ids = new int[classIds.length + 1];
                ids[0] = 0; // 0表示学校盒子
                System.arraycopy(classIds, 0, ids, 1, classIds.length);
            }
            PLog.d("SchoolModeConfig", "getClassServers: schoolId = " + user.getSchoolId() + " userId = " + user.getUserId());
        }
        needCheckClassIds = ids;

        List<ClassServerTypesBean> typesBeanList = new ArrayList<>();
        PLog.d("SchoolModeConfig", "getClassServers: classIds = " + Arrays.toString(ids));
        for (int id : ids) {
            typesBeanList.add(genClassServerTypesBean(id));
        }
        // A new MyBasketConfig is installed on every call.
        BasketConfig.setBasketConfig(new MyBasketConfig());
        return typesBeanList;
    }

    private static ClassServerTypesBean genClassServerTypesBean(int pClassId) {
        ClassServerTypesBean bean = new ClassServerTypesBean();
        bean.setClassId(pClassId);
        bean.setServerTypes(genAllServerTypeList());
        return bean;
    }

    /**
     * If getClassServers has not run yet, needCheckClassIds is null and asyncCheckStatus only
     * clears the list, sending no broadcast.
     */
    public static void checkSchoolMode() {
        asyncCheckStatus(needCheckClassIds);
    }

    public static void clearData() {
        usefulClassIdList = null;
    }

    public static void closeSchoolMode(ServiceObserver pObserver) {
        HLog.d("SchoolModeConfig", "closeSchoolMode: ");
        setSchoolModelConfig(false, 0);
        BasketManager.removeObserver(pObserver);
    }

    /**
     * The observer is added only when the class passes the check, but the listener, which may be
     * null, receives the result either way.
     */
    public static void openSchoolMode(int pClassId, ServiceObserver pObserver, OnCheckClassIdListener pOnCheckClassIdListener) {
        HLog.d("SchoolModeConfig", "openSchoolMode: 开启校内模式 classId = " + pClassId);
        ServiceRequest request = new ServiceRequest.Builder()
                .classIds(new int[]{pClassId})
                .build();
        BasketManager.getInstance().asyncCheckServiceCluster(request, serviceCluster -> {
            boolean isBusinessEnable = serviceCluster.isServerEnable("", pClassId);
            boolean isFileEnable = serviceCluster.isServerEnable("", pClassId);
            HLog.d("SchoolModeConfig", "openSchoolMode: classId = " + pClassId + " isBusinessEnable = " + isBusinessEnable + " isFileEnable = " + isFileEnable);
            boolean isOpenSchoolMode = isBusinessEnable && isFileEnable;
            if (isOpenSchoolMode) {
                setSchoolModelConfig(true, pClassId);
                BasketManager.addObserver(pObserver);
            }
            if (pOnCheckClassIdListener != null) {
                pOnCheckClassIdListener.onResult(isOpenSchoolMode);
            }
        });
    }

    /**
     * CLASS_ID and the service ids are written before IS_SCHOOL_MODEL, so the flag changes last.
     */
    public static void setSchoolModelConfig(boolean pIsSchoolModel, int pClassId) {
        PLog.d("SchoolModeConfig", "setSchoolModelConfig: isSchoolModel = " + pIsSchoolModel + " classId = " + pClassId);
        if (pIsSchoolModel) {
            CommonConstant.APP_FILE_SERVICE_ID = "";
            CommonConstant.APP_SERVICE_ID = "";
            CommonConstant.APP_SERVER_TYPE_IM = "";
            CommonConstant.APP_SERVER_TYPE_USER = "";
            CommonConstant.CLASS_ID = pClassId;
        } else {
            CommonConstant.APP_FILE_SERVICE_ID = "SB103016";
            CommonConstant.APP_SERVICE_ID = "SA201003";
            CommonConstant.APP_SERVER_TYPE_IM = "SB103020";
            CommonConstant.APP_SERVER_TYPE_USER = "SB102002";
            CommonConstant.CLASS_ID = 0;
        }
        CommonConstant.IS_SCHOOL_MODEL = pIsSchoolModel;
    }

    /**
     *
     * @param pClassIds 可以为空
     */
    public static void asyncCheckStatus(int[] pClassIds) {
        // Cleared first, so getUsefulClassIds returns null while a check runs; with null ids
        // isCheckClassId is left unchanged.
        usefulClassIdList = null;
        if (pClassIds == null) {
            return;
        }
        PLog.d("SchoolModeConfig", "asyncCheckStatus: classIds = " + Arrays.toString(pClassIds));
        isCheckClassId = true;

        ServiceRequest request = new ServiceRequest.Builder()
                .classIds(pClassIds)
                .build();
        // Runs when the cluster check completes; the result map and flag are set only here.
        BasketManager.getInstance().asyncCheckServiceCluster(request, serviceCluster -> {
            List<Integer> usefulClassIds = new ArrayList<>();
            for (int id : pClassIds) {
                boolean isBusinessEnable = serviceCluster.isServerEnable("", id);
                boolean isFileEnable = serviceCluster.isServerEnable("", id);
                PLog.d("SchoolModeConfig", "onFinish: classId = " + id + " isBusinessEnable = " + isBusinessEnable + " isFileEnable = " + isFileEnable);
                if (isBusinessEnable && isFileEnable) {
                    usefulClassIds.add(id);
                }
            }
            // Only class rows with type 0 are kept as candidates for the result.
            ArrayList<ClassDetail> classDetails = ClassDetailDaoHelper.getInstance().queryClassList();
            ArrayList<ClassDetail> classDetailList = new ArrayList<>();
            if (classDetails != null) {
                for (ClassDetail classDetail :
                        classDetails) {
                    if (classDetail.getClassType() == 0) {// 仅实际班级
                        classDetailList.add(classDetail);
                    }
                }
            }
            // Id 0 gets a fixed label without a database row; any other enabled id is kept only if
            // it matches a type-0 class. Example: enabled {0, 12, 56}, where 12 is type 0 and 56
            // is type 1, gives {0, 12}.
            usefulClassIdList = new SparseArray<String>();
            if (usefulClassIds.contains(0)) {
                usefulClassIdList.put(0, "学校盒子");
            }
            for (ClassDetail classDetail : classDetailList) {
                // The int cast makes contains box an Integer, matching the list's element type.
                if (usefulClassIds.contains((int) classDetail.getClassId())) {
                    PLog.d("SchoolModeConfig", "班级信息: classDetail = " + classDetail);
                    usefulClassIdList.put((int) classDetail.getClassId(), classDetail.getClassName());
                }
            }
            // The flag is cleared before the broadcast, so receivers already see the check as
            // finished.
            isCheckClassId = false;
            ContextMessage.sendMsg("notifi_classid_update_ui", usefulClassIdList);
        });
    }


    /**
     * Returns null before the first check completes, after clearData, and while a check is
     * running.
     */
    public static SparseArray<String> getUsefulClassIds() {
        return usefulClassIdList;
    }

    public static boolean isCheckClassId() {
        return isCheckClassId;
    }

    /**
     * Builds a new list on each call, one ServerTypeBean per entry of the fixed four-element
     * array.
     */
    private static List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> genAllServerTypeList() {
        List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> reqBeans = new ArrayList<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean>();
        String[] serverType = {
                "",
                "",
                "",
                ""
        };
        for (int i = 0; i < serverType.length; i++) {
            XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean typeBean = new XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean();
            typeBean.setServerType(serverType[i]);
            reqBeans.add(typeBean);
        }
        return reqBeans;
    }

    /**
     * Called once per openSchoolMode request with whether school mode was switched on.
     */
    public interface OnCheckClassIdListener {
        void onResult(boolean isOpenSchoolMode);
    }

}
