/*
 * Shows a dialog where the teacher types up to 30 characters of text and sends it to the classroom
 * as a new task, keeping a local history of sent texts. onCreate reads the classroom, desktop and
 * user ids, and every send needs all three. Typing restarts a 400 ms delayed message on a
 * weakly-referencing Handler. When it fires, doSearch filters the history list rebuilt from the
 * database. A send calls CreateTaskHelper; on success the text is stored as a history record and
 * the dialog closes. History rows refill the input, and their delete icons remove the record from
 * both the database and the list.
 */
package com.xh.tea.word;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.db.WordRecordEntity;
import com.xh.business_module.dbhelper.WordRecordDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ClearEditText;
import com.xh.tea.word.requestbean.WordCreateReqBean;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 随堂文字创建
 */
public class CreateWordDialogFragment extends BaseDialogFragment implements TextView.OnEditorActionListener, TextWatcher, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {    private static final String TAG = "CreateWordDialogFragment";
    /**
     * Debounce delay in milliseconds: each edit cancels the pending filter message and posts a new
     * one, so filtering runs only after typing pauses this long.
     */
    private static final long INTERVAL = 400;
    private static final int MESSAGE_SEND = 1001;

    /**
     * Read once in onCreate; doSendContent refuses to send while either id is empty or mUserId is
     * 0, and shows all three values in a toast.
     */
    private String mClassroomId;
    private String mDesktopId;
    private int mUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //classroomId
        mClassroomId = XHSPUtil.getString("classroomId");

        //desktopId
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

        //用户Id
        mUserId = XHSPUtil.getInt("teacher_userId");
    }

    /**
     * Reapplied on every resume: the window gets a transparent background, a fixed size taken from
     * the dp_620 by dp_440 dimensions, centred gravity and the dialog animation style.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = (int) getContext().getResources().getDimension(R.dimen.dp_440);
            lp.width = (int) getContext().getResources().getDimension(R.dimen.dp_620);
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(lp.width, lp.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);
            getDialog().setCanceledOnTouchOutside(false);// 窗口外点击 不消失
            setCancelable(true);// 后退键 可消失
        }
    }

    /**
     * Both dismiss paths run clear() after the framework dismiss, so the keyboard hides and the
     * input is emptied however the dialog closes.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        clear();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        clear();
    }

    /**
     * Needs the fragment to still be attached to a BaseActivity: getActivity() is cast without a
     * check. Emptying the input fires afterTextChanged, which queues a debounced doSearch("") that
     * reloads the full history.
     */
    private void clear() {
        //键盘隐藏
        BaseActivity activity = (BaseActivity) getActivity();
        activity.hideSoftKeyboard();

        //输入框重置
        mSearchEt.setText("");
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_word_function;
    }

    /**
     * Runs a fresh database query on every call; it feeds the initial list and each filter pass in
     * doSearch.
     */
    public List<WordRecordEntity> getData() {
        return WordRecordDaoHelper.newInstance().queryData();
    }

    /**
     * Callback for a row's delete icon, with the row's adapter position at click time and its
     * record.
     */
    public interface OnViewClickListener {
        void click(int position, WordRecordEntity data);
    }

    /**
     * Binds one history record per row. A tap on the row reaches onItemClick through
     * BaseQuickAdapter's item listener, while a tap on the delete icon goes through
     * OnViewClickListener.
     */
    public class WordHistoryAdapter extends BaseQuickAdapter<WordRecordEntity, BaseViewHolder> {

        WordHistoryAdapter(@Nullable List<WordRecordEntity> data) {
            super(R.layout.word_function_item_layout, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final WordRecordEntity item) {
            helper.setText(R.id.word_text_item_tv, item.getContent());
            ImageView deleteIv = helper.getView(R.id.word_delete_item_iv);
            deleteIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.word_history_delete_icon));
            helper.setOnClickListener(R.id.word_delete_item_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewClickListener != null) {
                        //回调
                        mOnViewClickListener.click(helper.getAdapterPosition(), item);
                    }
                }
            });
        }

        private OnViewClickListener mOnViewClickListener;

        void setOnViewClickListener(OnViewClickListener onViewClickListener) {
            this.mOnViewClickListener = onViewClickListener;
        }
    }

    private ImageView mBackIv;


    private ClearEditText mSearchEt;
    private RecyclerView mRecyclerView;

    private WordHistoryAdapter mHistoryAdapter;

    private TextView mSendTv;
    /**
     * The input gets InputFilterHelper's filter built with 30, the same count onTextChanged warns
     * at. The text watcher and the IME send action both feed this fragment.
     */
    @Override
    protected void initView() {
        mBackIv = (ImageView) generateFindViewById(R.id.word_create_back_iv);
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
        mBackIv.setOnClickListener(this);
        mSendTv = (TextView) generateFindViewById(R.id.word_send_tv);
        mSendTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_bg_btn_radius_8_selector));
        mSendTv.setOnClickListener(this);

        mSearchEt = (ClearEditText)mRootView.findViewById(R.id.word_tv_search);
        mSearchEt.setFilters(InputFilterHelper.getInstance().editFilter(30));

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.word_recycle_view);

        mSearchEt.addTextChangedListener(this);
        mSearchEt.setOnEditorActionListener(this);
        //设置列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The initial list comes from a synchronous database query on this thread.
        mHistoryAdapter = new WordHistoryAdapter(getData());
        mRecyclerView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.setOnItemClickListener(this);
        mHistoryAdapter.setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void click(int position, WordRecordEntity entity) {
                // The record is removed from the database and from the adapter's backing list
                // before notifyItemRemoved, so the RecyclerView sees the smaller item count when
                // it animates the removal.
                WordRecordDaoHelper.newInstance().delete(entity);
                mHistoryAdapter.getData().remove(entity);
                mHistoryAdapter.notifyItemRemoved(position);
            }
        });
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change while the text is 30 or more characters long, not only when the
        // 30th character is reached.
        if (s.toString().length() >= 30) {
            ToastUtils.showShort("已输入30个字符！");
        }
    }

    /**
     * Trims the text and replaces any pending filter message. For example, typing "a", "ab" and
     * "abc" less than 400 ms apart runs only doSearch("abc"), 400 ms after the last key.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        final String inputStr = s.toString().trim();
        if (mTextChangeHandler.hasMessages(MESSAGE_SEND)) {
            mTextChangeHandler.removeMessages(MESSAGE_SEND);
        }
        Message message = new Message();
        message.what = MESSAGE_SEND;
        message.obj = inputStr;
        mTextChangeHandler.sendMessageDelayed(message, INTERVAL);
    }


    /**
     * Reacts only to the IME send action: it closes the keyboard and sends the trimmed text. It
     * always returns false, so the event is reported as not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handler = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            //键盘隐藏
            XHKeyBoardUtil.closeKeybord(mSearchEt, getContext());
            //内容发送
            String content = mSearchEt.getText().toString().trim();
            doSendContent(content);
        }
        return handler;
    }

    /**
     * Checks run in order: empty text first, then the ids. The task is created with type 1 and a
     * request stamped with the current time, and the progress indicator stays up until one of the
     * callbacks hides it.
     */
    private void doSendContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入文字!");
            return;
        }

        if (TextUtils.isEmpty(mClassroomId) || TextUtils.isEmpty(mDesktopId) || mUserId == 0) {
            ToastUtils.showShort("参数错误!mClassroomId:" + mClassroomId + " mDesktopId: " + mDesktopId + " mUserId: " + mUserId);
            return;
        }

        final WordCreateReqBean wordCreateReqBean = new WordCreateReqBean(
                mClassroomId, content, mDesktopId,
                mUserId, System.currentTimeMillis());
        showProgress();
        CreateTaskHelper.getInstance().createTask(1, wordCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // The callback can arrive after the dialog has been removed. In that case nothing
                // runs, so no history record is written either.
                if (isAdded()) {
                    //更新本地
                    WordRecordDaoHelper.newInstance().insert(new WordRecordEntity(
                            wordCreateReqBean.getCreateTime(), wordCreateReqBean.getContent(), ""
                    ));
                    CreateWordDialogFragment.this.dismissAllowingStateLoss();
                    CreateWordDialogFragment.this.hideProgress();
                }
            }

            @Override
            public void createTaskFailed(int errorCode, String errorMessage) {
                if (isAdded()) {
                    CreateWordDialogFragment.this.hideProgress();
                    ToastUtils.showShort("msg: " + errorMessage + " code: " + errorCode);
                }
            }
        });


    }


    /**
     * Puts the tapped history text into the input and moves the cursor to the end. The setText
     * also triggers the debounced filter, which narrows the list to entries containing that text.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WordRecordEntity entity = (WordRecordEntity) adapter.getItem(position);
        if (null != entity) {
            mSearchEt.setText(entity.getContent());
            // If the input's filters shorten the text, or the content is null, setSelection with
            // the original length throws. The catch keeps the tap from crashing.
            try {
                mSearchEt.setSelection(entity.getContent().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rapid repeat taps are dropped first. Sending also stops early when the network check reports
     * no connection, while the back icon always dismisses.
     */
    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackIv) {
            dismissAllowingStateLoss();
        } else if (v == mSendTv) {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            String content = mSearchEt.getText().toString().trim();
            doSendContent(content);
        }
    }


    /**
     * Static, and holds the fragment only through a WeakReference, so delayed filter messages
     * don't keep a closed dialog in memory. If the fragment has been collected, the message is
     * dropped.
     */
    private static class TextChangeHandler extends Handler {
        WeakReference<CreateWordDialogFragment> mWeakReference;

        TextChangeHandler(CreateWordDialogFragment fragment) {
            this.mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateWordDialogFragment fragment = mWeakReference.get();
            if (null != fragment) {
                fragment.handleMessage(msg);
            }

        }
    }


    /**
     * Created during construction, so it exists before initView attaches the text watcher that
     * posts to it. The no-argument Handler uses the looper of the constructing thread.
     */
    private TextChangeHandler mTextChangeHandler = new TextChangeHandler(this);

    private void handleMessage(Message msg) {
        if (msg.what == MESSAGE_SEND) {
            doSearch((String) msg.obj);
        }
    }

    /**
     * Always starts from a fresh database read. Empty input shows every record; otherwise the
     * match is a case-sensitive substring test that skips null entries and null contents. For
     * example, history "hello" and "Help" with input "hel" leaves only "hello".
     */
    private void doSearch(String inputStr) {
        List<WordRecordEntity> list = getData();
        if (TextUtils.isEmpty(inputStr)) {
            mHistoryAdapter.setNewData(list);
        } else {
            List<WordRecordEntity> searchList = new ArrayList<>();
            for (WordRecordEntity entity : list) {
                if (null != entity && null != entity.getContent() && entity.getContent().contains(inputStr)) {
                    searchList.add(entity);
                }
            }
            mHistoryAdapter.setNewData(searchList);
        }
    }

}
