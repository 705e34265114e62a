/*
 * Binds fill-in-the-blank items to one of four row layouts picked by item view type (one to four
 * columns), each with its own byte cap and width. mType picks the mode. Mode 3 is editable
 * answering, mode 5 shows correct answers greyed and wrong ones in editable red, and mode 4 shows
 * the submission read-only. In editable rows a ByteLimitWatcher listener trims the text, collapses
 * its whitespace and writes it into mData at the holder's current position. The watcher is kept as
 * a view tag so the next bind of a recycled holder removes it first.
 */
package com.xh.stu.compeletion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompletionStudentDoTopicAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {

    private int width;
    /**
     * Checked on every bind, so setType only affects rows bound after it is called.
     */
    private int mType = 3;
    private Context mContext;
    private int mEachRowNum;
    private Pattern pattern = Pattern.compile("\\s+");// 空格回车换行符
    /**
     * Static, so it is shared by all adapter instances. It is set in each bind and read right away
     * when that bind's watcher is built.
     */
    private static int MAX_LENGTH;

    private static final int COLUMN_FOUR = 4;
    private static final int COLUMN_THREE = 3;
    private static final int COLUMN_TWO = 2;
    private static final int COLUMN_ONE = 1;

    public CompletionStudentDoTopicAdapter(List<CompletionSingle> data, Context context, int eachRowNum) {
        super(data);
        this.mContext = context;
        this.mEachRowNum = eachRowNum;
        addItemType(COLUMN_ONE, R.layout.completion_topic_view_item_one_single_layout);
        addItemType(COLUMN_TWO, R.layout.completion_topic_view_item_two_single_layout);
        addItemType(COLUMN_THREE, R.layout.completion_topic_view_item_three_single_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_topic_view_item_four_single_layout);
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * width is overwritten on every bind, so this returns the width of the most recently bound
     * row's layout.
     */
    public int getWidth() {
        return width;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        EditText litEdit = helper.getView(R.id.completion_answer_input_et);
        // A recycled holder still carries the watcher from its previous bind; drop it first.
        Object oldWatcher = litEdit.getTag(R.id.completion_answer_input_et);
        if (oldWatcher instanceof ByteLimitWatcher) {
            litEdit.removeTextChangedListener((ByteLimitWatcher) oldWatcher);
            litEdit.setTag(R.id.completion_answer_input_et, null);
        }
        // The cap is in bytes: the four-column cap of 18 fits 18 ASCII characters or 6 CJK
        // characters at 3 bytes each. Unknown types fall back to the four-column values.
        switch (helper.getItemViewType()) {
            case COLUMN_ONE:
                MAX_LENGTH = 54;
                width = (int) mContext.getResources().getDimension(R.dimen.dp_680);
                break;
            case COLUMN_TWO:
                MAX_LENGTH = 45;
                width = (int) mContext.getResources().getDimension(R.dimen.dp_317);
                break;
            case COLUMN_THREE:
                MAX_LENGTH = 27;
                width = (int) mContext.getResources().getDimension(R.dimen.dp_196);
                break;
            case COLUMN_FOUR:
                MAX_LENGTH = 18;
                width = (int) mContext.getResources().getDimension(R.dimen.dp_136);
                break;
            default:
                MAX_LENGTH = 18;
                width = (int) mContext.getResources().getDimension(R.dimen.dp_136);
                break;
        }
        TextView litIndex = helper.getView(R.id.completion_topic_index_tv);
        TextView litCorantNum = helper.getView(R.id.completion_submit_num_tv);
        TextView litSubmitNum = helper.getView(R.id.completion_correct_num_tv);
        TextView litAnswer = helper.getView(R.id.completion_answer_input_tv);
        View litUnderLine = helper.getView(R.id.completion_answer_under_line_tv);
        // Recycled holders keep earlier visibility, so these views are reset to hidden before each
        // mode decides what to show.
        litUnderLine.setVisibility(View.INVISIBLE);
        litCorantNum.setVisibility(View.INVISIBLE);
        litSubmitNum.setVisibility(View.INVISIBLE);
        litIndex.setText(item.getIndex() + ".");
        if (mType == 3) {
            //学生做题
            litUnderLine.setVisibility(View.INVISIBLE);
            litAnswer.setVisibility(View.GONE);
            litEdit.setVisibility(View.VISIBLE);
            // The stored answer is loaded before the watcher is attached, so filling the row
            // neither runs the cap nor writes back into mData.
            litEdit.setText(item.getStuAnswer());
            litEdit.setHint("");
            litUnderLine.setBackgroundResource(R.color.color_979797);
            litIndex.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            ByteLimitWatcher byteLimitWatcher = new ByteLimitWatcher(litEdit, new ByteLimitWatcher.TextChangedListener() {
                @Override
                public void onTextChanged(String str) {
                    int adapterPosition = helper.getAdapterPosition();
                    // A negative position means the holder is not currently bound to a row, so
                    // there is no item to update.
                    if (adapterPosition < 0) {
                        return;
                    }
                    // Trimming and then replacing each whitespace run, including line breaks, with
                    // one space turns "  a \n b " into "a b". Only mData gets this form; the
                    // EditText keeps the raw text.
                    String newStr = str.trim();
                    Matcher m = pattern.matcher(newStr);
                    newStr = m.replaceAll(" ");
                    mData.get(adapterPosition).setStuAnswer(newStr);
                }
            }, MAX_LENGTH);
            litEdit.addTextChangedListener(byteLimitWatcher);
            litEdit.setTag(R.id.completion_answer_input_et, byteLimitWatcher);
        } else if (mType == 5) {
            //查看作答信息
            List<String> rightAnswer =item.getRightAnswer();
            // An answer counts as right when result is 1 or rightAnswer is a non-null empty list;
            // a null rightAnswer does not count. Right rows show read-only grey text.
            if( item.getResult() == 1
                    ||(rightAnswer != null && rightAnswer.size() == 0) ){
                litIndex.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));
                litAnswer.setTextColor(mContext.getResources().getColor(R.color.color_AAAAAA));
                litUnderLine.setBackgroundResource(R.color.color_d4d4d4);
                litEdit.setVisibility(View.GONE);
                litAnswer.setVisibility(View.VISIBLE);
                litUnderLine.setVisibility(View.VISIBLE);
                litAnswer.setText(item.getStuAnswer());
                // Clears the click handler a recycled holder may carry from the editable branch
                // below.
                litAnswer.setOnClickListener(null);
            }else{
                litAnswer.setVisibility(View.GONE);
                litEdit.setVisibility(View.VISIBLE);
                litUnderLine.setVisibility(View.INVISIBLE);
                litUnderLine.setBackgroundResource(R.color.color_979797);
                litIndex.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                litAnswer.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                litEdit.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                if (TextUtils.isEmpty(item.getStuAnswer())) {
                    //问题答案为空
                    litEdit.setText("");
                } else {
                    //问题已经填写答案 显示答案
                    litEdit.setText(item.getStuAnswer());
                }
                ByteLimitWatcher byteLimitWatcher = new ByteLimitWatcher(litEdit, new ByteLimitWatcher.TextChangedListener() {
                    @Override
                    public void onTextChanged(String str) {
                        int adapterPosition = helper.getAdapterPosition();
                        if (adapterPosition < 0) {
                            return;
                        }
                        String newStr = str.trim();
                        Matcher m = pattern.matcher(newStr);
                        newStr = m.replaceAll(" ");
                        mData.get(adapterPosition).setStuAnswer(newStr);
                    }
                }, MAX_LENGTH);
                litEdit.addTextChangedListener(byteLimitWatcher);
                litEdit.setTag(R.id.completion_answer_input_et, byteLimitWatcher);
                CompletionStudentDoTopicAdapter adapter = this;
                litAnswer.setOnClickListener(view -> {
                    litUnderLine.setVisibility(View.INVISIBLE);
                    litAnswer.setVisibility(View.GONE);
                    litEdit.setVisibility(View.VISIBLE);
                    litEdit.requestFocus();
                    litEdit.setFocusable(true);
                    litEdit.setFocusableInTouchMode(true);
                    XHKeyBoardUtil.openKeybord(litEdit, adapter.mContext);
                    // This setText goes through the attached watcher, so the copied text is capped
                    // and written into mData.
                    litEdit.setText(litAnswer.getText().toString());
                });
                litEdit.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        litEdit.requestFocus();
                        litEdit.setFocusable(true);
                        litEdit.setFocusableInTouchMode(true);
                        XHKeyBoardUtil.openKeybord(litEdit, adapter.mContext);
                        litAnswer.setVisibility(View.GONE);
                        litUnderLine.setVisibility(View.INVISIBLE);
                    } else {
                        // The raw edit text, not the normalized mData value, is what the text view
                        // shows after focus leaves.
                        String ed = litEdit.getText().toString();
                        litAnswer.setVisibility(View.VISIBLE);
                        litUnderLine.setVisibility(View.VISIBLE);
                        litEdit.setVisibility(View.GONE);
                        litAnswer.setText(ed);
                    }
                });
            }
        } else if (mType == 4) {
            //查看提交信息
            litUnderLine.setVisibility(View.VISIBLE);
            litEdit.setVisibility(View.GONE);
            litAnswer.setVisibility(View.VISIBLE);
            litAnswer.setClickable(false);
            litIndex.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            litUnderLine.setBackgroundResource(R.color.color_979797);//下面一条线
            List<String> rightAnswer = item.getRightAnswer();
            // A null rightAnswer counts as zero. The count badge is shown only when there are two
            // or more right answers, e.g. three gives "3".
            int childNum = rightAnswer == null ? 0 : rightAnswer.size();
            if (childNum > 1) {
                litSubmitNum.setVisibility(View.VISIBLE);
                litSubmitNum.setText(String.valueOf(childNum));
            } else {
                litSubmitNum.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                // 学生没有选择答案
                //问题没有填写答案 显示下划线
                litAnswer.setText("(空)");
                litAnswer.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
            } else {
                litAnswer.setText(item.getStuAnswer());
                List<String> rightAnswer1 =item.getRightAnswer();
                // Result 1 or an empty right-answer list gives dark text and result 0 gives red;
                // any other result leaves litAnswer's current color unchanged.
                if( item.getResult() == 1
                        ||(rightAnswer1 != null && rightAnswer1.size() == 0) ){
                    //正确
                    litAnswer.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else if(item.getResult()==0){
                    litAnswer.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                }
            }
        }
    }
}
