/*
 * An EditText that blocks text selection, the selection action menu and context-menu actions, and
 * caps input at the view's maximum line count. One second after construction the view registers
 * itself as its own TextWatcher. From then on, afterTextChanged compares the laid-out line count
 * with getMaxLines. When the text has too many lines, it restores the last accepted text kept in
 * currentText.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.ToastUtils;

public class NullMenuEditText extends AppCompatEditText implements TextWatcher{

    public NullMenuEditText(Context context) {
        super(context);
        initData();
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }


    /**
     * Shared by all three constructors. Returning false from onCreateActionMode cancels the
     * selection action mode, so no copy or paste bar appears.
     */
    private void initData(){
        setLongClickable(false);
        setTextIsSelectable(false);
        setFilters(InputFilterHelper.getInstance().editFilter(0));
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        // The watcher is attached after a one-second delay, so text set during that first second
        // is not checked against the line limit and is not stored in currentText.
        postDelayed(() -> {
            try {
                this.addTextChangedListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    // 最近一次未超出最大行数的文本
    private String currentText = "";

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: with maxLines 3, a keystroke that wraps onto a fourth line shows a toast, puts
        // back the last three-line text and moves the cursor to its end. The setText call fires
        // this method again with that text, which then passes the check and is stored again.
        int lineCount = getLineCount();

        if (lineCount > getMaxLines()) {
            ToastUtils.showShort("已达到最大行数限制！");
            setText(currentText);
            setSelection(currentText.length());
        } else if (lineCount <= getMaxLines()) {
            currentText = editable != null ? editable.toString() : "";
        }
    }

    /**
     * Returns true without calling super, so menu actions such as cut, copy or paste are reported
     * as handled but never run.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }

    boolean canSelectAllText() {
        return false;
    }

    boolean canCopy() {
        return false;
    }

    boolean canCut() {
        return false;
    }

    boolean canPaste() {
        return false;
    }
    boolean canSelectText() {
        return false;
    }

    boolean textCanBeSelected() {
        return false;
    }

}
