/*
 * Shows a dialog where the teacher builds the accepted answers for one blank of a task: a flow
 * layout of answer chips ending in an input item, above a paged, checkable list of student answers
 * fetched from the server. The caller configures it through setData, setTaskId, setIndex and
 * setLimitInput before it is shown. Each onResume resets to page 0 and requests answers, and every
 * successful response rebuilds the chips from teacherAnswerList and then binds or appends the
 * student list. teacherAnswerList is also the student adapter's check list, so checking a student
 * answer adds a chip and deleting a chip unchecks the matching row. Pressing done writes the chips
 * back into teacherAnswerList and hands it to the OnAnswerSelectedListener.
 */
package com.xh.tea.completion.teacher.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.dbhelper.CompletionStuAnswerEntityDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.compeletion.adapter.ByteLimitWatcher;
import com.xh.tea.completion.bean.SelectedBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerPageBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerPageResBean;
import com.xh.tea.completion.bean.responsebean.CompletionStuAnswerResBean;
import com.xh.tea.completion.widget.cyflowlayoutlibrary.AbstractFlowLayoutAdapter;
import com.xh.tea.completion.widget.cyflowlayoutlibrary.FlowLayoutScrollView;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as its own click, pull-to-refresh and load-more listener; initView wires the swipe layout
 * and both header buttons to this instance.
 */
public class SetAnswerDialogFragment extends BaseDialogFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = SetAnswerDialogFragment.class.getSimpleName();
    /**
     * Same values as SelectedAnswerAdapter.NORMAL_TYPE and EDIT_TYPE, which are the constants the
     * beans in this class are built with.
     */
    static final int EDIT_TYPE = 2;
    static final int NORMAL_TYPE = 1;

    private TextView mDoneTv;
    private TextView mCancelTv;
    private TextView mTopicIndexTv;
    private RecyclerView mStudentAnswerRv;
    private FlowLayoutScrollView mFlowLayoutScrollView;
    private AbstractFlowLayoutAdapter<SelectedBean> mAbstractFlowLayoutAdapter;
    private StudentAnswerAdapter mStudentAnswerAdapter;
    /**
     * Chip items shown in the flow layout: one NORMAL_TYPE bean per answer plus, once
     * initScrollAdapter has run, a trailing EDIT_TYPE input bean that new chips are inserted in
     * front of.
     */
    private List<SelectedBean> teaAnswerList = new ArrayList<>();
    /**
     * Answers as plain strings; also handed to StudentAnswerAdapter as its check list, so changes
     * made from either side land in the same object.
     */
    private List<String> teacherAnswerList;
    private OnAnswerSelectedListener mOnAnswerSelectedListener;
    /**
     * Zero-based blank index: picks the label from R.array.topic_index and is sent as mIndex + 1
     * in the request path.
     */
    private int mIndex;
    private String mTaskId;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Zero-based page number sent in the request; stepped back on failure or on an empty page so
     * the next load-more asks for the same page again.
     */
    private int page = 0;
    /**
     * Passed to the flow adapter's setEachRowNum each time the chips are rebuilt.
     */
    private int mEachRowNum;
    /**
     * Sent as the size query parameter with every request.
     */
    private static final int PAGESIZE = 20;


    public void setOnAnswerSelectedListener(OnAnswerSelectedListener onAnswerSelectedListener) {
        this.mOnAnswerSelectedListener = onAnswerSelectedListener;
    }

    /**
     * Keeps the caller's list object itself, so chip edits and student checks later change that
     * list; null becomes an empty list.
     */
    public SetAnswerDialogFragment setData(List<String> teacherList) {
        this.teacherAnswerList = teacherList;
        if (this.teacherAnswerList == null) {
            this.teacherAnswerList = new ArrayList<>();
        }
        return this;
    }

    public SetAnswerDialogFragment setTaskId(String taskId) {
        this.mTaskId = taskId;
        return this;
    }

    public SetAnswerDialogFragment setIndex(int index) {
        this.mIndex = index;
        return this;
    }

    /**
     * Only takes effect when the next response rebuilds the flow adapter.
     */
    public void setLimitInput(int limitInput) {
        this.mEachRowNum = limitInput;
    }

    @Override
    protected void netWorkChange(boolean networkAvailable, int netWorkType) {

    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 0, which makes handleData replace the student adapter
        // instead of appending to it.
        page = 0;
        getNetAnswer();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request; getNetAnswer's callbacks and handleData undo the step if
        // the page fails or comes back empty.
        page += 1;
        getNetAnswer();

    }

    /**
     * 网络返回数据完成
     */
    private void getDataComplete() {
        // Null before initView has run; both indicators are stopped because the same callback ends
        // either kind of request.
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to 840 by 540 dp, centred on a transparent background, on every resume.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_540);
            lp.width = (int) getContext().getResources().getDimension(R.dimen.dp_840);
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(lp.width, lp.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
        }
        // Touches outside do not close the dialog, but setCancelable(true) still lets the back key
        // cancel it.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Each resume starts over from page 0, so returning to the dialog reloads the first page
        // and rebuilds both lists.
        page = 0;
        getNetAnswer();
    }


    /**
     * Matches runs of whitespace; the input handlers collapse each run to one space, e.g. "a   b"
     * becomes "a b".
     */
    Pattern pattern = Pattern.compile("\\s+");

    @Override
    protected int getRootViewLayout() {
        return R.layout.completion_set_answer_dialog_layout;
    }

    @Override
    protected void initView() {
        mTopicIndexTv = (TextView) generateFindViewById(R.id.set_answer_index_tv);
        mDoneTv = (TextView) generateFindViewById(R.id.set_answer_done_tv);
        mCancelTv = (TextView) generateFindViewById(R.id.set_answer_cancel_tv);
        mStudentAnswerRv = (RecyclerView) generateFindViewById(R.id.swipe_target);
        mFlowLayoutScrollView = (FlowLayoutScrollView) generateFindViewById(R.id.flow_layout_scroll_view);
        swipeToLoadLayout = (SwipeToLoadLayout) generateFindViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mDoneTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        // The label indexes R.array.topic_index directly, so mIndex must be set beforehand and lie
        // within that array's bounds.
        Context context = Utils.getContext();
        if (context != null) {
            String[] strings = context.getResources().getStringArray(R.array.topic_index);
            mTopicIndexTv.setText(getString(R.string.set_index_answer, strings[mIndex]));
        }
    }

    private void addListener() {
        //添加监听
        mFlowLayoutScrollView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlowLayoutScrollView.getLayoutParams();
            int oldHeight = params.height;
            if (mFlowLayoutScrollView.getLineSize() == 1) {
                params.height = getResources().getDimensionPixelSize(R.dimen.dp_50);
            } else {
                params.height = getResources().getDimensionPixelSize(R.dimen.dp_98);
            }
            // Setting the same height again asks for another layout, which calls this again.
            if (params.height != oldHeight) {
                mFlowLayoutScrollView.setLayoutParams(params);
                mFlowLayoutScrollView.resetLayout();
            }
        });
        // A touch down on the chip area toggles the soft keyboard; returning false lets the view's
        // normal touch handling continue.
        mFlowLayoutScrollView.setOnTouchListener((view, ev) -> {
            try {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    //切换软键盘显示状态
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, 0);
                    }
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        });
    }

    private void getNetAnswer() {
        // The progress dialog is hidden in successCallBack or, on any failure, inside
        // getAnswerFailed.
        CommonDialogHelper.getInstance().showProgress();
        // Example: blank index 0 on page 2 asks for .../answers/1/optional?page=2&size=20; user,
        // classroom and desktop ids come from ClassRoomConfig.
        String taskAnswerUrl = "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/answers/%d/optional?page=%d&size=%d";
        String url = String.format(Locale.getDefault(),
                taskAnswerUrl, ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                mTaskId, mIndex + 1, page, PAGESIZE);
        XHLog.d(TAG, "getNetAnswer 请求url ： " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<CompletionStuAnswerPageResBean>() {

                    @Override
                    public void successCallBack(CompletionStuAnswerPageResBean data) {
                        CommonDialogHelper.getInstance().hideProgress();
                        XHLog.d(TAG, "获取单空答案信息: " + data.toString());
                        // Only a 200 code with a data body reaches handleData; anything else is
                        // reported like a network failure and the page step is undone.
                        if (data.getCode() == 200 && data.getData() != null) {
                            CompletionStuAnswerResBean resBean = data.getData();
                            handleData(resBean);
                        } else {
                            getAnswerFailed(data.getCode(), data.getMsg());
                            if (page > 0) {
                                page--;
                            }
                        }
                        getDataComplete();
                    }

                    @Override
                    public void failedCallBack(int code, String message) {
                        getAnswerFailed(code, message);
                        // Undoing the increment from onLoadMore makes the next load-more retry the
                        // page that failed; page 0 stays at 0.
                        if (page > 0) {
                            page--;
                        }
                        getDataComplete();
                    }
                });
    }

    /**
     * Called only for a 200 response with data; teacherAnswerList must already be non-null here,
     * which setData or an earlier failure ensures.
     */
    private void handleData(CompletionStuAnswerResBean resBean) {
        // Every response rebuilds the chips from teacherAnswerList before the lists are rebound.
        // Existing chips and typed text are first written back to teacherAnswerList so they survive.
        if (!teaAnswerList.isEmpty()) {
            convertData();
        }
        // Rebuilds the chips as NORMAL_TYPE beans in teacherAnswerList order; initScrollAdapter
        // adds the trailing input bean back.
        convertDataToShow();
        CompletionStuAnswerPageBean stuAnswerPageBean = resBean.getPage();
        if (stuAnswerPageBean != null && stuAnswerPageBean.getContent() != null && stuAnswerPageBean.getContent().size() > 0) {
            // Later pages append to the existing adapter; page 0, or a later page arriving with no
            // adapter yet, builds a fresh adapter whose check list is teacherAnswerList.
            if (page >= 1) {
                if (mStudentAnswerAdapter != null) {
                    mStudentAnswerAdapter.addData(getStuData(stuAnswerPageBean.getContent()));
                    mStudentAnswerAdapter.notifyDataSetChanged();
                } else {
                    initStudentAnswerAdapter(stuAnswerPageBean.getContent());
                }
            } else {
                initStudentAnswerAdapter(stuAnswerPageBean.getContent());
            }
        } else {
            // An empty or missing page still needs an adapter on first load so the list is bound;
            // the page step is undone so the next load-more asks again.
            if (mStudentAnswerAdapter == null) {
                initStudentAnswerAdapter(stuAnswerPageBean != null ? stuAnswerPageBean.getContent() : null);
            }
            if (page > 0) {
                page--;
            }
        }
        // A new flow adapter is made on every response, after the chip list has been rebuilt
        // above.
        initScrollAdapter();
        // Runs after every response, registering the chip area's layout and touch listeners again.
        addListener();
    }


    /**
     * 获取学生数据
     */
    private List<SelectedBean> getStuData(List<String> list) {
        // Turns student answer strings into NORMAL_TYPE beans, skipping null or empty entries; an
        // empty input list gives an empty result.
        List<SelectedBean> selectedBeans = new ArrayList<>();
        if (Utils.isListEmpty(list)) {
            return selectedBeans;
        }
        for (String s : list) {
            if (!TextUtils.isEmpty(s)) {
                selectedBeans.add(new SelectedBean(s, SelectedAnswerAdapter.NORMAL_TYPE));
            }

        }
        return selectedBeans;
    }

    /**
     * Shared by non-200 responses and transport failures: hides the progress dialog, then shows
     * and logs the code and message; page handling stays with the caller.
     */
    private void getAnswerFailed(int code, String msg) {
        // Creates an answer list only when none was supplied. Existing answers are kept, so the
        // chips and the student adapter still share the same list.
        if (teacherAnswerList == null) {
            teacherAnswerList = new ArrayList<>();
        }
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("获取答案列表失败! code:" + code + " msg:" + msg);
        XHLog.d(TAG, "获取答案列表失败! code:" + code + " msg:" + msg);
    }

    /**
     * Appends the input bean last so that inserts at size - 1 always land just before it.
     */
    private void initScrollAdapter() {

        //末尾追加一个编辑类型的输入项
        teaAnswerList.add(new SelectedBean("", SelectedAnswerAdapter.EDIT_TYPE));
        mAbstractFlowLayoutAdapter = new AbstractFlowLayoutAdapter<SelectedBean>(teaAnswerList) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, SelectedBean selectedBean) {
                // mLength, listBean and mOnItemSelectedListener used below are inherited from
                // AbstractFlowLayoutAdapter, not fields of this fragment.
                int type = selectedBean.getItemType();
                // 1 is NORMAL_TYPE: a finished answer chip with a delete button; anything else is
                // the input item.
                if (type == 1) {
                    TextView itemTv = (TextView) holder.getView(R.id.set_answer_selected_item_tv);
                    ImageView itemDeleteTv = (ImageView) holder.getView(R.id.set_answer_delete_iv);
                    itemTv.setText(selectedBean.getContent());
                    // The bind position is stored on the button and read back on click to choose
                    // which entry to remove.
                    itemDeleteTv.setTag(position);
                    itemDeleteTv.setOnClickListener(new BaseNoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            int position = (int) v.getTag();
                            listBean.remove(position);
                            notifyDataSetChanged();
                            if (mOnItemSelectedListener != null) {
                                // Reports the deleted bean with true, which unchecks the matching
                                // student answer in the listener set below.
                                mOnItemSelectedListener.itemSelected(selectedBean, true);
                            }
                        }
                    });
                } else {
                    EditText editText = (EditText) holder.getView(R.id.set_answer_input_et);
                    editText.addTextChangedListener(new ByteLimitWatcher(editText, new ByteLimitWatcher.TextChangedListener() {
                        @Override
                        public void onTextChanged(String s) {
                            // Keeps the input bean's content in step with the typed text, trimmed
                            // and with whitespace runs collapsed, so convertData also picks up
                            // text never confirmed with Next.
                            String content = s.trim();
                            content = pattern.matcher(content).replaceAll(" ");
                            ((SelectedBean) listBean.get(position)).setContent(content);
                        }
                    }, mLength));
                    editText.requestFocus();
                    editText.setFocusable(true);
                    editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                        // The Next key turns the typed text into a new NORMAL_TYPE chip and clears
                        // the input; blank text only shows a toast. Returning false leaves the
                        // key's default handling in place.
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            editText.clearFocus();
                            String content = editText.getText().toString().trim();
                            if (!TextUtils.isEmpty(content)) {
                                editText.setText("");
                                selectedBean.setContent("");
                                content = pattern.matcher(content).replaceAll(" ");
                                SelectedBean bean = new SelectedBean(content, SelectedAnswerAdapter.NORMAL_TYPE);
                                if (mOnItemSelectedListener != null) {
                                    // Reported with false, which the listener below inserts just
                                    // before the input item.
                                    mOnItemSelectedListener.itemSelected(bean, false);
                                }
                            } else {
                                ToastUtils.showShort("请输入有效答案！");
                            }

                        }
                        return false;
                    });
                }
            }

            @Override
            public int getItemLayoutID(int position, SelectedBean selectedBean) {
                // Mirrors bindDataToView: NORMAL_TYPE gets the chip layout, every other type the
                // input layout.
                if (selectedBean.getItemType() == SelectedAnswerAdapter.NORMAL_TYPE) {
                    return R.layout.completion_set_answer_selected_item_layout;
                } else {
                    return R.layout.completion_set_answer_student_answer_item_eidt_layout;
                }
            }

            @Override
            public void onItemClick(int position, SelectedBean selectedBean) {

            }
        };
        mAbstractFlowLayoutAdapter.setEachRowNum(mEachRowNum);
        // Chip events: true removes the text from the student check list and redraws it, false
        // inserts the new chip before the trailing input.
        mAbstractFlowLayoutAdapter.setOnItemSelectedListener((SelectedBean selectedBean, boolean isDelete) -> {
            //取消勾选被选择的item
            if (isDelete) {
                // mStudentAnswerAdapter is always set here, since handleData builds it before
                // calling initScrollAdapter; its check list is teacherAnswerList, and
                // setCheckItemData hands the same object back.
                List<String> checkItemData = mStudentAnswerAdapter.getCheckItemData();
                String content = selectedBean.getContent();
                if (checkItemData.contains(content)) {
                    checkItemData.remove(content);
                    mStudentAnswerAdapter.setCheckItemData(checkItemData);
                    mStudentAnswerAdapter.notifyDataSetChanged();
                }
            } else {
                List<SelectedBean> list = mAbstractFlowLayoutAdapter.getData();
                // size - 1 keeps the input bean last; the list always holds it because
                // initScrollAdapter appended it.
                list.add(list.size() - 1, selectedBean);
                mAbstractFlowLayoutAdapter.notifyDataSetChanged();
            }
        });
        mFlowLayoutScrollView.setAdapter(mAbstractFlowLayoutAdapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the keyboard before the dialog goes away, since the input item requests focus when
        // bound.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.hideSoftKeyboard();
        }
        super.onDismiss(dialog);
        // Clearing the chips makes the next response skip convertData and rebuild from
        // teacherAnswerList as the last convertData or student check left it.
        teaAnswerList.clear();
        if (mAbstractFlowLayoutAdapter != null) {
            mAbstractFlowLayoutAdapter.clear();
        }
    }

    /**
     * Rebuilds teaAnswerList from teacherAnswerList without the input bean; e.g. ["a", "b"] gives
     * two NORMAL_TYPE chips.
     */
    private void convertDataToShow() {
        teaAnswerList.clear();
        for (String answer : teacherAnswerList) {
            SelectedBean selectedBean = new SelectedBean(answer, SelectedAnswerAdapter.NORMAL_TYPE);
            teaAnswerList.add(selectedBean);
        }
    }

    /**
     * Writes the chips back into teacherAnswerList in order, trimmed, skipping empty text and
     * duplicates; the trailing input bean is included, so unconfirmed typed text is kept. Example:
     * chips "x", " x ", "y" plus input "z" give [x, y, z].
     */
    public void convertData() {
        teacherAnswerList.clear();
        for (int i = 0; i < teaAnswerList.size(); i++) {
            String s = teaAnswerList.get(i).getContent().trim();
            if (!TextUtils.isEmpty(s) && !teacherAnswerList.contains(s)) {
                teacherAnswerList.add(s);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores a tap that QuickClickCheckHelper judges too close to an earlier one.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        if (v == mDoneTv) {
            // No response has built the chips yet, so the dialog closes without calling the
            // listener.
            if (mAbstractFlowLayoutAdapter == null) {
                dismiss();
                return;
            }
            List<SelectedBean> answer = mAbstractFlowLayoutAdapter.getData();
            // The listener receives teacherAnswerList itself, the same object given to setData
            // when one was given, now rewritten from the chips.
            convertData();
            if (mOnAnswerSelectedListener != null) {
                mOnAnswerSelectedListener.onSelected(teacherAnswerList);
            }
            XHLog.d("answer_debug", "选择的数据:" + answer.toString());
            dismiss();
        } else if (v == mCancelTv) {
            dismiss();
        }

    }

    /**
     * Callers in this class pass true for a removal and false for an addition.
     */
    public interface OnItemSelectedListener {
        void itemSelected(SelectedBean data, boolean isClick);
    }

    /**
     * Replaces any existing student adapter; teacherAnswerList is handed over as the check list,
     * so rows already among the answers show as checked.
     */
    private void initStudentAnswerAdapter(List<String> list) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mStudentAnswerRv.setLayoutManager(manager);
        mStudentAnswerAdapter = new StudentAnswerAdapter(getStuData(list), teacherAnswerList);
        mStudentAnswerRv.setAdapter(mStudentAnswerAdapter);
        mStudentAnswerAdapter.setOnItemSelectedListener((SelectedBean data, boolean isDelete) -> {
            XHLog.d(TAG, "选择的答案： " + data + "操作类型： " + isDelete);
            // A removal deletes the first chip whose text equals the unchecked answer; an addition
            // inserts the student bean itself before the input item.
            if (isDelete) {
                int position = -1;
                for (int i = 0; i < teaAnswerList.size(); i++) {
                    SelectedBean selectedBean = teaAnswerList.get(i);
                    String content = selectedBean.getContent();
                    if (content.equals(data.getContent())) {
                        position = i;
                        break;
                    }
                }
                teaAnswerList.remove(position);

            } else {
                teaAnswerList.add(teaAnswerList.size() - 1, data);
            }
            // The flow adapter exists by the time a row can be tapped, since handleData runs
            // initScrollAdapter right after binding this adapter.
            mAbstractFlowLayoutAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Reads the answers stored locally for this task and blank and wraps each non-empty one as a
     * NORMAL_TYPE bean; it queries with mIndex as is, not mIndex + 1.
     */
    @Deprecated
    public List<SelectedBean> getData() {
        List<CompletionStuAnswerEntity> stuAnswerEntities = CompletionStuAnswerEntityDaoHelper.newInstance().querySingleIndex(mTaskId, mIndex);
        List<CompletionStuAnswerEntity> list = Utils.isListEmpty(stuAnswerEntities) ? new ArrayList<>() : stuAnswerEntities;
        List<SelectedBean> selectedBeans = new ArrayList<>();
        for (CompletionStuAnswerEntity item : list) {
            if (!TextUtils.isEmpty(item.getAnswer())) {
                selectedBeans.add(new SelectedBean(item.getAnswer(), SelectedAnswerAdapter.NORMAL_TYPE));
            }
        }
        return selectedBeans;
    }

    /**
     * Receives the final answer strings when done is pressed.
     */
    public interface OnAnswerSelectedListener {
        void onSelected(List<String> selectedAnswer);
    }

    /**
     * A BaseMultiItemQuickAdapter form of the chip list: NORMAL_TYPE items are chips with a delete
     * button, EDIT_TYPE items the text input, each mapped to its layout in the constructor.
     */
    public class SelectedAnswerAdapter extends BaseMultiItemQuickAdapter<SelectedBean, BaseViewHolder> {
        static final int NORMAL_TYPE = 1;
        static final int EDIT_TYPE = 2;
        private OnItemSelectedListener mOnItemSelectedListener;
        /**
         * Maximum characters for the input, applied as an InputFilter.LengthFilter on each bind.
         */
        private int mLength;

        public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
            this.mOnItemSelectedListener = onItemSelectedListener;
        }

        /**
         * 每行可输入多少字符
         */
        public void setEachRowNum(int eachRowNum) {
            // Fewer chips per row allow longer answers: 1 gives 18 characters, 2 gives 15, 3 gives
            // 9, and 4 or any other value 6.
            switch (eachRowNum) {
                case 1:
                    mLength = 18;
                    break;
                case 2:
                    mLength = 15;
                    break;
                case 3:
                    mLength = 9;
                    break;
                case 4:
                    mLength = 6;
                    break;
                default:
                    mLength = 6;
                    break;
            }
        }

        public SelectedAnswerAdapter(@Nullable List<SelectedBean> data) {
            super(data);
            addItemType(NORMAL_TYPE, R.layout.completion_set_answer_selected_item_layout);
            addItemType(EDIT_TYPE, R.layout.completion_set_answer_student_answer_item_eidt_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectedBean item) {
            int type = helper.getItemViewType();
            if (type == 1) {
                TextView selectedItemTv = (TextView) helper.getView(R.id.set_answer_selected_item_tv);
                ImageView deleteIv = (ImageView) helper.getView(R.id.set_answer_delete_iv);
                selectedItemTv.setText(item.getContent());
                XHLog.d("answer_debug", "内容： " + item.getContent() + " 索引: " + helper.getAdapterPosition());
                // getAdapterPosition at bind time is saved on the button and used as the index to
                // remove on click.
                deleteIv.setTag(helper.getAdapterPosition());
                deleteIv.setOnClickListener(new BaseNoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        int position = (int) v.getTag();
                        mData.remove(position);
                        notifyDataSetChanged();
                        if (mOnItemSelectedListener != null) {
                            mOnItemSelectedListener.itemSelected(item, true);
                        }
                    }
                });
            } else {
                EditText editText = (EditText) helper.getView(R.id.set_answer_input_et);
                // The filter is set on every bind, so a later setEachRowNum takes effect at the
                // next redraw.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
                editText.setText(item.getContent());
                editText.requestFocus();
                editText.setFocusable(true);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        XHLog.d("answer_debug", "输入的文字:" + s.toString());
                        // Unlike the flow adapter's input, this one removes every space rather
                        // than collapsing runs, e.g. "a b" is stored as "ab".
                        mData.get(helper.getAdapterPosition()).setContent(s.toString().replaceAll(" ", ""));
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        editText.clearFocus();
                        String content = editText.getText().toString().trim();
                        if (!TextUtils.isEmpty(content)) {
                            editText.setText("");
                            item.setContent("");
                            // The new chip keeps the trimmed text as typed; the listener decides
                            // where it goes.
                            SelectedBean bean = new SelectedBean(content, NORMAL_TYPE);
                            if (mOnItemSelectedListener != null) {
                                mOnItemSelectedListener.itemSelected(bean, false);
                            }
                        } else {
                            ToastUtils.showShort("请输入有效答案！");
                        }

                    }
                    return false;
                });
            }
        }
    }

    /**
     * Student answer list with a check mark per row; a row is checked when its text is in
     * checkItemData, so rows with equal text share one state.
     */
    public class StudentAnswerAdapter extends BaseQuickAdapter<SelectedBean, BaseViewHolder> {

        /**
         * Outcome of the latest toggle, passed to the listener: true when the answer was
         * unchecked.
         */
        private boolean isDelete = false;
        private List<String> checkItemData;
        private OnItemSelectedListener mOnItemSelectedListener;

        StudentAnswerAdapter(@Nullable List<SelectedBean> data, List<String> checkItem) {
            super(R.layout.completion_set_answer_student_answer_item_layout, data);
            // Keeps the given list itself, teacherAnswerList from the fragment, so toggles here
            // change the fragment's answers directly.
            this.checkItemData = checkItem;
            if (checkItemData == null) {
                this.checkItemData = new ArrayList<>();
            }
        }

        List<String> getCheckItemData() {
            return checkItemData;
        }

        void setCheckItemData(List<String> checkItemData) {
            this.checkItemData = checkItemData;
        }

        public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
            this.mOnItemSelectedListener = onItemSelectedListener;
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectedBean item) {
            LinearLayout llItem = (LinearLayout) helper.getView(R.id.set_answer_item_rl);
            ImageView checkIv = (ImageView) helper.getView(R.id.set_answer_check_iv);
            //答案
            String answer = item.getContent();
            helper.setText(R.id.set_answer_item_answer_tv, answer);
            // Check state comes from the string match alone, so it is recomputed on each bind
            // after notifyDataSetChanged.
            if (checkItemData.contains(answer)) {
                checkIv.setSelected(true);
            } else {
                checkIv.setSelected(false);
            }

            // Row and check icon toggle alike: removal when present, addition otherwise; the
            // listener then updates the chips and the whole list is redrawn.
            llItem.setOnClickListener(new BaseNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (checkItemData.contains(answer)) {
                        checkItemData.remove(answer);
                        isDelete = true;
                    } else {
                        checkItemData.add(answer);
                        isDelete = false;
                    }
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.itemSelected(item, isDelete);
                    }
                    notifyDataSetChanged();
                }
            });

            checkIv.setOnClickListener(new BaseNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (checkItemData.contains(answer)) {
                        checkItemData.remove(answer);
                        isDelete = true;
                    } else {
                        checkItemData.add(answer);
                        isDelete = false;
                    }
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.itemSelected(item, isDelete);
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }
}
