/*
 * Search screen for class rooms: every edit of the query field starts a search through the
 * presenter, and the presenter's callbacks fill a four-column grid, a result-count label and an
 * empty-result label. Pull-to-refresh repeats the current query, network changes enable or disable
 * the field, and pushed events update single items in the grid's adapter. The swipe spinner
 * doubles as the progress indicator, so each path that starts or ends a search turns it on or off.
 */
package com.xh.smartclasstch.homesearch.ui.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.commbean.UpdateSchoolModeBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.widget.ClearEditText;
import com.xh.itemdecoration.SpaceItemDecoration;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclasstch.R;
import com.xh.smartclasstch.adapter.ClassRoomAdapter;
import com.xh.smartclasstch.homesearch.presenter.impl.SearchClassRoomPresenter;
import com.xh.smartclasstch.homesearch.ui.ISearchClassRoomView;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.ArrayList;

/**
 * @Class : SearchClassRoomActivity
 */

public class SearchClassRoomActivity extends BaseActivity<ISearchClassRoomView, SearchClassRoomPresenter> implements ISearchClassRoomView,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView tvShowSeacherResult;
    private ClearEditText etSearchContent;
    private RecyclerView recycleList;

    private ImageView ivBack;
    /**
     * Created in initView and handed to the presenter through getClassRoomAdapter, which the
     * presenter uses for pushed updates.
     */
    private ClassRoomAdapter classRoomAdapter = null;
    private TextView tvShowNoData;
    private SwipeRefreshLayout swipeView;

    @Override
    public int getLayoutResId() {
        return R.layout.teacher_search_class_room_activity;
    }

    @Override
    public void initView() {
        swipeView = generateFindViewById(R.id.swipeView);
        swipeView.setOnRefreshListener(this);
        classRoomAdapter = new ClassRoomAdapter("");
        tvShowNoData= generateFindViewById(R.id.tvShowNoData);
        recycleList = generateFindViewById(R.id.recycleList);
        recycleList.setLayoutManager(new GridLayoutManager(this, 4));
        recycleList.addItemDecoration(new SpaceItemDecoration(6,12));
        recycleList.setAdapter(classRoomAdapter);

        tvShowSeacherResult = generateFindViewById(R.id.tvShowSeacherResult);
        etSearchContent = generateFindViewById(R.id.etSearchContent);
        ivBack = generateFindViewById(R.id.ivBack);
        ivBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivBack.setOnClickListener(this);
        etSearchContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so each non-blank edit sends its own request. Blank or
                // whitespace-only text clears the grid and hides both labels without sending a
                // request.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvShowNoData.setVisibility(View.GONE);
                    tvShowSeacherResult.setVisibility(View.GONE);
                    classRoomAdapter.setNewData(null);
                } else {
                    swipeView.setRefreshing(true);
                    // Trimmed text is sent, so "  abc " and "abc" produce the same request.
                    presenter.searchClassRoom(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public SearchClassRoomPresenter initPresenter() {
        return new SearchClassRoomPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                XHKeyBoardUtil.closeKeybord(etSearchContent, this);
                finish();
                break;
        }
    }

    @Override
    public void callBackSearchList(ArrayList<ClassRoomDetail> classRoomDetails) {
        swipeView.setRefreshing(false);
        // The field is read again because it may have been cleared while the request was in
        // flight. A late result for a cleared field is thrown away rather than shown.
        if (!TextUtils.isEmpty(etSearchContent.getText().toString().trim())) {
            classRoomAdapter.setNewData(classRoomDetails);
            // For example, three hits give "结果 3 条". With zero hits the count still shows, and the
            // no-data label shows as well.
            tvShowSeacherResult.setText("结果 " + classRoomDetails.size() + " 条");
            if (classRoomDetails.size() > 0) {
                tvShowSeacherResult.setVisibility(View.VISIBLE);
                tvShowNoData.setVisibility(View.GONE);
            } else {
                tvShowSeacherResult.setVisibility(View.VISIBLE);
                tvShowNoData.setVisibility(View.VISIBLE);
            }
        } else {
            tvShowSeacherResult.setVisibility(View.GONE);
            tvShowNoData.setVisibility(View.GONE);
            classRoomAdapter.setNewData(null);
        }
    }

    @Override
    public void callBackHasError(int code, String result) {
        swipeView.setRefreshing(false);
        // Only the spinner is stopped; the grid keeps whatever it showed before.
        HttpCallBackHandleHelper.getInstance().showErrorToast(code, result);
    }

    @Override
    public ClassRoomAdapter getClassRoomAdapter() {
        return classRoomAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded in case the field was never bound.
        if (etSearchContent != null) {
            XHKeyBoardUtil.closeKeybord(etSearchContent, this);
        }
    }

    @Override
    protected void netWorkChange(boolean connect, int type) {
        // Typing is blocked while offline, which also keeps the text watcher from firing searches.
        etSearchContent.setEnabled(connect);
    }

    @Override
    public void onRefresh() {
        // Refresh re-runs the search only when the device is online and the field has text. Every
        // other case just stops the spinner so it does not spin forever. Unlike the text watcher,
        // this path passes the text untrimmed.
        if (!getHasNoNetWorkStatus()) {
            if (!TextUtils.isEmpty(etSearchContent.getText().toString())) {
                presenter.searchClassRoom(etSearchContent.getText().toString());
            } else {
                swipeView.setRefreshing(false);
            }
        } else {
            swipeView.setRefreshing(false);
        }
    }

    /**
     * 切换课堂模式，后台返回更新成功，找到对应的那个item进行对应的显示改变
     */
    @Override
    public void onMsgEvent(String eventType, Object pushContent) {
        super.onMsgEvent(eventType, pushContent);
        // The first event changes the mode tag directly in the adapter. The second goes through
        // the presenter, which checks its view first. The third replaces a single class room's
        // data.
        if (eventType.equals("schoolmode_change_success_update_classroom")) {
            if (pushContent == null) return;
            classRoomAdapter.updateSchoolModeTag((UpdateSchoolModeBean) pushContent);
        } else if (eventType.equals("schoolmode_student_update_classlist")) {
            presenter.updateClassListSchoolMode(pushContent);
        }else if(eventType.equals("refresh_single_classroom")){
            presenter.refreshSingleClassRoom(pushContent);
        }
    }
}
