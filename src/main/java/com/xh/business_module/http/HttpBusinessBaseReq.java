/*
 * Builds per-user request headers and passes business HTTP calls on to HttpBaseReq with those
 * headers attached. Every forwarding method calls getHeadMap again on each request, so the headers
 * reflect the current user and classroom config at the moment of the call. The methods differ only
 * in whether the call is asynchronous or synchronous, which service id and class id are passed on,
 * and whether the payload is a typed body or a parameter map.
 */
package com.xh.business_module.http;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseReq;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHAppUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.HashMap;
import java.util.Map;

public class HttpBusinessBaseReq  {

	/**
	 * Reads the stored user from the app context; when there is none, the map comes back empty and
	 * requests go out with no custom headers.
	 */
	public static Map<String, Object> getHeadMap() {
		Map<String, Object> headMap = new HashMap<String, Object>();
		CPVDUser user = CPVDUserData.getUser(Utils.getContext());
		if(user != null) {
			headMap.put("UserId", user.getUserId());
			headMap.put("PackageName", Utils.getContext().getPackageName());
			headMap.put("VersionCode", Utils.getAppVersionCode());
			headMap.put("VersionName", XHAppUtil.getVersionName());
			ZhLog.logNoToSave("PackageName:"+Utils.getContext().getPackageName());
			// Only user types 1 and 4 add a ClassRoomId, each read from its own config singleton;
			// any other type gets the four base headers only.
			int userType = user.getUserType();
			if(userType == 1) {
				headMap.put("ClassRoomId", StudentClassRoomConfig.getInstance().getClassRoomId());
			}else if(userType == 4) {
				headMap.put("ClassRoomId", ClassRoomConfig.getInstance().getClassRoomId());
			}
		}
		return headMap;
	}

	public static <E,T> void baseHttpBusinessRequest(String appSeriverId, HttpRequest.RequestMethod requestMethod, String url, E data, BaseRequestCallBack<T> requestCallBack){
		HttpBaseReq.baseHttpRequest(CommonConstant.APP_SERVICE_ID, requestMethod, CommonConstant.CLASS_ID, url, data, getHeadMap(), requestCallBack);
	}

	public static <E,T> void baseHttpBusinessSyncRequest(String appSeriverId, HttpRequest.RequestMethod requestMethod, String url, E data, BaseRequestCallBack<T> requestCallBack){
		HttpBaseReq.baseHttpSyncRequest(CommonConstant.APP_SERVICE_ID, requestMethod, CommonConstant.CLASS_ID, url, data, getHeadMap(), requestCallBack);
	}

	/**
	 * Unlike the methods above, this one forwards the caller's service id and class id unchanged.
	 */
	public static <E,T> void baseHttpBusinessRequestSchoolMode(String appSeriverId, HttpRequest.RequestMethod requestMethod, String url, E data, BaseRequestCallBack<T> requestCallBack,int classId){
		HttpBaseReq.baseHttpRequest(appSeriverId, requestMethod, classId, url, data, getHeadMap(), requestCallBack);
	}

	public static <T> int baseHttpMapRequest(String appSeriverId, HttpRequest.RequestMethod requestMethod, String url, Map<String, Object> params, boolean haveHeadMap,BaseRequestCallBack<T> requestCallBack){
		return HttpBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, requestMethod, CommonConstant.CLASS_ID, url, params,haveHeadMap, getHeadMap(), requestCallBack);
	}
	/**
	 * Passes -1 as the class id and keeps the caller's service id; headMap is still built even
	 * when haveHeadMap is false, since HttpBaseReq decides whether to use it.
	 */
	public static <T> int baseHttpMapRequestOutSchoolMode(String appSeriverId, HttpRequest.RequestMethod requestMethod, String url, Map<String, Object> params, boolean haveHeadMap,BaseRequestCallBack<T> requestCallBack){
		return HttpBaseReq.baseHttpMapRequest(appSeriverId, requestMethod, -1, url, params,haveHeadMap, getHeadMap(), requestCallBack);
	}
	
}
