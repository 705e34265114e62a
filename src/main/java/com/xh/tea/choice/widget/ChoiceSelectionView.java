/*
 * Shows a row of lettered option circles starting at A, with minus and plus buttons that remove or
 * append the last option, keeping between 2 and 7 options and starting with 4. mSelectionList and
 * the row's child views are kept in step, one letter per view at the same index. After each
 * change, the listener gets the new count and that same list.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题页面选项新增
 */

public class ChoiceSelectionView extends LinearLayout implements View.OnClickListener{

    /**
     * Called after each successful add or remove, not on construction and not on rejected clicks.
     */
    public interface SelectionChangedListener{
        void changed(int selectionNum,List<String> selectionList);
    }

    private SelectionChangedListener mSelectionChangedListener;

    /**
     * 默认选项个数
     */
    private int mSelectionNum = 4;

    private ImageView mSubTv;

    private ImageView mAddTv;

    private LinearLayout mSelectionLl;

    private List<String> mSelectionList = new ArrayList<>();

    /**
     * 代码中使用，设置监听
     * @param selectionChangedListener
     */
    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener){
        mSelectionChangedListener = selectionChangedListener;
    }

    public ChoiceSelectionView(Context context) {
        this(context,null);
    }

    private Context mContext;

    public ChoiceSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_selection_view_layout,this);
        mSelectionLl = findViewById(R.id.choice_selection_ll);
        mSelectionLl.setClickable(false);
        mSubTv = findViewById(R.id.choice_selection_sub_tv);
        mAddTv = findViewById(R.id.choice_selection_add_tv);
        mAddTv.setOnClickListener(this);
        mSubTv.setOnClickListener(this);
        initSelectionView();
    }

    /**
     * 初始化view
     */
    private void initSelectionView(){
        // Clearing both first keeps the list and the child views index-aligned.
        mSelectionLl.removeAllViews();
        mSelectionList.clear();
        for (int i = 0; i < mSelectionNum; i++) {
            initView(i);
        }
    }

    /**
     * 添加选项view
     * @param position
     */
    private void initView(int position){
        StateTextView tv = new StateTextView(mContext);
        // Position 0 maps to "A", so the default four give A to D and the maximum seven give A to
        // G.
        String selectionContent = String.valueOf((char)(position+65));
        mSelectionList.add(selectionContent);
        tv.setText(selectionContent);
        tv.setClickable(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.dp_14));
        tv.setGravity(Gravity.CENTER);
        // This later call overrides the setClickable(true) above, so the options end up not
        // clickable.
        tv.setClickable(false);
        tv.setTextColor(getResources().getColor(R.color.color_474444));
        tv.setBackgroundResource(R.drawable.choice_selection_bg_circle_shape);
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_27), getResources().getDimensionPixelSize(R.dimen.dp_27));
        // Margins are raw pixels, unlike the size, which comes from dimension resources.
        params.setMargins(8,0,0,0);
        tv.setLayoutParams(params);
        mSelectionLl.setGravity(Gravity.CENTER);
        mSelectionLl.addView(tv);
    }

    /**
     * 给加减号设置事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.choice_selection_sub_tv){
            sunSelection();
        } else if (v.getId() == R.id.choice_selection_add_tv){
            addSelection();
        }
    }

    /**
     * 添加选项
     */
    private void addSelection(){
        mSubTv.setEnabled(true);
        mSelectionNum++;
        // Reaching 7 disables plus; the > 7 branch handles a click that still arrives by clamping
        // back to 7, showing a toast and adding no view.
        if(mSelectionNum == 7){
            mAddTv.setEnabled(false);
        }
        if(mSelectionNum > 7){
            mSelectionNum =7;
            ToastUtils.showShort("不能再加了");
            return;
        }
        initView(mSelectionNum-1);
        if(mSelectionChangedListener != null){
            mSelectionChangedListener.changed(mSelectionNum,mSelectionList);
        }
    }
    /**
     * 减少选项
     */
    private void sunSelection(){
        mAddTv.setEnabled(true);
        // At 2 or below nothing is removed; the count is pinned to 2 and a toast is shown.
        if(mSelectionNum <=2){
            mSelectionNum = 2;
            ToastUtils.showShort("不能再减了");
            return;
        }
        mSelectionNum--;
        if ( mSelectionNum == 2){
            mSubTv.setEnabled(false);
        }
        // After the decrement, mSelectionNum is the index of the last entry, so the list removal
        // and the view removal drop the same option.
        mSelectionList.remove(mSelectionNum);
        mSelectionLl.removeViewAt(mSelectionNum);
        if(mSelectionChangedListener != null){
            mSelectionChangedListener.changed(mSelectionNum,mSelectionList);
        }

    }

}
