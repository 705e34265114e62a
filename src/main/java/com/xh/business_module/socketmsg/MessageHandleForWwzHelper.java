/*
 * Routes each incoming socket message by its numeric type. The JSON payload from getData is
 * usually parsed with GsonUtil into the matching bean and passed on through ContextMessage.sendMsg
 * under a fixed action string, where listeners elsewhere pick it up. Some cases also read and
 * update a TaskDetail row through TaskDetailDaoHelper before sending. Case 110 instead sends an
 * ordered Android broadcast, and several cases forward the raw data string without parsing it. A
 * payload that fails to parse either shows a toast or returns silently, and in both cases nothing
 * is sent. The synchronousBean field is the only state kept between calls and is written by cases
 * 102 and 112.
 */
package com.xh.business_module.socketmsg;

import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.synchronous.bean.ChannelCompletionBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SocketSendCompletionPosBean;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.manager.DialogFragmentManager;

/**
 * 这个类处理关于实现区的 socket信息
 *
 */

public class MessageHandleForWwzHelper implements SocketMsgDoHandAction {
    private static final String TAG = MessageHandleForWwzHelper.class.getSimpleName();
    /**
     * Holds the latest synchronisation payload: it is set by case 102 and replaced by case 112
     * once that case's payload parses.
     */
    private SynchronousBean synchronousBean;

    /**
     * Returns the same fixed string for every instance, whatever messages it has handled.
     */
    @Override
    public String getCreateTag() {
        return "sample_user_tag";
    }

    /**
     * Precondition: messageObj must be a SocketMessage, because the cast below throws
     * ClassCastException for any other type. Each call handles exactly one message synchronously
     * on the caller's thread.
     */
    @Override
    public void doHandleMsg(Object messageObj) {
        SocketMessage socketMessage = (SocketMessage) messageObj;
        // Types 100–117 cover the synchronised answering area, 301–309 the class exit and return
        // steps, and 600–611 explanation, messages and quick write. Any other type reaches default
        // and is ignored.
        switch (socketMessage.getType()) {
            case 100:
                //附件资料更新
                SocketSendMaterialBean attachMaterialBean = GsonUtil.fromJson(SocketSendMaterialBean.class, socketMessage.getData());
                // Both the bean and its material entity must be present, because listeners of the
                // update action receive the whole bean. If either is null, a toast is shown and
                // nothing is sent.
                if (attachMaterialBean == null || attachMaterialBean.getMaterialInfoEntity() == null) {
                    ToastUtils.showShort("数据错误!");
                    return;
                }
                ContextMessage.sendMsg("action_attach_material_update", attachMaterialBean);
                break;
            case 101:
                // The payload is itself a JSON string, so it is decoded to a String first. A null
                // or empty result returns without a toast or a broadcast.
                String stuListStr = GsonUtil.fromJson(String.class, socketMessage.getData());
                if (TextUtils.isEmpty(stuListStr)) return;
                ContextMessage.sendMsg("action_socket_choice_set_correct_answer", stuListStr);
                break;
            case 102:
                //通道教学
                synchronousBean = GsonUtil.fromJson(SynchronousBean.class, socketMessage.getData());
                if (synchronousBean == null) {
                    ToastUtils.showShort("数据错误，无法同步！");
                    return;
                }
                HLog.d(TAG, "同步数据: " + socketMessage.getData());
                ContextMessage.sendMsg("action_code_teacher_start_syn_activity", synchronousBean);
                break;
            case 103:
                ChannelCompletionBean completionBean = GsonUtil.fromJson(ChannelCompletionBean.class, socketMessage.getData());
                // Unlike most parsing cases, this one returns silently on a bad payload, with no
                // toast.
                if (completionBean == null) return;
                ContextMessage.sendMsg("action_socket_completion_set_correct_answer", completionBean);
                break;
            case 104:
                //选择题：通知学生附件有资料
                SocketSendMaterialBean choiceAttMaterialBean = GsonUtil.fromJson(SocketSendMaterialBean.class, socketMessage.getData());
                if (choiceAttMaterialBean == null || choiceAttMaterialBean.getMaterialInfoEntity() == null) {
                    return;
                }
                //更新task_detail表中附件字段
                TaskDetail choiceTaskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(choiceAttMaterialBean.getTaskId());
                if (choiceTaskDetail != null) {
                    choiceTaskDetail.setIsRelated(choiceAttMaterialBean.getMaterialInfoEntity().getType());
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(choiceTaskDetail);
                    //通知task更新列表
                    ContextMessage.sendMsg("action_socket_update_remarker", choiceTaskDetail);
                }
                // Sent even when no TaskDetail row matched, so the attachment screen is notified
                // whether or not the local table changed.
                ContextMessage.sendMsg("action_socket_attach_material", choiceAttMaterialBean);
                break;
            case 105:
                //选择题：通知学生附件资料已经取消
                String taskId = GsonUtil.fromJson(String.class, socketMessage.getData());
                if (TextUtils.isEmpty(taskId)) return;
                //修改task_detail表中附件字段
                TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
                if (taskDetail != null) {
                    // Zero marks the task as having no related attachment. This reverses what case
                    // 104 stores.
                    taskDetail.setIsRelated(0);
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
                    ContextMessage.sendMsg("action_socket_update_remarker", taskDetail);
                }

                // As in case 104, the cancel notice is sent even when the task id has no local
                // row.
                ContextMessage.sendMsg("action_socket_cancel_attach_material", taskId);
                break;
            case 106:
                //结束同步界面
                HLog.d(TAG, "结束同步界面 ");
                //关闭同步界面
                DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog");
                ContextMessage.sendMsg("action_socket_teacher_stop_syn", "");
                break;
            case 107:
                //通知学生做的图表题，题的信息 A:坐标轴横纵向
                SynTransferDataBean chartTransferDataBean = GsonUtil.fromJson(SynTransferDataBean.class, socketMessage.getData());
                if (chartTransferDataBean == null) {
                    ToastUtils.showShort("数据错误！");
                    return;
                }
                ContextMessage.sendMsg("action_socket_choice_chart_topic_info", chartTransferDataBean);
                break;
            case 108:
                //图表题, 请求获取小题备提内容或者大题切换（通知学生图表题切换第几个大题， 切换第几个小题）
                SynTransferDataBean chartTransferDataBeanChange = GsonUtil.fromJson(SynTransferDataBean.class, socketMessage.getData());
                if (chartTransferDataBeanChange == null) {
                    ToastUtils.showShort("数据错误");
                    return;

                }
                ContextMessage.sendMsg("action_socket_choice_chart_topic_index_or_selection_index", chartTransferDataBeanChange);
                break;
            case 109:
                SynStuFeedbackToTeaBean stuFeedbackToTeaBeanToTea = GsonUtil.fromJson(SynStuFeedbackToTeaBean.class, socketMessage.getData());
                if (stuFeedbackToTeaBeanToTea == null) return;
                HLog.d("xhhyj", "设置平板在线人数：2");
                // The sender's student id is recorded as having entered sync before the feedback
                // is forwarded. Listeners can therefore already see the updated count.
                PersonStatisticsHelper.getInstance().setEnterSyn(stuFeedbackToTeaBeanToTea.getStuId());
                ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", stuFeedbackToTeaBeanToTea);
                break;
            case 110:
                //强制交卷，广播发送至学生端
                ChannelForceHandInBean forceHandInBean = GsonUtil.fromJson(ChannelForceHandInBean.class, socketMessage.getData());
                if (forceHandInBean == null) {
                    ToastUtils.showShort("数据错误!");
                    return;
                }
                // Goes to the system broadcast mechanism rather than ContextMessage. Passing null
                // as the permission lets any registered receiver of this action get it, in
                // priority order. Because putExtra takes the bean directly, it must be Parcelable
                // or Serializable.
                Intent intent = new Intent("com_xh_smart_class_stu_local_broadcast_force_hand_in");
                intent.putExtra("force_hand_in_bean", forceHandInBean);
                Utils.getContext().sendOrderedBroadcast(intent, null);
                break;
            case 111:
                //移动滚动条
                SynTransferDataBean switchTopicBean = GsonUtil.fromJson(SynTransferDataBean.class, socketMessage.getData());
                if (switchTopicBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_completion_recycle_view_scroll_to_position", switchTopicBean);
                break;
            case 112:
                //选择题，填空题页面切换
                SynchronousBean synchronousNewBean = GsonUtil.fromJson(SynchronousBean.class, socketMessage.getData());
                if (synchronousNewBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                HLog.d(TAG, "同步切换学生数据: " + socketMessage.getData());
                // Unlike case 102, the field is replaced only after the null check, so a bad
                // page-switch payload keeps the previous synchronousBean.
                synchronousBean = synchronousNewBean;
                ContextMessage.sendMsg("action_socket_topic_simple_change_student_answer", synchronousNewBean);
                break;
            case 113:
                //同步数据：当前画笔坐标点 画笔类型 画笔粗细 画笔颜色
                ChannelStokesBean channelStokesBean = GsonUtil.fromJson(ChannelStokesBean.class, socketMessage.getData());
                if (channelStokesBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_syn_teacher_transfer_hand_writing_stroke", channelStokesBean);
                break;
            case 114:
                SocketSendCompletionPosBean completionPosBean = GsonUtil.fromJson(SocketSendCompletionPosBean.class, socketMessage.getData());
                if (completionPosBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_completion_check_correct_answer", completionPosBean);
                break;
            case 115:
                //老师端接收到学生提交选择或填空题答案的消息更新viewState
                NewUploadStuBean stuBean = GsonUtil.fromJson(NewUploadStuBean.class, socketMessage.getData());
                // A task id is required because it is the key for the local row and the value sent
                // at the end of this case.
                if (stuBean == null || TextUtils.isEmpty(stuBean.getTaskId())) {
                    ToastUtils.showShort("数据错误");
                    return;
                }

                String taskIdTemp = stuBean.getTaskId();
                TaskDetail taskDetailTemp = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskIdTemp);
                if (taskDetailTemp != null) {
                    // Item types 2 and 3 count a submission as one more view. Every other type
                    // counts it toward completion and records the student id.
                    if (taskDetailTemp.getItemType() == 2 || taskDetailTemp.getItemType() == 3) {
                        int viewedNum = taskDetailTemp.getViewedNum() + 1;
                        taskDetailTemp.setViewedNum(viewedNum);
                    } else {
                        taskDetailTemp.setIsStartUpload(1);
                        int completedNumTemp = taskDetailTemp.getCompletedNum();
                        int totalNumTemp = taskDetailTemp.getOriginTotalNumber();
                        completedNumTemp = completedNumTemp + 1;
                        // The count is capped at the original total. With 29 of 30 done, the next
                        // submission gives 30. With 30 of 30 done, 31 is clamped back to 30. If
                        // the total is 0, the stored count stays 0.
                        int complete = completedNumTemp >= totalNumTemp ? totalNumTemp : completedNumTemp;
                        taskDetailTemp.setCompletedNum(complete);

                        String completedId = taskDetailTemp.getCompletedUserIdList();
                        // Ids are kept as one comma-separated string. An empty list plus student 7
                        // gives "7", then student 12 gives "7,12". An id already in the list is not
                        // appended again.
                        String str = String.valueOf(stuBean.getStudentId());
                        if (TextUtils.isEmpty(completedId)) {
                            completedId = "" + str;
                        } else if (!("," + completedId + ",").contains("," + str + ",")) {
                            completedId = completedId + "," + str;
                        }
                        taskDetailTemp.setCompletedUserIdList(completedId);

                    }

                    // The row is saved and the desktop adapter refreshed only when the row exists.
                    // The completion notice on the next lines is sent for every valid stuBean.
                    TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetailTemp);
                    //通知adapter更新
                    ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetailTemp);
                }
                ContextMessage.sendMsg("action_socket_student_submit_choice_or_completion_topic_done", taskIdTemp);
                break;
            case 116:
                SynStuFeedbackToTeaBean synStudentToTeacherBean = GsonUtil.fromJson(SynStuFeedbackToTeaBean.class, socketMessage.getData());
                if (synStudentToTeacherBean == null) return;
                ContextMessage.sendMsg("action_socket_student_in_syn_get_data_from_tea", synStudentToTeacherBean);
                break;
            case 117:
                SynAttachMaterialBean synAttachMaterialBean = GsonUtil.fromJson(SynAttachMaterialBean.class, socketMessage.getData());
                if (synAttachMaterialBean == null) {
                    ToastUtils.showShort("数据错误");
                    return;
                }
                ContextMessage.sendMsg("action_socket_syn_attach_material_open_or_close", synAttachMaterialBean);
                break;


            //全局区
            //向学生发送退出正在听的课程
            case 301:
                // The class id must be a non-empty decoded string. Otherwise a toast is shown and
                // neither this broadcast nor the step-1 broadcast below is sent.
                String str = GsonUtil.fromJson(String.class, socketMessage.getData());
                if (str == null || str.length() == 0) {
                    ToastUtils.showShort("socket数据错误!");
                    return;
                }
                // There is no break here, so execution falls into case 302. A valid exit message
                // is always followed by the step-1 broadcast in the same call.
                ContextMessage.sendMsg("code_send_msg_to_stu_exit_current_class", str);
                //继续执行步骤1
            //课外活动，老师将学生踢回学校的状态
            //步骤1，整个退下课程
            case 302:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP1");
                // The step-1, step-3, fail and school-in cases send a null payload, so their
                // listeners must not depend on data. Only step 2 forwards the raw message data.
                ContextMessage.sendMsg("school_out_2_in_step1", null);
                break;
            //步骤2，开始下课片头回学校刷新课表
            case 303:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP2");
                // Forwards the raw JSON string unparsed, so listeners of step 2 must decode it
                // themselves.
                ContextMessage.sendMsg("school_out_2_in_step2", socketMessage.getData());
                break;
            //步骤3，下课动画结束，课表刷新完成
            case 304:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_STEP3");
                ContextMessage.sendMsg("school_out_2_in_step3", null);
                break;
            //老师显示下课失败，老师可以选择再次下课
            case 305:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_OUT_2_IN_FAIL");
                ContextMessage.sendMsg("school_out_2_in_fail", null);
                break;
            //下课成功之后老师回学校步骤1 发送课表，刷新课表
            case 306:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP1");
                ContextMessage.sendMsg("school_in_2_out_step1", null);
                break;
            //下课成功之后老师回学校步骤2 消失32个退下的人的动画
            case 307:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP2");
                ContextMessage.sendMsg("school_in_2_out_step2", null);
                break;
            //下课成功之后老师回学校步骤3 回到学校，课表刷新完成
            case 308:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_STEP3");
                ContextMessage.sendMsg("school_in_2_out_step3", null);
                break;
            //回学校失败，老师提示框，老师选择再次回学校
            case 309:
                HLog.d("MessageHandleHelper", "StudentDeskTopActivity doHandleMsg: CODE_SCHOOL_IN_2_OUT_FAIL");
                ContextMessage.sendMsg("school_in_2_out_fail", null);
                break;

            //讲解板块
            //向学生发送当前播放讲解
            case 600:
                // Sent without parsing or an emptiness check, so a null or empty id reaches the
                // listeners as is.
                String idStr = socketMessage.getData();
                HLog.d(TAG, "播放的data: " + idStr);
                ContextMessage.sendMsg("code_send_syn_play_show_explain", idStr);
                break;
            //告诉学生教师端当前在线人数
            case 601:
                HLog.d(TAG, "在线人数： " + socketMessage.getData());
                // The online count is forwarded as the raw data string. Parsing it into a number
                // is left to the listener.
                ContextMessage.sendMsg("action_code_send_online_person_info", socketMessage.getData());
                break;

            //留言板块
            //接收学生发送的留言消息
            case 602:
                HLog.d(TAG, "接收学生发送的留言消息: " + socketMessage.getData());
                // Message-board cases 602–605 only log and forward the raw payload. They do no
                // validation, so malformed data is passed on unchanged.
                ContextMessage.sendMsg("action_code_stu_send_leaving_msg_to_tea", socketMessage.getData());
                break;
            //老师同步留言列表界面, 学生接收到留言列表消息
            case 603:
                HLog.d(TAG, "学生接收留言列表消息: " + socketMessage.getData());
                ContextMessage.sendMsg("action_code_tea_syn_leaving_msg_to_stu", socketMessage.getData());
                break;
            //老师同步留言列表界面, 学生接收到留言弹幕消息
            case 604:
                HLog.d(TAG, "学生接收留言弹幕消息: " + socketMessage.getData());
                ContextMessage.sendMsg("action_code_tea_send_pop_leaving_msg_to_stu", socketMessage.getData());
                break;
            //同步列表切换
            case 605:
                ContextMessage.sendMsg("action_code_tea_list_scroll_msg_to_stu", socketMessage.getData());
                break;

            //快写功能模块
            //同步新建快写功能：学生端打开快写界面
            case 606:
                // Forwards the raw quick-write detail to all students. Case 611 below uses a
                // separate action for a single added student.
                ContextMessage.sendMsg("action_code_tea_send_syn_quick_write_detail_to_stu",
                        socketMessage.getData());
                break;

            //接收老师开启快写，清空答案则重新开始，不清空则开启，学生端发送清空答案
            case 607:
                HLog.d(TAG, "开启快写功能: " + socketMessage.getData());
                // The raw data is logged before parsing, so a payload that fails to parse still
                // appears in the log even though nothing is sent.
                QuickWriteBean openQuickWriteBean = GsonUtil.fromJson(QuickWriteBean.class, socketMessage.getData());
                if (openQuickWriteBean == null) return;
                ContextMessage.sendMsg("action_open_quick_write", openQuickWriteBean);
                break;

            //关闭快写
            case 608:
                HLog.d(TAG, "结束快写功能: " + socketMessage.getData());
                // The payload is only logged. A null object is sent, since closing needs no
                // parameters.
                ContextMessage.sendMsg("action_close_quick_write", null);
                break;
            //暂停学生快写作答计时
            //恢复学生快写作答计时
            case 609:
                HLog.d(TAG, "开启或者关闭快写功能: " + socketMessage.getData());
                // One action serves both pause and resume. Which one applies is decided by the
                // listener from the bean's contents.
                QuickWriteBean pauseOrResumeQuickBean = GsonUtil.fromJson(QuickWriteBean.class, socketMessage.getData());
                if (pauseOrResumeQuickBean == null) return;
                ContextMessage.sendMsg("action_pause_or_resume_quick_write", pauseOrResumeQuickBean);
                break;
            //老师接收到学生快写上交
            case 610:
                HLog.d(TAG, "接收学生快写上交: " + socketMessage.getData());
                // A submission that fails to parse is dropped silently, with no toast on the
                // teacher side.
                QuickWriteBean quickWriteBean = GsonUtil.fromJson(QuickWriteBean.class, socketMessage.getData());
                if (quickWriteBean == null) return;
                ContextMessage.sendMsg("action_code_stu_submit_quick_write_answer", quickWriteBean);
                break;

            // The payload is sent unparsed on an action separate from 606, so listeners can add
            // one student without reloading the whole list.
            case 611:
                //老师发送新的一个学生添加到快写列表
                //快写功能模块
                //同步新建快写功能：学生端打开快写界面(单个学生,每次发送学生)
                ContextMessage.sendMsg("action_code_tea_send_syn_quick_write_detail_to_single_stu",
                        socketMessage.getData());
                break;
            // Unknown message types are ignored without logging.
            default:
                break;
        }
    }
}
