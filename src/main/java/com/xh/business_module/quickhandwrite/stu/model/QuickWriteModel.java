/*
 * Issues quick-write requests through the task classes and hands each reply to the listener
 * registered when the reply arrives, not when the request was made. Each call wraps its reply in
 * an anonymous listener that reads the stored field at that moment. Replacing a listener
 * mid-request therefore redirects the reply, and clearing it drops the reply. readDetail downloads
 * a note file and reports it through the same detail listener as getDetail. The user name is read
 * once, when the single instance is built.
 */
package com.xh.business_module.quickhandwrite.stu.model;

import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.List;

public class QuickWriteModel {

    /**
     * Page size sent with every list request. It is an instance field, but getInstance only ever
     * returns one object.
     */
    public final int PAGE_SIZE = 10;

    private String userName;
    private int listIndex;
    private QuickWriteSendNoteTask.Listener sendNoteListener;
    private QuickWriteGetListTask.Listener getListListener;
    private QuickWriteGetDetailTask.Listener getDetailListener;
    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        static QuickWriteModel quickWriteModel = new QuickWriteModel();
    }

    public static QuickWriteModel getInstance() {
        return Holder.quickWriteModel;
    }

    /**
     * userName stays null when no user is stored. sendNote passes it on as is.
     */
    public QuickWriteModel() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            userName = user.getUsername();
        }
    }

    public void reset() {
        listIndex = 0;
    }

    public void sendNote(String taskId, String writeId, String imagePath, String txtPath, String stuId) {
        // sendNoteListener is read when the reply comes, so a null at that point silently drops
        // the reply.
        QuickWriteSendNoteTask.sendNote(userName, taskId, writeId, imagePath, txtPath, stuId, new QuickWriteSendNoteTask.Listener() {
            @Override
            public void onSuccess(SendNoteResBean.Data data) {
                if (sendNoteListener != null) {
                    sendNoteListener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (sendNoteListener != null) {
                    sendNoteListener.onFailed(code, msg);
                }
            }
        });
    }

    public void getList(String taskId, String writeId, int index) {
        // The index from the caller is sent along with PAGE_SIZE, which is 10.
        QuickWriteGetListTask.getList(taskId, writeId, index, PAGE_SIZE, new QuickWriteGetListTask.Listener() {
            @Override
            public void onSuccess(List<QuickWriteDetail> data, QuickWriteDetail self) {
                if (getListListener != null) {
                    getListListener.onSuccess(data, self);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getListListener != null) {
                    getListListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Replies go to getDetailListener, the same field that readDetail uses.
     */
    public void getDetail(String taskId, String writeId, int index, String imgThumb) {
        QuickWriteGetDetailTask.getDetail(taskId, writeId, index, imgThumb, new QuickWriteGetDetailTask.Listener() {
            @Override
            public void onSuccess(QuickWriteDetail detail) {
                if (getDetailListener != null) {
                    getDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getDetailListener != null) {
                    getDetailListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Wraps the downloaded text in a QuickWriteDetail that holds only the content and the student
     * name. The detail listener then gets the same type as it does from getDetail.
     */
    public void readDetail(String fileUrl, String filePath, String stuName) {
        NoteDownloadHelper.readNoteFile(fileUrl, filePath, new NoteDownloadHelper.NoteDownloadListener() {
            @Override
            public void onSuccess(String content) {
                if (getDetailListener != null) {
                    QuickWriteDetail detail = new QuickWriteDetail();
                    detail.setContent(content);
                    detail.setStudentName(stuName);
                    getDetailListener.onSuccess(detail);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (getDetailListener != null) {
                    getDetailListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Forwards the status flag unchanged to mOnGetStuStatusListener when the reply arrives.
     */
    public void getStuStatus(String taskId, String writeId) {
        QuickWriteStuStatusTask.getStuQuickWriteStatus(taskId, writeId, new QuickWriteStuStatusTask.OnGetStuStatusListener() {
            @Override
            public void onSuccess(boolean status) {
                if (mOnGetStuStatusListener != null) {
                    mOnGetStuStatusListener.onSuccess(status);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if (mOnGetStuStatusListener != null) {
                    mOnGetStuStatusListener.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * Passing null clears the listener, so later send replies are discarded.
     */
    public void setSendNoteListener(QuickWriteSendNoteTask.Listener sendNoteListener) {
        this.sendNoteListener = sendNoteListener;
    }

    /**
     * Passing null clears the listener, so list replies still in flight are discarded.
     */
    public void setGetListListener(QuickWriteGetListTask.Listener getListListener) {
        this.getListListener = getListListener;
    }

    /**
     * Shared by getDetail and readDetail; passing null silences both.
     */
    public void setGetDetailListener(QuickWriteGetDetailTask.Listener getDetailListener) {
        this.getDetailListener = getDetailListener;
    }

    public void setOnGetStuStatusListener(QuickWriteStuStatusTask.OnGetStuStatusListener onGetStuStatusListener) {
        this.mOnGetStuStatusListener = onGetStuStatusListener;
    }


}
