/*
 * Singleton that sends every teacher-side quick-write request and routes each reply to the one
 * listener registered for that kind of result. Start, stop, pause/resume and list requests build
 * their path with url(), which puts the user, classroom and desktop in front. Detail and mark
 * requests use classroomUrl(), which has no user segment. A callback that finds no listener drops
 * the reply. The add methods store a single reference and never clear it themselves, so passing
 * null is the only way to stop delivery.
 */
package com.xh.business_module.quickhandwrite.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.http.HttpRequestResources;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetMarkInfoTask;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端快写的服务器请求：开启、关闭、暂停恢复、列表、详情、标记。每类结果只有一个监听者(后设置的替换先前的)
 */
public class QuickWriteTeaModel {
    /**
     * Created lazily by getInstance and then kept. Nothing resets it, so listeners set on it
     * persist between screens.
     */
    private static QuickWriteTeaModel instance;

    /**
     * Like the other listener fields below, except the mark-info one, this is read when the reply
     * arrives, not when the request is sent. A listener swapped in between therefore receives the
     * earlier request's result.
     */
    private OnStartQuickWriteListener mOnStartQuickWriteListener;
    private OnStopQuickWriteListener mOnStopQuickWriteListener;
    private OnPauseOrResumeQuickWriteListener mOnPauseOrResumeQuickWriteListener;
    private QuickWriteListListener mQuickWriteListListener;
    private QuickWriteAnswerDetailListener mQuickWriteAnswerDetailListener;
    private OnMarkStuQuickWriteListener mOnMarkStuQuickWriteListener;
    /**
     * Read when getMarkInfo is called and passed straight to the task, so the listener set at call
     * time gets the reply even if it is replaced before the reply comes back.
     */
    private QuickWriteGetMarkInfoTask.Listener mOnGetMarkInfoListener;

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized QuickWriteTeaModel getInstance() {
        if (instance == null) {
            instance = new QuickWriteTeaModel();
        }
        return instance;
    }

    /**
     * teachers/{userId}/classrooms/{classroomId}/desktops/{desktopId}/tasks/{taskId}/... 的前面几段参数
     */
    private String url(String format, Object... tail) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // The three fixed values come first, followed by the tail. For example, url(fmt, taskId,
        // id) formats with userId, classroomId, desktopId, taskId and id. String.format throws
        // MissingFormatArgumentException if the format has more slots than args, and it ignores
        // extra args.
        Object[] args = new Object[3 + tail.length];
        args[0] = config.getUserId();
        args[1] = config.getClassRoomId();
        // Read at call time, so a request built while another pager page is shown targets that
        // page's desktop.
        args[2] = config.getDesktopIdByViewPagerPosition();
        System.arraycopy(tail, 0, args, 3, tail.length);
        return String.format(format, args);
    }

    /**
     * classrooms/{classroomId}/desktops/{desktopId}/tasks/{taskId}/quickwriters/{id}/...
     */
    private String classroomUrl(String format, String taskId, String quickWriterId) {
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        // Exactly four values in the order classroom, desktop, task, quick writer, with no teacher
        // id; the format must expect them in that order.
        return String.format(format, config.getClassRoomId(), config.getDesktopIdByViewPagerPosition(), taskId, quickWriterId);
    }

    public void startQuickWrite(String taskId) {
        // POST with no body. Only taskId follows the three fixed path values.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url(HttpRequestResources.TEA_START_QUICK_HAND_WRITE_V1, taskId), null,
                new BaseRequestCallBack<StartResBean>() {
                    @Override
                    public void successCallBack(StartResBean bean) {
                        if (mOnStartQuickWriteListener == null) return;
                        // The new quick-writer id comes only from data. A 200 reply with no data
                        // is reported as a failure, so onStartFailed can receive code 200 together
                        // with the server's message.
                        if (bean.getCode() == 200 && bean.data != null) {
                            mOnStartQuickWriteListener.onStartSuccess(bean.data.quickWriterId);
                        } else {
                            mOnStartQuickWriteListener.onStartFailed(bean.getCode(), bean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (mOnStartQuickWriteListener != null) mOnStartQuickWriteListener.onStartFailed(code, msg);
                    }
                });
    }

    public void stopQuickWrite(String taskId, String quickWriterId) {
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url(HttpRequestResources.TEA_CLOSE_QUICK_WRITE_V1, taskId, quickWriterId), null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean bean) {
                        if (mOnStopQuickWriteListener == null) return;
                        if (bean.getCode() == 200) {
                            // Reports the id the caller passed in; the reply is read only for its
                            // code.
                            mOnStopQuickWriteListener.onStopSuccess(quickWriterId);
                        } else {
                            mOnStopQuickWriteListener.onStopFailed(bean.getCode(), bean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (mOnStopQuickWriteListener != null) mOnStopQuickWriteListener.onStopFailed(code, msg);
                    }
                });
    }

    /**
     * @param operationType 1 暂停(作答中时)，2 恢复(暂停中时)；成功时返回当前状态(0 进行中，2 暂停)和已提交人数
     */
    public void pauseOrResumeQuickWrite(String taskId, String quickWriterId, int operationType) {
        // operationType is formatted into the path as the third tail value, after taskId and
        // quickWriterId.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT,
                url(HttpRequestResources.TEA_PAUSE_OR_RESUME_QUICK_WRITE_V1, taskId, quickWriterId, operationType), null,
                new BaseRequestCallBack<PauseResBean>() {
                    @Override
                    public void successCallBack(PauseResBean bean) {
                        if (mOnPauseOrResumeQuickWriteListener == null) return;
                        if (bean.getCode() == 200 && bean.data != null) {
                            // Passes on the operationType from the reply, not the requested one,
                            // together with submitNum. A 200 reply without data is treated as a
                            // failure.
                            mOnPauseOrResumeQuickWriteListener.onPauseOrResumeSuccess(quickWriterId, bean.data.operationType, bean.data.submitNum);
                        } else {
                            mOnPauseOrResumeQuickWriteListener.onPauseOrResumeFailed(bean.getCode(), bean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (mOnPauseOrResumeQuickWriteListener != null) mOnPauseOrResumeQuickWriteListener.onPauseOrResumeFailed(code, msg);
                    }
                });
    }

    /**
     * 获取从 index 开始的一页学生快写
     */
    public void getStuQuickWriteAnswerList(String taskId, String quickWriterId, int index) {
        // size is always HttpRequestResources.PAGE_SIZE, so callers choose only the start index.
        String url = url(HttpRequestResources.QUICK_WRITE_LIST_V1, taskId, quickWriterId) + "?index=" + index + "&size=" + HttpRequestResources.PAGE_SIZE;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<ListResBean>() {
            @Override
            public void successCallBack(ListResBean bean) {
                if (mQuickWriteListListener == null) return;
                if (bean.getCode() == 200) {
                    // A 200 reply without data becomes an empty list, so onSuccess never receives
                    // null here.
                    mQuickWriteListListener.onSuccess(bean.data == null ? new ArrayList<>() : bean.data);
                } else {
                    mQuickWriteListListener.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mQuickWriteListListener != null) mQuickWriteListListener.onFailed(code, msg);
            }
        });
    }

    public void getSingleStuQuickWriteDetail(String taskId, String quickWriterId, long studentId, String quickWriterMsgId) {
        // Shares its path format with QuickWriteGetDetailTask but queries by student id and
        // message id instead of index. A null quickWriterMsgId is appended as the text null.
        String url = classroomUrl(HttpRequestResources.CHECK_STU_QUICK_WRITE_DETAIL_V1, taskId, quickWriterId)
                + "?studentId=" + studentId + "&quickWriterMsgId=" + quickWriterMsgId;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<DetailResBean>() {
            @Override
            public void successCallBack(DetailResBean bean) {
                if (mQuickWriteAnswerDetailListener == null) return;
                if (bean.getCode() == 200 && bean.data != null) {
                    // Goes to the same listener that readNoteFile uses, so onSuccess can receive
                    // either a full server entry or a content-only one.
                    mQuickWriteAnswerDetailListener.onSuccess(bean.data);
                } else {
                    mQuickWriteAnswerDetailListener.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mQuickWriteAnswerDetailListener != null) mQuickWriteAnswerDetailListener.onFailed(code, msg);
            }
        });
    }

    /**
     * 读取学生的笔记文件(本地有就读本地，否则下载)，结果交给详情监听
     */
    public void readNoteFile(String msgUrl, String quickWriterMsgId, String studentName) {
        // NoteDownloadHelper decides whether to read a local copy or download. This method only
        // adapts its result to the detail listener, which is looked up when the result arrives.
        NoteDownloadHelper.readNoteFile(msgUrl, quickWriterMsgId, new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String note) {
                if (mQuickWriteAnswerDetailListener != null) {
                    // A fresh entry with only content and name set. Its ids, URLs and marked flag
                    // stay at their defaults, so getQuickWriterMsgId returns null on it.
                    QuickWriteDetail detail = new QuickWriteDetail();
                    detail.setContent(note);
                    detail.setStudentName(studentName);
                    mQuickWriteAnswerDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mQuickWriteAnswerDetailListener != null) mQuickWriteAnswerDetailListener.onFailed(code, msg);
            }
        });
    }

    /**
     * @param operationType 1 标记，0 取消标记
     */
    public void markStuQuickWrite(String taskId, String quickWriterId, long studentId, String quickWriterMsgId, int operationType, int position) {
        // The query carries the student, the message and the operation. For example, operationType
        // 1 for student 5 appends &operationType=1 after ?studentId=5&quickWriterMsgId=....
        String url = classroomUrl(HttpRequestResources.MARK_OR_CANCEL_MARKED_QUCIK_WRITE_ANSWER, taskId, quickWriterId)
                + "?studentId=" + studentId + "&quickWriterMsgId=" + quickWriterMsgId + "&operationType=" + operationType;
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, null, new BaseRequestCallBack<DetailResBean>() {
            @Override
            public void successCallBack(DetailResBean bean) {
                if (mOnMarkStuQuickWriteListener == null) return;
                if (bean.getCode() == 200) {
                    // On 200, data is passed on even if null. operationType is the requested one,
                    // and position is never sent to the server; it is echoed back to the listener
                    // unchanged.
                    mOnMarkStuQuickWriteListener.onSuccess(bean.data, operationType, position);
                } else {
                    mOnMarkStuQuickWriteListener.onFailed(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                if (mOnMarkStuQuickWriteListener != null) mOnMarkStuQuickWriteListener.onFailed(code, msg);
            }
        });
    }

    public void getMarkInfo(String taskId, String quickWriterId, String quickWriterMsgId) {
        // If no mark-info listener is set, null is passed and the task drops the reply.
        QuickWriteGetMarkInfoTask.getMarkInfo(taskId, quickWriterId, quickWriterMsgId, mOnGetMarkInfoListener);
    }

    public void addOnStartQuickWriteListener(OnStartQuickWriteListener listener) {
        // Replaces any earlier listener, as each add method below does; null stops delivery of
        // start results.
        mOnStartQuickWriteListener = listener;
    }

    public void addOnStopQuickWriteListener(OnStopQuickWriteListener listener) {
        mOnStopQuickWriteListener = listener;
    }

    public void addOnPauseOrResumeQuickWriteListener(OnPauseOrResumeQuickWriteListener listener) {
        mOnPauseOrResumeQuickWriteListener = listener;
    }

    public void addQuickWriteListListener(QuickWriteListListener listener) {
        mQuickWriteListListener = listener;
    }

    public void addQuickWriteAnswerDetailListener(QuickWriteAnswerDetailListener listener) {
        mQuickWriteAnswerDetailListener = listener;
    }

    public void addOnMarkStuQuickWriteListener(OnMarkStuQuickWriteListener listener) {
        mOnMarkStuQuickWriteListener = listener;
    }

    public void setOnGetMarkInfoListener(QuickWriteGetMarkInfoTask.Listener listener) {
        // Named set rather than add but behaves the same way. The stored value is read when
        // getMarkInfo is called, not when the reply arrives.
        mOnGetMarkInfoListener = listener;
    }

    /**
     * Reply shapes read directly by this class's callbacks, which may touch their private fields
     * because they are nested in this class.
     */
    public static class StartResBean extends BaseResBean {
        private StartData data;

        static class StartData {
            private String quickWriterId;
        }
    }

    public static class PauseResBean extends BaseResBean {
        private PauseData data;

        static class PauseData {
            private int operationType;
            private int submitNum;
        }
    }

    /**
     * data is the list itself, unlike the student list reply, which nests a list and a self entry.
     */
    public static class ListResBean extends BaseResBean {
        private List<QuickWriteDetail> data;
    }

    /**
     * Used for both the detail reply and the mark reply.
     */
    public static class DetailResBean extends BaseResBean {
        private QuickWriteDetail data;
    }

    public interface OnStartQuickWriteListener {
        void onStartSuccess(String quickWriterId);

        void onStartFailed(int code, String msg);
    }

    public interface OnStopQuickWriteListener {
        void onStopSuccess(String quickWriterId);

        void onStopFailed(int code, String msg);
    }

    public interface OnPauseOrResumeQuickWriteListener {
        /**
         * quickWriterId is the id the caller passed, because the pause reply carries none.
         */
        void onPauseOrResumeSuccess(String quickWriterId, int operationType, int submitNum);

        void onPauseOrResumeFailed(int code, String msg);
    }

    public interface QuickWriteListListener {
        void onSuccess(List<QuickWriteDetail> list);

        void onFailed(int code, String msg);
    }

    public interface QuickWriteAnswerDetailListener {
        void onSuccess(QuickWriteDetail detail);

        void onFailed(int code, String msg);
    }

    public interface OnMarkStuQuickWriteListener {
        /**
         * detail can be null on success, because the mark callback does not check data.
         */
        void onSuccess(QuickWriteDetail detail, int operationType, int position);

        void onFailed(int code, String msg);
    }
}
