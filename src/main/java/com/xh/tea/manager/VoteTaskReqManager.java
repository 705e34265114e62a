/*
 * Sends vote requests over HTTP and a task-creation request through CreateTaskHelper, logging each
 * input with HLog. Results go to observers kept in fields of a lazily created singleton. Each
 * method stores its observer before starting the call, and the callback reads the field when the
 * result arrives, so a newer call of the same method receives earlier pending results too. For the
 * HTTP calls, a body with code 200 is success and any other code goes to failedCallBack. On
 * transport failure, the observer is told only from inside the listener handed to
 * HttpCallBackHandleHelper.doHandleError.
 */
package com.xh.tea.manager;

import com.xh.business_module.bean.BaseTaskCreateReqBean;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.bean.req.PostVoteReqBean;

/**
 * One shared instance holds one observer per request kind; each callback reads its field at
 * response time.
 */
public class VoteTaskReqManager {
  private static final String TAG = "VoteTaskReqManager";
  private static VoteTaskReqManager instance;
  private CreateRaiseHandTaskObserver mCreateRaiseHandTaskObserver;
  private PostVoteObserver mPostVoteObserver;
  private GetVoteResultObserver mGetVoteResultObserver;
  private EndVoteTaskObserver mEndVoteTaskObserver;
  private OpenVoteResultObserver mOpenVoteResultObserver;

  private VoteTaskReqManager() {

  }

  /**
   * Lazily creates the instance on the first call and returns the same object afterwards, so all
   * callers share the observer fields.
   */
  public static VoteTaskReqManager getInstance() {
    if (instance == null) {
      instance = new VoteTaskReqManager();
    }
    return instance;
  }

  /**
   * 创建任务
   * @param baseTaskCreateReqBean
   * @param mCreateRaiseHandTaskObserver
   */
  public void createRaiseHandTask(BaseTaskCreateReqBean baseTaskCreateReqBean, CreateRaiseHandTaskObserver mCreateRaiseHandTaskObserver) {
    // Stored first because the CreateTaskHelper callbacks read the field, not the parameter.
    this.mCreateRaiseHandTaskObserver = mCreateRaiseHandTaskObserver;
    // Calls toString() directly, so a null bean throws NullPointerException here, before any
    // request is made.
    HLog.d(TAG, "createRaiseHandTask: baseTaskCreateReqBean=" + baseTaskCreateReqBean.toString());
    //调用任务创建接口
    CreateTaskHelper.getInstance().createTask(9, baseTaskCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
      @Override
      public void createTaskSuccess(TaskDetail taskDetail) {
        // taskDetail is dereferenced for logging before the null check on the observer, so a null
        // taskDetail would throw here.
        HLog.d(TAG, "createTaskSuccess: taskDetail=" + taskDetail.toString());
        if (VoteTaskReqManager.this.mCreateRaiseHandTaskObserver != null) {
          VoteTaskReqManager.this.mCreateRaiseHandTaskObserver.successCallBack(taskDetail);
        }
      }

      @Override
      public void createTaskFailed(int code, String message) {
        // Failure from the helper is passed through unchanged, with no logging and no error
        // helper.
        if (VoteTaskReqManager.this.mCreateRaiseHandTaskObserver != null) {
          VoteTaskReqManager.this.mCreateRaiseHandTaskObserver.failedCallBack(code, message);
        }
      }
    });
  }

  /**
   * 学生投票
   * @param postVoteReqBean
   * @param mPostVoteObserver
   */
  public void stuPostVote(PostVoteReqBean postVoteReqBean, PostVoteObserver mPostVoteObserver) {
    this.mPostVoteObserver = mPostVoteObserver;
    // String concatenation is used instead of toString(), so a null bean logs as null instead of
    // throwing.
    HLog.d(TAG, "stuPostVote: postVoteReqBean=" + postVoteReqBean);
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/vote/vote",
            postVoteReqBean, new BaseRequestCallBack<CommonResBean>() {
              @Override
              public void successCallBack(CommonResBean result) {
                // The null check wraps both branches; with no observer, a parsed response is
                // dropped.
                if (VoteTaskReqManager.this.mPostVoteObserver != null) {
                  if (result.getCode() == 200) {
                    VoteTaskReqManager.this.mPostVoteObserver.successCallBack(result);
                  } else {
                    VoteTaskReqManager.this.mPostVoteObserver.failedCallBack(result.getCode(), result.getMsg());
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                // The observer's failedCallBack runs only if doHandleError calls back through this
                // listener. If the helper never invokes it, the observer is not notified.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                  @Override
                  public void doHandleError() {
                    if (VoteTaskReqManager.this.mPostVoteObserver != null) {
                      // code and message are the enclosing callback's parameters, captured as
                      // effectively final by the anonymous listener.
                      VoteTaskReqManager.this.mPostVoteObserver.failedCallBack(code, message);
                    }
                  }
                });

              }
            });
  }

  /**
   * 老师结束投票任务
   * @param baseTeaReqBean
   * @param mEndVoteTaskObserver
   */
  public void teaEndVoteTask(BaseTeaReqBean baseTeaReqBean, EndVoteTaskObserver mEndVoteTaskObserver) {
    this.mEndVoteTaskObserver = mEndVoteTaskObserver;
    HLog.d(TAG, "teaEndVoteTask: baseTaskDetailReqBean=" + baseTeaReqBean);
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/vote/complete",
            baseTeaReqBean, new BaseRequestCallBack<CommonResBean>() {
              @Override
              public void successCallBack(CommonResBean result) {
                // result.toString() is logged before the observer check, so every parsed response
                // is logged even when no observer is set.
                HLog.d(TAG, "successCallBack: resBean=" + result.toString());
                if (VoteTaskReqManager.this.mEndVoteTaskObserver != null) {
                  if (result.getCode() == 200) {
                    VoteTaskReqManager.this.mEndVoteTaskObserver.successCallBack(result);
                  } else {
                    VoteTaskReqManager.this.mEndVoteTaskObserver.failedCallBack(result.getCode(), result.getMsg());
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                  @Override
                  public void doHandleError() {
                    if (VoteTaskReqManager.this.mEndVoteTaskObserver != null) {
                      VoteTaskReqManager.this.mEndVoteTaskObserver.failedCallBack(code, message);
                    }
                  }
                });
              }
            });
  }

  /**
   * 统计投票结果
   * @param baseTaskDetailReqBean
   * @param mGetVoteResultObserver
   */
  public void teaAndStuGetVoteResult(BaseTaskDetailReqBean baseTaskDetailReqBean, GetVoteResultObserver mGetVoteResultObserver) {
    this.mGetVoteResultObserver = mGetVoteResultObserver;
    HLog.d(TAG, "teaAndStuGetVoteResult: baseTaskDetailReqBean=" + baseTaskDetailReqBean);
    // GET request; the bean's fields go out with the request and the parsed body is passed whole
    // to the observer on success.
    HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/vote/getResult",
            baseTaskDetailReqBean, new BaseRequestCallBack<CommonResBean>() {
              @Override
              public void successCallBack(CommonResBean result) {
                HLog.d(TAG, "successCallBack: resBean=" + result.toString());
                if (VoteTaskReqManager.this.mGetVoteResultObserver != null) {
                  if (result.getCode() == 200) {
                    VoteTaskReqManager.this.mGetVoteResultObserver.successCallBack(result);
                  } else {
                    VoteTaskReqManager.this.mGetVoteResultObserver.failedCallBack(result.getCode(), result.getMsg());
                  }
                }
              }

              @Override
              public void failedCallBack(int code, String message) {
                // As with the other vote requests, the observer hears about a transport failure
                // only through the listener's doHandleError.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, message, getHttpMsg(), new HttpCallBackHandleHelper.IErrorDoHandleListener() {
                  @Override
                  public void doHandleError() {
                    if (VoteTaskReqManager.this.mGetVoteResultObserver != null) {
                      VoteTaskReqManager.this.mGetVoteResultObserver.failedCallBack(code, message);
                    }
                  }
                });
              }
            });
  }

  /**
   * 学生投票结果观察者
   */
  public interface PostVoteObserver {
    /**
     * Receives the full parsed body when its code is 200.
     */
    public void successCallBack(CommonResBean commonResBean);

    public void failedCallBack(int code, String msg);
  }

  /**
   * 老师结束投票观察者
   */
  public interface EndVoteTaskObserver {
    /**
     * Receives the full parsed body when the complete request returns code 200.
     */
    public void successCallBack(CommonResBean commonResBean);

    public void failedCallBack(int code, String msg);
  }

  /**
   * 创建任务观察者
   */
  public interface CreateRaiseHandTaskObserver {
    /**
     * Gets the TaskDetail from CreateTaskHelper on success, or its code and message on failure.
     */
    void successCallBack(TaskDetail taskDetail);

    void failedCallBack(int i, String message);
  }

  /**
   * 统计投票结果观察者
   */
  public interface GetVoteResultObserver {
    /**
     * Receives the full parsed result body; interpreting the counts is left to the implementer.
     */
    public void successCallBack(CommonResBean commonResBean);

    public void failedCallBack(int code, String msg);
  }

  /**
   * Has the same success and failure signatures as the other vote observers.
   */
  public interface OpenVoteResultObserver {
    public void successCallBack(CommonResBean commonResBean);

    public void failedCallBack(int code, String msg);
  }

}
