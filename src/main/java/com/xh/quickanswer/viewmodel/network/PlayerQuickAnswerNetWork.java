/*
 * Builds quick-answer REST requests through one shared instance. Each method formats the ids into
 * a path template, fills a parameter map and passes the HTTP method, path and map to
 * HttpBusinessBaseReq.baseHttpMapRequest, together with SERVER_TYPE and the caller's callback, so
 * results reach the caller only through that callback. Start, close, query and pause/resume put
 * their ids in the path, while sending an answer posts them in the body. File upload goes through
 * HttpBaseUpload instead.
 */
package com.xh.quickanswer.viewmodel.network;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerQuickAnswerNetWork {
    private static String SERVER_TYPE = CommonConstant.APP_SERVICE_ID;
    private static String QUICK_TEA_BASE_URL = "";


    /**
     * QUICK_TEA_BASE_URL is not final, so this value is computed once at class initialisation, in
     * declaration order. Reassigning the base later does not change this path or
     * QUICK_ANSWER_SEND.
     */
    private final static String QUICK_BASE_URL = QUICK_TEA_BASE_URL + "/api/v1/quickAnswer";
    private final static String QUICK_ANSWER_SEND = QUICK_BASE_URL + "/sendQuickAnswer";

    /**
     * The four %s slots take the teacher, classroom, desktop and task ids in that order. The close
     * template adds the quick-answer id as a fifth.
     */
    private static final String QUICK_ANSWER_START = "/api/v2/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickanswer";
    private static final String QUICK_ANSWER_CLOSE = "/api/v2/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickanswers/%s";
    private static final String QUICK_ANSWER_GET = "/api/v2/classrooms/%s/desktops/%s/tasks/%s/quickanswers/%s/detail";

    private static final String QUICK_ANSWER_TOGGLE_RESUME_PAUSE = "/api/v2/classrooms/%s/desktops/%s/tasks/%s/quickanswers/%s?operationType=%s";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PlayerQuickAnswerNetWork instance;

    public static PlayerQuickAnswerNetWork getInstance() {
        if (instance == null) {
            synchronized (PlayerQuickAnswerNetWork.class) {
                if (instance == null) {
                    instance = new PlayerQuickAnswerNetWork();
                }
            }
        }
        return instance;
    }

    public void uploadFile(String path, RequestCallBack.UploadListener uploadListener) {
        String url = "http://files.example/FileServer/file/upload/CA104004";
        HttpBaseUpload.httpUpload(url, path, uploadListener);
    }

    /**
     * 发起课堂抢答
     */
    public <T> void startQuickAnswer(long teacherId, String classroomId, String desktopId, String taskId, String backgroundImg, BaseRequestCallBack<T> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("backgroundImg", backgroundImg);
        // For teacherId 7, classroom "c", desktop "d" and task "t", this yields
        // /api/v2/teachers/7/classrooms/c/desktops/d/tasks/t/quickanswer.
        String startUrl = String.format(QUICK_ANSWER_START, teacherId, classroomId, desktopId, taskId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, startUrl, params, false, callBack);
    }

    /**
     * 关闭抢答
     */
    public <T> void closeQuickAnswer(long teacherId, String classroomId, String desktopId, String taskId, String quickAnswerId, BaseRequestCallBack<T> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        String closeUrl = String.format(QUICK_ANSWER_CLOSE, teacherId, classroomId, desktopId, taskId, quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.DELETE, closeUrl, params, false, callBack);
    }

    /**
     * 提交抢答
     */
    public <T> void sendQuickAnswer(String classroomId, String desktopId, String askQuestionid, long userId, String userName, String msg, BaseRequestCallBack<T> callBack) {
        // Unlike the other calls, this one uses the v1 path and sends the ids in the body.
        // askQuestionid is sent under the key quickAnswerId.
        Map<String, Object> params = new HashMap<>();
        params.put("classroomId", classroomId);
        params.put("desktopId", desktopId);
        params.put("quickAnswerId", askQuestionid);
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("answerMsg", json);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.POST, QUICK_ANSWER_SEND, params, false, callBack);
    }

    /**
     * 获取当前抢答
     */
    public <T> void getQuickAnswer(String classroomId, String desktopId, String taskId, String quickAnswerId, BaseRequestCallBack<T> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        String getUrl = String.format(QUICK_ANSWER_GET, classroomId, desktopId, taskId, quickAnswerId);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.GET, getUrl, params, false, callBack);
    }

    /**
     * 切换暂停/恢复状态
     */
    public <T> void toggleResumePause(String classroomId, String desktopId, String taskId, String quickAnswerId, int operationType, BaseRequestCallBack<T> callBack) {
        HashMap<String, Object> params = new HashMap<>();
        // operationType is formatted into the query string, so a value of 1 with quick answer "q"
        // ends the path in quickanswers/q?operationType=1. The params map stays empty.
        String getUrl = String.format(QUICK_ANSWER_TOGGLE_RESUME_PAUSE, classroomId, desktopId, taskId, quickAnswerId, operationType);
        HttpBusinessBaseReq.baseHttpMapRequest(SERVER_TYPE, HttpRequest.RequestMethod.PATCH, getUrl, params, false, callBack);
    }

    private PlayerQuickAnswerNetWork() {
    }
}
