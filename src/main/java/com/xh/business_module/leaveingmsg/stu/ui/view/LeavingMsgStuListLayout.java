/*
 * Builds a 400dp-wide, full-height student panel holding a vertical list of leaving messages and
 * attaches it to the activity's content view. show() first detaches any earlier panel, then
 * inflates a fresh view and a new adapter, so each call starts with an empty list. After that,
 * setNewMsgList, addMsgList and clearData feed the adapter and scrollList positions the recycler.
 * These methods need init or show to have run first.
 */
package com.xh.business_module.leaveingmsg.stu.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.ui.adapter.LeavingMsgStuAdapter;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;

import frame.utils.ViewUtil;

import java.util.List;

public class LeavingMsgStuListLayout {


    private final String TAG = "LeavingMsgStuListLayout";

    private View mContentView;

    private ExtRecycleView mRecyclerView;

    private LeavingMsgStuAdapter mLeavingMsgAdapter;

    private BaseActivity mBaseActivity;


    public void init(BaseActivity activity) {
        mBaseActivity = activity;
        // Inflated with a null root, so the layout's own root parameters are not applied; show()
        // sets width and height explicitly afterwards.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.leaving_msg_stu_list_layout, null);

        findView();
        initAdapter();
    }

    public void show(BaseActivity activity) {
        HLog.d("BtnLayout", "show: activity = " + activity);
        // hide() must run before init() reassigns mContentView, or the previous panel could no
        // longer be found and would stay attached. On the very first call mContentView is still
        // null when it is handed to removeFromParent.
        hide();
        init(activity);
        ViewGroup parent = (ViewGroup) activity.getContentView();

        ViewGroup.LayoutParams slp = new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp_400), ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(slp);

        ViewUtil.addView(parent, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    private void findView() {
        mRecyclerView = mContentView.findViewById(R.id.rv_main);
    }


    private void initAdapter() {
        mLeavingMsgAdapter = new LeavingMsgStuAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mRecyclerView.setAdapter(mLeavingMsgAdapter);
        mRecyclerView.setSlide(false);
    }


    public void hide() {
        ViewUtil.removeFromParent(mContentView);
    }

    /**
     * 设置新的留言列表
     */
    public void setNewMsgList(List<LeavingMsgBean> list) {
        mLeavingMsgAdapter.setNewData(list);
    }

    /**
     * 滚动列表至制定位置
     *
     * @param position position
     * @param offset   offset
     */
    public void scrollList(int position, int offset) {
        HLog.d(TAG, "接收数据:position : " + position + " offset: " + offset);
        //移动位置
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    /**
     * 添加留言
     *
     * @param list 留言列表
     */
    public void addMsgList(List<LeavingMsgBean> list) {
        mLeavingMsgAdapter.addData(list);
    }

    /**
     * 清除列表
     */
    public void clearData() {
        // Clears the list by handing null, not an empty list, to the adapter's setNewData.
        mLeavingMsgAdapter.setNewData(null);
    }


}
