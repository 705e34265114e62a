/*
 * Dialog that shows a rank and a total count, read from its arguments, as one styled HTML text,
 * with a confirm button that closes it. onCreate reads the two integers, initView formats them
 * into the text, and onResume sizes the window and makes it cancelable only by the back key.
 */
package com.xh.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;

import java.util.Locale;

public class SubmitRankingDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_submit_ranking_layout;
    }


    private TextView mRankingInfoTv;
    private TextView mSureBtn;
    /**
     * Read from the "ranking_rank" argument, defaulting to 1 when absent.
     */
    private int mRanking;
    /**
     * Read from the "ranking_total_count" argument, defaulting to 1 when absent.
     */
    private int mTotalCount;

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is dereferenced directly, so whoever creates this fragment must set an
        // arguments bundle.
        Bundle arguments = getArguments();
        mRanking = arguments.getInt("ranking_rank", 1);
        mTotalCount = arguments.getInt("ranking_total_count", 1);
    }


    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    @Override
    protected void initView() {
        mRankingInfoTv = generateFindViewById(R.id.ranking_tv);
        mSureBtn = generateFindViewById(R.id.ranking_sure_tv);
        mSureBtn.setOnClickListener(this);
        // Example: rank 3 of 40 gives "当前排名" followed by " 第3名" in red, a line break, then " 共40人"
        // in grey; the default locale formats the numbers.
        String format = String.format(Locale.getDefault(), "<font color='#333333' font-size='22px'>当前排名</font><font color='#DB1212' font-size='22px'> 第%d名<br></font><font color='#AAAAAA' font-size='20px'> 共%d人</font> ", mRanking, mTotalCount);
        // Html.fromHtml turns the font markup into styled spans for the TextView.
        mRankingInfoTv.setText(Html.fromHtml(format));
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = (int) getContext().getResources().getDimension(R.dimen.dp_340);
            // Dims the content behind the dialog to 70% darkness.
            attributes.dimAmount = 0.7f;
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(attributes.width, attributes.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
        }
        // Outside touches do not dismiss, but setCancelable(true) still lets the back key cancel
        // the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this listener, and it just dismisses.
        if (v == mSureBtn) {
            dismiss();
        }
    }
}
