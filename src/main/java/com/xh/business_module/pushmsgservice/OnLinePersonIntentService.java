/*
 * Counts how many students of the desktop now in class are online and broadcasts the result as an
 * HTML-styled "title N / M" string. Online ids come from two places: a JSON list of ints held in
 * ClassRoomConfig, and the user ids in the attachments of open LAN websockets. The union is cut
 * down to the roster of the desktop whose id matches the class-begin desktop id. Any exception
 * drops the whole update.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.sockethelper.TeacherWebSocketHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.requestbean.WsRequestBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.java_websocket.WebSocket;

/**
 * 在线人员变化统计
 */
public class OnLinePersonIntentService extends IntentService {

    public OnLinePersonIntentService(String name) {
        super(name);
    }

    public OnLinePersonIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            ArrayList<Integer> onlineStudentList = new ArrayList<>();
            ArrayList<Integer> allstudentList = new ArrayList<>();//所有人
            String deskTopTitle = "";//桌面名称
            String teacherOnline = ClassRoomConfig.getInstance().getTeacherOnline();
            // An empty string or an empty JSON array means no ids come from this source.
            if (!TextUtils.isEmpty(teacherOnline) && !"[]".equals(teacherOnline)) {
                Gson gson = new Gson();
                ArrayList<Integer> dataTeacherList = gson.fromJson(teacherOnline, new TypeToken<ArrayList<Integer>>() {
                }.getType());
                // These ids are added without a duplicate check, unlike the socket ids below.
                onlineStudentList.addAll(dataTeacherList);
                ZhLog.log("Socket人员变化盒子当前在线人数:" + dataTeacherList.size());
            }
            Collection lanWebSocketStudentClient = TeacherWebSocketHelper.getInstance().getLanWebSockets();
            //首先 要获取以太网联接的在线人数
            if (lanWebSocketStudentClient != null && lanWebSocketStudentClient.size() > 0) {
                ZhLog.logws("Socket人员变化通过lanServer获取本地在线人数:" + lanWebSocketStudentClient.size());
                ZhLog.log("Socket人员变化本地连接人数:" + lanWebSocketStudentClient.size());
                Iterator iterator = lanWebSocketStudentClient.iterator();
                /**拿出带用户编号的*/
                while (iterator != null && iterator.hasNext()) {
                    WebSocket webSocket = (WebSocket) iterator.next();
                    // Closed sockets and empty attachments are skipped. The attachment's string
                    // form is parsed as a WsRequestBean.
                    if (webSocket.isOpen()) {
                        Object webSocketAttachment = webSocket.getAttachment();
                        if (webSocketAttachment != null && !TextUtils.isEmpty(webSocketAttachment.toString())) {
                            ZhLog.log("Socket人员变化连接老师平板参数:" + webSocket.getAttachment().toString());
                            WsRequestBean wsRequestBean = GsonUtil.fromJson(WsRequestBean.class, webSocketAttachment.toString());
                            if (wsRequestBean != null) {
                                // An id already present is not added again, so a student on two
                                // sockets, or also in the stored list, counts once.
                                if (!onlineStudentList.contains(Integer.valueOf(wsRequestBean.getUserId())))
                                    onlineStudentList.add(Integer.valueOf(wsRequestBean.getUserId()));
                            }
                        }
                    }
                }
            }
            ZhLog.log("Socket人员变化当前在线总人数是:" + onlineStudentList.size());
            ArrayList<ClassRoomShowBean> lists = DeskTopRelationHelper.getInstance().getLists();
            for (int i = 0; i < lists.size(); i++) {//遍历所有桌面
                ZhLog.log("Socket人员变化循环所有桌面" + i);
                ClassRoomShowBean classRoomShowBean = lists.get(i);
                /**获取当前上课的桌面*/
                if (ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId().equals(classRoomShowBean.getDeskTopId())) {
                    deskTopTitle = classRoomShowBean.getTitle();
                    ArrayList<ClassRoomStuListBean> subItems = (ArrayList<ClassRoomStuListBean>) classRoomShowBean.getSubItems();
                    if (subItems != null && subItems.size() > 0) {
                        for (int j = 0; j < subItems.size(); j++) {
                            allstudentList.add((int) subItems.get(j).getStuUserId());
                        }
                    }
                    break;
                }
            }
            ZhLog.logNoToSave("Socket人员变化当前在线人数:" + onlineStudentList.toString() + "  总人数:" + allstudentList.toString());
            // Keeps the online ids that are on the roster. For example, online [3, 5, 9] and
            // roster [3, 4, 5] leave [3, 5], so the message ends in 2 / 3.
            onlineStudentList.retainAll(allstudentList);

            // The count is wrapped in a font tag whose color comes from a string resource.
            ContextMessage.sendMsg("update_online_student_info", deskTopTitle + " <font color='" + Utils.getContext().getResources().getString(R.string.online_person_color) + "'>" + onlineStudentList.size() + "</font> / " + allstudentList.size());
            onlineStudentList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
