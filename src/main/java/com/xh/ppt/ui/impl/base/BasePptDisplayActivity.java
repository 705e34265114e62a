/*
 * Shared base for the slide display screen, with teacher and student behaviour left to subclasses
 * through the abstract hooks. initView finds the layout's widgets and creates the web view at
 * runtime. It registers the activity as the page's JavaScript object, reads the launch bundle,
 * sizes the display area to the teacher's aspect ratio and loads the local deck. Calls from the
 * page arrive through the JavaScript interface methods and are forwarded to the role-specific
 * hooks. Handwriting events go to an intent service and geometry saves go to the presenter.
 * Lifecycle methods switch the web view's layer type and tear it down on destroy.
 */
package com.xh.ppt.ui.impl.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.InterceptRelativeLayout;
import com.xh.common.widget.X5WebView;
import com.xh.ppt.presenter.impl.PptDisplayPresenter;
import com.xh.ppt.ui.IPptDisplayView;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.io.File;

/**
 * ppt 显示
 */
public abstract class BasePptDisplayActivity extends BaseActivity<IPptDisplayView, PptDisplayPresenter>
    implements IPptDisplayView, View.OnClickListener {

  /**
   * Progress value at which the loading indicator is hidden; the WebChromeClient below compares
   * for equality only.
   */
  protected final static int MAXPROGESS = 100;

  protected RelativeLayout rlContainer;
  private RelativeLayout rlWebContainer;
  protected X5WebView pptWebView;

  //标注显示层
  protected SynchronousSectorView syncView;
  protected ImageView ivBack;
  protected RelativeLayout rlTitleLayout;
  protected RelativeLayout rlOnlinePersons;
  protected TextView tvSync;
  protected TextView tvLock;
  protected TextView tvSyncing;
  protected TextView tvFullScreen;
  protected TextView tvSuspension;
  //提问权限管理
  protected TextView tvAsk;
  protected HandWritingToolsView handWritingTools;
  //显示控制面板
  protected ImageView ivShowOrHideTools;

  protected String pptUrl;
  /**
   * These three start empty but are overwritten from the launch bundle, where a missing key yields
   * null.
   */
  protected String taskId = "";
  protected String desktopId = "";
  protected String sourceId = "";
  /**
   * Teacher's display area in pixels, from the bundle; a missing key gives 0, which makes initArea
   * skip resizing.
   */
  protected int teaAreaHeight;
  protected int teaAreaWidth;
  //备课总页数
  protected int originTotalNumber;

  private String webViewUrl;
  protected SyncHandWritingView handWritingWritingPaperView;
  protected SyncHandWritingView handWritingView;

  //只有批注层和画笔图标可以进入草稿
  protected InterceptRelativeLayout itlInterceptLayout;
  //草稿箱
  protected ImageView ivDraftView;
  /**
   * Ratio of the shown area to the teacher's area, computed in initArea and published to the
   * role's classroom config; it stays 0 when either teacher dimension is 0.
   */
  private float mScaleSize;
  /**
   * A value of 2 marks the lock button as selected when the screen opens.
   */
  private int taskStatus;
  //是否是备课转过来的
  protected boolean isFromPrepareDeskTop;
  /**
   * Used only for the delayed layer change in onResume; its pending callbacks are removed in
   * onDestroy.
   */
  private Handler handler = new Handler();

  @Override
  public int getLayoutResId() {
    return R.layout.ppt_display_activity;
  }

  @Override
  public void initView() {
    ivDraftView = generateFindViewById(R.id.ivDraftView);
    ivDraftView.setOnClickListener(this);
    itlInterceptLayout = generateFindViewById(R.id.itlInterceptLayout);
    rlWebContainer = generateFindViewById(R.id.rlWebContainer);
    rlTitleLayout = generateFindViewById(R.id.rlTitleLayout);
    ivShowOrHideTools = generateFindViewById(R.id.ivShowOrHideTools);
    ivShowOrHideTools.setOnClickListener(this);
    tvSyncing = generateFindViewById(R.id.tvSyncing);
    tvSyncing.setOnClickListener(this);
    tvFullScreen = generateFindViewById(R.id.tvFullScreen);
    tvFullScreen.setOnClickListener(this);
    tvSuspension = generateFindViewById(R.id.tvSuspension);
    tvSuspension.setOnClickListener(this);
    tvLock = generateFindViewById(R.id.tvLock);
    tvLock.setOnClickListener(this);
    rlOnlinePersons = generateFindViewById(R.id.rlOnlinePersons);
    syncView = generateFindViewById(R.id.syncView);
    rlContainer = generateFindViewById(R.id.rlContainer);
    ivBack = generateFindViewById(R.id.ivBack);
    ivBack.setImageDrawable(
        OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
    ivBack.setOnClickListener(this);
    tvAsk = generateFindViewById(R.id.tvAsk);
    tvAsk.setOnClickListener(this);
    tvSync = generateFindViewById(R.id.tvSync);
    tvSync.setOnClickListener(this);
    handWritingWritingPaperView = generateFindViewById(R.id.handWritingWritingPaperView);
    handWritingView = generateFindViewById(R.id.handWritingView);
    handWritingTools = generateFindViewById(R.id.handWritingTools);
    // The tools panel drives handWritingView; its clear-strokes action asks the presenter to clear
    // all notes as well.
    handWritingTools.setHandWritingView(handWritingView);
    handWritingTools.registerClearStrokesObserver(() -> {
      presenter.clearAllNote();
    });

    //绑定手绘观察者
    handWritingWritingPaperView.setMotionEventCallback(motionEvent -> {
      StartServiceHelper.getInstance()
          .startHandWritingIntentService(motionEvent,
              handWritingWritingPaperView.isRubber(),
              handWritingWritingPaperView.getDrawType().getCode(),
              handWritingWritingPaperView.getPenColor(),
              handWritingWritingPaperView.getPaintSizeThreshold());
    });

    handWritingView.setMotionEventCallback(motionEvent -> {
      StartServiceHelper.getInstance()
          .startHandWritingIntentService(motionEvent,
              handWritingView.isRubber(),
              handWritingView.getDrawType().getCode(),
              handWritingView.getPenColor(),
              handWritingView.getPaintSizeThreshold());
    });
    // Only the geometry strokes are handed to the presenter on save; cancelling does nothing on
    // either layer.
    handWritingWritingPaperView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
      @Override
      public void onSaveGeometry(HandWritingView view) {
        presenter.onSaveGeometry(view.getGeometryStrokesOnly());
      }

      @Override
      public void onCancelGeometry(HandWritingView view) {

      }
    });

    handWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
      @Override
      public void onSaveGeometry(HandWritingView view) {
        presenter.onSaveGeometry(view.getGeometryStrokesOnly());
      }

      @Override
      public void onCancelGeometry(HandWritingView view) {

      }
    });

    // The web view is built here with the application context and added to rlWebContainer, which
    // destroyWebView empties again.
    pptWebView = new X5WebView(Utils.getContext());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      pptWebView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    pptWebView.setLayoutParams(params);
    rlWebContainer.addView(pptWebView);
    //与js交互  互相调用方法的类
    pptWebView.addJavascriptInterface(this, "powerPointUtil");
    WebSettings webSettings = pptWebView.getSettings();
    //设置字体缩放为100%
    webSettings.setTextZoom(100);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    /*启用支持javascript*/
    webSettings.setJavaScriptEnabled(true);
    webSettings.setAppCacheEnabled(true);
    // 不使用缓存
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    pptWebView.setWebChromeClient(new WebChromeClient() {

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        //处理进度条
        if (newProgress == MAXPROGESS) {
          ///关闭进度条显示
          hideProgress();
        }
      }
    });
    pptWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //拦截所有页面跳转
        return true;
      }
    });
    //隐藏放大缩小按钮
    webSettings.setDisplayZoomControls(false);
    //接收传递过来的数据
    Bundle bundle = getIntent().getBundleExtra("bundle");
    // With no bundle nothing is loaded, but handlingRoleBusiness still runs at the end.
    if (bundle != null) {
      boolean syncStatus = bundle.getBoolean("sync", false);
      // The sync flag is stored in the teacher config or the student config, depending on the
      // role.
      if (isTeacher()) {
        ClassRoomConfig.getInstance().setPptSyncStatus(syncStatus);
      } else {
        StudentClassRoomConfig.getInstance().setStuSyncStatus(syncStatus);
      }
      //保存老师的宽和高
      teaAreaHeight = bundle.getInt("teaAreaHeight", 0);
      teaAreaWidth = bundle.getInt("teaAreaWidth", 0);
      taskStatus = bundle.getInt("taskStatus");
      tvLock.setSelected(taskStatus == 2);
      taskId = bundle.getString("taskId");
      desktopId = bundle.getString("desktopId");
      sourceId = bundle.getString("sourceId");
      isFromPrepareDeskTop = bundle.getBoolean("isFromPrepareDeskTop", false);
      originTotalNumber = bundle.getInt("originTotalNumber", 0);
      //如果是从备课桌面信息过来,不显示问问题按钮
      if (isFromPrepareDeskTop) {
        tvAsk.setVisibility(View.INVISIBLE);
      }

      webViewUrl = bundle.getString("url");
      // Loads only when the path exists on disk; otherwise the progress indicator is never shown
      // and the web view stays empty.
      if (new File(webViewUrl).exists()) {
        presenter.setIntentData(webViewUrl, desktopId, sourceId, taskId, originTotalNumber);
        showProgress();
        int role = !isTeacher() ? 1 : 0;
        //不显示网页自带控制条
        int isHide = 1;
        pptUrl = "file://" + webViewUrl + "?role=" + role + "&isHide=" + isHide;

        ZhLog.logppt("加载地址：" + pptUrl);
        // The container is resized before the page starts loading.
        initArea(teaAreaHeight, teaAreaWidth);
        //从本地加载ppt文件
        pptWebView.loadUrl(pptUrl);
      }
    }
    //处理老师或学生业务
    handlingRoleBusiness();
  }

  /**
   * Fits the teacher's area inside the screen while keeping its aspect ratio. The presenter always
   * receives the raw sizes, even zeros, but a zero leaves the container at its layout size and
   * mScaleSize unchanged.
   */
  protected void initArea(int areaHeight, int areaWidth) {
    presenter.setTeaAreaHeightAndWidth(areaHeight, areaWidth);
    if (areaHeight == 0 || areaWidth == 0) {
      return;
    }

    float teaRatio = areaWidth * 1.0f / areaHeight;
    Log.d("areaDebug",
        "setArea: 老师的宽=" + areaWidth + "，高=" + areaHeight + "，宽高比 =" + teaRatio);
    int screenHeight = com.xh.comm.utils.Utils.getRealHeight();
    int screenWidth = XHScreenUtil.getScreenWidth();
    float studentRatio = screenWidth * 1.0f / screenHeight;
    Log.d("areaDebug", "setArea: 学生的宽=" + screenWidth + "，高=" + screenHeight + "，宽高比 =" + studentRatio);
    int showHeight;
    int showWidth;
    // Example: a teacher at 1600x900 (ratio 1.78) on a 1280x800 screen (ratio 1.6) takes this
    // branch, giving 1280x720 and a scale of 0.8. A teacher at 1024x768 (ratio 1.33) takes the
    // else branch, giving height 800, width 800*1024/768 = 1066 after integer division, and a
    // scale of about 1.042.
    if (teaRatio >= studentRatio) {
      //以教师的宽为基准适应布局
      showWidth = screenWidth;
      // The multiplication runs before the division in int arithmetic, so the result is truncated.
      showHeight = showWidth * areaHeight / areaWidth;
      mScaleSize = showWidth * 1.0f / areaWidth;
    } else {
      //以教师的高为基准适应布局
      showHeight = screenHeight;
      showWidth = showHeight * areaWidth / areaHeight;
      mScaleSize = showHeight * 1.0f / areaHeight;
    }

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
    layoutParams.height = showHeight;
    layoutParams.width = showWidth;
    rlContainer.setLayoutParams(layoutParams);
    // The scale goes to the role's own config so the teaching layer can convert coordinates
    // between teacher and local sizes.
    if (isTeacher()) {
      //告诉教学活动层缩放比例 用于坐标转化
      ClassRoomConfig.getInstance().setScareSize(mScaleSize);
    } else {
      //告诉教学活动层缩放比例 用于坐标转化
      StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
    }
    ZhLog.log("缩放比例是:" + mScaleSize);
    Log.d("areaDebug", "initArea:  学生最后显示宽=" + showWidth + "，高="
        + showHeight);
    ZhLog.log("显示参数: screenHeight：" + showHeight + "  showWidth:" + showWidth);
  }

  @Override
  public PptDisplayPresenter initPresenter() {
    return new PptDisplayPresenter(this);
  }

  @Override
  protected void netWorkChange(boolean isNetWorkOk, int netWorkState) {

  }

  @Override
  public void onClick(View v) {
    baseOnClick(v);
  }

  @Override
  public TextView getTvSyncView() {
    return this.tvSync;
  }

  @Override
  public SyncHandWritingView getHandWritingView() {
    return this.handWritingView;
  }

  @Override
  public String getTaskDetailId() {
    return taskId;
  }

  @Override
  public void finshActivity() {
    finish();
  }

  @Override
  public boolean getIsFromPrepareDeskTop() {
    return isFromPrepareDeskTop;
  }

  /**
   * Called by the page; it does nothing here.
   */
  @JavascriptInterface
  public void success() {
  }

  @JavascriptInterface
  public void sendCurrentTimeLine(int totalNumber, int currentNumber, int totalStep,
      boolean isAniamtionFinish, long saveTime) {
    ZhLog.logForNoteCahe("翻页操作，当前页面index:" + totalNumber);
    // The timeline is passed unchanged to the subclass, which handles it per role.
    baseSendCurrentTimeLine(totalNumber, currentNumber, totalStep, isAniamtionFinish, saveTime);
  }

  @JavascriptInterface
  public void sendMediaTimeLine(int totalMediaTime, int currentNumber, int slidePlaying,
      int mediaPlaying, long saveTime) {
    baseSendMediaTimeLine(totalMediaTime, currentNumber, slidePlaying, mediaPlaying, saveTime);
  }

  @JavascriptInterface
  public void sendSynchronous(final String jsonData) {
    baseSendSynchronous(jsonData);
  }

  @Override
  public void onPageLoadRecoverCurPageNoteCache(int pageIndex) {
    // Restoring notes after a page load takes the same subclass path as a page turn.
    onPageChanged(pageIndex);
  }

  @JavascriptInterface
  public void onPageLoaded() {
    ZhLog.logppt("onPageLoaded load finsh");
    onPageLoadedOper();
  }

  @JavascriptInterface
  public void log(final String message) {
    ZhLog.logppt("log:" + message);
  }

  @Override
  protected void onDestroy() {
    // All cleanup shares one try block, so an exception skips the remaining steps; it is logged,
    // and super.onDestroy still runs.
    try {
      handler.removeCallbacksAndMessages(null);
      presenter.clearPptSyncStatus(isTeacher());
      ScreenshotViewUtil.getInstance().destroyUtil();
      destroyWebView();
    } catch (Exception e) {
      ZhLog.log(e.getMessage());
    }

    super.onDestroy();
  }


  /**
   * The web view is removed from its container before being destroyed. The field is then set to
   * null, so later layer changes in onResume and onStop skip it and getX5WebView returns null.
   */
  public void destroyWebView() {
    rlWebContainer.removeAllViews();
    if (pptWebView != null) {
      pptWebView.destroy();
      pptWebView.clearHistory();
      pptWebView.clearCache(true);
      pptWebView.loadUrl("about:blank");
      pptWebView.freeMemory();
      pptWebView.pauseTimers();
      pptWebView = null;
    }
  }

  /**
   * The teacher forwards the full-screen state to the presenter; a student marks the show/hide
   * tools button selected when the page is not full screen, applying the change through
   * ViewHandler.runOnMain.
   */
  @JavascriptInterface
  public void sendFullScreen(boolean isFullScreen) {
    if (isTeacher()) {
      presenter.sendFullScreen(isFullScreen);
    } else {
      ViewHandler.runOnMain(() -> {
        ivShowOrHideTools.setSelected(!isFullScreen);
      });
    }
  }

  @Override
  public X5WebView getX5WebView() {
    return this.pptWebView;
  }

  @Override
  public String getWebViewUrl() {
    return this.webViewUrl;
  }

  //根据老师或学生进行相应的业务
  public abstract void handlingRoleBusiness();

  //点击事件
  public abstract void baseOnClick(View view);

  //发送当前时间轴，老师操作，用于同步动画
  public abstract void baseSendCurrentTimeLine(int totalNumber, int currentNumber, int totalStep,
      boolean isAniamtionFinish, long saveTime);

  //发送多媒体时间轴， 老师操作，用于同步多媒体
  public abstract void baseSendMediaTimeLine(int totalMediaTime, int currentNumber,
      int slidePlaying, int mediaPlaying, long saveTime);

  public abstract void baseSendSynchronous(String jsonText);

  //判断是否是老师和助教， 用于区分业务
  public abstract boolean isTeacher();

  //翻页的时候调用
  public abstract void onPageChanged(int pageIndex);

  public abstract void onPageLoadedOper();

  @Override
  public TextView getTvSyncing() {
    return this.tvSyncing;
  }

  @Override
  public ImageView getIvBack() {
    return this.ivBack;
  }

  @Override
  public RelativeLayout getRlTitleLayout() {
    return this.rlTitleLayout;
  }

  @Override
  public RelativeLayout getRlOnlinePersons() {
    return this.rlOnlinePersons;
  }

  @Override
  public TextView getTvLock() {
    return tvLock;
  }

  @Override
  public TextView getTvFullScreen() {
    return tvFullScreen;
  }

  @Override
  public TextView getTvSuspension() {
    return tvSuspension;
  }

  @Override
  public HandWritingToolsView getHandWritingToolsView() {
    return this.handWritingTools;
  }

  @Override
  public TextView getTvAsk() {
    return this.tvAsk;
  }

  @Override
  public ImageView getIvShowOrHideTools() {
    return this.ivShowOrHideTools;
  }

  @Override
  public boolean teaCurrentDeskIsPrepare() {
    return this.isFromPrepareDeskTop;
  }

  @Override
  public SynchronousSectorView getSynchronousSectorView() {
    return this.syncView;
  }

  @Override
  public InterceptRelativeLayout getDraftView() {
    return this.itlInterceptLayout;
  }

  @Override
  public SyncHandWritingView getHandWritingWritingPaperView() {
    return this.handWritingWritingPaperView;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Two seconds after resuming, the web view's layer type is set back to none if the view still
    // exists; onStop sets it to software.
    handler.postDelayed(() -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
          && pptWebView != null) {
        pptWebView.setLayerType(View.LAYER_TYPE_NONE, null);
      }
    }, 2000);
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        && pptWebView != null) {
      pptWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  @Override
  public ImageView getIvDraftView() {
    return this.ivDraftView;
  }
}
