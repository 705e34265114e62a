/*
 * Builds the whole tool bar in code: a rounded background, seven coloured pen dots, then rubber,
 * clear and scratch paper text buttons. Every tool click goes through setToolType, which stores
 * mToolType, repaints the bar with refreshUI and pushes the tool to each board in
 * mHandWritingViewList through applyTool. Clear calls clear on each board and then tells the clear
 * observer once. The scratch paper button stays hidden until a non-null scratch observer is
 * registered.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tool bar of the handwriting boards: one pen per colour, the rubber, clear all and, when a
 * listener is registered, the scratch paper switch. A tool type 0..6 is the pen of that colour,
 * {@link #TOOL_RUBBER} the rubber and -1 no tool selected. Every board handed in through
 * setHandWritingView follows the selected tool until resetUI forgets the boards.
 */
public class HandWritingToolsView extends LinearLayout {
    public static final int TOOL_NONE = -1;
    public static final int TOOL_RUBBER = 7;
    /**
     * Pen index i is both the position in mPenViews and the tool type, so 0..6 are pens. With
     * seven colours, TOOL_RUBBER (7) sits just past the last pen and never matches a dot.
     */
    private static final int[] PEN_COLORS = {Color.parseColor("#E53935"), Color.parseColor("#FB8C00"),
            Color.parseColor("#FDD835"), Color.parseColor("#43A047"), Color.parseColor("#1E88E5"),
            Color.parseColor("#8E24AA"), Color.BLACK};

    /**
     * Holds no nulls and no duplicates, because setHandWritingView checks both.
     * getHandWritingViewList hands out this same list, so a caller that edits it changes which
     * boards follow the bar.
     */
    private final List<HandWritingView> mHandWritingViewList = new ArrayList<>();
    private final List<View> mPenViews = new ArrayList<>();
    private TextView mRubberTv;
    private TextView mScratchTv;
    /**
     * Read only by resetUI; setDefaultPenColorIndex keeps it within 0..6.
     */
    private int mDefaultPenColorIndex = 0;
    /**
     * Starts at 0, so the first pen dot is ringed before any board is registered.
     */
    private int mToolType = 0;
    private boolean isScratchShow;
    private ClearStrokesObserver mClearStrokesObserver;
    private AddScratchPaperObserver mAddScratchPaperObserver;

    public interface ClearStrokesObserver {
        void onClearAll();
    }

    public interface AddScratchPaperObserver {
        void onScratchPaper(boolean show);
    }

    public HandWritingToolsView(Context context) {
        this(context, null);
    }

    public HandWritingToolsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritingToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Result is truncated to int. For example, at density 2.0, dp(8) gives 16 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(8), dp(6), dp(8), dp(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#545455"));
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        for (int i = 0; i < PEN_COLORS.length; i++) {
            // Copied into a final local so each click lambda keeps its own pen index.
            final int index = i;
            View pen = new View(getContext());
            LayoutParams params = new LayoutParams(dp(28), dp(28));
            params.setMargins(dp(6), 0, dp(6), 0);
            addView(pen, params);
            pen.setOnClickListener(v -> setToolType(index));
            mPenViews.add(pen);
        }
        mRubberTv = addTextButton("橡皮");
        mRubberTv.setOnClickListener(v -> setToolType(TOOL_RUBBER));
        TextView clearTv = addTextButton("清空");
        clearTv.setOnClickListener(v -> clearAll());
        mScratchTv = addTextButton("草稿纸");
        // Hidden until registerAddScratchPaperObserver receives a non-null observer.
        mScratchTv.setVisibility(GONE);
        mScratchTv.setOnClickListener(v -> {
            isScratchShow = !isScratchShow;
            // The button colour is repainted before the observer runs, so the observer sees the
            // bar already updated.
            refreshUI();
            if (mAddScratchPaperObserver != null) {
                mAddScratchPaperObserver.onScratchPaper(isScratchShow);
            }
        });
        // Has to run after mRubberTv and mScratchTv are assigned, because refreshUI sets their
        // text colours.
        refreshUI();
    }

    private TextView addTextButton(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(10), dp(4), dp(10), dp(4));
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /**
     * Makes a new oval drawable for each pen on every call; only the pen whose index equals
     * mToolType gets the 3 dp white ring. With TOOL_NONE no pen is ringed and the rubber is not
     * highlighted.
     */
    private void refreshUI() {
        for (int i = 0; i < mPenViews.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(PEN_COLORS[i]);
            if (i == mToolType) {
                dot.setStroke(dp(3), Color.WHITE);
            }
            mPenViews.get(i).setBackground(dot);
        }
        mRubberTv.setTextColor(mToolType == TOOL_RUBBER ? Color.parseColor("#3FA9FD") : Color.WHITE);
        mScratchTv.setTextColor(isScratchShow ? Color.parseColor("#3FA9FD") : Color.WHITE);
    }

    /**
     * Colour index the pen gets after resetUI.
     */
    public void setDefaultPenColorIndex(int index) {
        // Out-of-range values are ignored without notice, so the rubber index 7 can never become
        // the default.
        if (index >= 0 && index < PEN_COLORS.length) {
            mDefaultPenColorIndex = index;
        }
    }

    public void setToolType(int toolType) {
        setToolType(toolType, true);
    }

    /**
     * @param applyToBoards false only marks the tool in the bar and leaves the boards as they are
     */
    public void setToolType(int toolType, boolean applyToBoards) {
        // Any int is stored. applyTool acts only for the rubber or 0..6, so TOOL_NONE clears the
        // bar's highlight while leaving each board in its current mode.
        mToolType = toolType;
        refreshUI();
        if (applyToBoards) {
            for (HandWritingView view : mHandWritingViewList) {
                applyTool(view);
            }
        }
    }

    private void applyTool(HandWritingView view) {
        if (view == null) {
            return;
        }
        // The rubber is checked first; a pen index switches the board back to writing before
        // setting its colour.
        if (mToolType == TOOL_RUBBER) {
            view.setToRubber();
        } else if (mToolType >= 0 && mToolType < PEN_COLORS.length) {
            view.setToWriting();
            view.setPenColor(PEN_COLORS[mToolType]);
        }
    }

    /**
     * Adds a board to the ones the bar controls and gives it the selected tool.
     */
    public void setHandWritingView(HandWritingView handWritingView) {
        // A board that is already registered is not added again, but applyTool below still
        // re-applies the current tool to it. A null board is neither stored nor touched.
        if (handWritingView != null && !mHandWritingViewList.contains(handWritingView)) {
            mHandWritingViewList.add(handWritingView);
        }
        applyTool(handWritingView);
    }

    public List<HandWritingView> getHandWritingViewList() {
        return mHandWritingViewList;
    }

    /**
     * Forgets the boards handed in so far and selects the default pen again. The scratch paper
     * switch keeps its state.
     */
    public void resetUI() {
        // The boards keep whatever tool they had; only the bar's highlight returns to the default
        // pen.
        mHandWritingViewList.clear();
        mToolType = mDefaultPenColorIndex;
        refreshUI();
    }

    private void clearAll() {
        // Runs over the registered boards; the observer is notified even when there are none.
        for (HandWritingView view : mHandWritingViewList) {
            if (view != null) {
                view.clear();
            }
        }
        if (mClearStrokesObserver != null) {
            mClearStrokesObserver.onClearAll();
        }
    }

    public void registerClearStrokesObserver(ClearStrokesObserver observer) {
        // Only one observer is kept; a new one replaces the old, and null removes it.
        mClearStrokesObserver = observer;
    }

    /**
     * Shows the scratch paper switch; the observer hears each toggle.
     */
    public void registerAddScratchPaperObserver(AddScratchPaperObserver observer) {
        mAddScratchPaperObserver = observer;
        // Hiding the button does not reset isScratchShow, so a later observer sees the toggle
        // continue from its last state.
        mScratchTv.setVisibility(observer != null ? VISIBLE : GONE);
    }
}
