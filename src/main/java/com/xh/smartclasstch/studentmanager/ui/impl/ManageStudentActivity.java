/*
 * Lets the user pick students across several classes, with one ClassStudentListFragment per class
 * in a ViewPager under a tab indicator, a search box and select-all, reverse and confirm controls.
 * The presenter loads the classes and updateClassList builds the pages. After that the activity
 * talks to its pages only through string-named messages addressed by a tag of the form classId +
 * "tag", which getCurrentTag rebuilds from the current page index. Fragments answer with
 * "receiver_callback" beans. The presenter processes these and calls updateSelectStudent to
 * refresh the bottom bar. Confirming sends the presenter's collected ids and closes the screen.
 */
package com.xh.smartclasstch.studentmanager.ui.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.CallBackStudentBean;
import com.xh.commbean.FilterBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.textsizehelper.TextSizeHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.common.widget.ClearEditText;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.TabFragmentAdapter;
import com.xh.smartclasstch.studentmanager.presenter.impl.ManageStudentPresenter;
import com.xh.smartclasstch.studentmanager.ui.IManageStudentView;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ManageStudentActivity extends BaseActivity<IManageStudentView, ManageStudentPresenter> implements IManageStudentView, View.OnClickListener {
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    /**
     * Largest number of checked ids that confirm will pass on. Above it a warning toast is shown
     * and the screen stays open.
     */
    public static final int MAX_LIMIT_PERSON_COUNT = 500;
    private TextView tvSure;
    private TextView tvShowCheckList;
    private RelativeLayout rlOperLayout;
    private RelativeLayout rlleftCheckAll;
    private ClearEditText etSearchContent;
    private TabFragmentAdapter tabFragmentAdapter = null;
    /**
     * Given to the tab adapter as the same list before any class is known, and filled by
     * initTopTabBar.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Maps each page index to its class, and is read by getCurrentTag.
     */
    private ArrayList<ClassDetail> mClassDetails;
    private TextView tvReverseSelection;
    private ImageView ivCheckStatus;
    private ImageView ivBack;
    @Override
    public void initView() {
        rlOperLayout = (RelativeLayout) generateFindViewById(R.id.rlOperLayout);
        tvSure = (TextView) generateFindViewById(R.id.tvSure);
        tvSure.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.comm_blue_bg_icon,0.1F));
        tvSure.setOnClickListener(this);
        tvShowCheckList = (TextView) generateFindViewById(R.id.tvShowCheckList);
        ivCheckStatus = (ImageView) generateFindViewById(R.id.ivCheckStatus);
        rlleftCheckAll = (RelativeLayout) generateFindViewById(R.id.rlleftCheckAll);
        tvReverseSelection = (TextView) generateFindViewById(R.id.tvReverseSelection);
        rlleftCheckAll.setOnClickListener(this);
        tvReverseSelection.setOnClickListener(this);
        etSearchContent = (ClearEditText) generateFindViewById(R.id.etSearchContent);
        tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        // Attached while still empty so the ViewPager can get its adapter before the class list
        // arrives.
        tabFragmentAdapter.setmFragments(fragments);
        ivBack= (ImageView) generateFindViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(
                R.mipmap.comm_blackback_icon
        ));
        ivBack.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(tabFragmentAdapter);
        magicIndicator = (MagicIndicator) generateFindViewById(R.id.magic_indicatorTop);
        magicIndicator.setBackgroundColor(Color.WHITE);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends filter_action addressed to the current page's tag, so
                // only the visible class is filtered.
                FilterBean bean=new FilterBean();
                bean.setTag(getCurrentTag());
                bean.setFiltervalue(s.toString());
                ContextMessage.sendMsg("filter_action", bean);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs last. The result comes back through updateClassList, which builds the pages.
        presenter.queryClassList();
    }

    public void initTopTabBar(final ArrayList<ClassDetail> classDetails) {
        // With no class list, no pages or tabs are built.
        if (classDetails == null)
            return;
        // Keeps every page within the offscreen range, so each class fragment stays alive and can
        // answer messages sent to its tag.
        mViewPager.setOffscreenPageLimit(classDetails.size());
        mClassDetails = classDetails;
        for (int i = 0; i < classDetails.size(); i++) {
            ClassDetail detail = classDetails.get(i);
            ClassStudentListFragment stuListFragment = new ClassStudentListFragment();
            Bundle bundle = new Bundle();
            // For class id 42 the tag is "42tag". This format must match getCurrentTag, or
            // messages will not reach the page.
            bundle.putString("tag", detail.getClassId() + "tag");
            bundle.putLong("classId", detail.getClassId());
            // The page index is passed as hashKey and comes back in each fragment's report.
            bundle.putInt("hashKey", i);
            stuListFragment.setArguments(bundle);
            fragments.add(stuListFragment);
        }
        tabFragmentAdapter.setmFragments(fragments);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return classDetails == null ? 0 : classDetails.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(classDetails.get(index).getClassName());
                TextSizeHelper.getInstance().setTextSizeByResId(colorTransitionPagerTitleView,R.dimen.dp_20);
                colorTransitionPagerTitleView.setNormalColor(Utils.getColor(R.color.nav_default_color));
                colorTransitionPagerTitleView.setSelectedColor(Utils.getColor(R.color.nav_select_color));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap switches to the page with the same index as the tab.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Utils.getColor(R.color.nav_select_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.setOffscreenPageLimit(classDetails.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Clearing the search box goes through the TextWatcher and sends an empty filter.
                // The page is then asked for its current selection so the bottom bar shows that
                // class.
                etSearchContent.setText("");
                ContextMessage.sendMsg("get_current_selects", getCurrentTag());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public ManageStudentPresenter initPresenter() {
        return new ManageStudentPresenter(this);
    }

    @Override
    protected void netWorkChange(boolean isConnected, int netType) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_activity_manage_student_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // With no network, confirm does nothing.
                if (getHasNoNetWorkStatus()) {
                    return;
                }
                ArrayList<Long> datas = presenter.getCheckStudentIdList();
                // For example, 500 ids are sent and the screen closes, while 501 only shows the
                // warning.
                if (datas.size() <= MAX_LIMIT_PERSON_COUNT) {
                    ContextMessage.sendMsg("call_back_select_stulist_action", datas);
                    finish();
                } else {
                    showToast(getResources().getString(R.string.stu_manager_choose_warn_msg));
                }
                break;
            case R.id.rlleftCheckAll:
                // Uses the presenter's latest report for the current page. If 28 of 30 are
                // checked, it sends select_all; if 30 of 30 are checked, it sends
                // cancle_select_all. A null report, meaning no report yet, does nothing.
                CallBackStudentBean callBackStudentBean = presenter.getCallBackStudentBean(mViewPager.getCurrentItem());
                if(callBackStudentBean!=null){
                    if(callBackStudentBean.getList().size()<callBackStudentBean.getAllcount())
                        ContextMessage.sendMsg("select_all",getCurrentTag());
                    else
                        ContextMessage.sendMsg("cancle_select_all",getCurrentTag());
                }
                break;
            case R.id.tvReverseSelection:
                ContextMessage.sendMsg("reverse_selection", getCurrentTag());
                break;
            case R.id.ivBack:
                // Closes the soft keyboard before leaving the screen.
                XHKeyBoardUtil.closeKeybord(etSearchContent,this);
                finish();
                break;
        }
    }

    /**
     * 获取当前页面的tag
     */
    public String getCurrentTag() {
        try {
            // Builds the same classId + "tag" string used in initTopTabBar for the page now shown.
            return mClassDetails.get(mViewPager.getCurrentItem()).getClassId() + "tag";
        } catch (Exception e) {
            // Before the class list arrives, or for an index outside it, "tag" is returned. No
            // page built in initTopTabBar has that tag, so messages sent to it are ignored.
            return "tag";
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        if(action.equals("receiver_callback")){
            CallBackStudentBean callBackStudentBean= (CallBackStudentBean) data;
            // Passes the current tag too, so the presenter can compare it with the tag of the
            // report.
            presenter.dohandleSelectStudents(callBackStudentBean,getCurrentTag());
        }
    }

    @Override
    public void updateClassList(ArrayList<ClassDetail> datas) {
        initTopTabBar(datas);
    }

    @Override
    public void updateSelectStudent(boolean isRecoverySelect, boolean recoveryMode, boolean isSelectAll, ArrayList<Long> students) {
        ZhLog.log("recoveryMode："+recoveryMode+" isSelectAll:"+isSelectAll+" students:" +students.size());
        // Reports from a restore leave the select-all icon unchanged. Only ordinary reports set
        // it.
        if(!recoveryMode){
            ivCheckStatus.setSelected(isSelectAll);
        }
        if (isRecoverySelect) {
            // INVISIBLE hides the operation bar but keeps its space, so the layout does not shift.
            rlOperLayout.setVisibility(View.INVISIBLE);
        } else {
            rlOperLayout.setVisibility(View.VISIBLE);
        }
        // The count is wrapped in a black font tag and rendered as HTML. For example, 3 ids give
        // "已选择 3 人" with the number in black.
        String operTips = "已选择 <font color='#000000'>" + students.size() + "</font> 人";
        tvShowCheckList.setText(Html.fromHtml(operTips));
    }
}
