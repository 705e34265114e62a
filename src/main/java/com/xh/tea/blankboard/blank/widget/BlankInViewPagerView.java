/*
 * Builds a page with a handwriting layer and a text field inside a shared container. The UI lives
 * in the separately inflated mRootView, not in this View, so a caller must attach mRootView itself
 * while this object keeps the references and logic. setInputMode switches between drawing and
 * typing, setLayout readies the page for drawing out, and getBitmap renders the container to an
 * image. Content moves in and out as a stroke string and as plain text.
 */
package com.xh.tea.blankboard.blank.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.xh.business_module.R;
import com.xh.common.util.InputFilterHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.HandWritingView;

public class BlankInViewPagerView extends View implements View.OnClickListener {

    public View mRootView;
    private RelativeLayout mRootRl;
    private HandWritingView mHandWritingView;
    private EditText mCreateEt;
    private boolean mIsHandMode = false;
    private OnItemClickListener mOnClickListener;
    /**
     * The field's original key listener, saved so setInputMode can restore typing after hand mode
     * sets it to null.
     */
    private KeyListener mKeyListener;
    private Context mContext;


    public BlankInViewPagerView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mRootView = View.inflate(Utils.getContext(), R.layout.blank_create_in_view_pager_layout, null);
        mRootRl = mRootView.findViewById(R.id.blank_create_rl);
        mHandWritingView = mRootView.findViewById(R.id.blank_create_hand_write_view);
        mCreateEt = mRootView.findViewById(R.id.blank_create_edit_text);
        mKeyListener = mCreateEt.getKeyListener();
        mCreateEt.setFilters(InputFilterHelper.getInstance().editFilter(0));
        mCreateEt.addTextChangedListener(new TextWatcher() {
            // Last text accepted within the line limit; it starts empty, so an over-long first
            // setText is reverted to an empty field.
            private String currentText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int lineHight = mCreateEt.getLineCount();
                if (lineHight > mCreateEt.getMaxLines()) {
                    ToastUtils.showShort("已达到最大行数限制！");
                    // Setting the text re-enters this watcher; the reverted text fits, so that
                    // pass only stores it again.
                    mCreateEt.setText(currentText);
                    mCreateEt.setSelection(currentText.length());
                } else if (lineHight <= mCreateEt.getMaxLines()) {
                    currentText = s != null ? s.toString() : "";
                }
            }
        });
        mHandWritingView.setOnClickListener(this);
    }

    public HandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public String getTeacherStrokes() {
        return mHandWritingView.getStrokes();
    }

    public void setTeacherStrokes(String strokes) {
        // Empty or null strokes leave the current drawing untouched rather than clearing it.
        if (!TextUtils.isEmpty(strokes)) {
            mHandWritingView.restoreToImage(strokes);
        }
    }

    public String getInputString() {
        return mCreateEt.getText().toString();
    }

    public void setTeacherInput(String inputStr) {
        mCreateEt.setText(inputStr);
    }

    /**
     * Hand mode enables drawing and makes the field inert: no focus, no hint and a null key
     * listener so keys are ignored. Typing mode reverses this, restores the saved key listener and
     * opens the keyboard.
     */
    public void setInputMode(boolean isHandMode) {
        mIsHandMode = isHandMode;
        mHandWritingView.setCanDraw(isHandMode);
        if (!isHandMode) {
            mCreateEt.setClickable(true);
            mCreateEt.setFocusable(true);
            mCreateEt.setFocusableInTouchMode(true);
            mCreateEt.requestFocus();
            mCreateEt.setKeyListener(mKeyListener);
            mCreateEt.setHint("说点什么? 最多输入20行");
            XHKeyBoardUtil.openKeybord(mCreateEt, mContext);
        } else {
            XHKeyBoardUtil.closeKeybord(mCreateEt, mContext);
            mCreateEt.clearFocus();
            mCreateEt.setClickable(false);
            mCreateEt.setFocusable(false);
            mCreateEt.setFocusableInTouchMode(false);
            mCreateEt.setHint("");
            mCreateEt.setKeyListener(null);

        }
    }

    /**
     * True only when there are no strokes and the text is empty or only whitespace.
     */
    public boolean checkUnFinish() {
        return TextUtils.isEmpty(mHandWritingView.getStrokes()) && TextUtils.isEmpty(mCreateEt.getText().toString().trim());
    }

    /**
     * Leaves the field unfocused, unclickable and without keyboard, and drops the hint only when
     * the text is blank, so typed text stays while an empty field shows nothing.
     */
    public void setLayout() {
        mCreateEt.clearFocus();
        mCreateEt.setClickable(false);
        mCreateEt.setFocusable(false);
        mCreateEt.setFocusableInTouchMode(false);
        XHKeyBoardUtil.closeKeybord(mCreateEt, mContext);
        if (TextUtils.isEmpty(mCreateEt.getText().toString().trim())) {
            mCreateEt.setHint("");
        }
        mRootRl.buildDrawingCache();
    }

    public void hideKeyBoard() {
        XHKeyBoardUtil.closeKeybord(mCreateEt, mContext);
    }

    /**
     * Renders mRootRl at its measured size into an RGB_565 bitmap, which has no alpha channel; the
     * container must already be measured, as a zero width or height makes createBitmap throw.
     */
    public Bitmap getBitmap() {
        Bitmap bmp = Bitmap.createBitmap(mRootRl.getMeasuredWidth(), mRootRl.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        mRootRl.draw(canvas);
        return bmp;
    }

    /**
     * Returns a copy of orginBitmap flattened onto a solid color: the rectangle is filled first
     * and the original drawn over it, so transparent pixels show the color.
     */
    private Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Paint paint = new Paint();
        paint.setColor(color);

        Bitmap bitmap= Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
        canvas.drawBitmap(orginBitmap, 0, 0, paint);

        return bitmap;
    }

    /**
     * 截取scrollview
     */
    private Bitmap shotScrollView(ScrollView scrollView) {

        int h = 0;
        Bitmap bitmap;
        //获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getMeasuredHeight();
        }

        XHLog.d("xiaoer", "高度： " + h + "  宽度：" + scrollView.getMeasuredWidth());
        // The bitmap height is the larger of the children's summed heights and this dimension;
        // e.g. 400 px of content against 576 px yields a 576 px bitmap.
        int maxHeight = (int) mContext.getResources().getDimension(R.dimen.dp_576);
        int currentHeight;
        if (h >= maxHeight) {
            currentHeight = h;
        } else {
            currentHeight = maxHeight;
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getMeasuredWidth(), currentHeight,
                Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * Clears the drawing, so strokes not read through getTeacherStrokes beforehand are lost.
     */
    public void detach() {
        XHKeyBoardUtil.closeKeybord(mCreateEt, mContext);
        mHandWritingView.clear();
    }

    public EditText getBgImage() {
        return mCreateEt;
    }

    public HandWritingView getWritableHandwriting() {
        return mHandWritingView;
    }

    /**
     * The handwriting view takes clicks only while a listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
        if (mOnClickListener == null) {
            mHandWritingView.setClickable(false);
        } else {
            mHandWritingView.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the handwriting view is registered here, so this reports taps on it along with the
        // current mode.
        if (mOnClickListener != null) {
            mOnClickListener.onItemClick(mIsHandMode);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isHandMode);
    }

}
