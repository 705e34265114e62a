/*
 * Keeps one BlankInViewPagerView per page, with all pages stacked in one FrameLayout and only the
 * current page visible. mPages, mCurrentPage and mIsHandMode are shared state: adding or switching
 * pages goes through showPage, which also pushes the current input mode to the page it shows. On
 * send, each page whose checkUnFinish returns false becomes a BlankImageReqBean numbered from 1.
 * The whole set is posted through CreateTaskHelper with the user, classroom and desktop taken from
 * ClassRoomConfig. Pages are detached in onDestroy.
 */
package com.xh.tea.blankboard.blank.ui.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.RouterHub;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.blankboard.bean.BlankCreateReqBean;
import com.xh.tea.blankboard.bean.BlankImageReqBean;
import com.xh.tea.blankboard.blank.widget.BlankBoardIndicatorView;
import com.xh.tea.blankboard.blank.widget.BlankInViewPagerView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 空白板书：最多 3 页，每页可手写或键盘输入，“发送”在当前桌面创建板书任务（类型 3）。
 */
@Route(path = RouterHub.BLANK_BOARD_CREATE_ACTIVITY)
public class BlankBoardCreateActivity extends BaseActivity<Object, XhBasePresenter<Object>> implements View.OnClickListener,
        BlankBoardIndicatorView.BlankBoardOnClickListener {
    /**
     * Holds every page's root view; the shown code never removes pages from it, it only hides
     * them.
     */
    private FrameLayout mPagesFl;
    private BlankBoardIndicatorView mIndicatorView;
    private TextView mModeTv;
    /**
     * Pages in creation order; a page's position here plus one becomes its index in the send
     * request.
     */
    private final List<BlankInViewPagerView> mPages = new ArrayList<>();
    /**
     * Zero-based position in mPages of the visible page; the mode toggle applies only to this
     * page.
     */
    private int mCurrentPage;
    /**
     * Input mode shared by all pages, true for handwriting. It is applied to a page only when that
     * page is created or shown, so hidden pages keep their old mode until they are shown again.
     */
    private boolean mIsHandMode = true;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_blank_board_create;
    }

    @Override
    protected XhBasePresenter<Object> initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mPagesFl = findViewById(R.id.fl_blank_create_pages);
        mIndicatorView = findViewById(R.id.blank_create_indicator);
        mModeTv = findViewById(R.id.tv_blank_create_mode);
        findViewById(R.id.iv_blank_create_back).setOnClickListener(this);
        findViewById(R.id.tv_blank_create_send).setOnClickListener(this);
        mModeTv.setOnClickListener(this);
        // The cast selects the indicator's add/next/before listener rather than
        // View.OnClickListener, which this activity also implements.
        mIndicatorView.setOnClickListener((BlankBoardIndicatorView.BlankBoardOnClickListener) this);
        // Creates the first page during setup so that mPages.get(mCurrentPage) in showPage and in
        // the mode toggle always has a page to read.
        addClick(0);
    }

    @Override
    public void addClick(int index) {
        BlankInViewPagerView page = new BlankInViewPagerView(this);
        page.setInputMode(mIsHandMode);
        mPages.add(page);
        mPagesFl.addView(page.mRootView);
        showPage(mPages.size() - 1);
        mIndicatorView.setIndex(mPages.size(), mPages.size());
    }

    @Override
    public void nextClick(int index) {
        showPage(index);
    }

    @Override
    public void beforeClick(int index) {
        showPage(index);
    }

    /**
     * 显示第 index 页（从 0 起），其余页隐藏
     */
    private void showPage(int index) {
        // index must lie within 0..mPages.size()-1, or mPages.get below throws.
        mCurrentPage = index;
        for (int i = 0; i < mPages.size(); i++) {
            mPages.get(i).mRootView.setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // Re-applies the shared mode because a toggle changed only the page that was current at
        // the time.
        mPages.get(index).setInputMode(mIsHandMode);
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_blank_create_back) {
            finish();
        } else if (id == R.id.tv_blank_create_mode) {
            // Flips the shared mode, updates the label and applies the mode to the visible page
            // only; other pages pick it up in showPage.
            mIsHandMode = !mIsHandMode;
            mModeTv.setText(mIsHandMode ? R.string.tea_blank_hand_mode : R.string.tea_blank_key_mode);
            mPages.get(mCurrentPage).setInputMode(mIsHandMode);
        } else if (id == R.id.tv_blank_create_send) {
            send();
        }
    }

    private void send() {
        List<BlankImageReqBean> images = new ArrayList<>();
        for (int i = 0; i < mPages.size(); i++) {
            BlankInViewPagerView page = mPages.get(i);
            // Unfinished pages are skipped, so page numbers can have gaps: if page 2 of 3 is
            // empty, the request holds indexes 1 and 3.
            if (!page.checkUnFinish()) {
                // The image URL is left null; only the strokes and typed text of the page are
                // sent.
                images.add(new BlankImageReqBean(i + 1, null, page.getTeacherStrokes(), page.getInputString()));
            }
        }
        if (images.isEmpty()) {
            ToastUtils.showShort("请先书写或输入内容！");
            return;
        }
        // Checked after the content check, so the empty-content toast comes first; when the base
        // activity reports no network, the method returns without making a request.
        if (getHasNoNetWorkStatus()) {
            return;
        }
        ClassRoomConfig config = ClassRoomConfig.getInstance();
        BlankCreateReqBean reqBean = new BlankCreateReqBean(config.getUserId(), config.getClassRoomId(),
                config.getDesktopIdByViewPagerPosition(), images);
        // Progress is hidden in both callbacks. On success the screen closes; on failure it stays
        // open with its pages intact, so send can be tapped again.
        showProgress();
        CreateTaskHelper.getInstance().createTask(3, reqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                hideProgress();
                finish();
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                hideProgress();
                ToastUtils.showShort("创建板书失败 msg: " + msg + " code: " + code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Each page is detached before the base activity's teardown runs.
        for (BlankInViewPagerView page : mPages) {
            page.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void netWorkChange(boolean isOk, int service) {
    }
}
