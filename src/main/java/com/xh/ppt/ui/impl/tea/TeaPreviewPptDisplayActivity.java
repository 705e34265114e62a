/*
 * A teacher preview screen on the same base display. After the base view setup it hides the title
 * bar and makes the draft, tools, handwriting, online list and sync views invisible. It has no
 * role setup or click handling. Timeline and sync reports still reach the presenter as teacher. On
 * destroy the current page's notes are saved before the presenter is torn down.
 */
package com.xh.ppt.ui.impl.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xh.ppt.ui.impl.base.BasePptDisplayActivity;

import java.lang.ref.SoftReference;

/**
 * 教师端ppt预览页面,隐藏标题栏和书写工具
 */
public class TeaPreviewPptDisplayActivity extends BasePptDisplayActivity {


    /**
     * Starts the given activity class, with the bundle under the extra key "bundle", from the
     * passed context.
     */
    public static void launcher(Context context, Class activity, Bundle bundle) {
        SoftReference<Context> softReference = new SoftReference<>(context);
        Intent intent = new Intent(softReference.get(), activity);
        intent.putExtra("bundle", bundle);
        softReference.get().startActivity(intent);
    }

    @Override
    public void initView() {
        // Super runs first so the views exist before they are hidden. GONE removes the title bar's
        // space, while INVISIBLE keeps each other view's space in the layout.
        super.initView();
        rlTitleLayout.setVisibility(View.GONE);
        ivDraftView.setVisibility(View.INVISIBLE);
        ivShowOrHideTools.setVisibility(View.INVISIBLE);
        handWritingView.setVisibility(View.INVISIBLE);
        rlOnlinePersons.setVisibility(View.INVISIBLE);
        handWritingWritingPaperView.setVisibility(View.INVISIBLE);
        handWritingTools.setVisibility(View.INVISIBLE);
        syncView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void handlingRoleBusiness() {

    }

    @Override
    public void baseOnClick(View v) {
    }

    @Override
    public boolean isTeacher() {
        return true;
    }

    @Override
    public void onPageChanged(int position) {

    }

    @Override
    public void baseSendCurrentTimeLine(int currentPage, int duration, int currentPosition, boolean isPlay, long timelineId) {
        presenter.sendCurrentTimeLine(currentPage, duration, currentPosition, isPlay, timelineId, isTeacher());
    }

    @Override
    public void baseSendMediaTimeLine(int page, int duration, int currentPosition, int flag, long timelineId) {
        presenter.baseSendMediaTimeLine(page, duration, currentPosition, flag, timelineId, isTeacher());
    }

    @Override
    public void baseSendSynchronous(String startTime) {
        presenter.baseSendSynchronous(startTime);
    }

    @Override
    public void onPageLoadedOper() {
        presenter.onPageLoadedExecute(isTeacher(), false);
    }

    @Override
    protected void onMyDestroy() {
        // The same order as the teacher screen: notes are saved first, then the presenter is
        // destroyed.
        super.onMyDestroy();
        presenter.saveCurrentPageNoteCache(false);
        presenter.onPresenterDestory();
    }
}
