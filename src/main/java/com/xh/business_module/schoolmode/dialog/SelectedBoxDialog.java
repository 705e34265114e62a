/*
 * Shows a scrollable list of choices inflated from a layout resource, with one tappable row per
 * string and a thin divider between rows, and reports the index of the row the user picks. Callers
 * pass the strings and optional per-row flags through the chained setters before show(). show()
 * rebuilds every row from those arrays each time it runs and sizes the ScrollView so that at most
 * about 5.6 rows are visible at once. Tapping a checked row dismisses the dialog and then passes
 * its index to the inherited dialogListener.
 */
package com.xh.business_module.schoolmode.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;
import frame.view.check.CheckTextView;

/**
 * Description : 盒子服务器选择框
 */
public class SelectedBoxDialog extends BaseDialog {
    private LinearLayout llSelected;
    private ScrollView svSelected;
    private static final float MAX_SHOW_SIZE = 5.6F;    // 下拉框最多显示几个item ( 取决于height )
    private String[] selectedStrs;
    /**
     * Parallel to selectedStrs by index. When it is null, every row is shown checked and can be
     * tapped.
     */
    private boolean[] checkStatus;

    public SelectedBoxDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.schoolmode_selected_mode_dialog);
        findView();
        setCancelable(false);
        setBackAble(true);
    }

    private void findView() {
        llSelected = (LinearLayout) findViewById(R.id.ll_selected);
        svSelected = (ScrollView) findViewById(R.id.sv_selected);
    }

    public SelectedBoxDialog setSelectedText(String[] selectedStrs) {
        this.selectedStrs = selectedStrs;
        return this;
    }

    public SelectedBoxDialog setCheckStatus(boolean[] checkStatus) {
        this.checkStatus = checkStatus;
        return this;
    }

    /**
     * Rows are built after super.show(), so setter calls made before each show take effect.
     * removeAllViews in initData keeps rows from piling up when the dialog is shown more than
     * once.
     */
    @Override
    public void show() {
        super.show();
        initData();
    }

    private void initData() {
        llSelected.removeAllViews();
        if (selectedStrs != null) {
            for (int i = 0; i < selectedStrs.length; i++) {
                CheckTextView itemView = genSelectedItem(mActivity, selectedStrs[i], i, checkStatus == null || checkStatus[i]);
                llSelected.addView(itemView);
                if (i != selectedStrs.length - 1) {
                    View lineView = genLineView(mActivity);
                    llSelected.addView(lineView);
                }
            }

            // The height is min(count, 5.6) × (64dp row + 1dp divider), with each dimen truncated
            // to int first. For example, with 64 px rows and 1 px dividers, 3 items give 195 px
            // and 10 items give (int)(5.6 × 65) = 364 px, so about 5.6 rows show and the rest
            // scroll. Every row counts a divider here, including the last row, which has none.
            int height = (int) ((selectedStrs.length > MAX_SHOW_SIZE ? MAX_SHOW_SIZE : selectedStrs.length) * (((int) mActivity.getResources().getDimension(R.dimen.dp_64)) + (int) mActivity.getResources().getDimension(R.dimen.dp_1)));
            ViewGroup.LayoutParams layoutParams = this.svSelected.getLayoutParams();
            layoutParams.height = height;
            this.svSelected.setLayoutParams(layoutParams);
        }
    }

    /**
     * An unchecked row ignores taps. A checked row closes the dialog before the listener runs.
     * index is captured separately for each row, so each row reports its own position in
     * selectedStrs.
     */
    private CheckTextView genSelectedItem(Context context, String text, final int index, boolean isCheck) {
        final CheckTextView itemView = new CheckTextView(context);
        itemView.setColor(context.getResources().getColor(R.color.comm_btn_menu_text_color), 0xFF666666);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_64)));
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_20));
        itemView.setText(text);
        itemView.setGravity(Gravity.CENTER);
        itemView.setCheck(isCheck);
        itemView.setOnClickListener(v -> {
            if (!itemView.isChecked()) {
                return;
            }

            dismiss();
            if (dialogListener != null) {
                dialogListener.onSelected(index);
            }
        });
        return itemView;
    }

    /**
     * Each divider is 1dp tall and inset 30dp on both sides. initData adds dividers only between
     * rows, never after the last one.
     */
    private View genLineView(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_1));
        int marginLine = (int) context.getResources().getDimension(R.dimen.dp_30);
        layoutParams.setMargins(marginLine, 0, marginLine, 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xFFE4E4E4);
        return view;
    }
}
