/*
 * Builds and runs a dialog in which the teacher types custom choice options into a three-column
 * grid and confirms them. Each grid row is a CustomItemBean whose type sets its look: 1 is a plain
 * input, 2 an input with a delete button, and 3 the add tile. addSelection and deleteSelection
 * rewrite these types so that only the last input can be deleted, at least two plain inputs
 * remain, and the add tile is gone once six inputs exist. Typed text lives in the adapter's
 * SparseArray keyed by adapter position. The sure button collects the non-empty texts, requires at
 * least two, and passes them to clickSure. Any dismissal clears the rows and reports clickCancel
 * unless dismissDialog was used.
 */
package com.xh.tea.choice.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.uilib.ondrawable.OneDrawable;
import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.itemdecoration.GridSpaceItemDecoration;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.choice.choice.fragment.ChoiceArrangeDialogFragment;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选项弹窗
 */
public class CustomSelectionManager implements View.OnClickListener, DialogInterface.OnDismissListener {

    private final String TAG = CustomSelectionManager.class.getSimpleName();

    private AlertDialog mAlertDialog;
    private CustomSelectionAdapter mAdapter;
    private Context mContext;
    /**
     * Rows of the grid, passed to the adapter as its data, so type changes made here show up after
     * notifyDataSetChanged.
     */
    private List<CustomItemBean> mData;
    private OnDialogListener mOnDialogListener;
    // 为true时，onDismiss()不再回调clickCancel()
    private boolean isCreateDone = false;

    public interface OnDialogListener {

        void clickCancel();

        void clickSure(List<String> lists);

    }

    public CustomSelectionManager(Context context) {
        this.mContext = context;
    }

    public void setOnDialogListener(OnDialogListener onPaperDelete) {
        mOnDialogListener = onPaperDelete;
    }

    /**
     * Marks the close as intended before dismissing, so onDismiss skips clickCancel; it is
     * harmless when no dialog was ever shown.
     */
    public void dismissDialog() {
        isCreateDone = true;
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Does nothing while a dialog is already showing. The fragment's activity must be a
     * BaseActivity, because it is cast to one to show the inflated view with the dp_420 dimension.
     */
    public void showDialog(ChoiceArrangeDialogFragment choiceArrangeDialogFragment) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.choice_custom_selection_layout, null);
        mAlertDialog = ((BaseActivity)choiceArrangeDialogFragment.getActivity()).showDialog(view, Utils.getContext().getResources().getDimensionPixelSize(com.xh.ztkt.R.dimen.dp_420));
        mAlertDialog.setCanceledOnTouchOutside(false);
        // Every way of closing, by button or otherwise, ends in onDismiss.
        mAlertDialog.setOnDismissListener(this);
        TextView cancelTv = view.findViewById(R.id.choice_selection_cancel_tv);
        TextView sureTv = view.findViewById(R.id.choice_selection_sure_tv);
        cancelTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.custom_selection_recycler_view);
        // Caches six off-screen item views, which is the most rows the grid ever holds.
        recyclerView.setItemViewCacheSize(6);
        // Starts with two plain inputs, one deletable input and the add tile: types 1, 1, 2, 3.
        mData = getData(3);
        mAdapter = new CustomSelectionAdapter(mData);
        recyclerView.setLayoutManager(new GridLayoutManager(Utils.getContext(), 3));
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(3,10,false));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setSelectionClickListener(new CustomSelectionClickListener() {
            @Override
            public void addSelectionClick() {
                addSelection();
            }

            @Override
            public void deleteSelectionClick(CustomItemBean customItemBean) {
                deleteSelection(customItemBean);
            }
        });
    }

    /**
     * Builds count inputs, where the last one is deletable only when count is above 2, and appends
     * the add tile when count is below 6. getData(2) gives 1, 1, 3, and getData(6) gives 1, 1, 1,
     * 1, 1, 2. It also replaces mData.
     */
    public List<CustomItemBean> getData(int count) {
        mData = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (i == count - 1 && count > 2) {
                CustomItemBean customItemBean = new CustomItemBean(2);
                mData.add(customItemBean);
            } else {
                CustomItemBean customItemBean = new CustomItemBean(1);
                mData.add(customItemBean);
            }
        }
        if (count < 6){
            CustomItemBean customItemBean = new CustomItemBean(3);
            mData.add(customItemBean);
        }
        return mData;
    }

    /**
     * Adds one input and moves the delete button onto it: 1, 1, 2, 3 becomes 1, 1, 1, 2, 3. At six
     * rows the add tile itself turns into the new deletable input, so 1, 1, 1, 1, 2, 3 becomes 1,
     * 1, 1, 1, 1, 2 with no add tile left.
     */
    private void addSelection() {
        int size = mData.size();
        if (size == 6) {
            mData.get(size - 2).setType(1);
            mData.get(size - 1).setType(2);
        } else {
            // 倒数第二个改为普通输入项
            mData.get(size - 2).setType(1);
            CustomItemBean customItemBean = new CustomItemBean(2);
            // 在加号前插入可删除项
            mData.add(size - 1, customItemBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only type 2 rows show a delete button, and the rules above keep at most one, which is always
     * the last input.
     */
    private void deleteSelection(CustomItemBean customItemBean) {
        int size = mData.size();
        int i = mData.indexOf(customItemBean);
        XHLog.d(TAG, "删除 index: " + i);
        CustomItemBean bean = mData.get(size - 1);
        // With six rows ending in an input, no row is removed; the last becomes the add tile
        // instead, so 1, 1, 1, 1, 1, 2 becomes 1, 1, 1, 1, 2, 3, and the text stored for position
        // 5 is dropped.
        if (size == 6 && bean.getItemType() == 2) {
            // 倒数第二个改为可删除项
            mData.get(size - 2).setType(2);
            // 最后一个改为加号
            mData.get(size - 1).setType(3);
            XHLog.d(TAG, "删除 index: count-1 " + (size - 1));
            mAdapter.removeIndex(size - 1);
        } else {
            // Otherwise the row is removed and the input before it takes over the delete button,
            // except at four rows: 1, 1, 2, 3 becomes 1, 1, 3, which keeps two plain inputs.
            int indexDelete = mData.indexOf(customItemBean);
            mAdapter.removeIndex(indexDelete);
            CustomItemBean customItemType = mData.get(indexDelete - 1);
            if (size == 4) {
                customItemType.setType(1);
            } else {
                customItemType.setType(2);
            }
            mData.remove(customItemBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Rows are cleared on every dismissal; the next showDialog rebuilds them through getData.
        mData.clear();
        if (mOnDialogListener != null && !isCreateDone) {
            mOnDialogListener.clickCancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.choice_selection_cancel_tv) {
            mAlertDialog.dismiss();
        } else if (id == R.id.choice_selection_sure_tv) {
            // Without a network the dialog stays open and nothing is collected.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            // SparseArray keys are in ascending order, so texts come out by adapter position with
            // empty ones skipped; entries A, empty, B give A, B.
            SparseArray<String> sparseArray = mAdapter.getSparseArray();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < sparseArray.size(); i++) {
                String s = sparseArray.get(sparseArray.keyAt(i));
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
            // Fewer than two non-empty options keeps the dialog open and shows a toast; even on
            // success this branch does not dismiss the dialog itself.
            if (Utils.isListEmpty(list) || list.size() < 2) {
                ToastUtils.showShort("请输入至少两个选择项！");
                return;
            }
            if (mOnDialogListener != null) {
                mOnDialogListener.clickSure(list);
            }
        }
    }

    /**
     * Row model whose type doubles as the adapter's view type: 1 input, 2 deletable input, 3 add
     * tile.
     */
    public class CustomItemBean implements MultiItemEntity {

        private int type;

        public CustomItemBean(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    public class CustomSelectionAdapter extends BaseMultiItemQuickAdapter<CustomItemBean, BaseViewHolder> {
        private final int INPUT_TYPE = 1;
        private final int CAN_DELETE_TYPE = 2;
        private final int ADD_TYPE = 3;

        private CustomSelectionClickListener mSelecedClickListener;
        /**
         * Typed text per adapter position; convert reads it back, so text is restored when a row
         * is rebound.
         */
        private SparseArray<String> mSparseArray = new SparseArray<>();

        CustomSelectionAdapter(List<CustomItemBean> data) {
            super(data);
            addItemType(INPUT_TYPE, R.layout.custom_selection_item_input_layout);
            addItemType(CAN_DELETE_TYPE, R.layout.custom_selection_item_input_layout);
            addItemType(ADD_TYPE, R.layout.custom_selection_item_add_layout);
        }

        SparseArray<String> getSparseArray() {
            return mSparseArray;
        }

        void setSelectionClickListener(CustomSelectionClickListener selectionClickListener) {
            mSelecedClickListener = selectionClickListener;
        }

        /**
         * Drops only the text stored at that position; the caller changes the row list itself.
         */
        void removeIndex(int index) {
            mSparseArray.remove(index);
        }

        @Override
        protected void convert(BaseViewHolder helper, CustomItemBean item) {
            int itemType = helper.getItemViewType();
            switch (itemType) {
                case INPUT_TYPE:
                case CAN_DELETE_TYPE:
                    // Refills the input from the stored text for this position, or empties it so a
                    // reused view shows no earlier text.
                    String s = mSparseArray.get(helper.getAdapterPosition());
                    XHLog.d(TAG, "列表： index: " + helper.getAdapterPosition() + " s : " + s);
                    if (TextUtils.isEmpty(s)) {
                        helper.setText(R.id.custom_selection_et, "");
                    } else {
                        helper.setText(R.id.custom_selection_et, s);
                    }
                    EditText view = helper.getView(R.id.custom_selection_et);
                    view.setFilters(InputFilterHelper.getInstance().editFilter(4));
                    // Each bind makes a new watcher for this position and attaches it only while
                    // the field has focus, so only typing in the focused field updates
                    // mSparseArray.
                    TextSwitcher textSwitcher = new TextSwitcher(helper.getAdapterPosition());
                    view.setOnFocusChangeListener((view1, b) -> {
                        if (b) {
                            view.addTextChangedListener(textSwitcher);
                        } else {
                            view.removeTextChangedListener(textSwitcher);
                        }
                    });
                    // Plain inputs hide the delete button; deletable ones show it and report their
                    // own row bean when tapped.
                    if (itemType == INPUT_TYPE) {
                        helper.setGone(R.id.custom_delete_selection_tv , false);
                    } else {
                        helper.setGone(R.id.custom_delete_selection_tv , true);
                        ImageView deleteIv = helper.getView(R.id.custom_delete_selection_tv);
                        deleteIv.setOnClickListener(new BaseNoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View view) {
                                if (mSelecedClickListener != null) {
                                    mSelecedClickListener.deleteSelectionClick(item);
                                }
                            }
                        });
                    }
                    break;
                case ADD_TYPE:
                    // The add tile gets a background from OneDrawable with dark mode handling and
                    // the value 0.4, and calls addSelectionClick when tapped.
                    Drawable drawable = OneDrawable.createBgDrawableWithDarkMode(helper.itemView.getContext()
                            , R.mipmap.choice_item_input_add_bg, 0.4F);
                    helper.itemView.setBackground(drawable);
                    helper.itemView.setOnClickListener(new BaseNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            if (mSelecedClickListener != null) {
                                mSelecedClickListener.addSelectionClick();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Writes the field's text with every space removed into mSparseArray under the position it
         * was made for. For example, "A B" is stored as "AB", and clearing the field stores an
         * empty string.
         */
        class TextSwitcher implements TextWatcher {
            private int index;

            public TextSwitcher(int position) {
                this.index = position;
            }

            public void setIndex(int i) {
                index = i;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                XHLog.d(TAG, "index: " + index + " s : " + charSequence.toString().trim());
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    mSparseArray.put(index, charSequence.toString().replaceAll(" ", ""));
                } else {
                    mSparseArray.put(index, "");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        }
    }

    /**
     * Callbacks from the adapter rows to the manager; showDialog wires them to addSelection and
     * deleteSelection.
     */
    public interface CustomSelectionClickListener {
        void addSelectionClick();

        void deleteSelectionClick(CustomItemBean customItemBean);
    }
}
