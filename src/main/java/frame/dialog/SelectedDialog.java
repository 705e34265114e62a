/*
 * Shows a list-selection dialog. Chained setters store a title, item texts, per-item check flags
 * and a cancel label, and each show rebuilds the list from them. Views are found once in the
 * constructor. initView hides the title with its divider, and the cancel button, when their text
 * is empty. Each item is a CheckTextView: tapping a checked one dismisses the dialog and reports
 * its index to the shared listener, while cancel dismisses and reports onCancel.
 */
package frame.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;

import frame.dialog.base.BaseDialog;
import frame.view.check.CheckTextView;

/**
 * 选择框
 */
public class SelectedDialog extends BaseDialog {
    private TextView tvTitle;
    private View viewLine1;
    private LinearLayout llSelected;
    private TextView tvCancel;

    private String titleStr;
    private String[] selectedStrs;
    /**
     * Runs parallel to selectedStrs. When null, every item counts as checked; otherwise it needs
     * at least as many entries as there are items.
     */
    private boolean[] checkStatus;
    private String cancelStr;

    public SelectedDialog(@NonNull BaseActivity activity) {
        super(activity);
        setContentView(R.layout.selected_dialog);
        findView();
    }

    private void findView(){
        tvTitle=  (TextView)findViewById(R.id.tv_title);
        viewLine1=  findViewById(R.id.view_line1);
        llSelected=  (LinearLayout)findViewById(R.id.ll_selected);
        tvCancel=  (TextView)findViewById(R.id.tv_cancel);
    }

    public SelectedDialog setTitle(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public SelectedDialog setSelectedText(String[] selectedStrs) {
        this.selectedStrs = selectedStrs;
        return this;
    }

    public SelectedDialog setCheckStatus(boolean[] checkStatus){
        this.checkStatus=checkStatus;
        return this;
    }

    public SelectedDialog setCancel(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    @Override
    public void show() {
        super.show();
        initView();
        initData();
        initListener();
    }

    private void initView(){
        if (TextUtils.isEmpty(titleStr)) {
            tvTitle.setVisibility(View.GONE);
            viewLine1.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            viewLine1.setVisibility(View.VISIBLE);
            tvTitle.setText(titleStr);
        }
        if (TextUtils.isEmpty(cancelStr)) {
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(cancelStr);
        }
    }

    private void  initListener(){
        tvCancel.setOnClickListener(view->{
            dismiss();
            if (dialogListener!=null){
                dialogListener.onCancel();
            }
        });
    }

    private void initData() {
        // Clearing first keeps repeated show calls from stacking duplicate items and dividers.
        llSelected.removeAllViews();
        if (selectedStrs != null) {
            // a divider follows the last item only when a cancel button is shown
            boolean isGenShell = selectedStrs.length > 0 && !TextUtils.isEmpty(cancelStr);
            for (int i = 0; i < selectedStrs.length; i++) {
                // A null checkStatus makes every item checked, and therefore clickable.
                CheckTextView view = genSelectedItem(mActivity,selectedStrs[i], i, checkStatus==null||this.checkStatus[i]);
                llSelected.addView(view);
                // && binds tighter than ||, so a divider follows every item except the last, and
                // follows the last only when isGenShell is true. Three items with a cancel label
                // give three dividers; without the label they give two.
                if (isGenShell && i == selectedStrs.length - 1 || i != selectedStrs.length - 1) {
                    View v = genLineView(mActivity);
                    llSelected.addView(v);
                }
            }
        }
    }


    private CheckTextView genSelectedItem(Context context, String text, int index,boolean checkStatus) {
        CheckTextView  view=new CheckTextView(context);
        view.setColor(context.getResources().getColor(R.color.comm_btn_menu_text_color),0xffc4c4c4);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_64)));
        // The size is passed in pixels because getDimension has already converted the dp resource
        // to pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_20));
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setCheck(checkStatus);
        view.setOnClickListener(v->{
            // Taps on unchecked items do nothing, so only checked items can be selected.
            if (!view.isChecked())
                return;
            dismiss();
            if (dialogListener!=null){
                // index is captured per item, so it matches the item's position in selectedStrs.
                dialogListener.onSelected(index);
            }
        });
        return view;
    }

    private View genLineView(Context context) {
        View view = new View(context);
        // The divider height comes from the dp_1 dimension, truncated to whole pixels by the int
        // cast.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_1)));
        view.setBackgroundColor(0xffe4e4e4);
        return view;
    }

}
