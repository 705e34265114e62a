/*
 * Sends task-creation and task-copy requests to the server and turns each reply into local
 * storage, app-wide messages and a listener call. The createTask variants and createTaskNotSendTo
 * store a listener and a send-to-students flag on the shared instance. createTaskOnly snapshots
 * both and posts the serialized data. On a 200 reply that carries a task, it inserts the task
 * through TaskDetailDaoHelper, broadcasts "task_create_done_message", may push the task over the
 * socket, and then calls the listener. sendPrepareTaskToDesktop follows the same shape for copying
 * a task to another desktop, and also marks the source as sent. getMaterialDetail fetches material
 * details, stores them and answers a listener passed per call.
 */
package com.xh.business_module.helper;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreateTaskRequestBean;
import com.xh.requestbean.SendTaskRequestBean;
import com.xh.responsebean.CreateTaskResponseBean;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.util.XHLog;

/**
 * 创建任务相关的方法
 *
 */

public class CreateTaskHelper<T> {
    /**
     * Log tag used only by the material-detail request logs.
     */
    private final String TAG = CreateTaskHelper.class.getSimpleName();

    /**
     * One shared instance: the listener and needSendSocketMsg fields below are taken when a
     * request starts, so each response answers the call that started it.
     */
    private static CreateTaskHelper createTaskHelper;

    /**
     * Listener of the latest create or copy call; createTaskOnly reads it when a request starts,
     * and clearListener and destoryHelper set it to null.
     */
    private ICreateTaskCallBackListener createTaskCallBackListener;

    /**
     * Whether the next createTaskOnly request may push the created task over the socket: true for
     * the three-argument createTask, false for createTaskNotSendTo.
     */
    private boolean needSendSocketMsg;


    /**
     * Lazily creates the shared instance; because the method is synchronized, racing callers still
     * get one instance.
     */
    public static synchronized CreateTaskHelper getInstance() {
        if (createTaskHelper == null) {
            synchronized (CreateTaskHelper.class) {
                if (createTaskHelper == null) {
                    createTaskHelper = new CreateTaskHelper();
                }
            }
        }
        return createTaskHelper;
    }

    /**
     * Only the stored task listener is dropped; requests already started still answer their own
     * listener.
     */
    public void clearListener() {
        createTaskCallBackListener = null;
    }

    /**
     * 创建任务并且是否需要发送给学生
     *
     * @param needSendSocketMsg
     * @param assertTaskType
     * @param data
     * @param createTaskCallBackListener
     */
    public void createTask(boolean needSendSocketMsg, int assertTaskType, T data, ICreateTaskCallBackListener createTaskCallBackListener) {
        // Both fields must be set before the request goes out, since createTaskOnly takes them for
        // its response.
        this.createTaskCallBackListener = createTaskCallBackListener;
        this.needSendSocketMsg = needSendSocketMsg;
        createTaskOnly(assertTaskType, data);
    }

    /**
     * 创建任务并且发送给学生，一般都是默认这个选项
     *
     * @param assertTaskType
     * @param data
     * @param createTaskCallBackListener
     */
    public void createTask(int assertTaskType, T data, ICreateTaskCallBackListener createTaskCallBackListener) {
        // Defaults to pushing to students, but the push still only happens when the shown desktop
        // is the one the class began on.
        this.createTaskCallBackListener = createTaskCallBackListener;
        this.needSendSocketMsg = true;
        createTaskOnly(assertTaskType, data);
    }

    /**
     * Drops the stored task listener; requests already started still answer their own listeners.
     * The shared instance itself stays.
     */
    public void destoryHelper() {
        createTaskCallBackListener = null;
    }

    /**
     * Like createTask with the flag false: the task is created, stored and broadcast locally but
     * never pushed over the socket.
     */
    public void createTaskNotSendTo(int assetType, T data, ICreateTaskCallBackListener createTaskCallBackListener) {
        this.createTaskCallBackListener = createTaskCallBackListener;
        this.needSendSocketMsg = false;//不发送给学生
        createTaskOnly(assetType, data);
    }


    /**
     * 真实的创建任务，可以使用创建任务成功事件来刷新UI
     *
     * @param assetType
     * @param data
     */
    private void createTaskOnly(int assetType, T data) {
        // Taken now, so a call started before this response arrives cannot redirect it.
        final ICreateTaskCallBackListener createTaskCallBackListener = this.createTaskCallBackListener;
        final boolean needSendSocketMsg = this.needSendSocketMsg;
        CreateTaskRequestBean createTaskRequestBean = new CreateTaskRequestBean(GsonUtil.toJsonStr(data), assetType);
        // The asset type goes both into the request body and into the query, e.g. type 3 gives
        // /api/v1/create/task?type=3; the data object travels as a JSON string.
        String createTaskUrl = "/api/v1/create/task?type=" + assetType;
        ZhLog.logTask("创建任务地址:url:" + createTaskUrl + "  请求参数:" + GsonUtil.toJsonStr(createTaskRequestBean));
        // The reply is parsed as CreateTaskResponseBean; a transport failure arrives in
        // failedCallBack and a parsed reply in successCallBack.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, createTaskUrl, createTaskRequestBean, new BaseRequestCallBack<CreateTaskResponseBean>() {
            @Override
            public void successCallBack(CreateTaskResponseBean bean) {
                ZhLog.logTask("创建成功返回实体:" + GsonUtil.toJsonStr(bean));
                // Only code 200 counts as success; any other code is passed on to the listener's
                // failure path with the server's own code and message.
                if (bean.getCode() == 200) {
                    TaskDetail taskDetail = bean.getData();
                    //数据库存储对象
                    if (taskDetail != null) {
                        // Stored first, so the database already holds the task when the broadcast
                        // and the listener run.
                        TaskDetailDaoHelper.getInstance().insert(taskDetail);

                        ContextMessage.sendMsg("task_create_done_message", taskDetail);
                        //通过socket发送给学生
                        if (needSendSocketMsg) {//如果需要发送给学生
                            //如果当前桌面不是被标记可以发送给学生的桌面，则直接不需要发送给学生
                            if (ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition()
                                    .equals(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId())) {
                                //发送自建资源数据给学生
                                //是否来自于ppt
                                ZhLog.logTask("taskDetail.getIsFromPPT()-->" + taskDetail.getIsFromPPT());
                                // Message type 0 and the canvas marker are set on the shared
                                // SocketMessage instance, which is then handed to
                                // sendMsgTeacherToAll.
                                SocketMessage socketMessageTemp = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
                                ZhLog.logTask("发送数据给学生----》》    " + GsonUtil.toJsonStr(socketMessageTemp));
                                //发送给socket....
                                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessageTemp);
                            } else {
                                ZhLog.logTask("备课桌面是不需要发送给学生的");
                            }
                        }
                        // Success is reported after any socket push, and also when the push was
                        // skipped because another desktop is shown.
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskSuccess(taskDetail);
                        }
                    } else {
                        if (createTaskCallBackListener != null) {
                            // A 200 reply without task data is reported as a failure with code -1.
                            createTaskCallBackListener.createTaskFailed(-1, "创建任务为空");
                        }
                    }
                } else {
                    ZhLog.logTask("创建任务失败successError:" + bean.getCode() + " " + bean.getMsg());
                    if (createTaskCallBackListener != null) {
                        createTaskCallBackListener.createTaskFailed(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.logTask("创建任务失败failedCallBack:" + code + " " + msg);
                // Transport failures also show a tip dialog on the top activity, with getHttpMsg()
                // as its last argument, before the listener hears of them.
                TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if (createTaskCallBackListener != null) {
                    createTaskCallBackListener.createTaskFailed(code, msg);
                }
            }
        });
    }

    /**
     * 备课任务复制到教学桌面
     *
     * @param userId
     * @param taskId
     * @param targetDesktopId
     * @param createTaskCallBackListener
     */
    public void sendPrepareTaskToDesktop(int userId, String taskId, String targetDesktopId, ICreateTaskCallBackListener createTaskCallBackListener) {
        // The field is set for later createTaskOnly calls, but this request's callbacks answer the
        // listener parameter that the anonymous class captures, so clearListener does not silence
        // them.
        this.createTaskCallBackListener = createTaskCallBackListener;
        SendTaskRequestBean requestBean = new SendTaskRequestBean();
        requestBean.setUserId(userId);
        requestBean.setTargetDesktopId(targetDesktopId);
        requestBean.setTaskId(taskId);
        ZhLog.logTask("备课复制任务:/api/v1/task/send 参数:" + GsonUtil.toJsonStr(requestBean));
        // Asks the server to copy task taskId for user userId onto targetDesktopId; the reply
        // carries the new copy as a TaskDetail.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/task/send", requestBean, new BaseRequestCallBack<CreateTaskResponseBean>() {
            @Override
            public void successCallBack(CreateTaskResponseBean bean) {
                if (bean.getCode() == 200) {
                    ZhLog.logTask("复制任务成功:" + GsonUtil.toJsonStr(bean));
                    //修改原资源状态为已复制
                    TaskDetail originTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                    // If the source task is no longer in the local database, only its sent mark
                    // and desktop refresh are skipped; the copy is still handled below.
                    if (originTaskDetail != null) {
                        originTaskDetail.setSentMark(1);//原数据设置为已发送状态
                        TaskDetailDaoHelper.getInstance().updateTaskDetail(originTaskDetail);
                        //刷新原数据桌面
                        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", originTaskDetail);
                    }
                    //执行被复制的桌面内容
                    TaskDetail taskDetail = bean.getData();
                    // By this point the source task, if found, has already been marked sent, so a
                    // missing copy leaves that mark in place while reporting -1.
                    if (taskDetail == null) {
                        if (createTaskCallBackListener != null) {
                            createTaskCallBackListener.createTaskFailed(-1, "创建任务为空");
                        }
                        return;
                    }
                    TaskDetailDaoHelper.getInstance().insert(taskDetail);
                    ContextMessage.sendMsg("task_create_done_message", taskDetail);
                    // Unlike createTaskOnly, the listener hears of success before the socket push,
                    // and the push does not depend on which desktop is shown.
                    if (createTaskCallBackListener != null) {
                        createTaskCallBackListener.createTaskSuccess(taskDetail);
                    }
                    //发送到教学端
                    SocketMessage socketMessageTemp = SocketMessage.getInstance().setDataBean(taskDetail).setMessageType(0).setMessageCreateByCanvas();
                    // The copy's own desktop id is passed along with the message.
                    StartServiceHelper.getInstance().sendMsgPrepareToBeginTeacherToAll(socketMessageTemp, taskDetail.getDesktopId());
                } else {
                    ZhLog.logTask("备课复制任务失败successError:" + bean.getCode() + " " + bean.getMsg());
                    if (createTaskCallBackListener != null) {
                        createTaskCallBackListener.createTaskFailed(bean.getCode(), bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.logTask("复制任务失败failedCallBack:" + code + " " + msg);
                TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                if (createTaskCallBackListener != null) {
                    createTaskCallBackListener.createTaskFailed(code, msg);
                }
            }
        });
    }

    /**
     * 任务详情回调
     */
    public interface ICreateTaskCallBackListener {
        /**
         * Receives the TaskDetail after it has been inserted into the local database.
         */
        void createTaskSuccess(TaskDetail taskDetail);

        /**
         * code is the transport code from failedCallBack, the server code of a non-200 reply, or
         * -1 for a 200 reply without task data.
         */
        void createTaskFailed(int code, String msg);
    }

    /**
     * 获取素材详情
     */
    public void getMaterialDetail(BaseTaskDetailReqBean baseTaskDetailReqBean, IGetMaterialDetailListener listener) {
        // A GET request; baseTaskDetailReqBean is handed to HttpBusinessBaseReq as the request
        // object.
        String url = "/api/v1/tea/classroom/taskDetail";

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, baseTaskDetailReqBean, new BaseRequestCallBack<SimpleTaskDetailBean>() {
            @Override
            public void successCallBack(SimpleTaskDetailBean bean) {
                XHLog.d(TAG, "获取素材详情成功： " + bean.toString());
                // Success needs both code 200 and non-null data; a 200 reply without data goes to
                // the failure callback with code 200.
                if (bean.getCode() == 200 && bean.getData() != null) {
                    SimpleTaskDataBean data = bean.getData();
                    MaterialInfoEntity mineMaterialInfoEntity = data.getMaterial();//我的

                    // The material is stored with the material type from the reply before the
                    // listener receives it.
                    MaterialInfoEntityDaoHelper.newInstance().insert(mineMaterialInfoEntity,data.getMaterialType());//存储

                    if (listener != null)
                        listener.getMaterialDetailSuccess(mineMaterialInfoEntity);
                } else {
                    XHLog.d(TAG, "获取素材详情失败： code: " + bean.getCode() + " msg: " + bean.getMsg());
                    if (listener != null)
                        listener.getMaterialDetailFailed(bean.getCode(), bean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                XHLog.d(TAG, "获取素材详情失败： code: " + code + " msg: " + msg);
                // Unlike the task requests, transport failures here show no dialog; the listener
                // gets getHttpMsg() as its third argument instead.
                if (listener != null)
                    listener.getMaterialDetailFailed(code, msg, getHttpMsg());
            }
        });
    }


    /**
     * Passed per call to getMaterialDetail rather than stored on the instance.
     */
    public interface IGetMaterialDetailListener {

        void getMaterialDetailSuccess(MaterialInfoEntity mineMaterialInfoEntity);

        void getMaterialDetailFailed(int code, String msg, String httpMsg);
    }
}
