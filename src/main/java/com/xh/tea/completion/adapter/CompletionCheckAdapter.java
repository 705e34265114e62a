/*
 * Binds each CompletionSingle to one of four row layouts, picked by the item's view type (one to
 * four columns), and fills in the answer text, right-answer count and a submission bar. In mode 1
 * a row shows either an answer-setting panel or a check panel, chosen by isSetAnswerState. The
 * check panel draws a bar sized as the item's percent of a per-column width, and shows a count and
 * icon that depend on the student answer and count. Any other mode only writes the answer text and
 * hides the percentage. The owner drives rendering through three flags set on the adapter. Once a
 * load-done listener is attached, binds are counted and the listener fires each time the count
 * reaches the list size.
 */
package com.xh.tea.completion.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.synchronous.manager.OnLoadAdapterDataDoneListener;
import com.xh.common.base.AppManager;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;

import java.util.List;

public class CompletionCheckAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {

    /**
     * Column constants double as the item view types the items must report; each maps to a row
     * layout in the constructor and a bar width in convert.
     */
    public static final int COLUMN_ONE = 1;
    public static final int COLUMN_TWO = 2;
    public static final int COLUMN_THREE = 3;
    public static final int COLUMN_FOUR = 4;

    /**
     * 1 校验查看
     * 默认完成校验
     */
    private int mType = 1;
    /**
     * Full bar width in pixels for the view type bound most recently; every convert call
     * overwrites it, so getWidth reflects only the last bound row.
     */
    private int width;

    /**
     * When true, the check panel shows the percentage label; it is read only at bind time, so
     * visible rows change only after they are rebound.
     */
    private boolean isSetCorrectAnswer = false;
    /**
     * When true, rows show the answer-setting panel instead of the check panel and hide the
     * percentage.
     */
    private boolean isSetAnswerState = false;
    /**
     * Turns on bind counting in convert; only setLoadDataDoneListener sets it, and nothing here
     * clears it.
     */
    private boolean mIsSynState = false;

    private Context mContext;
    private OnLoadAdapterDataDoneListener mLoadDataDoneListener;
    /**
     * Binds since the listener last fired; reset to zero when it reaches the list size.
     */
    private int count = 0;

    /**
     * Registers one layout per column constant; an item whose type matches none of them has no
     * layout here.
     */
    public CompletionCheckAdapter(List<CompletionSingle> data, Context context) {
        super(data);
        this.mContext = context;
        addItemType(COLUMN_ONE, R.layout.completion_topic_view_item_one_layout);
        addItemType(COLUMN_TWO, R.layout.completion_topic_view_item_two_layout);
        addItemType(COLUMN_THREE, R.layout.completion_topic_view_item_three_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_topic_view_item_four_layout);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Unlike setSetAnswerState this does not redraw, so the caller must refresh the rows for the
     * change to show.
     */
    public void setSetCorrectAnswer(boolean isSetCorrectAnswer) {
        this.isSetCorrectAnswer = isSetCorrectAnswer;
    }

    /**
     * Redraws every row so all visible rows switch panels together.
     */
    public void setSetAnswerState(boolean isSetAnswerState) {
        this.isSetAnswerState = isSetAnswerState;
        notifyDataSetChanged();
    }

    /**
     * Attaching a listener also enables bind counting.
     */
    public void setLoadDataDoneListener(OnLoadAdapterDataDoneListener loadDataDoneListener) {
        mIsSynState = true;
        mLoadDataDoneListener = loadDataDoneListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        switch (helper.getItemViewType()) {
            case COLUMN_ONE:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_680);
                break;
            case COLUMN_TWO:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_317);
                break;
            case COLUMN_THREE:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_196);
                break;
            case COLUMN_FOUR:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_136);
                break;
            default:
                break;
        }
        TextView topicIndex = helper.getView(R.id.completion_topic_index_tv);
        TextView submitNumTv = helper.getView(R.id.completion_submit_num_tv);
        TextView correctNumTv = helper.getView(R.id.completion_correct_num);
        TextView correctNumLableTv = helper.getView(R.id.completion_correct_num_tv);
        TextView answerTeaTv = helper.getView(R.id.completion_answer_tea);
        TextView answerInputTv = helper.getView(R.id.completion_answer_input_tv);
        // Index shown with a trailing dot, e.g. 3 becomes "3.".
        topicIndex.setText(item.getIndex() + ".");
        if (mType == 1) {
            // A null or empty student answer shows a grey placeholder instead of the answer.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                answerInputTv.setText("无答案");
            } else {
                answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                answerInputTv.setText(item.getStuAnswer());
            }
            RelativeLayout answerSetting = helper.getView(R.id.rl_answer_set);
            RelativeLayout answerCheck = helper.getView(R.id.rl_answer_check);
            // getRightAnswer must not return null. With more than one right answer, both labels
            // show the size; otherwise they become INVISIBLE and keep their layout space.
            int rightAnswerSize = item.getRightAnswer().size();
            if (rightAnswerSize > 1) {
                correctNumTv.setVisibility(View.VISIBLE);
                correctNumTv.setText(String.valueOf(rightAnswerSize));
                correctNumLableTv.setVisibility(View.VISIBLE);
                correctNumLableTv.setText(String.valueOf(rightAnswerSize));
            } else {
                correctNumTv.setVisibility(View.INVISIBLE);
                correctNumLableTv.setVisibility(View.INVISIBLE);
            }
            if (isSetAnswerState) {
                submitNumTv.setVisibility(View.INVISIBLE);
                answerSetting.setVisibility(View.VISIBLE);
                answerCheck.setVisibility(View.INVISIBLE);
            } else {
                answerCheck.setVisibility(View.VISIBLE);
                answerSetting.setVisibility(View.INVISIBLE);
                TextView rightNum = helper.getView(R.id.txt_right_num);
                TextView answerSubmit = helper.getView(R.id.completion_answer_submit);
                if (isSetCorrectAnswer) {
                    submitNumTv.setVisibility(View.VISIBLE);
                    submitNumTv.setText(String.valueOf(item.getPercent() + "%"));
                } else {
                    submitNumTv.setVisibility(View.INVISIBLE);
                }
                // Integer math with the multiply first, so a 45 percent item on a 300 px width
                // gives 45 * 300 / 100 = 135 px.
                int val = item.getPercent() * width / 100;
                answerSubmit.getLayoutParams().width = val;
                // Empty answer: grey placeholders, the count with a text suffix, no icon, and a
                // grey bar. Above 90 percent the bar uses the full-corner shape, otherwise the
                // half shape.
                if (TextUtils.isEmpty(item.getStuAnswer())) {
                    answerTeaTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    answerTeaTv.setText("无答案");
                    answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    answerInputTv.setText("无答案");
                    rightNum.setText(item.getCount() + "上交");
                    // In this branch the colour is darker grey for a positive count and light grey
                    // for zero.
                    rightNum.setTextColor(Utils.getColor(item.getCount() > 0 ? R.color.color_666666 : R.color.color_C4C4C4));
                    rightNum.setCompoundDrawables(null, null, null, null);
                    // Drawables are loaded through the resources of the activity AppManager
                    // reports as current, not through mContext.
                    answerSubmit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));
                } else {
                    answerTeaTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    answerTeaTv.setText(item.getStuAnswer());
                    answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    answerInputTv.setText(item.getStuAnswer());
                    // Answered and counted: the bare count in the progress colour, a right_answer
                    // icon on its left with 6 px padding, and a green-stroke bar.
                    if (item.getCount() > 0) {
                        rightNum.setText(item.getCount() + "");
                        rightNum.setTextColor(Utils.getColor(R.color.color_process_txt));
                        rightNum.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), R.drawable.right_answer, null), null, null, null);
                        rightNum.setCompoundDrawablePadding(6);
                        answerSubmit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_green_stroke : R.drawable.shape_corner_green_stroke_half, null));
                    } else {
                        rightNum.setText(item.getCount() + "上交");
                        rightNum.setTextColor(Utils.getColor(item.getCount() > 0 ? R.color.color_666666 : R.color.color_C4C4C4));
                        rightNum.setCompoundDrawables(null, null, null, null);
                        answerSubmit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));
                    }
                }
            }
        } else {
            // Modes other than 1 only write the answer in grey and hide the percentage; the
            // panels, bar and count stay as the layout or a previous bind left them.
            answerTeaTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            answerTeaTv.setText(item.getStuAnswer());
            answerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            answerInputTv.setText(item.getStuAnswer());
            submitNumTv.setVisibility(View.INVISIBLE);
        }
        // Short-circuit order means count only advances when counting is on. With 8 items the
        // listener fires on the eighth bind, count resets, and a full rebind fires it again.
        if (mIsSynState && ++count >= mData.size() && null != mLoadDataDoneListener) {
            count = 0;
            mLoadDataDoneListener.onLoadDone();
        }
    }
}
