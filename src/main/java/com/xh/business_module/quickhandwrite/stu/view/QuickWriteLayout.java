/*
 * Drives the student quick-write screen, which is laid over the activity's content view. The
 * screen has four states: writing, viewing with the list, viewing with the bottom switcher, and a
 * sync state that shows the teacher's canvas. switchState sets visibility and drawing for each
 * state. The student's own strokes persist in a text file named by the write id, which is saved on
 * send or pause and restored on entering the writing state. Sending is a chain: screenshot, then
 * thumbnail upload, then note-file upload, then manger.sendNote, with isSending and the progress
 * dialog reset on each failure. Choosing an item in the list or with the bottom arrows marks it
 * selected and asks the manager to load its detail.
 */
package com.xh.business_module.quickhandwrite.stu.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.common.NoteDownloadHelper;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.business_module.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.recycledecoration.LinearManagerSpaceItem;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.view.util.DisplayUtil;

import frame.utils.FileUtil;
import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is kept by its manager, and each show() calls init again, so view references and
 * notePath are rebuilt on every show.
 */
public class QuickWriteLayout {

    private final String TAG = "QuickWriteLayout";

    private BaseActivity mActivity;

    private ImageView ivRight;
    private ImageView ivLeft;
    private ImageView ivStar;
    private TextView tvName;
    private View ivQuickWrite;
    private View llLeft;
    private TextView tvSynName;
    private SyncHandWritingView handWritingViewStu;
    private SyncHandWritingView handWritingViewTea;
    private RecyclerView recyclerView;
    private QuickWriteAdapter adapter;
    private TextView tvSend;
    private HandWritingToolsView toolsView;
    private SwipeRefreshLayout refreshLayout;
    private View contentView;
    private View flBottom;

    /**
     * curState is written only by switchState; lastState is the state resume() returns to, set by
     * pause() or by the caller through setLastState.
     */
    private int lastState;
    private int curState;
    /**
     * These four values are the only ones switchState acts on; any other int updates curState but
     * changes no view.
     */
    public static final int STATE_WRITING = 0x1;
    public static final int STATE_VIEWING_SHOW_LIST = 0X2;
    public static final int STATE_VIEWING_HIDE_LIST = 0X3;
    public static final int STATE_SYN = 0X4;
    private View bottomView;//用于生成缩略图，bottomView中的布局会添加到缩略图里
    /**
     * Set when a send starts and cleared by each failure callback in this class; after a
     * successful sendNote it stays true until setSending(false) is called.
     */
    private boolean isSending;
    /**
     * Holds the index field of the second list item, or of the first when only one, as computed in
     * setData; hide() resets it to 0.
     */
    private int listIndex;
    /**
     * Adapter position of the detail being shown; it drives the arrow buttons and the detail that
     * resume() reads again.
     */
    private int curIndex;

    private QuickWriteStuManger manger;
    private String notePath;
    private ViewGroup activityView;
    /**
     * Remote thumbnail URL kept between the two uploads so it can be passed to sendNote together
     * with the note-file URL.
     */
    private String thumbnailUrl;
    private boolean isShow;

    public QuickWriteLayout(QuickWriteStuManger manger) {
        this.manger = manger;
    }

    public void init(BaseActivity activity) {
        mActivity = activity;
        // Computed before initView because initView ends with switchState(STATE_WRITING), and
        // restoreNote reads this path.
        notePath = FilePathUtil.getQuickWriteNotePath() + "/" + manger.getWriteId() + ".txt";//存储当前笔迹文件
        contentView = LayoutInflater.from(activity).inflate(R.layout.quick_write_stu_layout, null);
        initView(contentView);
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    private void initView(View contentView) {
        handWritingViewStu = (SyncHandWritingView) contentView.findViewById(R.id.handWritingViewStu);
        handWritingViewTea = (SyncHandWritingView) contentView.findViewById(R.id.handWritingViewTea);
        toolsView = (HandWritingToolsView) contentView.findViewById(R.id.toolsView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        tvSend = (TextView) contentView.findViewById(R.id.tvSend);
        llLeft = contentView.findViewById(R.id.llLeft);
        flBottom = contentView.findViewById(R.id.flBottom);
        ivQuickWrite = contentView.findViewById(R.id.ivQuickWrite);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.refreshLayout);
        tvSynName = (TextView) contentView.findViewById(R.id.tvSynName);
        ivLeft = (ImageView) contentView.findViewById(R.id.ivLeft);
        ivRight = (ImageView) contentView.findViewById(R.id.ivRight);
        ivStar = (ImageView) contentView.findViewById(R.id.ivStar);
        tvName = (TextView) contentView.findViewById(R.id.tvName);

        // Pull-to-refresh asks the manager for the list again; the spinner stops through
        // setRefreshing.
        refreshLayout.setOnRefreshListener(() -> manger.getList());

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new LinearManagerSpaceItem(DisplayUtil.dp2px(mActivity, 5)));

        adapter = new QuickWriteAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // 下载中点击无效
            if (NoteDownloadHelper.isDownloading()) {
                return;
            }
            HLog.d(TAG, "点击快写列表条目 position " + position);
            QuickWriteDetail detail = (QuickWriteDetail) adapter.getItem(position);
            manger.readDetail(detail.getMsgUrl(), detail.getQuickWriterMsgId(), detail.getStudentName());
            // Selection is exclusive: every item is cleared, the clicked one is flagged, and the
            // whole list is redrawn so each row picks its overlay.
            for (int i = 0; i < adapter.getData().size(); i++) {
                QuickWriteDetail o = (QuickWriteDetail) adapter.getItem(i);
                o.setSelected(false);
            }
            detail.setSelected(true);
            adapter.notifyDataSetChanged();
            // Keeps curIndex and the bottom switcher in step with the list selection even while
            // the switcher is hidden.
            updateBottomView(adapter.getData(), position);
        });

        // The tools are bound to the student canvas, and the teacher canvas is made non-drawable,
        // so only the student canvas takes input.
        toolsView.resetUI();
        toolsView.setHandWritingView(handWritingViewStu);
        toolsView.setToolType(-1, false);
        handWritingViewTea.setCanDraw(false);
        toolsView.setHandWritingView(handWritingViewStu);

        ivQuickWrite.setOnClickListener(v -> switchState(STATE_VIEWING_SHOW_LIST));

        contentView.findViewById(R.id.ivClose).setOnClickListener(v -> {
            // switchState runs first so that curState is HIDE_LIST when updateBottomView checks
            // it; with an empty list, updateBottomView hides the bar again.
            switchState(STATE_VIEWING_HIDE_LIST);
            updateBottomView(adapter.getData(), curIndex);
        });


        tvSend.setOnClickListener(v -> {
            // Sending is blocked with a prompt when the stroke string is empty.
            if (handWritingViewStu.getStrokes().isEmpty()) {
                ToastUtils.showShort("请输入笔记");
                return;
            }
            // Ignores taps while the screenshot and upload chain is still running.
            if (isSending) return;
            HLog.d(TAG, "开始发送笔记");
            CommonDialogHelper.getInstance().showProgress(false);
            // The strokes go to notePath before the chain starts, because updateNoteFile uploads
            // that file rather than the strokes in memory.
            saveNote();
            isSending = true;
            genThumbnail();

        });

        ivLeft.setOnClickListener(bottomClickListener);
        ivRight.setOnClickListener(bottomClickListener);

        switchState(STATE_WRITING);
    }

    /**
     * The arrows step curIndex by one. updateBottomView disables each arrow at the matching end,
     * which keeps the new index inside the list. Example: with 3 items and curIndex 2, only ivLeft
     * is enabled, and it moves to 1.
     */
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (NoteDownloadHelper.isDownloading()) {
                return;
            }
            int index = v.getId() == R.id.ivLeft ? curIndex - 1 : curIndex + 1;
            HLog.d(TAG, "点击底部切换按钮 lastIndex " + curIndex + " curIndex " + index);
            for (int i = 0; i < adapter.getData().size(); i++) {
                QuickWriteDetail o = (QuickWriteDetail) adapter.getItem(i);
                o.setSelected(false);
            }
            // Uses the same exclusive selection as the list click, then has the manager load the
            // newly chosen detail.
            QuickWriteDetail detail = adapter.getData().get(index);
            detail.setSelected(true);
            adapter.notifyDataSetChanged();
            manger.readDetail(detail.getMsgUrl(), detail.getQuickWriterMsgId(), detail.getStudentName());
            updateBottomView(adapter.getData(), index);

        }
    };

    /**
     * Records index as curIndex and refreshes the name, star and arrows for that item. An empty
     * list only hides the bar and leaves curIndex unchanged. index must lie within data.
     */
    public void updateBottomView(List<QuickWriteDetail> data, int index) {
        if (data.isEmpty()) {
            flBottom.setVisibility(View.GONE);
            return;
        }
        curIndex = index;
        // The bar is forced visible only in HIDE_LIST; in other states its visibility is left as
        // switchState set it.
        if (curState == STATE_VIEWING_HIDE_LIST) {

            flBottom.setVisibility(View.VISIBLE);

        }
        QuickWriteDetail detail = data.get(index);
        tvName.setText(detail.getStudentName());
        if (detail.isMarked()) {
            ivStar.setVisibility(View.VISIBLE);
        } else {
            ivStar.setVisibility(View.GONE);
        }
        // A single item disables both arrows, index 0 disables left, and the last index disables
        // right. Example: size 4 and index 3 give left enabled and right disabled.
        if (data.size() == 1) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivLeft.setEnabled(false);
            ivRight.setEnabled(false);
        } else if (index == 0) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left_unable);
            ivRight.setImageResource(R.mipmap.ic_arrow_right);
            ivLeft.setEnabled(false);
            ivRight.setEnabled(true);
        } else if (index == data.size() - 1) {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right_unable);
            ivLeft.setEnabled(true);
            ivRight.setEnabled(false);
        } else {
            ivLeft.setImageResource(R.mipmap.ic_arrow_left);
            ivRight.setImageResource(R.mipmap.ic_arrow_right);
            ivLeft.setEnabled(true);
            ivRight.setEnabled(true);
        }
    }


    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    /**
     * 老师讲解，暂停
     */
    public void pause() {
        HLog.d(TAG, "老师暂停，开启同屏");
        // curState is captured before the switch so resume() can restore it. The save comes after
        // the switch, which does not clear the student canvas, so the student's own strokes are
        // still there to write.
        lastState = curState;
        switchState(STATE_SYN);
        if (lastState == STATE_WRITING) {
            saveNote();
        }
    }

    /**
     * 老师讲解结束，恢复之前的状态，清除老师笔记
     */
    public void resume() {
        HLog.d(TAG, "退出同屏，继续");
        // Returning to STATE_WRITING clears the canvas and reloads the strokes that pause() wrote
        // to notePath.
        switchState(lastState);
        // Teacher strokes from the sync session are discarded in every case.
        handWritingViewTea.clear();
        // The viewing states depend on server data. An empty list triggers a fresh fetch; otherwise
        // the detail at curIndex is read again.
        if (lastState == STATE_VIEWING_SHOW_LIST || lastState == STATE_VIEWING_HIDE_LIST) {
            if (adapter.getData().size() == 0) {
                HLog.d(TAG, "恢复继续时候如果列表为空，主动去获取一次列表数据 ");
                handWritingViewStu.clear();
                handWritingViewTea.clear();
                setRefreshing(true);
                manger.getList();
            } else {
                // curIndex must still be a valid position in the list here.
                QuickWriteDetail quickWriteDetail = adapter.getData().get(curIndex);
                manger.readDetail(quickWriteDetail.getMsgUrl(), quickWriteDetail.getQuickWriterMsgId(), quickWriteDetail.getStudentName());
            }
        }
    }


    /**
     * 显示笔记
     */
    public void showNote(String path) {
        HLog.d(TAG, "显示笔记 ");
        handWritingViewStu.restoreToImage(path);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    /**
     * In every case, all seven toggled views (tvSend, toolsView, teacher canvas, llLeft,
     * ivQuickWrite, flBottom, tvSynName) get an explicit visibility, so the result does not depend
     * on the previous state.
     */
    public void switchState(int state) {
        HLog.d(TAG, "更新界面状态 State" + state);
        curState = state;
        switch (state) {
            case STATE_WRITING:
                // Clearing before restoreNote makes the canvas show exactly the saved file, with
                // no content left from viewing or sync.
                handWritingViewStu.clear();
                handWritingViewStu.setCanDraw(true);
                ivQuickWrite.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                handWritingViewTea.setVisibility(View.GONE);
                toolsView.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.GONE);
                restoreNote();
                break;
            case STATE_VIEWING_SHOW_LIST:
                tvSend.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                handWritingViewTea.setVisibility(View.GONE);
                llLeft.setVisibility(View.VISIBLE);
                ivQuickWrite.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                handWritingViewStu.setCanDraw(false);
                break;
            case STATE_VIEWING_HIDE_LIST:
                tvSend.setVisibility(View.GONE);
                tvSynName.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                handWritingViewTea.setVisibility(View.GONE);
                llLeft.setVisibility(View.GONE);
                ivQuickWrite.setVisibility(View.VISIBLE);
                flBottom.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
            case STATE_SYN:
                tvSend.setVisibility(View.GONE);
                // In sync, only the teacher canvas and the synced student's name are added to the
                // view; neither canvas accepts drawing.
                llLeft.setVisibility(View.GONE);

                handWritingViewTea.setVisibility(View.VISIBLE);
                handWritingViewTea.setCanDraw(false);

                ivQuickWrite.setVisibility(View.GONE);
                toolsView.setVisibility(View.GONE);
                flBottom.setVisibility(View.GONE);
                tvSynName.setVisibility(View.VISIBLE);
                handWritingViewStu.setCanDraw(false);
                break;
        }
    }

    /**
     * 1.同屏时，将学生的笔记展示到上面
     * 2.正常情况下，每次切换学生时清除老师的笔记
     *
     * @param detail      学生详情
     * @param isSynClient 老师客户端是否正在同屏
     */
    public void showSynStuDetailInfo(QuickWriteDetail detail, boolean isSynClient) {
        if (!isSynClient) {
            HLog.d(TAG, "正常模式，每次切换学生，清除老师讲解笔记");
            handWritingViewTea.clear();
        }
        handWritingViewStu.setCanDraw(false);
        // The student canvas is reused to show another student's content; the student's own
        // strokes survive only through notePath.
        handWritingViewStu.restoreToImage(detail.getContent());
        tvSynName.setText(detail.getStudentName());
    }

    public SyncHandWritingView getHandWritingViewTea() {
        return handWritingViewTea;
    }

    public int getListIndex() {
        return listIndex;
    }


    /**
     * Null or empty input returns without touching the adapter. Otherwise the adapter's first
     * item, if any, is removed and the new batch is inserted at position 0. Example: adapter
     * [A,B,C] with data [A2,D] becomes [A2,D,B,C].
     */
    public void setData(List<QuickWriteDetail> data) {

        if (data == null || data.size() == 0) {
            return;
        }
        List<QuickWriteDetail> list = adapter.getData();
        if (list.size() > 0) {
            HLog.d("test_data", "移除数据:" + list.size());
            list.remove(0);
            adapter.notifyItemRemoved(0);
        }

        HLog.d("test_data", "添加list： " + data.toString());
        list.addAll(0, data);
        // The scan runs after insertion, so a selection held by an older item is found at its
        // shifted position. When there is none, item 0 is selected and its detail is loaded.
        curIndex = getSelectedIndex();
        if (curIndex == -1) {
            curIndex = 0;
            QuickWriteDetail detail = adapter.getData().get(0);
            detail.setSelected(true);
            manger.readDetail(detail.getMsgUrl(), detail.getQuickWriterMsgId(), detail.getStudentName());

        }
        adapter.notifyDataSetChanged();

        if (list.isEmpty()) return;
        // Example: items whose index fields are 7 then 6 give listIndex 6; a single item with
        // index 7 gives 7.
        int index = list.get(0).getIndex();
        if (list.size() > 1) {
            listIndex = list.get(1).getIndex();
        } else {
            listIndex = index;
        }

    }

    /**
     * Returns the adapter position of the first selected item, or -1 when none is selected.
     */
    private int getSelectedIndex() {
        int i = 0;
        for (QuickWriteDetail quickWriteDetail : adapter.getData()) {
            if (quickWriteDetail.isSelected()) {
                return i;
            }
            i++;
        }
        return -1;
    }


    /**
     * 储存SD卡
     */
    private void saveNote() {
        String strokes = handWritingViewStu.getStrokes();
        HLog.d(TAG, "保存笔记 ");
        // append is false, so the file is overwritten with the current stroke string each time.
        FileUtil.writeFile(notePath, strokes, false);
    }

    /**
     * 从SD卡中恢复笔记
     */
    private void restoreNote() {
        String read = FileUtil.readFile(notePath);
        HLog.d(TAG, "恢复笔记 ");
        // Empty or null file text leaves the freshly cleared canvas blank.
        if (TextUtils.isEmpty(read)) return;
        handWritingViewStu.restoreToImage(read);
    }

    /**
     * 生成缩略图
     */
    private void genThumbnail() {
        HLog.d(TAG, "生成缩略图");
        // bottomView, when set, is placed in the list before the student canvas, so both views go
        // into the one captured image.
        List<View> views = new ArrayList<>();
        if (bottomView != null) {
            views.add(bottomView);
        }
        views.add(handWritingViewStu);

        ScreenshotViewUtil.getInstance().saveViewBitmap(80, views, 0.29296875f, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String webpUrl) {
                HLog.d(TAG, "快写生成缩略图: webpUrl: " + webpUrl);
                /**上传缩略图*/
                uploadThumbnail(webpUrl);
            }

            @Override
            public void onFailedResult(String message) {
                // Each failure in the chain hides the progress dialog and clears isSending, so the
                // user can tap send again.
                CommonDialogHelper.getInstance().hideProgress();
                isSending = false;
                HLog.d(TAG, "生成缩略图失败 " + message);
                ToastUtils.showShort(message);
            }
        });
    }


    /**
     * Runs only after the thumbnail upload succeeds, so thumbnailUrl is set by the time sendNote
     * gets it with the first uploaded file URL.
     */
    private void updateNoteFile() {
        HLog.d(TAG, "上传笔记文件 notePath: " + notePath);
        UploadFileManager.getInstance().singleUpload(notePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> fileNetUrls) {
                // An empty result returns without hiding the progress dialog or clearing
                // isSending.
                if (fileNetUrls == null || fileNetUrls.isEmpty()) {
                    return;
                }
                HLog.d(TAG, "笔记文件上传成功: 文件地址 fileNetUrls.get(0): " + fileNetUrls.get(0));

                manger.sendNote(thumbnailUrl, fileNetUrls.get(0), "");

            }

            @Override
            public void onFailedCallBack(String fileNetUrl, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                isSending = false;
                HLog.d(TAG, "笔记上传失败 errorCode： " + errorCode + " errorStr： " + errorStr);
                ToastUtils.showShort("笔记上传失败，请稍后再试");
            }
        });
    }

    private void uploadThumbnail(final String localImageFilePath) {
        HLog.d(TAG, "上传缩略图 localImageFilePath ： " + localImageFilePath);
        UploadFileManager.getInstance().singleUpload(localImageFilePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> fileNetUrls) {
                if (fileNetUrls == null || fileNetUrls.isEmpty()) {
                    return;
                }
                // Stores the URL for updateNoteFile. The local image is deleted right after the
                // note-file upload is started.
                thumbnailUrl = fileNetUrls.get(0);
                HLog.d(TAG, "上传缩略图成功: thumbnailUrl: " + thumbnailUrl);
                updateNoteFile();
                FileUtil.deleteFile(localImageFilePath);

            }

            @Override
            public void onFailedCallBack(String fileNetUrl, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                isSending = false;
                HLog.d(TAG, "图片上传失败 errorCode: " + errorCode + " errorStr: " + errorStr);
                ToastUtils.showShort("图片上传失败，请稍后再试");
            }
        });
    }


    /**
     * 展示快写画布
     */
    public void show(BaseActivity activity) {
        HLog.d(TAG, "show: activity = " + activity);

        // hide() detaches the previous contentView and resets the model. init then inflates a
        // fresh layout, so each show starts in STATE_WRITING with strokes restored from notePath.
        hide();
        init(activity);

        isShow = true;
        activityView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(activityView, contentView, ViewUtil.ViewLevel.MEDIUM);

    }

    /**
     * 隐藏快写画布
     */
    public void hide() {
        // Detaches the screen but leaves the note file on disk; deleteNoteFile removes it.
        listIndex = 0;
        ViewUtil.removeFromParent(contentView);
        QuickWriteModel.getInstance().reset();
        isShow = false;
    }

    /**
     * 删除该画布的临时笔记文件
     */
    public void deleteNoteFile() {
        HLog.d(TAG, "删除临时笔记文件 notePath :" + notePath);
        FileUtil.deleteFile(notePath);
        // Also deletes the contents of the whole quick-write note directory, not just this write's
        // file.
        FileUtil.deleteDirectoryFile(FilePathUtil.getQuickWriteNotePath());
    }
}
