/*
 * Builds a text-input dialog whose layout, with or without a title, is chosen at construction.
 * Chained setters store the hint, default text, button labels, length limit and line mode. Views
 * are looked up and filled only in show, after the base show, so setters must run before it.
 * Confirm and cancel both dismiss the dialog, which closes the keyboard, and then report to the
 * shared dialog listener; confirm also passes the typed text.
 */
package frame.dialog;

import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import frame.dialog.base.BaseDialog;

public class EditDialog extends BaseDialog {
    private EditText etText;
    private String titleStr;
    private TextView tvCancel;
    private TextView tvConfirm;

    private String hintStr;
    private String defaultTextStr;
    private String confirmStr;
    private String cancelStr;
    private boolean isSingleLine=false;
    /**
     * -1 means no limit; any other value installs a LengthFilter in initView, so 10 cuts input off
     * at 10 characters.
     */
    private int maxLength=-1;

    /**
     * Only the first vararg is used, as the title. With no args or an empty first one, the layout
     * without a title is used, and initView skips the title view under the same condition.
     */
    public EditDialog(@NonNull BaseActivity activity, String... str) {
        super(activity);
        if (str!=null&&str.length>0)
            this.titleStr = str[0];
        if (TextUtils.isEmpty(titleStr))
            setContentView(R.layout.edit_dialog);
        else
            setContentView(R.layout.edit_width_title_dialog);
    }

    public EditDialog setEditText(String hintStr, String defaultTextStr) {
        this.hintStr = hintStr;
        this.defaultTextStr = defaultTextStr;
        return this;
    }

    public EditDialog setCancel(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public EditDialog setConfirm(String confirmStr) {
        this.confirmStr = confirmStr;
        return this;
    }

    public EditDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public EditDialog setSingleLine(boolean singleLine) {
        isSingleLine = singleLine;
        return this;
    }

    @Override
    public void show() {
        super.show();
        findView();
        initView();
        initListener();
    }

    private void findView() {
        etText = (EditText) findViewById(R.id.et_text);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
    }

    private void initView() {
        if (!TextUtils.isEmpty(titleStr)) {
            ((TextView) findViewById(R.id.tv_title)).setText(titleStr);
        }
        etText.setHint(hintStr);
        etText.setText(defaultTextStr);
        etText.setFocusable(true);
        etText.setFocusableInTouchMode(true);
        // Posting defers the caret move until the text has been applied. The caret goes after the
        // default text, so a 5-character default puts it at 5, or at 0 when there is none.
        etText.post(() -> etText.setSelection(TextUtils.isEmpty(defaultTextStr)?0:defaultTextStr.length()));
        if (maxLength!=-1){
            etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        etText.setSingleLine(isSingleLine);
        if (!TextUtils.isEmpty(cancelStr)) {
            tvCancel.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            tvConfirm.setText(confirmStr);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is closed before the base dismiss runs, and this applies to every dismiss
        // path, including the button handlers.
        XHKeyBoardUtil.closeKeybord(etText, mActivity);
        super.dismiss();
    }

    private void initListener() {
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (dialogListener != null)
                dialogListener.onCancel();
        });
        tvConfirm.setOnClickListener(v -> {
            // Dismiss runs before the callback, so the text is read after the dialog has closed.
            dismiss();
            if (dialogListener != null)
                dialogListener.onConfirm(etText.getText().toString());
        });
    }
}
