/*
 * Student-side voice-answer panel, built in code as a scroll view over the activity's content.
 * mItems holds one display row per student in first-seen order, and every change ends in
 * refreshList, which rebuilds all rows from it. A once-a-second tick keeps rebuilding while any
 * student is answering, so the elapsed seconds advance, and it stops by itself when none is. Rows
 * with a recording play it through a single MediaPlayer. closeStuYiDa stops the tick, releases the
 * media, clears the state and removes the panel.
 */
package com.xh.business_module.yinda.stu.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xh.business_module.synchronous.bean.VoiceItemBean;
import com.xh.business_module.yinda.YinDaDmBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;

import frame.utils.ViewUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生端音答面板(靠右)：列出同学的回答状态，正在回答的显示已用时间，点有录音的一行播放录音
 */
public class YinDaStudentAnswerViewAssist {
    private ScrollView mRootView;
    private TextView mTitleTv;
    private LinearLayout mListLl;
    private final Map<Integer, YinDaDmBean> mItems = new LinkedHashMap<>();
    /**
     * Start time of each student currently in status 3. Its entries drive both the tick and the
     * elapsed time.
     */
    private final Map<Integer, Long> mAnswerStart = new LinkedHashMap<>();
    private MediaPlayer mMediaPlayer;
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            refreshList();
            // Reschedules only while someone is answering, so the chain ends once the last
            // answerer changes status.
            if (mAnswerStart.size() > 0) {
                Utils.sHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 老师发起音答
     */
    public void show(BaseActivity activity) {
        attach(activity, "音答：请举手抢答");
    }

    /**
     * 老师点名时第一次显示
     */
    public void showAskInit(BaseActivity activity) {
        attach(activity, "音答");
    }

    /**
     * 重新进入同步时恢复音答
     */
    public void showRecoverMode(BaseActivity activity) {
        attach(activity, "音答");
    }

    /**
     * @param status 2 被老师点名回答
     */
    public void askStudent(int status, YinDaDmBean bean) {
        if (bean == null || mTitleTv == null) {
            return;
        }
        // Changes the caller's bean in place and only retitles the panel. The rows show the new
        // status on the next refresh, and only if this bean is the one stored in mItems.
        bean.mStatus = status;
        mTitleTv.setText("老师请 " + bean.mStuName + " 回答");
    }

    public void updateOrAddItem(YinDaDmBean bean) {
        if (bean == null) {
            return;
        }
        mItems.put(bean.mStuId, bean);
        if (bean.mStatus == 3) {
            // Only the first status-3 update records a time, so repeated updates do not reset the
            // counter.
            if (!mAnswerStart.containsKey(bean.mStuId)) {
                mAnswerStart.put(bean.mStuId, System.currentTimeMillis());
            }
            // Removing then posting keeps a single tick chain however many students start
            // answering.
            Utils.sHandler.removeCallbacks(mTickRunnable);
            Utils.sHandler.post(mTickRunnable);
        } else {
            mAnswerStart.remove(bean.mStuId);
        }
        refreshList();
    }

    public void addMulItem(List<VoiceItemBean> list) {
        for (VoiceItemBean item : list) {
            YinDaDmBean bean = new YinDaDmBean();
            bean.mStuId = item.getStuId();
            bean.mStuName = item.getStuName();
            bean.mVoiceUrl = item.getVoiceUrl();
            bean.mTime = item.getTime();
            bean.mStatus = item.getStatus();
            // Each item goes through updateOrAddItem, so a recovered status-3 entry starts
            // counting from now.
            updateOrAddItem(bean);
        }
        refreshList();
    }

    /**
     * 老师关闭音答
     */
    public void closeStuYiDa() {
        removeRunnable();
        releaseMedia();
        mItems.clear();
        mAnswerStart.clear();
        if (mRootView != null) {
            ViewUtil.removeFromParent(mRootView);
            // Dropping the reference makes the next show build a fresh panel.
            mRootView = null;
        }
    }

    public void releaseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void removeRunnable() {
        Utils.sHandler.removeCallbacks(mTickRunnable);
    }

    private void attach(BaseActivity activity, String title) {
        // Built once per panel; later calls only change the title and refresh the rows.
        if (mRootView == null) {
            mRootView = new ScrollView(activity);
            // ARGB 0xCC000000: black at alpha 0xCC, which is 204 of 255.
            mRootView.setBackgroundColor(0xCC000000);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(20, 20, 20, 20);
            mTitleTv = newText(activity, 20);
            content.addView(mTitleTv);
            mListLl = new LinearLayout(activity);
            mListLl.setOrientation(LinearLayout.VERTICAL);
            content.addView(mListLl);
            mRootView.addView(content);
            mRootView.setLayoutParams(new ViewGroup.LayoutParams(dp(activity, 320), ViewGroup.LayoutParams.MATCH_PARENT));
            ViewUtil.addView((ViewGroup) activity.getContentView(), mRootView, ViewUtil.ViewLevel.HIGH);
        }
        mTitleTv.setText(title);
        refreshList();
    }

    private void refreshList() {
        if (mListLl == null) {
            return;
        }
        // Rebuilds every row from scratch, so the row order follows the insertion order of mItems.
        mListLl.removeAllViews();
        for (YinDaDmBean bean : mItems.values()) {
            TextView tv = newText(mListLl.getContext(), 16);
            tv.setText(bean.mStuName + "  " + getStatusText(bean));
            tv.setPadding(0, 16, 0, 16);
            // Only rows with a non-empty URL are clickable.
            if (!TextUtils.isEmpty(bean.mVoiceUrl)) {
                tv.setOnClickListener(v -> play(bean.mVoiceUrl));
            }
            mListLl.addView(tv);
        }
    }

    private String getStatusText(YinDaDmBean bean) {
        switch (bean.mStatus) {
            case 1:
                return "抢答";
            case 2:
                return "被点名";
            case 3:
                Long start = mAnswerStart.get(bean.mStuId);
                // Whole seconds by integer division: 12600 ms elapsed shows 12, and a missing
                // start time shows 0.
                return "回答中 " + (start == null ? 0 : (System.currentTimeMillis() - start) / 1000) + "\"";
            case 4:
                return "放弃";
            case 5:
                // mTime is shown as given, followed by a play mark.
                return "已回答 " + bean.mTime + "\" ▶";
            default:
                return "";
        }
    }

    private void play(String url) {
        // Releases any previous player so only one recording plays at a time.
        releaseMedia();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(url);
            // Playback starts once the asynchronous preparation finishes, and completion releases
            // the player.
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setOnCompletionListener(mp -> releaseMedia());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On a setup failure, such as setDataSource throwing, the half-built player is
            // released.
            releaseMedia();
        }
    }

    private static TextView newText(android.content.Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private static int dp(android.content.Context context, int dp) {
        // Truncates toward zero: 320 dp at density 1.5 gives 480 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
