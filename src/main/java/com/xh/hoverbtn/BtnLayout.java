/*
 * Builds a floating button panel on the right edge of a BaseActivity's content and keeps its
 * buttons in step with classroom features. show inflates a fresh view tree, reads the screen size
 * and dimension resources, reapplies the stored flags and statuses, and then places the panel
 * through setMenuShow. setMenuShow either animates or jumps between a narrow collapsed tab and a
 * tall expanded column, and setValue writes the sizes. The public setters store their flag or
 * status in a field first, so a value set while no panel exists is applied on the next show. The
 * setters without a "1" suffix also enable or disable the sibling buttons, while the "1" variants
 * only store and forward a status. The vertical position is kept as a fraction of the screen
 * height; dragging the top strip moves the panel, tapping it toggles the menu, and a collapsed
 * panel is dimmed after a delay on a shared handler.
 */
package com.xh.hoverbtn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fen.afmtch.R;
import com.xh.business_module.desktophelper.PptBtnHelper;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.quickhandwrite.tea.manager.QuickWriteTeaManger;
import com.xh.business_module.record.AudioRecordRelative;
import com.xh.business_module.synplayer.tea.explain.ExplainManager;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.communits.CreatePhraseHelper;
import com.xh.hoverbtn.view.ExplainView;
import com.xh.hoverbtn.view.KeepSizeGroup;
import com.xh.hoverbtn.view.LeavingMsgView;
import com.xh.hoverbtn.view.QuickBtnView;
import com.xh.hoverbtn.view.QuickHandWriteView;
import com.xh.hoverbtn.view.StretchImgView;
import com.xh.hoverbtn.view.SurveyBtnView;
import com.xh.quickanswer.QuickAnswerManager;
import com.xh.survey.SurveyManager;

import frame.utils.BitmapUtil;
import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

/**
 * One instance holds at most one attached panel at a time, because show calls hide first. All view
 * fields are rebound to the newest inflated tree.
 */
public class BtnLayout {

    /**
     * Delay in milliseconds before alphaRunnable dims a collapsed panel to half opacity. It starts
     * after a touch ends or a collapse animation finishes.
     */
    private static final int ALPHA_TIME = 3000;
    /**
     * Length in milliseconds of each expand or collapse animation. An interrupted animation
     * resumes from the current width, and the new animation still runs for this full time.
     */
    private static final int ANIM_TIME = 150;

    /**
     * Raw-pixel distance that a touch on the top strip may move on either axis and still count as
     * a tap. Past this distance the rest of the gesture is treated as a drag.
     */
    private static final int CLICK_MIX_DISTANCE = 10;

    //控制整体 显示/隐藏状态
    private boolean isShow;
    //当前顶部位置
    private float curTopPercent = -1; //（0-1 按照比例了，随着屏幕的变化而变化了）
    /**
     * Starts at btnMaxHeight in initConfig, but setValue replaces it with the current edge length
     * of the tip icon. getKeepParentHeight subtracts it, so it has to be updated before the button
     * group is sized.
     */
    private int curBtnHeight = 0;
    //控制按钮显示/隐藏
    private boolean isShowMenu = true;
    //控制老师是否在上课
    private boolean isSync;
    //控制ppt是否显示
    private boolean isShowPpt;
    // 讲解 显示/隐藏
    private boolean isShowExplain = false;
    //控制引答按钮显示/隐藏
    private boolean isShowYinDa;

    //控制 测评 是否已经开始
    private boolean isSurveyDoing;

    /**
     * Quick-answer status forwarded to quickBtnView, which handles values 1 to 4. Values 2 and 3
     * disable the hand-write and leaving-message buttons, and setPlaySync closes the answer when
     * it sees them.
     */
    private int quickStatus;

    /**
     * Explain status: 1 keeps the hand-write button disabled, 2 may enable it again, and 3
     * disables the explain button itself.
     */
    private int explainStatus;

    /**
     * Hand-write status in this class's numbering. setQuickHandWriteStatus1 swaps 1 and 2 before
     * passing the value to the view, while 3 and 4 pass unchanged.
     */
    private int quickHandWriteStatus;


    /**
     * Visibility of the hand-write button. setPlaySync sets it equal to isSync, and initView
     * applies it on every rebuild.
     */
    private boolean isQuickHandWrite = false;


    private boolean isLeavingMsg = false;
    /**
     * Leaving-message status: 1 disables quick answer and hand-write, 2 enables them again, and 3
     * is only forwarded to the view.
     */
    private int leavingMsgStatus;

    /**
     * Root of the inflated panel. It is replaced on every show, which is why listeners and view
     * fields are bound again each time.
     */
    private View contentView;

    /**
     * Read again on each show and at every touch-down, so a drag uses the current orientation.
     */
    private int screenWidth;
    private int screenHeight;
    //默认（最小）的宽高
    private int contentMinHeight;

    /**
     * The collapsed width is the narrow button plus the left shadow. The expanded width is the
     * wide button plus the same shadow.
     */
    private int contentMinWidth;
    //展开 最大的 宽高
    private int contentMaxWidth;
    /**
     * Each visible button adds itemSpace plus itemSize to getMaxHeight.
     */
    private int itemSize;
    private int itemSpace;
    //子控件的 最大最小宽高
    private int btnMinWidth;

    private int btnMaxWidth;
    private int btnMinHeight;
    private int btnMaxHeight;
    //整体阴影的信息
    private int shadowTop;
    private int shadowLeft;

    private int shadowBottom;
    private int iconSize;

    /**
     * Full edge length of the tip icon. setValue scales it down to zero as the panel expands.
     */
    private int tipSize;
    /**
     * Height range of the draggable top strip. setValue interpolates between the two heights with
     * the same factor it uses for the tip icon.
     */
    private int llTopMinHeight;
    private int llTopMaxHeight;

    private LinearLayout llTop;
    private ImageView ivTip;
    /**
     * Holds the feature buttons. setMenuShow makes it visible before resizing, and it is hidden
     * again only after a collapse finishes.
     */
    private KeepSizeGroup ksgParent;
    private StretchImgView sivDirect;
    private SurveyBtnView surveyBtnView;
    private AudioRecordRelative arrVoice;
    private ImageView ivPpt;
    private QuickBtnView quickBtnView;

    private QuickHandWriteView mIvQuickHandWriteView;
    //引答
    private ImageView ivYinDa;

    private ExplainView ivExplain;

    /**
     * The single expand or collapse animation. A running one is cancelled before a new one starts.
     */
    private ValueAnimator mValueAnimator;
    private BaseActivity mBaseActivity;

    /**
     * A configuration change rebuilds the whole panel through show, so the sizes and screen
     * dimensions are computed again. show adds this listener and hide removes it, so a hidden
     * panel ignores configuration changes.
     */
    private BaseActivity.OnConfigurationChangedListener mConfigurationChangedListener = (baseActivity, newConfig) -> {
        if (isShow) {
            HLog.d("BtnLayout", "重新展示 : ");
            show(baseActivity);
        }
    };

    private LeavingMsgView leavingMsgRl;


    //用于点击和拖动的区分
    private boolean isClickValid;
    /**
     * Panel top captured at touch-down. A drag adds the total raw vertical offset to this value
     * instead of adding up per-move steps.
     */
    private int downLastY;
    private float downX;
    private float downY;

    /**
     * Attaches a freshly built panel to the activity's content view at the high view level and
     * applies the stored expand state without animation.
     */
    public void show(BaseActivity baseActivity) {
        HLog.d("BtnLayout", "show: activity = " + baseActivity);
        // Detaches any earlier tree and listener first, so repeated calls do not stack panels or
        // listeners.
        hide();
        init(baseActivity);
        this.mBaseActivity = baseActivity;
        mBaseActivity.addOnConfigurationChangedListener(mConfigurationChangedListener);

        isShow = true;
        ViewGroup rootView = (ViewGroup) baseActivity.getContentView();
        // These full-size params are temporary; setMenuShow later replaces the width, height and
        // margins.
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(contentParams);

        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.HIGH);
        //添加透明逻辑
        alphaRunnable.run();

        //计算初始位置，每次显示都需要重新计算
        curTopPercent = MathUtil.limitValue(0f,
                (screenHeight - (isShowMenu ? btnMinHeight : btnMaxHeight)) * 1f / screenHeight,
                curTopPercent);

        ksgParent.setItemInfo(itemSize, itemSize, itemSpace);

        // Without animation this places the panel and hides the button group when collapsed.
        setMenuShow(isShowMenu, false);
    }

    /**
     * The order matters. findView must come before initConfig, because getMaxHeight reads the
     * button visibilities. At that moment the buttons still have their layout defaults, since
     * initView has not yet applied the flags.
     */
    private void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.hoverbtn_layout, null);
        findView();

        initConfig(context);

        initView(context);

        initListener();
    }

    /**
     * Stores the flag even when no panel exists; initView applies it later.
     */
    public void setSync(boolean sync) {
        isSync = sync;

        if (ivPpt == null || arrVoice == null) {
            return;
        }

        // INVISIBLE buttons are not counted by getMaxHeight, so hiding them still shortens the
        // expanded height.
        arrVoice.setVisibility(isSync ? View.INVISIBLE : View.VISIBLE);
        ivPpt.setVisibility(!isSync && isShowPpt ? View.VISIBLE : View.INVISIBLE);

        refreshTipPic();
        // Recomputes the sizes for the changed button set. It keeps animating only if an animation
        // was already running.
        resetInfo();
    }

    /**
     * 直播播放
     */
    public void setPlaySync(boolean play) {
        // Like setSync, but it also switches the survey, explain, hand-write and leaving-message
        // buttons for live playback.
        isSync = play;

        if (ivPpt == null || arrVoice == null) {
            return;
        }

        arrVoice.setVisibility(isSync ? View.INVISIBLE : View.VISIBLE);
        ivPpt.setVisibility(!isSync && isShowPpt ? View.VISIBLE : View.INVISIBLE);


        /**
         * 回放的时候，没有测评
         */

        surveyBtnView.setVisibility(isSync ? View.GONE : View.VISIBLE);


        // 直播播放，需要让讲解、快写、留言 重新显示
        isShowExplain = isSync;
        // One flag drives all three buttons, so explain, hand-write and leaving-message are shown
        // exactly when isSync is true.
        isQuickHandWrite = isSync;
        isLeavingMsg = isSync;
        // The leaving-message count goes back to zero whenever the live state changes.
        leavingMsgRl.setLeavingNum(0);
        ivExplain.setVisibility(isShowExplain ? View.VISIBLE : View.GONE);

        mIvQuickHandWriteView.setVisibility(isQuickHandWrite ? View.VISIBLE : View.GONE);
        leavingMsgRl.setVisibility(isLeavingMsg ? View.VISIBLE : View.GONE);
        refreshTipPic();

        resetInfo();

        //关闭进行中的快答
        if (quickStatus == 2 || quickStatus == 3) {
            QuickAnswerManager.getInstance().requestToClose();
        }

        // When live playback stops, the three features are also closed through their managers
        // after their buttons are hidden.
        if (!isSync) {
            ExplainManager.getInstance().forceHideExplain();
            LeavingMsgManager.getInstance().forceCloseLeavingMsg();
            QuickWriteTeaManger.getInstance().forceCloseQuickHandWrite();
        }
    }

    /**
     * Stores the flag; the button is shown only when the panel is not synced.
     */
    public void setShowPpt(boolean show) {
        isShowPpt = show;
        if (ivPpt == null) {
            return;
        }
        ivPpt.setVisibility(!isSync && show ? View.VISIBLE : View.INVISIBLE);
        refreshTipPic();
        resetInfo();
        // Showing the ppt button while collapsed expands the panel with animation. Hiding it never
        // collapses the panel.
        if (isShowPpt && !isShowMenu) {
            setMenuShow(true, true);
        }
    }

    public void setSurveyIsDoing(boolean isDoing) {
        isSurveyDoing = isDoing;
        if (surveyBtnView != null) {
            surveyBtnView.setSurveyIsDoing(isDoing);
        }
    }

    /**
     * Cross-updating setter: besides the quick button it also changes the hand-write and
     * leaving-message buttons. Example: status 1 while explainStatus is 1 enables leaving-message
     * (status 2) but keeps hand-write disabled (status 3). Values outside 1 to 4 only update the
     * field.
     */
    public void setQuickStatus(int quickStatus) {
        HLog.d("BtnLayout", "QuickBtnView setQuickStatus: quickStatus = "
                + quickStatus + " quickBtnView = " + quickBtnView);
        this.quickStatus = quickStatus;
        if (quickBtnView != null) {
            // Only quickBtnView is null-checked; the sibling buttons come from the same inflated
            // tree.
            switch (quickStatus) {
                case 1:
                    if (explainStatus == 1) { //讲解开启时，快写不可点击
                        leavingMsgRl.setEnable();
                        mIvQuickHandWriteView.setUnEnable();
                        leavingMsgStatus = 2;
                        quickHandWriteStatus = 3;
                        setLeavingMsgStatus1(leavingMsgStatus);
                        setQuickHandWriteStatus1(quickHandWriteStatus);

                    } else {
                        leavingMsgRl.setEnable();
                        mIvQuickHandWriteView.setEnable();
                        leavingMsgStatus = 2;
                        quickHandWriteStatus = 2;
                        setLeavingMsgStatus1(leavingMsgStatus);
                        setQuickHandWriteStatus1(quickHandWriteStatus);
                    }
                    quickBtnView.setQuickStatus(1);
                    break;
                // Statuses 2 and 3 disable both sibling buttons and record 3 for each.
                case 2:
                    leavingMsgRl.setUnEnabled();
                    mIvQuickHandWriteView.setUnEnable();
                    quickHandWriteStatus = 3;
                    leavingMsgStatus = 3;
                    setLeavingMsgStatus1(leavingMsgStatus);
                    setQuickHandWriteStatus1(quickHandWriteStatus);

                    quickBtnView.setQuickStatus(2);
                    break;
                case 3:
                    leavingMsgRl.setUnEnabled();
                    mIvQuickHandWriteView.setUnEnable();
                    quickHandWriteStatus = 3;
                    leavingMsgStatus = 3;
                    setLeavingMsgStatus1(leavingMsgStatus);
                    setQuickHandWriteStatus1(quickHandWriteStatus);

                    quickBtnView.setQuickStatus(3);
                    break;
                // Status 4 changes only the quick button and leaves the siblings as they are.
                case 4:
                    quickBtnView.setQuickStatus(4);
                    break;
            }
        }
    }

    /**
     * Cross-updating setter. Status 2 enables hand-write only when quick answer is not 2 or 3 and
     * leaving-message is not 1.
     */
    public void setExplainStatus(int explainStatus) {
        this.explainStatus = explainStatus;
        if (ivExplain != null) {
            if (explainStatus == 2) {
                //按钮可以点了,并且未开启状态
                if (quickStatus != 2 && quickStatus != 3 && leavingMsgStatus != 1) { //快答和留言都未开启时快写才可以点击
                    mIvQuickHandWriteView.setEnable();
                    quickHandWriteStatus = 2;
                    setQuickHandWriteStatus1(quickHandWriteStatus);
                } else {
                    mIvQuickHandWriteView.setUnEnable();
                    quickHandWriteStatus = 3;
                }
                ivExplain.setExplainStatus(2);
            } else if (explainStatus == 1) {
                // 讲解开启中，快写不可点击
                quickHandWriteStatus = 3;
                mIvQuickHandWriteView.setUnEnable();
                ivExplain.setExplainStatus(1);
            } else if (explainStatus == 3) {
                ivExplain.setUnEnable();
            }
        }
    }

    /**
     * Cross-updating setter for hand-write in this class's numbering. The view receives 1 and 2
     * swapped.
     */
    public void setQuickHandWriteStatus(int quickHandWriteStatus) {
        this.quickHandWriteStatus = quickHandWriteStatus;
        HLog.d("setQuickHandWriteStatus", " btnLayout currentStatus: " + this.quickHandWriteStatus);
        if (mIvQuickHandWriteView != null) {
            // Status 2 enables all three other buttons and pushes explain 2, quick 1 and
            // leaving-message 2 through the "1" setters.
            if (quickHandWriteStatus == 2) {
                explainStatus = 2;
                leavingMsgStatus = 2;
                quickStatus = 1;
                leavingMsgRl.setEnable();
                quickBtnView.setEnable();
                ivExplain.setEnable();
                setExplainStatus1(explainStatus);
                setQuickStatus1(quickStatus);
                setLeavingMsgStatus1(leavingMsgStatus);

                mIvQuickHandWriteView.setQuickHandWriteStatus(1);
            } else if (quickHandWriteStatus == 1) {
                // Status 1 disables the other buttons and records explain 3, leaving-message 3 and
                // quick 4. Only the views are changed directly; the "1" setters are not called.
                explainStatus = 3;
                leavingMsgStatus = 3;
                quickStatus = 4;
                leavingMsgRl.setUnEnabled();
                quickBtnView.setUnEnable();
                ivExplain.setUnEnable();

                mIvQuickHandWriteView.setQuickHandWriteStatus(2);
            } else if (quickHandWriteStatus == 3) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(3);
            } else if (quickHandWriteStatus == 4) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(4);
            }
        }
    }

    /**
     * 开启留资功能时，快答和快写 不可点击
     */
    public void setLeavingMsgStatus(int leavingMsgStatus) {
        // Cross-updating setter. Status 2 enables quick answer (status 1) and, unless explain is
        // 1, hand-write (status 2).
        this.leavingMsgStatus = leavingMsgStatus;
        if (leavingMsgRl != null) {
            if (leavingMsgStatus == 2) {
                if (explainStatus == 1) { //讲解开启时，快写不可点击
                    mIvQuickHandWriteView.setUnEnable();
                    quickBtnView.setEnable();
                    quickStatus = 1;
                    quickHandWriteStatus = 3;
                    setQuickStatus1(quickStatus);
                    setQuickHandWriteStatus1(quickHandWriteStatus);
                } else {
                    quickHandWriteStatus = 2;
                    quickStatus = 1;
                    mIvQuickHandWriteView.setEnable();
                    quickBtnView.setEnable();
                    setQuickStatus1(quickStatus);
                    setQuickHandWriteStatus1(quickHandWriteStatus);
                }
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            } else if (leavingMsgStatus == 1) {
                // Status 1 disables both siblings and records quick 4 and hand-write 3, without
                // calling their "1" setters.
                quickBtnView.setUnEnable();
                mIvQuickHandWriteView.setUnEnable();
                quickHandWriteStatus = 3;
                quickStatus = 4;
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            } else if (leavingMsgStatus == 3) {
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            }
        }
    }

    public void setLeavingMsgCount(int count) {
        // leavingMsgRl is used without a null check, so this needs a panel built by an earlier
        // show.
        leavingMsgRl.setLeavingNum(count);
    }

    /**
     * Stores the flag; the view and sizes change only when a panel exists.
     */
    public void setYinDaShow(boolean show) {
        isShowYinDa = show;
        if (ivYinDa != null) {
            ivYinDa.setVisibility(show ? View.VISIBLE : View.GONE);
            resetInfo();
        }
    }

    /**
     * Full teardown. Unlike hide, it also removes a pending dim and drops the animator.
     */
    public void clearAll() {
        if (isShow) {
            hide();
        }
        Utils.sHandler.removeCallbacks(alphaRunnable);

        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
    }

    private void initConfig(Context context) {
        // The screen size comes from the current foreground activity, not from the context passed
        // in.
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());

        llTopMinHeight = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_30);
        llTopMaxHeight = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_48);

        tipSize = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_24);
        iconSize = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_12);

        btnMinWidth = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_54);
        btnMaxWidth = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_62);
        btnMinHeight = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_30);
        btnMaxHeight = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_48);

        shadowTop = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_2);
        shadowLeft = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_4);
        shadowBottom = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_10);

        curBtnHeight = btnMaxHeight;

        contentMinWidth = btnMinWidth + shadowLeft;
        contentMaxWidth = btnMaxWidth + shadowLeft;

        // Collapsed height is the tall button plus both shadows. getMaxHeight starts from the
        // short button instead.
        contentMinHeight = btnMaxHeight + shadowTop + shadowBottom;

        itemSpace = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_4);
        itemSize = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_56);

        // -1 marks "never placed". Only the first init centers the panel; later inits keep the
        // last fraction. Example: screenHeight 1000 and getMaxHeight 400 give (1000−400)/2/1000 =
        // 0.3, a top of 300.
        if (curTopPercent == -1) {
            LLog.d("BtnLayout", "initConfig: btnMaxHeight = " + btnMaxHeight);
            curTopPercent = (screenHeight - getMaxHeight()) * 1f / 2.f / screenHeight;
        }
    }

    private void findView() {
        llTop = contentView.findViewById(R.id.ll_top);
        ivTip = contentView.findViewById(R.id.iv_tip);
        ksgParent = contentView.findViewById(R.id.ksg_parent);
        sivDirect = contentView.findViewById(R.id.siv_direct);
        surveyBtnView = contentView.findViewById(R.id.survey_btn_view);
        arrVoice = contentView.findViewById(R.id.arr_voice);
        ivPpt = contentView.findViewById(R.id.iv_ppt);
        quickBtnView = contentView.findViewById(R.id.quick_btn_view);
        ivYinDa = contentView.findViewById(R.id.iv_yinda);
        ivExplain = contentView.findViewById(R.id.iv_explain);
        mIvQuickHandWriteView = contentView.findViewById(R.id.quick_hand_write_btn_view);
        leavingMsgRl = contentView.findViewById(R.id.leaving_msg_btn_view);
    }


    private void initView(Context context) {
        // The direction arrow is decoded and reduced to a square with sides of iconSize.
        sivDirect.setBitmap(BitmapUtil.reduce(BitmapFactory.decodeResource(context.getResources(), com.xh.ztkt.R.drawable.hoverbtn_icon_direct), iconSize, iconSize, true));
        arrVoice.setAudioFinishRecorderListener(new AudioRecordRelative.AudioFinishRecorderListener() {
            @Override
            public void onFinished(int second, String path) {
                // A finished recording's length and file path are handed to CreatePhraseHelper.
                CreatePhraseHelper.getInstance().createPhrase(second, path);
            }

            @Override
            public void pressDown() {
                // Dims the voice button while it is pressed; pressRelease restores full opacity.
                arrVoice.setAlpha(0.4f);
            }

            @Override
            public void pressRelease() {
                arrVoice.setAlpha(1);
            }
        });

        // Applies flags stored while no views existed. The survey button is hidden whenever
        // explain is shown.
        arrVoice.setVisibility(isSync ? View.INVISIBLE : View.VISIBLE);
        ivPpt.setVisibility(!isSync && isShowPpt ? View.VISIBLE : View.INVISIBLE);
        ivYinDa.setVisibility(isShowYinDa ? View.VISIBLE : View.GONE);
        surveyBtnView.setVisibility(isShowExplain ? View.GONE : View.VISIBLE);
        ivExplain.setVisibility(isShowExplain ? View.VISIBLE : View.GONE);
        mIvQuickHandWriteView.setVisibility(isQuickHandWrite ? View.VISIBLE : View.GONE);
        leavingMsgRl.setVisibility(isLeavingMsg ? View.VISIBLE : View.GONE);

        //测评
        setSurveyIsDoing(isSurveyDoing);
        // The non-cross-updating "1" setters are used so that rebuilding does not change other
        // statuses.
        setQuickStatus1(quickStatus);
        setExplainStatus1(explainStatus);
        setQuickHandWriteStatus1(quickHandWriteStatus);
        setLeavingMsgStatus1(leavingMsgStatus);
        refreshTipPic();
    }

    /**
     * Stores the status and forwards values 1 to 4 to the quick button, with no effect on the
     * other buttons.
     */
    public void setQuickStatus1(int quickStatus) {
        HLog.d("BtnLayout", "QuickBtnView setQuickStatus: quickStatus = "
                + quickStatus + " quickBtnView = " + quickBtnView);
        this.quickStatus = quickStatus;
        if (quickBtnView != null) {
            switch (quickStatus) {
                case 1:
                    quickBtnView.setQuickStatus(1);
                    break;
                case 2:
                    quickBtnView.setQuickStatus(2);
                    break;
                case 3:
                    quickBtnView.setQuickStatus(3);
                    break;
                case 4:
                    quickBtnView.setQuickStatus(4);
                    break;
            }
        }
    }


    /**
     * Stores the status and forwards it to the explain button; 3 disables the button.
     */
    public void setExplainStatus1(int explainStatus) {
        this.explainStatus = explainStatus;
        if (ivExplain != null) {
            if (explainStatus == 2) {
                ivExplain.setExplainStatus(2);
            } else if (explainStatus == 1) {
                ivExplain.setExplainStatus(1);
            } else if (explainStatus == 3) {
                ivExplain.setUnEnable();
            }
        }
    }


    /**
     * Stores the status and maps it to the view's numbering, swapping 1 and 2.
     */
    public void setQuickHandWriteStatus1(int quickHandWriteStatus) {
        this.quickHandWriteStatus = quickHandWriteStatus;
        HLog.d("setQuickHandWriteStatus", " btnLayout currentStatus: " + this.quickHandWriteStatus);
        if (mIvQuickHandWriteView != null) {
            if (quickHandWriteStatus == 2) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(1);
            } else if (quickHandWriteStatus == 1) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(2);
            } else if (quickHandWriteStatus == 3) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(3);
            } else if (quickHandWriteStatus == 4) {
                mIvQuickHandWriteView.setQuickHandWriteStatus(4);
            }

        }
    }

    /**
     * Stores the status and forwards 1, 2 or 3 to the leaving-message view.
     */
    public void setLeavingMsgStatus1(int leavingMsgStatus) {
        this.leavingMsgStatus = leavingMsgStatus;
        if (leavingMsgRl != null) {
            if (leavingMsgStatus == 2) {
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            } else if (leavingMsgStatus == 1) {
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            } else if (leavingMsgStatus == 3) {
                leavingMsgRl.setLeavingMsgStatus(leavingMsgStatus);
            }
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void hide() {
        try {
            if (arrVoice != null) {
                // Cancels any recording in progress. An exception here is printed and ignored so
                // that detaching still happens.
                arrVoice.handCancleRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBaseActivity != null) {
            mBaseActivity.removeOnConfigurationChangedListener(mConfigurationChangedListener);
        }
        // Leaves the view fields set, so the status setters keep writing to the detached tree
        // until the next show.
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    /**
     * Reapplies the current expand state. It animates only if an animation was already running, so
     * an animation in progress is restarted toward the new sizes instead of jumping.
     */
    private void resetInfo() {
        boolean animation = mValueAnimator != null && mValueAnimator.isRunning();
        setMenuShow(isShowMenu, animation);
    }

    /**
     * @param show  是否展开
     * @param style 是否使用动画
     */

    public void setMenuShow(final boolean show, boolean style) {
        // The expanded targets are getMaxHeight by contentMaxWidth and the collapsed targets are
        // contentMinHeight by contentMinWidth. The vertical position comes from curTopPercent,
        // which this method never changes.
        isShowMenu = show;

        ksgParent.setVisibility(View.VISIBLE);

        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        int maxHeight = getMaxHeight();
        int maxWidth = contentMaxWidth;

        int minWidth = contentMinWidth;
        int minHeight = contentMinHeight;

        // Converts the stored fraction back to pixels for the current screen height.
        int top = (int) (curTopPercent * screenHeight);

        int endWidth = minWidth;
        int endHeight = minHeight;
        int startWidth = maxWidth;
        int startHeight = maxHeight;

        // The arrow's horizontal scale goes to 1 when collapsed and to -1 when expanded.
        float startScaleX = -1;
        float endScaleX = 1.0f;
        // A collapse starts from the panel's actual top, which may have been pushed up to fit. It
        // ends at the stored top.
        int startMargin = contentView.getTop();
        int endMargin = top;

        if (show) {
            endHeight = maxHeight;
            endWidth = maxWidth;
            startHeight = minHeight;
            startWidth = minWidth;
            //判断当前是否在屏幕范围内
            if (top + maxHeight > screenHeight) {
                // Example: screenHeight 1000, top 800 and maxHeight 300 give 1100 > 1000, so the
                // panel expands at 700. Collapsing later returns it to 800.
                endMargin = screenHeight - maxHeight;
            } else {
                endMargin = top;
            }
            startScaleX = 1;
            endScaleX = -1;
            startMargin = top;
        }

        // Any dimming is undone before resizing; dimming is applied again once the panel is
        // collapsed.
        contentView.setAlpha(1);

        if (style) {
            // Starts at the fraction of the transition already covered by the current width.
            // Example: startWidth 58, endWidth 66 and a current width of 62 start at 0.5.
            mValueAnimator = ValueAnimator.ofFloat((contentView.getWidth() - startWidth) * 1f / (endWidth - startWidth), 1);
            mValueAnimator.setDuration(ANIM_TIME);
            // Effectively final copies, needed because the update lambda captures them.
            int finalHeight = startHeight;
            int finalWidth1 = startWidth;
            float finalStartScaleX = startScaleX;
            float finalEndScaleX = endScaleX;
            int finalStartMargin = startMargin;
            int finalEndMargin = endMargin;
            int finalEndHeight = endHeight;
            int finalEndWidth = endWidth;
            mValueAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();

                // Width, height, margin and scale are all interpolated with the same factor; pixel
                // values are truncated toward zero.
                int width = finalWidth1 + (int) (value * (finalEndWidth - finalWidth1));
                setValue(finalStartScaleX + value * (finalEndScaleX - finalStartScaleX),
                        width,
                        finalHeight + (int) (value * (finalEndHeight - finalHeight)),
                        finalStartMargin + (int) (value * (finalEndMargin - finalStartMargin)),
                        getKeepParentWidth(width),
                        width - btnMaxWidth);
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator arg0) {
                    super.onAnimationEnd(arg0);
                    //转透过 当前按钮没有显示
                    delayToAlpha();
                    ksgParent.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.start();
        } else {
            //界面不开启动画情况
            alphaRunnable.run();
            ksgParent.setVisibility(show ? View.VISIBLE : View.GONE);
            // Without animation the final geometry is written in one step.
            setValue(endScaleX, endWidth, endHeight, endMargin, getKeepParentWidth(endWidth), endWidth - btnMaxWidth);
        }
    }

    /**
     * Writes one frame of the layout. The tip icon, top strip and arrow follow scaleX; the button
     * group and the panel follow the pixel sizes.
     */
    private void setValue(float scaleX, int width, int height, int marginTop, int keepWidth, int contentTrans) {
        if (contentView == null) {
            return;
        }

        LLog.d("BtnLayout", "setValue: scaleX = " + scaleX
                + " width = " + width + " height = " + height
                + " marginTop = " + marginTop + " contentTrans = " + contentTrans);

        // Maps scaleX from the range −1…1 onto 0…1: scaleX 1 gives 1, 0 gives 0.5 and −1 gives 0.
        // Example: with tipSize 24, scaleX 0 gives a 12-pixel icon.
        float lowPercent = 1 - (1 - scaleX) / 2;
        ViewGroup.LayoutParams tipParams = ivTip.getLayoutParams();
        // Must be set before ksgParent.setSize below, because getKeepParentHeight reads it.
        curBtnHeight = (int) (tipSize * lowPercent);
        tipParams.width = (int) (tipSize * lowPercent);
        tipParams.height = (int) (tipSize * lowPercent);

        ivTip.setLayoutParams(tipParams);
        ivTip.setAlpha(lowPercent);

        ViewGroup.LayoutParams topParams = llTop.getLayoutParams();
        // The strip shrinks from its maximum height when collapsed to its minimum height when
        // expanded.
        topParams.height = (int) ((llTopMinHeight + (llTopMaxHeight - llTopMinHeight) * lowPercent));
        LLog.d("BtnLayout", "setValue: llTop.Height = " + topParams.height);
        llTop.setLayoutParams(topParams);

        sivDirect.setScaleXY(scaleX, 1f);

        // contentTrans is width minus btnMaxWidth, so a fully expanded panel passes shadowLeft.
        ksgParent.setSize(keepWidth, getKeepParentHeight(height));
        ksgParent.setChildLayout(contentTrans, 0);

        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();

        if (contentParams != null) {
            contentParams.width = width;
            contentParams.height = height;

            if (contentParams instanceof ViewGroup.MarginLayoutParams) {
                // The left margin is the screen width minus the panel width, so the panel's right
                // edge stays on the screen's right edge.
                int leftPx = screenWidth - width;
                ((ViewGroup.MarginLayoutParams) contentParams).setMargins(leftPx, marginTop, 0, 0);
            }

            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * Adds itemSpace plus itemSize for each of the eight buttons that is VISIBLE. Example: base
     * 30+2+10 = 42, with three visible buttons of 56 plus 4 gives 42 + 180 = 222.
     */
    private int getMaxHeight() {
        int height = btnMinHeight + shadowTop + shadowBottom;
        if (surveyBtnView.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (arrVoice.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (quickBtnView.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (ivPpt.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (ivYinDa.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        //讲解
        if (ivExplain.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (mIvQuickHandWriteView.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }

        if (leavingMsgRl.getVisibility() == View.VISIBLE) {
            height += itemSpace + itemSize;
        }
        return height;
    }

    private void initListener() {
        // The top strip handles both dragging and the expand/collapse tap, and it consumes every
        // event.
        llTop.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touch-down cancels a pending dim and resets the tap state.
                    Utils.sHandler.removeCallbacks(alphaRunnable);
                    contentView.setAlpha(1);
                    isClickValid = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downLastY = contentView.getTop();

                    // The screen size is read again here so a drag after rotation uses the correct
                    // bounds.
                    screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
                    screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());

                    break;
                case MotionEvent.ACTION_MOVE:
                    final int tx = (int) (event.getRawX() - downX);
                    final int ty = (int) (event.getRawY() - downY);
                    // Once the threshold is crossed, isClickValid stays false, and the rest of the
                    // gesture keeps dragging even if it moves back.
                    if (!isClickValid || Math.abs(tx) > CLICK_MIX_DISTANCE || Math.abs(ty) > CLICK_MIX_DISTANCE) {
                        isClickValid = false;
                        // Keeps the strip on screen. Example: screenHeight 1000, strip height 48,
                        // downLastY 900 and ty 80 give 0.98, which is brought back to 0.952, a top
                        // of 952.
                        curTopPercent = MathUtil.limitValue(0f,
                                (screenHeight - llTop.getHeight()) * 1f / screenHeight,
                                (downLastY + ty) * 1f / screenHeight);
                        // Moves the panel but keeps its current size.
                        setContentInfo(contentView.getWidth(), contentView.getHeight(), (int) (curTopPercent * screenHeight));
                    }
                    break;
                // Both up and cancel end the gesture. They schedule dimming, and if movement never
                // passed the threshold they toggle the menu.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //转透过
                    delayToAlpha();

                    if (isClickValid) {
                        onClick();
                    }
                    break;
            }


            return true;
        });

        surveyBtnView.setOnClickListener(v -> {

            // Clicks that come too close together are dropped; every button listener below does
            // the same check.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }


            SurveyManager.getInstance().start();
        });

        ivPpt.setOnClickListener(v -> {

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            PptBtnHelper.getInstance().doPptOnClick();
        });

        quickBtnView.setOnClickListener(v -> {

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            // Picks the action from the button's own status: 1 starts, 2 closes and 3 shows. Any
            // other status does nothing.
            switch (quickBtnView.getQuickStatus()) {
                case 1:
                    QuickAnswerManager.getInstance().requestToStart();
                    break;
                case 2:
                    QuickAnswerManager.getInstance().requestToClose();
                    break;
                case 3:
                    QuickAnswerManager.getInstance().requestToShow();
                    break;
            }
        });


        ivYinDa.setOnClickListener(v -> {

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            YinDaManager.getInstance().start();
        });

        //讲解显示
        ivExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                // View status 1 hides the explanation and 2 shows it; other statuses do nothing.
                int status = ivExplain.getCurrentStatus();
                if (status == 1) {
                    ExplainManager.getInstance().hideExplain();
                    HLog.d("BtnLayout", "关闭讲解");
                } else if (status == 2) {
                    ExplainManager.getInstance().showExplain();
                    HLog.d("BtnLayout", "开启讲解");

                }
            }
        });

        mIvQuickHandWriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                // Uses the view's numbering: 1 starts, 2 stops and 4 shows the list. Status 3 does
                // nothing.
                int status = mIvQuickHandWriteView.getCurrentStatus();
                if (status == 1) {
                    HLog.d("BtnLayout", "开启快写");
                    QuickWriteTeaManger.getInstance().requestStartQuickWrite();
                } else if (status == 2) {
                    HLog.d("BtnLayout", "关闭快写");
                    QuickWriteTeaManger.getInstance().requestStopQuickWrite();
                } else if (status == 4) {
                    //显示左侧列表
                    HLog.d("BtnLayout", "显示快写左侧列表");

                    QuickWriteTeaManger.getInstance().showQuickWriteList();
                }
            }
        });

        leavingMsgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                // Status 2 opens the leaving-message feature and 1 closes it; other statuses do
                // nothing.
                int status = leavingMsgRl.getCurrentStatus();
                HLog.d("BtnLayout", "留言currentStatus: " + status);

                if (status == 2) {
                    HLog.d("BtnLayout", "开启留言");
                    LeavingMsgManager.getInstance().showLeavingMsg();
                } else if (status == 1) {
                    HLog.d("BtnLayout", "关闭留言");
                    LeavingMsgManager.getInstance().closeLeavingMsg();
                }
            }
        });
    }

    /**
     * A tap on the strip toggles the menu with animation.
     */
    private void onClick() {
        HLog.d("BtnLayout", "onClick: isShowMenu = " + isShowMenu);
        setMenuShow(!isShowMenu, true);
    }

    /**
     * Removes the wide button's extra width beyond one item, with a floor of 0. Example: width 66,
     * btnMaxWidth 62 and itemSize 56 give 66 − 6 = 60.
     */
    private int getKeepParentWidth(int currentWidth) {
        int result = currentWidth - (btnMaxWidth - itemSize);
        return result < 0 ? 0 : result;
    }

    /**
     * Takes the tip icon and both shadows off the panel height, with a floor of 0.
     */
    private int getKeepParentHeight(int currentHeight) {
        int result = currentHeight - curBtnHeight - shadowBottom - shadowTop;
        return result < 0 ? 0 : result;
    }

    /**
     * Places the panel the same way setValue does but leaves its children untouched.
     */
    private void setContentInfo(int width, int height, int marginTop) {
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();

        if (contentParams != null) {
            contentParams.width = width;
            contentParams.height = height;
            if (contentParams instanceof ViewGroup.MarginLayoutParams) {
                int leftPx = screenWidth - width;
                ((ViewGroup.MarginLayoutParams) contentParams).setMargins(leftPx, marginTop, 0, 0);
            }

            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * Uses the ppt tip image only when the ppt button itself would be visible.
     */
    private void refreshTipPic() {
        boolean showPpt = !isSync && isShowPpt;
        if (showPpt) {
            ivTip.setImageResource(com.xh.ztkt.R.drawable.hoverbtn_icon_tip_ppt);
        } else {
            ivTip.setImageResource(com.xh.ztkt.R.drawable.hoverbtn_icon_tip_survey);
        }
    }

    /**
     * Dimming is scheduled only while collapsed.
     */
    private void delayToAlpha() {
        if (!isShowMenu) {
            Utils.sHandler.postDelayed(alphaRunnable, ALPHA_TIME);
        }
    }

    /**
     * Checks isShowMenu again when it runs, because the menu may have expanded during the delay.
     */
    private Runnable alphaRunnable = () -> {
        if (contentView != null && !isShowMenu) {
            contentView.setAlpha(0.5f);
        }
    };
}
