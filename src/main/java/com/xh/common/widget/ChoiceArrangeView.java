/*
 * Renders one numbered choice question as a row of option views, styled either for authoring a
 * paper or for checking answers. Callers set the question number, role type, content type, option
 * data, preselected indices and correctness through chained setters, then call create(). create()
 * rebuilds the row: for each option it inflates or reuses a view, styles it by mContentType, and
 * sets its selected state and the count and judgement widgets by mType. It also wires a click
 * handler. A click toggles the option and adds or removes an encoded answer index (question number
 * × 10 + option index) in a list shared with callers, then notifies the listener.
 */
package com.xh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoiceArrangeView extends LinearLayout {

    /**
     * These four values are used both as mContentType, which picks the option styling, and as
     * mType, which picks role and clickability. setTeaOrStuType matches the same values as
     * literals 1 to 4.
     */
    public static final int TYPE_CREATE_ABCD = 1;
    public static final int TYPE_CREATE_CUSTOM = 2;
    public static final int TYPE_CHECK_ABCD = 3;
    public static final int TYPE_CHECK_CUSTOM = 4;
    private SelectionClickListener mClickListener;
    private TextView mIndexTv;
    private TextView mIndexReplaceTv;
    private LinearLayout mChoiceContainer;
    private LayoutInflater mInflater;
    /**
     * Number of option views create() builds. Zero makes create() do nothing. The list that the
     * active content type reads from must hold at least this many entries.
     */
    private int mChoiceNum;
    /**
     * Root returned by inflating the row layout into this view. The null check in init() keeps the
     * layout from being inflated twice.
     */
    private View inflate = null;
    // 1/2/3/4老师/学生 创建/查看
    public int mType = 1;
    /**
     * Question number kept from setIndexTv. It is multiplied by 10 to build each option's
     * answer-index tag.
     */
    private int mChoiceIndex;
    private int mContentType;
    /**
     * One cached view per option. Outside create mode these views are reused across create()
     * calls, so their selected state carries over until it is set again.
     */
    private LinearLayout[] mSelectionViews;
    private boolean mSelectionClickble;
    private boolean isSetAnswerDone;
    private boolean mIsCreate;
    private List<String> mCreateSelectionList = new ArrayList<>();
    private List<ChoiceSingleSelectionBean.OptionsBean> options;
    private ImageView mStudentJudgeIv;
    private TextView mNoAnswerTv;
    private LinearLayout mNoAnswerLl;
    private LinearLayout mJudgeLl;
    /**
     * Holds encoded answer indices; for example, question 3 option 2 is stored as 32. The getter
     * returns this same list instance, so the caller sees every change the click handler makes.
     */
    private List<Integer> mSelectedIndexList = new ArrayList<>();
    // -2 和 2 时不显示对错
    private int mIsCorrect = -2;
    private Context mContext;

    public ChoiceArrangeView(Context context) {
        this(context, null);
    }

    public ChoiceArrangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflates the row layout once and looks up the header, no-answer and judgement widgets that
     * all options of the row share. The same inflater is used later for the option views.
     */
    private void init() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(Utils.getContext());
        }
        if (inflate == null) {
            long l = System.currentTimeMillis();
            inflate = mInflater.inflate(R.layout.choice_arrange_view_layout, this);
            // Logs how many milliseconds the single inflation took.
            XHLog.d("wwz", "ChoiceArrangeView inflate  单个耗时: " + (System.currentTimeMillis() - l));
        }
        mIndexTv = (TextView) findViewById(R.id.choice_arrange_text_index_tv);
        mIndexReplaceTv = (TextView) findViewById(R.id.choice_arrange_text_index_replace_tv);
        mChoiceContainer = (LinearLayout) findViewById(R.id.choice_arrange_choice_select_ll);
        mNoAnswerTv = (TextView) findViewById(R.id.choice_no_correct_answer_tv);
        mStudentJudgeIv = (ImageView) findViewById(R.id.choice_student_judge_index_iv);
        mNoAnswerLl = (LinearLayout) findViewById(R.id.choice_no_correct_answer_ll);
        mJudgeLl = (LinearLayout) findViewById(R.id.choice_student_judge_ll);
    }

    public void setClickListener(SelectionClickListener clickListener) {
        mClickListener = clickListener;
    }

    public List<Integer> getSelectedIndexList() {
        return mSelectedIndexList;
    }

    public List<String> getSelectionList() {
        return mCreateSelectionList;
    }

    /**
     * Must be called before create(), because the stored number feeds the answer-index tags built
     * there. The label uses the default locale, so question 7 shows as "7.".
     */
    public ChoiceArrangeView setIndexTv(int choiceIndex) {
        mChoiceIndex = choiceIndex;
        mIndexTv.setText(String.format(Locale.getDefault(), "%d.", choiceIndex));
        return this;
    }

    public ChoiceArrangeView setType(int type) {
        mType = type;
        return this;
    }

    public ChoiceArrangeView setCreateSelectionList(List<String> createSelectionList) {
        mCreateSelectionList = createSelectionList;
        return this;
    }

    public ChoiceArrangeView setContentType(int contentType) {
        mContentType = contentType;
        return this;
    }

    public ChoiceArrangeView setChoiceNum(int choiceNum) {
        mChoiceNum = choiceNum;
        return this;
    }

    public ChoiceArrangeView setSelectionClickble(boolean selectionClickble) {
        mSelectionClickble = selectionClickble;
        return this;
    }

    public ChoiceArrangeView setSetAnswerDone(boolean setAnswerDone) {
        isSetAnswerDone = setAnswerDone;
        return this;
    }

    public ChoiceArrangeView setCreate(boolean create) {
        mIsCreate = create;
        return this;
    }

    /**
     * A null argument is replaced by an empty list, so the contains, add and remove calls on it
     * never hit null.
     */
    public ChoiceArrangeView setSelectedIndexList(List<Integer> selectedIndexList) {
        mSelectedIndexList = selectedIndexList;
        if (mSelectedIndexList == null) {
            mSelectedIndexList = new ArrayList<>();
        }
        return this;
    }

    public ChoiceArrangeView setIsCorrect(int isCorrect) {
        mIsCorrect = isCorrect;
        return this;
    }

    public ChoiceArrangeView setOptions(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        this.options = options;
        return this;
    }

    /**
     * Entry point after configuration. Styling reads the fields only here, so setters called
     * afterwards take effect only on the next create().
     */
    public void create() {
        if (mChoiceNum != 0) {
            initChoiceSelection();
        }
    }

    private void initChoiceSelection() {
        // Old option views are detached first so that calling create() again does not append a
        // second set.
        mChoiceContainer.removeAllViews();
        // Create mode drops the cached array so every option gets a fresh view. Other modes keep
        // an existing array and refill the same views.
        if (mIsCreate) {
            mSelectionViews = null;
            mSelectionViews = new LinearLayout[mChoiceNum];
        } else if (mSelectionViews == null) {
            mSelectionViews = new LinearLayout[mChoiceNum];
        }

        for (int i = 0; i < mChoiceNum; i++) {
            initChoiceView(i);
        }
    }

    /**
     * Builds one option. Steps: reuse or inflate its view, style the label by content type, add it
     * to the container, attach the toggle handler, then set clickability and, once answered, the
     * right or wrong header.
     */
    private void initChoiceView(final int position) {
        if (mSelectionViews[position] == null) {
            // Inflated with a null parent. Margins are therefore supplied by the layout params set
            // after the switch.
            mSelectionViews[position] = (LinearLayout) mInflater
                    .inflate(R.layout.choice_arrange_single_selection_layout, null);
        }
        TextView selectionTv = (TextView) mSelectionViews[position].findViewById(R.id.choice_single_selection_tv);
        TextView percentTv = (TextView) mSelectionViews[position]
                .findViewById(R.id.choice_single_selection_percent_tv);
        ImageView correctIv = mSelectionViews[position].findViewById(R.id.choice_student_correct_iv);

        // Outer params carry each content type's right margin. The inner FrameLayout params are
        // applied to the label only in the two checking styles.
        LayoutParams selectionViewParaProvider = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        String selectionStr = "";
        FrameLayout.LayoutParams selectionTvParaProvider = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        switch (mContentType) {
            // 1.创建试卷的ABCD
            case TYPE_CREATE_ABCD:
                mIndexTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                selectionViewParaProvider.setMargins(0, 0, 14, 0);
                // Authoring styles take their label text from mCreateSelectionList at this
                // position.
                selectionStr = mCreateSelectionList.get(position);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                selectionTv.setBackgroundResource(R.drawable.choice_selection_bg_circle_selected_normal_shape);
                selectionTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                percentTv.setVisibility(View.GONE);
                mJudgeLl.setVisibility(View.GONE);
                mNoAnswerTv.setVisibility(View.GONE);
                mIndexReplaceTv.setVisibility(View.GONE);
                break;
            // 2.创建试卷的自定义
            case TYPE_CREATE_CUSTOM:
                mIndexTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                selectionViewParaProvider.setMargins(0, 0, 8, 0);
                selectionStr = mCreateSelectionList.get(position);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_14));
                selectionTv.setPadding(10, 8, 10, 8);
                selectionTv.setBackgroundResource(R.drawable.choice_create_custom_radius_6_bg_shape);
                selectionTv.setTextColor(getResources().getColor(R.color.color_AAAAAA));
                percentTv.setVisibility(View.GONE);
                mJudgeLl.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                mIndexReplaceTv.setVisibility(View.GONE);
                break;
            // 3.查看试卷的ABCD
            case TYPE_CHECK_ABCD:
                // 设置答案ABCD布局的margin
                selectionViewParaProvider.setMargins(0, 0, position == (mChoiceNum - 1) ? 20 : 36, 0);
                // Checking styles fix the label to a 56dp square. The margin above gives the last
                // option 20 and the others 36; with 4 options, positions 0 to 2 get 36 and
                // position 3 gets 20.
                selectionTvParaProvider.width = (int) getResources().getDimension(R.dimen.dp_56);
                selectionTvParaProvider.height = (int) getResources().getDimension(R.dimen.dp_56);
                selectionTv.setLayoutParams(selectionTvParaProvider);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_24));
                selectionTv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                // Checking styles read label text and status from options, which must hold an
                // entry for this position.
                ChoiceSingleSelectionBean.OptionsBean bean = options.get(position);
                selectionStr = bean.getContent();
                // The tag is read back by the click handler. For example, question 5 with option
                // index 3 gives 53. Values stay distinct across questions only while option
                // indices are 0 to 9.
                int answerIndexAbcd = (mChoiceIndex * 10) + bean.getIndex();
                mSelectionViews[position].setTag(R.id.tag_answer_index_id, answerIndexAbcd);
                // Sets the initial selected state and the count and no-answer widgets for this
                // option according to mType.
                setTeaOrStuType(percentTv, correctIv, bean, position, answerIndexAbcd);
                // Right or wrong backgrounds replace the plain selector only after answering, and
                // only when mType is 4 or mType is 2 with selection disabled.
                if ((mType == TYPE_CHECK_CUSTOM || (TYPE_CREATE_CUSTOM == mType && !mSelectionClickble)) && isSetAnswerDone) {
                    studentCheckAnswer(percentTv, position, selectionTv, correctIv, answerIndexAbcd, bean);
                }
                break;
            // 4.查看试卷的自定义
            case TYPE_CHECK_CUSTOM:
                // 设置答案布局的margin
                selectionViewParaProvider.setMargins(0, 0, 8, 0);
                // Same flow as the ABCD check case, but with a 100×42dp rectangle label and
                // rectangular backgrounds.
                selectionTvParaProvider.width = (int) getResources().getDimension(R.dimen.dp_100);
                selectionTvParaProvider.height = (int) getResources().getDimension(R.dimen.dp_42);
                selectionTv.setLayoutParams(selectionTvParaProvider);
                selectionTv.setPadding(8, 5, 8, 5);
                selectionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_18));
                selectionTv.setBackgroundResource(R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                ChoiceSingleSelectionBean.OptionsBean bean2 = options.get(position);
                selectionStr = bean2.getContent();
                int answerIndexCustom = (mChoiceIndex * 10) + bean2.getIndex();
                mSelectionViews[position].setTag(R.id.tag_answer_index_id, answerIndexCustom);
                setTeaOrStuType(percentTv, correctIv, bean2, position, answerIndexCustom);
                if ((mType == TYPE_CHECK_CUSTOM || (TYPE_CREATE_CUSTOM == mType && !mSelectionClickble)) && isSetAnswerDone) {
                    studentCheckAnswer(percentTv, position, selectionTv, correctIv, answerIndexCustom, bean2);
                }
                break;
        }
        // Applied on every build because a reused view still carries the margin from the previous
        // content type.
        mSelectionViews[position].setLayoutParams(selectionViewParaProvider);
        selectionTv.setText(selectionStr);
        selectionTv.setGravity(Gravity.CENTER);
        mChoiceContainer.addView(mSelectionViews[position]);
        // Setting a click listener makes the view clickable, so clickability has to be set after
        // this line, which setTopicType and the following switch do.
        mSelectionViews[position].setOnClickListener(v -> {
            // 设置选中状态
            boolean isSelected = !mSelectionViews[position].isSelected();
            mSelectionViews[position].setSelected(isSelected);

            // The tag exists only in the checking styles. Authoring views are made non-clickable
            // below, so this handler does not run for them.
            int answerIndex = (int) mSelectionViews[position].getTag(R.id.tag_answer_index_id);
            if (mSelectedIndexList.contains(answerIndex)) {
                // Removing by the position found with indexOf calls remove(int index). Passing the
                // Integer value straight to remove(int) would be taken as an index instead.
                int removePosition = mSelectedIndexList.indexOf(answerIndex);
                mSelectedIndexList.remove(removePosition);
            } else {
                mSelectedIndexList.add(answerIndex);
            }
            // Only the three-argument onClick is called: encoded index, new selected state and
            // option position.
            if (mClickListener != null) {
                mClickListener.onClick(answerIndex,
                        mSelectionViews[position].isSelected(), position);
            }
        });
        // Authoring content types skip this step; their options are forced non-clickable in the
        // switch that follows.
        if (mContentType != TYPE_CREATE_ABCD && mContentType != TYPE_CREATE_CUSTOM) {
            setTopicType(position, selectionTv);
        }
        switch (mContentType) {
            case TYPE_CREATE_ABCD:
            case TYPE_CREATE_CUSTOM:
                // 创建试卷配置的时候，不让点击
                mSelectionViews[position].setClickable(false);
                break;
            case TYPE_CHECK_ABCD:
            case TYPE_CHECK_CUSTOM:
                break;
        }
        // Uses the same condition as the per-option answer check. It runs once per option, but
        // each run writes the same shared header state.
        if (mType == TYPE_CHECK_CUSTOM || (TYPE_CREATE_CUSTOM == mType && !mSelectionClickble)) {
            if (isSetAnswerDone) {
                // 已经作答了就显示对错
                judgeRightOrError();
            }
        }
    }

    // (选项选择状态，类型)
    private void setTopicType(int position, TextView selectionTv) {
        // For mType 1 and 2, clickability follows mSelectionClickble and the text colour set
        // depends on it. Type 3 options are always clickable and type 4 options never are, so in
        // type 4 the selection shown cannot be changed by tapping.
        switch (mType) {
            case TYPE_CREATE_ABCD:
                mSelectionViews[position].setClickable(mSelectionClickble);
                selectionTv.setTextColor(getResources().getColorStateList
                        (!mSelectionClickble && isSetAnswerDone ? R.color.choice_arrange_text_color_withe_and_999999_selector : R.color.choice_arrange_text_color_withe_selector));
                break;
            case TYPE_CREATE_CUSTOM:
                mSelectionViews[position].setClickable(mSelectionClickble);
                selectionTv.setTextColor(getResources().getColorStateList(
                        mSelectionClickble ? R.color.choice_arrange_text_color_withe_selector
                                : R.color.choice_arrange_text_color_withe_and_999999_selector));
                break;
            case TYPE_CHECK_ABCD:
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_selector));
                mSelectionViews[position].setClickable(true);
                break;
            case TYPE_CHECK_CUSTOM:
                selectionTv.setTextColor(getResources().getColorStateList(R.color.choice_arrange_text_color_withe_and_999999_selector));
                mSelectionViews[position].setClickable(false);
                break;
        }
    }

    private void judgeRightOrError() {
        // Values -2 and 2 hide the judgement, and INVISIBLE keeps its space in the layout. A value
        // of 1 shows the right icon; any other value, such as 0, shows the wrong icon.
        if (mIsCorrect != -2 && mIsCorrect != 2) {
            mJudgeLl.setVisibility(View.VISIBLE);
            mStudentJudgeIv.setVisibility(isSetAnswerDone ? View.VISIBLE : View.GONE);
            mStudentJudgeIv.setImageResource(mIsCorrect == 1 ?
                    R.drawable.choice_right_icon :
                    R.drawable.choice_wrong_icon);
        } else {
            mJudgeLl.setVisibility(View.INVISIBLE);
            mStudentJudgeIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置老师或者学生的显示状态
     */
    private void setTeaOrStuType(TextView percentTv, ImageView correctIv, ChoiceSingleSelectionBean.OptionsBean bean, int position, int answerIndex) {
        // Each case decides visibility of the count, correct icon, no-answer hint and judgement
        // header. It also decides the initial selection, which always includes an option already
        // in mSelectedIndexList. Type 1 also selects options with status 2 or 3. Types 3 and 4
        // also select status 1 or 3. Type 2 uses the list alone.
        switch (mType) {
            case 1:
                mJudgeLl.setVisibility(View.GONE);
                correctIv.setVisibility(View.GONE);
                // The no-answer hint is shown only until setSetAnswerDone(true) has been called.
                mNoAnswerTv.setVisibility(isSetAnswerDone ? View.GONE : View.VISIBLE);
                mNoAnswerLl.setVisibility(isSetAnswerDone ? View.GONE : View.VISIBLE);
                percentTv.setVisibility(View.VISIBLE);
                // The option's count is shown as plain text, for example "12".
                percentTv.setText("" + bean.getCount());
                if (bean.getStatus() == 2 || bean.getStatus() == 3 || mSelectedIndexList.contains(answerIndex)) {
                    // 包含当前点击的选项 选中 
                    mSelectionViews[position].setSelected(true);
                } else {
                    mSelectionViews[position].setSelected(false);
                    // 不包含当前点击的选项，不选中
                }
                break;
            case 2:
                mJudgeLl.setVisibility(View.GONE);
                percentTv.setVisibility(View.INVISIBLE);
                correctIv.setVisibility(View.INVISIBLE);
                mNoAnswerTv.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                if (mSelectedIndexList.contains(answerIndex)) {
                    // 包含当前点击的选项 选中
                    mSelectionViews[position].setSelected(true);
                } else {
                    mSelectionViews[position].setSelected(false);
                    // 不包含当前点击的选项，不选中
                }
                break;
            case 3:
                percentTv.setVisibility(View.INVISIBLE);
                correctIv.setVisibility(View.INVISIBLE);
                mStudentJudgeIv.setVisibility(View.GONE);
                mNoAnswerLl.setVisibility(View.GONE);
                mJudgeLl.setVisibility(View.GONE);
                if (bean.getStatus() == 1 || bean.getStatus() == 3 || mSelectedIndexList.contains(answerIndex)) {
                    // 包含当前点击的选项 选中 
                    mSelectionViews[position].setSelected(true);
                } else {
                    mSelectionViews[position].setSelected(false);
                    // 不包含当前点击的选项，不选中
                }
                break;
            case 4:
                percentTv.setVisibility(View.VISIBLE);
                correctIv.setVisibility(View.INVISIBLE);
                mNoAnswerLl.setVisibility(View.GONE);
                // Type 4 clears mSelectionClickble, so the flag stays false for the rest of this
                // build and for later builds unless it is set again.
                mSelectionClickble = false;
                percentTv.setVisibility(View.VISIBLE);
                percentTv.setText("" + bean.getCount());
                if (bean.getStatus() == 1 || bean.getStatus() == 3 || mSelectedIndexList.contains(answerIndex)) {
                    // 包含当前点击的选项 选中 
                    mSelectionViews[position].setSelected(true);
                } else {
                    mSelectionViews[position].setSelected(false);
                    // 不包含当前点击的选项，不选中
                }
                break;
        }
    }

    /**
     * 学生查看答案对错
     */
    private void studentCheckAnswer(TextView percentTv, int position, TextView selectionTv, ImageView correctIv, int answerIndex, ChoiceSingleSelectionBean.OptionsBean bean) {
        // An option counts as chosen when its status is 1 or 3 or its encoded index is in the
        // list. It counts as right when its status is 2 or 3.
        if (mType == TYPE_CHECK_CUSTOM || (TYPE_CREATE_CUSTOM == mType && !mSelectionClickble)) {
            if (isSetAnswerDone) {
                boolean isChoiceSelected;
                if (bean.getStatus() == 1 || bean.getStatus() == 3 || mSelectedIndexList.contains(answerIndex)) {
                    // 包含当前点击的选项 选中
                    isChoiceSelected = true;
                } else {
                    isChoiceSelected = false;
                    // 不包含当前点击的选项，不选中
                }

                boolean isRightAnswer;
                if (bean.getStatus() == 2 || bean.getStatus() == 3) {
                    isRightAnswer = true;
                } else {
                    isRightAnswer = false;
                }
                // With no judgement (-2 or 2) only the chosen state is shown, on the plain
                // selector background.
                if (mIsCorrect == -2 || mIsCorrect == 2) {
                    selectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector
                            : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                    mSelectionViews[position].setSelected(isChoiceSelected);
                } else {
                    // Each of the four chosen/right combinations gets one background. A status 2
                    // option not in the list is right but unchosen, so it gets the right
                    // background and stays unselected. Status 3 is right and chosen, so it keeps
                    // the plain selector and is selected.
                    if (isRightAnswer && !isChoiceSelected) {
                        selectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_right
                                : R.drawable.choice_check_selection_custom_bg);
                        mSelectionViews[position].setSelected(false);
                    }

                    if (isRightAnswer && isChoiceSelected) {
                        selectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector
                                : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                        mSelectionViews[position].setSelected(true);
                    }

                    // A chosen option that is not right gets the wrong-answer image background
                    // while staying selected.
                    if (!isRightAnswer && isChoiceSelected) {
                        selectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.mipmap.choice_student_wrong_bg
                                : R.mipmap.choice_student_wrong_cunstom_bg);
                        mSelectionViews[position].setSelected(true);
                    }

                    if (!isRightAnswer && !isChoiceSelected) {
                        selectionTv.setBackgroundResource(mContentType == TYPE_CHECK_ABCD ? R.drawable.choice_check_selection_abcd_bg_circle_selector
                                : R.drawable.choice_check_selection_custom_bg_rectangle_selector);
                        mSelectionViews[position].setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Receives option clicks. Only the first overload is called from this view, with the encoded
     * answer index.
     */
    public interface SelectionClickListener {
        void onClick(int answerIndex, boolean isCheck, int position);  // 设置监听

        void onClick(List<Integer> selectedIndexList, int position);  // 设置监听
    }
}
