/*
 * Sends a short recorded voice message. It uploads the local audio file, posts the uploaded file's
 * location to the chat API, stores a local record, and notifies the receivers over the socket. A
 * progress dialog is shown at the start and stays up through both the upload and the chat request;
 * it is hidden when the upload fails or when the chat request returns. Teacher and student callers
 * differ only in where the desktop, sender and classroom ids come from and in which socket route
 * is used.
 */
package com.xh.communits;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.ftp.FtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CreatePhraseRequestBean;
import com.xh.responsebean.CreatePhraseResponseBean;

public class CreatePhraseHelper {
    private static CreatePhraseHelper createPhraseHelper=null;
    public static synchronized CreatePhraseHelper getInstance(){
        if (createPhraseHelper==null){
            synchronized (CreatePhraseHelper.class){
                if (createPhraseHelper==null){
                    createPhraseHelper=new CreatePhraseHelper();
                }
            }
        }
        return createPhraseHelper;
    }

    //发送录音
    public void createPhrase(int timeLength, String localPath,int userId,boolean isStudent) {
        //显示dialog遮挡屏幕
        CommonDialogHelper.getInstance().showProgress();
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", localPath, new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {

            }

            @Override
            public void onSuccess(String key, String fileName, String filePath, String... photoParams) {

                // The filePath returned by the upload is passed on as the voice's server URL,
                // while localPath is kept for the local record and the FTP copy.
                createPhraseVoice(timeLength,filePath,localPath,userId,isStudent);
                //将文件复制到 FTP的共享目录下
                FtpManager.getInstance().copyToShareDir("ztktv4_resource", localPath, filePath);



            }

            @Override
            public void onFailed(String key, int errCode, String errMsg) {
                // 上传录音文件失败
                ZhLog.log("录音文件上传错误了:"+errCode+errMsg);
                // On upload failure only the dialog is cleared; no chat request is sent and no
                // toast is shown.
                CommonDialogHelper.getInstance().hideProgress();

            }
        });

    }

    /**
     * Teacher-side shortcut: the sender is the teacher and the receiver id is 0, which routes the
     * socket notice to the whole class.
     */
    public void createPhrase(int timeLength, String localPath) {
        createPhrase(timeLength,localPath,0,false);
    }
    //给服务器发送录音信息
    private void createPhraseVoice(int timeLength,String serverUrl,String localPath,int userId,boolean isStudent) {
        //发送 短音消息
        CreatePhraseRequestBean createPhraseRequestBean = new CreatePhraseRequestBean();
        // Students send from their current classroom desktop; teachers send from the desktop at
        // the current view pager position.
        if (isStudent){
            createPhraseRequestBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        }else {
            createPhraseRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        }
        createPhraseRequestBean.setFromId(isStudent?StudentClassRoomConfig.getInstance().getStudentId():ClassRoomConfig.getInstance().getUserId());//源id
        createPhraseRequestBean.setTimeLength(timeLength);//时间长度
        createPhraseRequestBean.setContent(serverUrl);//语音地址
        createPhraseRequestBean.setClassroomId(isStudent?StudentClassRoomConfig.getInstance().getClassRoomId():ClassRoomConfig.getInstance().getClassRoomId());//教室id
        createPhraseRequestBean.setToId(userId);//接收方id
        ZhLog.log("请求地址:/api/v1/chat/send  post参数:"+ GsonUtil.toJsonStr(createPhraseRequestBean));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/chat/send", createPhraseRequestBean, new BaseRequestCallBack<CreatePhraseResponseBean>() {
            @Override
            public void successCallBack(CreatePhraseResponseBean response) {
                //移除dialog遮挡屏幕
                CommonDialogHelper.getInstance().hideProgress();
                // Any code other than 200 only hides the dialog, with no toast, no local record
                // and no socket notice.
                if (response.getCode() == 200) {
                    ToastUtils.showShort("短音发送成功");
                    //将短音记录保存到本地
                    PhraseInfo phraseInfo=new PhraseInfo();
                    phraseInfo.setVoiceId(response.getData().getVoiceId());
                    phraseInfo.setLocalPath(localPath);
                    phraseInfo.setVoiceUrl(serverUrl);
                    // The stored record links the server voice id to both the local file path and
                    // the uploaded URL.
                    PhraseInfoDaoHelper.getInstance().insert(phraseInfo);

                    //发送消息给自己更新listview
                    ContextMessage.sendMsg("send_phrase_to_myself_action", response.getData());

                    //通过socket通知接收方
                    if (!isStudent&&userId==0){//老师端给全班发送短音
                        StartServiceHelper.getInstance().sendMsgTeacherToAll(SocketMessage.getInstance().setDataBean(phraseInfo).setMessageType(3).setMessageCreateByCanvas());
                    }else if (!isStudent) {//老师端对某个学生发送短音
                        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(SocketMessage.getInstance().setMessageCreateByCanvas().setDataBean(response.getData()).setMessageType(9),userId);
                    }else {
                        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage.getInstance().setMessageCreateByCanvas().setDataBean(response.getData()).setMessageType(9),userId);
                    }


                }
            }

            @Override
            public void failedCallBack(int errorId, String response) {
                //移除dialog遮挡屏幕
                CommonDialogHelper.getInstance().hideProgress();
                // The toast shows the error id and the response text joined with no separator.
                ToastUtils.showShort(errorId+response);
            }
        });
    }
}
