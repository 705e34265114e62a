/*
 * Shows a full-screen, transparent resource dialog whose ViewPager holds three pages, switched by
 * three tab labels: a FileLayout built with 1, a FileLayout built with 0 and a PicLayout. initView
 * runs window setup, view lookup, data setup and listeners in that order; the listeners attach to
 * layouts that initData creates, so the order cannot be swapped. Page scrolls and selections
 * recolour the tabs and slide an indicator view by changing its left margin. A download-success
 * event reloads the FileLayout built with 0. Tapping outside, the root view or the close icon, or
 * any layout's listener callback, dismisses the dialog.
 */
package com.xh.smartclasstch.desktop.ui.impl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.desktop.ui.impl.resourcelayout.FileLayout;
import com.xh.smartclasstch.desktop.ui.impl.resourcelayout.PicLayout;
import com.xh.smartclasstch.desktop.ui.impl.resourcelayout.adapter.ResourceVpAdapter;

import frame.view.MultiStatusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 资源弹框
 */
public class ClassResourceDialog extends BaseDialogFragment {

    /**
     * Page indexes in the ViewPager; they match the order in which initData adds the page views.
     */
    private static final int TAB_COURSE_FILE = 0;
    private static final int TAB_FILE = 1;
    private static final int TAB_PIC = 2;

    private MultiStatusTextView mstvCourseFile;
    private MultiStatusTextView mstvFile;
    private MultiStatusTextView mstvPic;
    private View viewIndicator;
    private ViewPager vpMain;
    private ResourceVpAdapter mResourceVpAdapter;
    private ImageView ivClose;
    private FileLayout mFileLayout;
    private PicLayout mPicLayout;
    private FileLayout mCourseFileLayout;
    /**
     * Left margin, in pixels, that centres the indicator under the first tab; it stays zero until
     * the post in initData measures the tabs.
     */
    private int startPosition;
    /**
     * Pixel step between neighbouring tab centres. It is measured from the second tab to the third
     * and assumed equal for the first step.
     */
    private int iconDistance;
    /**
     * Last progress applied, so that once the tabs are measured the indicator can be re-placed
     * where scrolling left it.
     */
    private float nowProgress;

    @Override
    protected int getRootViewLayout() {
        return R.layout.dialog_resource_layout;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void initView() {
        setDialogParam();
        findView();
        initData();
        initListener();
    }

    @Override
    protected void netWorkChange(boolean isNetConnect, int netName) {
        //Nothing
    }

    @Override
    public void onMsgEvent(String eventType, Object data) {
        super.onMsgEvent(eventType, data);

        // Only the page built with FileLayout(0) is reloaded here; the other two pages keep their
        // current content.
        if(eventType.equals("notifi_doanload_resource_success")) {
            ZhLog.log("接收到下载资源成功，开始下载资源");
            if (mFileLayout != null) {
                //更新资源
                mFileLayout.getAllResource();
            }
        }

    }

    /**
     * 设置弹框参数
     */
    public void setDialogParam() {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);

        }
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        // Because the window fills the screen, a tap on the root view acts as the outside tap and
        // closes the dialog.
        mRootView.setOnClickListener(v -> ClassResourceDialog.this.dismissAllowingStateLoss());
    }

    private void findView() {
        mstvCourseFile = mRootView.findViewById(R.id.mstv_course_file);
        mstvFile = mRootView.findViewById(R.id.mstv_file);
        mstvPic = mRootView.findViewById(R.id.mstv_pic);
        viewIndicator = mRootView.findViewById(R.id.view_indicator);
        vpMain = mRootView.findViewById(R.id.vp_main);
        ivClose = mRootView.findViewById(R.id.iv_close);
    }

    private void initListener() {
        ivClose.setOnClickListener(v -> dismissAllowingStateLoss());

        mFileLayout.setFileLayoutListener(this::dismissAllowingStateLoss);
        mPicLayout.setPicLayoutListener(this::dismissAllowingStateLoss);
        mCourseFileLayout.setFileLayoutListener(this::dismissAllowingStateLoss);

        mstvFile.setOnClickListener(v -> vpMain.setCurrentItem(TAB_FILE));
        mstvCourseFile.setOnClickListener(v -> vpMain.setCurrentItem(TAB_COURSE_FILE));
        mstvPic.setOnClickListener(v -> vpMain.setCurrentItem(TAB_PIC));

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position plus positionOffset gives a continuous progress value. Halfway from
                // page 0 to page 1 is 0.5, which setIndicatorLeft turns into a margin halfway
                // between the two tabs.
                setIndicatorLeft(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case TAB_COURSE_FILE:
                        // Colour index 0 is the highlight colour and index 1 is the grey
                        // 0xff333333, per the arrays set in initData; only the selected tab gets
                        // index 0.
                        mstvCourseFile.setColorIndex(0);
                        mstvFile.setColorIndex(1);
                        mstvPic.setColorIndex(1);
                        setIndicatorLeft(0f);
                        break;
                    case TAB_FILE:
                        mstvFile.setColorIndex(0);
                        mstvPic.setColorIndex(1);
                        mstvCourseFile.setColorIndex(1);
                        setIndicatorLeft(1f);
                        break;
                    case TAB_PIC:
                        mstvFile.setColorIndex(1);
                        mstvPic.setColorIndex(0);
                        mstvCourseFile.setColorIndex(1);
                        setIndicatorLeft(2f);
                        break;
                    default:
                        break;
                }
                HLog.d("ResourceLayout","onPageSelected: position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    private void initData() {
        // Each array is {selected colour, normal colour}, indexed by setColorIndex.
        mstvFile.setColorResArray(new int[]{Utils.getColor(R.color.comm_btn_menu_text_color), 0xff333333});
        mstvPic.setColorResArray(new int[]{Utils.getColor(R.color.comm_btn_menu_text_color), 0xff333333});
        mstvCourseFile.setColorResArray(new int[]{Utils.getColor(R.color.comm_btn_menu_text_color), 0xff333333});
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mFileLayout = new FileLayout(0);
        mCourseFileLayout = new FileLayout(1);
        mPicLayout = new PicLayout();

        List<View> viewList = new ArrayList<>();
        viewList.add(mCourseFileLayout.getContentView(getContext()));
        viewList.add(mFileLayout.getContentView(getContext()));
        viewList.add(mPicLayout.getContentView(getContext()));

        mResourceVpAdapter = new ResourceVpAdapter(viewList);

        // The first page is shown initially, so its tab starts highlighted without waiting for
        // onPageSelected.
        mstvCourseFile.setColorIndex(0);
        mstvFile.setColorIndex(1);
        mstvPic.setColorIndex(1);
        vpMain.setAdapter(mResourceVpAdapter);

        // Views have zero size before layout, so the measuring is posted to run after the tab row
        // is laid out. Example: an indicator 40 px wide and tabs at left 100, 300 and 500, each
        // 200 wide, give startPosition 180, startPosition2 380, endPosition 580 and iconDistance
        // 200.
        mstvFile.post(() -> {
            int indicatorWidth = viewIndicator.getWidth();
            int courseFileLeft = mstvCourseFile.getLeft();
            int courseFileWidth = mstvCourseFile.getWidth();
            int fileLeft = mstvFile.getLeft();
            int fileWidth = mstvFile.getWidth();
            int picLeft = mstvPic.getLeft();
            int picWidth = mstvPic.getWidth();

            startPosition = courseFileLeft + (courseFileWidth - indicatorWidth) / 2;
            int endPosition = picLeft + (picWidth - indicatorWidth) / 2;
            int startPosition2 = fileLeft + (fileWidth - indicatorWidth) / 2;
            iconDistance = endPosition - startPosition2;
            // Reapplies any progress recorded before measurement, which had been placed using zero
            // offsets.
            setIndicatorLeft(nowProgress);
        });
    }

    /**
     * 当VP切换的时候，小红条的移动
     *
     * @param progress 当切换某一个页面时，position = 页的index, positionOffset = 0f
     */
    private void setIndicatorLeft(float progress) {
        nowProgress = progress;
        // With the figures above, progress 1.5 gives 180 + (int)(200 * 1.5) = 480.
        int nowPosition = startPosition + (int) (iconDistance * progress);
        ViewGroup.LayoutParams layoutParams = viewIndicator.getLayoutParams();
        // The margin is changed only for margin-aware params; setLayoutParams is still called so
        // the view is laid out again.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(nowPosition, ((ViewGroup.MarginLayoutParams) layoutParams).topMargin, ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin, ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin);
        }
        viewIndicator.setLayoutParams(layoutParams);
    }
}
