/*
 * Sends question-related POST, PUT and GET requests through HttpBusinessBaseReq and reports each
 * outcome to an observer the caller supplies. Each request method first stores its observer in a
 * field of the shared singleton and then starts the request. The anonymous callback reads that
 * field when the response arrives, not the argument, so a later call or a regsiter method changes
 * who is notified. A parsed body with code 200 counts as success, and other body codes go to the
 * observer's failure path. Transport failures go first to HttpCallBackHandleHelper or
 * TipDialogHelper and then to the observer.
 */
package com.xh.tea.manager;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.BaseStuReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.ConfirmOrCancelLikeReqBean;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.bean.req.UpdateTagReqBean;
import com.xh.view.TipDialogHelper;

/**
 * Holds one observer per request kind, so at most one listener per kind receives callbacks at a
 * time.
 */
public class SingleCorrectReqManager {
  private static SingleCorrectReqManager instance;
  /**
   * Each field is written by its request method before sending and read inside the response
   * callback; the field may be null, so every callback checks it before use.
   */
  private InviteStudentCorrectResultObserver mInviteStuCorrectResultObserver;
  private ConfirmOrCancelLikeResultObserver mConfirmOrCancelLikeResultObserver;
  private GetSingleStuAnswerResultObserver mGetSingleStuAnswerResultObserver;
  private UploadImageSmallClassListener uploadImageSmallClassListener;
  private UpdateTagObserver mUpdateTagObserver;

  private SingleCorrectReqManager() {

  }

  /**
   * Creates the instance lazily on the first call and returns the same object afterwards, so every
   * caller shares the observer fields below.
   */
  public static SingleCorrectReqManager getInstance() {
    if (instance == null) {
      instance = new SingleCorrectReqManager();
    }
    return instance;
  }

  /**
   * 邀学生批改
   * @param isInvite 是否邀学生批改
   * @param baseTeaReqBean
   * @param mInviteStuCorrectResultObserver
   */
  public void inviteStudentCorrect(final boolean isInvite, final BaseTeaReqBean baseTeaReqBean, InviteStudentCorrectResultObserver mInviteStuCorrectResultObserver) {
    // Stored before sending because the callback reads this field rather than the parameter; a
    // second call before the first response arrives routes both responses to the newer observer.
    this.mInviteStuCorrectResultObserver = mInviteStuCorrectResultObserver;
    // isInvite only picks the endpoint path; both paths send the same bean and share the same
    // callback handling.
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
            isInvite ? "/api/v1/question/helpToCorrect" : "/api/v1/question/cancelCorrecting",
            baseTeaReqBean, new BaseRequestCallBack<CommonResBean>() {
              @Override
              public void successCallBack(CommonResBean result) {
                // Three-way split on the body code: 200 goes to successCallBack, 432 or 458 goes
                // to repeatCallBack, and any other code goes to failedCallBack with the server's
                // code and msg. For example, a body with code 458 never reaches failedCallBack.
                if (result.getCode() == 200) {
                  //callback
                  if (SingleCorrectReqManager.this.mInviteStuCorrectResultObserver != null) {
                    SingleCorrectReqManager.this.mInviteStuCorrectResultObserver.successCallBack();
                  }
                } else if (result.getCode() == 432 || result.getCode() == 458) {
                  if (SingleCorrectReqManager.this.mInviteStuCorrectResultObserver != null) {
                    SingleCorrectReqManager.this.mInviteStuCorrectResultObserver.repeatCallBack();
                  }
                } else {
                  //callback
                  if (SingleCorrectReqManager.this.mInviteStuCorrectResultObserver != null) {
                    SingleCorrectReqManager.this.mInviteStuCorrectResultObserver.failedCallBack(result.getCode(), result.getMsg());
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                // The helper is given a null listener, so the observer is notified right after the
                // helper returns. Both the helper's handling and the observer's failedCallBack run
                // for every transport failure.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), null);
                //callback
                if (SingleCorrectReqManager.this.mInviteStuCorrectResultObserver != null) {
                  SingleCorrectReqManager.this.mInviteStuCorrectResultObserver.failedCallBack(code, message);
                }
              }
            });

  }
  
  public void confirmOrCancelLike(final ConfirmOrCancelLikeReqBean confirmOrCancelLikeReqBean, ConfirmOrCancelLikeResultObserver mConfirmOrCancelLikeResultObserver) {
    this.mConfirmOrCancelLikeResultObserver = mConfirmOrCancelLikeResultObserver;
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/like",
            confirmOrCancelLikeReqBean, new BaseRequestCallBack<CommonResBean>() {
              @Override
              public void successCallBack(CommonResBean result) {
                if (result.getCode() == 200) {
                  //callback
                  if (SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver != null) {
                    // The value passed on is read from the captured request bean, not from the
                    // response, so the observer receives the isLike value that was sent.
                    SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver.successCallBack(confirmOrCancelLikeReqBean.getIsLike());
                  }
                } else {
                  //callback
                  if (SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver != null) {
                    SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver.failedCallBack(result.getCode(), result.getMsg());
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), null);
                //callback
                if (SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver != null) {
                  SingleCorrectReqManager.this.mConfirmOrCancelLikeResultObserver.failedCallBack(code, message);
                }
              }
            });
  }

  public void uploadImageSmallClass(ImageRecordReqBean imageRecordReqBean, UploadImageSmallClassListener uploadImageSmallClassListener) {
    this.uploadImageSmallClassListener = uploadImageSmallClassListener;
    // Same 200/other split as the like request, but the response is read as BaseResBean and
    // failures carry a third flag for the pop-up state.
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/setWK",
            imageRecordReqBean, new BaseRequestCallBack<BaseResBean>() {
              @Override
              public void successCallBack(BaseResBean result) {
                if (result.getCode() == 200) {
                  //callback
                  if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                    SingleCorrectReqManager.this.uploadImageSmallClassListener.successCallBack();
                  }
                } else {
                  //callback
                  if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                    // A parsed body with a non-200 code shows no tip dialog here, so isShowPop is
                    // always false on this path.
                    SingleCorrectReqManager.this.uploadImageSmallClassListener.failedCallBack(result.getCode(), result.getMsg(), false);
                  }
                }
                }

              @Override
              public void failedCallBack(int code, String message) {
                // The boolean returned by showTipDialog for the top activity is forwarded
                // unchanged as isShowPop on transport failures.
                boolean isShowErrorPopWindow = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                //callback
                if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                  SingleCorrectReqManager.this.uploadImageSmallClassListener.failedCallBack(code, message, isShowErrorPopWindow);
                }
              }
            });
  }

  /**
   * 查看答案
   * @param baseStuReqBean
   * @param mGetSingleStuAnswerResultObserver
   */
  public void getSingleStuAnswer(BaseStuReqBean baseStuReqBean, GetSingleStuAnswerResultObserver mGetSingleStuAnswerResultObserver) {
    this.mGetSingleStuAnswerResultObserver = mGetSingleStuAnswerResultObserver;
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/question/questionanswer",
            baseStuReqBean, new BaseRequestCallBack<BaseResBean>() {
              @Override
              public void successCallBack(BaseResBean result) {
                // Unlike the other callbacks, the null check comes first and returns early, so
                // with no observer the response is dropped without further handling.
                if (SingleCorrectReqManager.this.mGetSingleStuAnswerResultObserver == null) {
                  return;
                }
                if (result.getCode() == 200) {
                  // Success hands over the whole BaseResBean, leaving parsing of the answer to the
                  // observer.
                  SingleCorrectReqManager.this.mGetSingleStuAnswerResultObserver.successCallBack(result);
                } else {
                  SingleCorrectReqManager.this.mGetSingleStuAnswerResultObserver.failedCallBack(result.getCode(), result.getMsg());
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                // Same order as the invite request: the helper runs with a null listener, then the
                // observer is told directly.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), null);
                //callback
                if (SingleCorrectReqManager.this.mGetSingleStuAnswerResultObserver != null) {
                  SingleCorrectReqManager.this.mGetSingleStuAnswerResultObserver.failedCallBack(code, message);
                }
              }
            });
  }

  /**
   * 上传讲义
   * @param imageRecordReqBean
   * @param uploadImageSmallClassListener
   */
  public void uploadMaterialSmallClass(ImageRecordReqBean imageRecordReqBean, UploadImageSmallClassListener uploadImageSmallClassListener) {
    // Writes the same field as uploadImageSmallClass, so if both requests are pending, the
    // listener from whichever call came last receives both responses.
    this.uploadImageSmallClassListener = uploadImageSmallClassListener;
    // Uses PUT to a different path but the same ImageRecordReqBean and the same success and
    // failure handling as uploadImageSmallClass.
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/cwp/material",
            imageRecordReqBean, new BaseRequestCallBack<BaseResBean>() {
              @Override
              public void successCallBack(BaseResBean result) {
                if (result.getCode() == 200) {
                  //callback
                  if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                    SingleCorrectReqManager.this.uploadImageSmallClassListener.successCallBack();
                  }
                } else {
                  //callback
                  if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                    SingleCorrectReqManager.this.uploadImageSmallClassListener.failedCallBack(result.getCode(), result.getMsg(), false);
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                boolean isShowErrorPopWindow = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                //callback
                if (SingleCorrectReqManager.this.uploadImageSmallClassListener != null) {
                  SingleCorrectReqManager.this.uploadImageSmallClassListener.failedCallBack(code, message, isShowErrorPopWindow);
                }
              }
            });
  }

  /**
   * 题目标签
   * @param baseTagReqBean
   * @param mUpdateTagObserver
   */
  public void updateTag(UpdateTagReqBean baseTagReqBean, UpdateTagObserver mUpdateTagObserver) {
    // regsiterUpdateTagObserver writes this same field, so it can replace the listener while a tag
    // update is still pending.
    this.mUpdateTagObserver = mUpdateTagObserver;
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/question/updateTag",
            baseTagReqBean, new BaseRequestCallBack<BaseResBean>() {
              @Override
              public void successCallBack(BaseResBean result) {
                if (result.getCode() == 200) {
                  //callback
                  if (SingleCorrectReqManager.this.mUpdateTagObserver != null) {
                    SingleCorrectReqManager.this.mUpdateTagObserver.successCallBack();
                  }
                } else {
                  //callback
                  if (SingleCorrectReqManager.this.mUpdateTagObserver != null) {
                    // Body-level failure shows no dialog, so false is passed as isShowPop.
                    SingleCorrectReqManager.this.mUpdateTagObserver.failedCallBack(result.getCode(), result.getMsg(), false);
                  }
                }
                }

              @Override
              public void failedCallBack(int code, String message) {
                // Transport failure result from showTipDialog is forwarded as isShowPop, matching
                // the upload requests.
                boolean isShowErrorPopWindow = TipDialogHelper.showTipDialog(ContextMessage.getTopActivity(), code, null, getHttpMsg());
                //callback
                if (SingleCorrectReqManager.this.mUpdateTagObserver != null) {
                  SingleCorrectReqManager.this.mUpdateTagObserver.failedCallBack(code, message, isShowErrorPopWindow);
                }
              }
            });
  }
  
  /**
   * Replaces the tag observer without sending anything; passing null makes a pending updateTag
   * response reach no one.
   */
  public void regsiterUpdateTagObserver(UpdateTagObserver mUpdateTagObserver){
    this.mUpdateTagObserver = mUpdateTagObserver;
  }
  
  /**
   * Replaces the answer observer without sending anything; with null, the early return in
   * getSingleStuAnswer's success callback drops the response.
   */
  public void regsiterSingleStuAnswerResultObserver(GetSingleStuAnswerResultObserver mGetSingleStuAnswerResultObserver) {
    this.mGetSingleStuAnswerResultObserver = mGetSingleStuAnswerResultObserver;
  }

  /**
   * isShowPop is false for body-code failures and the tip dialog's return value for transport
   * failures.
   */
  public interface UpdateTagObserver {
    void successCallBack();

    void failedCallBack(int code, String errorMsg, boolean isShowPop);
  }


  public interface UploadImageSmallClassListener {
    void successCallBack();

    void failedCallBack(int code,String errorMsg, boolean isShowPop);
  }

  /**
   * successCallBack receives the isLike value taken from the request bean.
   */
  public interface ConfirmOrCancelLikeResultObserver {
    void successCallBack(int like);

    void failedCallBack(int code, String msg);
  }

  /**
   * repeatCallBack is used only for body codes 432 and 458; failedCallBack covers every other
   * non-200 body code and all transport failures.
   */
  public interface InviteStudentCorrectResultObserver {
    void successCallBack();

    void failedCallBack(int code, String msg);
    
    void repeatCallBack();
  }

  /**
   * successCallBack gets the raw BaseResBean; failedCallBack gets either the body code and msg or
   * the transport code and message.
   */
  public interface GetSingleStuAnswerResultObserver {
    void successCallBack(BaseResBean baseResBean);

    void failedCallBack(int code, String msg);
  }
}
