/*
 * The view contract for the slide display screen. It exposes the screen's widgets: the slide web
 * view, the handwriting and annotation layers, and the title and tool buttons. It also exposes the
 * task id, the local deck path and whether the deck came from a prepare desktop, plus callbacks to
 * restore a page's notes and to close the screen.
 */
package com.xh.ppt.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.widget.InterceptRelativeLayout;
import com.xh.common.widget.X5WebView;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.xhcore.common.base.IBaseView;

public interface IPptDisplayView extends IBaseView {

  TextView getTvSyncView();

  SyncHandWritingView getHandWritingView();

  String getTaskDetailId();

  X5WebView getX5WebView();

  TextView getTvSyncing();

  ImageView getIvBack();

  RelativeLayout getRlTitleLayout();

  RelativeLayout getRlOnlinePersons();

  TextView getTvLock();

  TextView getTvFullScreen();

  TextView getTvSuspension();

  HandWritingToolsView getHandWritingToolsView();

  String getWebViewUrl();


  /**
   * In the shown implementation this and teaCurrentDeskIsPrepare return the same flag, read from
   * the launch bundle.
   */
  boolean getIsFromPrepareDeskTop();

  TextView getTvAsk();

  ImageView getIvShowOrHideTools();

  //当前课件是否为备课桌面
  boolean teaCurrentDeskIsPrepare();

  //同步画笔
  SynchronousSectorView getSynchronousSectorView();

  InterceptRelativeLayout getDraftView();

  ImageView getIvDraftView();

  /**
   * Called after a page has loaded so the implementation can restore that page's cached notes; the
   * shown implementation routes it to the same handler used for page turns.
   */
  void onPageLoadRecoverCurPageNoteCache(int pageIndex);

  SyncHandWritingView getHandWritingWritingPaperView();

  void finshActivity();

}
