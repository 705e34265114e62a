/*
 * Shows a dialog listing students grouped by the string returned by getLetters(), one row per
 * group with a tag layout of that group's students. A caller creates it with newInstance,
 * optionally with a title, and supplies the StudentAnswerInfo list and a click listener before the
 * view is built. initView groups and sorts the list once, and the adapter binds one group per row.
 * Tapping a student tag passes that student to the listener. On each resume the window is given
 * fixed dimensions, centred, and made dismissible by touching outside.
 */
package com.xh.common.widget;

import android.annotation.TargetApi;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceSearchStudentDialogFragment extends BaseDialogFragment {

    /**
     * Source for the grouping in getStudentList. When nothing is supplied the default empty list
     * yields an empty dialog.
     */
    private ArrayList<StudentAnswerInfo> mStudentAnswerInfos = new ArrayList<>();

    private String title = "";
    private TextView tvTitle;
    private OnStudentNameClickListener mOnStudentNameClickListener;

    public ChoiceSearchStudentDialogFragment() {
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setOnStudentNameClickListener(OnStudentNameClickListener clickListener) {
        this.mOnStudentNameClickListener = clickListener;
    }

    /**
     * No title is stored here, so initView reads null and leaves the title view as the layout
     * defines it.
     */
    public static ChoiceSearchStudentDialogFragment newInstance(ArrayList<String> studentAnswerInfos) {
        ChoiceSearchStudentDialogFragment fragment = new ChoiceSearchStudentDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("student", (ArrayList<String>) studentAnswerInfos);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChoiceSearchStudentDialogFragment newInstance(ArrayList<String> studentAnswerInfos, String title) {
        ChoiceSearchStudentDialogFragment fragment = new ChoiceSearchStudentDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("student", (ArrayList<String>) studentAnswerInfos);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before initView runs, because the grouping is built only once there.
     */
    public ChoiceSearchStudentDialogFragment setStudentAnswerInfos(ArrayList<StudentAnswerInfo> studentAnswerInfos) {
        this.mStudentAnswerInfos = studentAnswerInfos;
        return this;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.choice_search_student_dialog_layout;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean netWorkState, int netWorkType) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Window settings are applied on every resume: a transparent background, a size of dp_500
        // wide by dp_484 high, an animation style, and centred gravity.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = (int) getResources().getDimension(R.dimen.dp_484);
            params.width = (int) getContext().getResources().getDimension(R.dimen.dp_500);
            //设置动画
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(params.width, params.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            // Touching outside the dialog or pressing back dismisses it.
            getDialog().setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) generateFindViewById(R.id.tvTitle);
        title = getArguments().getString("title");
        // An empty or missing title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        RecyclerView studentRv = (RecyclerView) generateFindViewById(R.id.choice_search_student_rv);
        studentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        studentRv.addItemDecoration(dividerItemDecoration);
        StudentListAdapter adapter = new StudentListAdapter(getStudentList());
        studentRv.setAdapter(adapter);
    }

    /**
     * Builds one bean per distinct letters value, keeping the input order of students inside each
     * group, then sorts the groups by that value. For example, students with letters B, A, B give
     * group A with the second student, then group B with the first and third. The KITKAT target
     * matches android.util.ArrayMap.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public List<StudentListBean> getStudentList() {
        ArrayMap<String, StudentListBean> arrayMap = new ArrayMap<>();
        for (StudentAnswerInfo answerInfo : mStudentAnswerInfos) {
            String firstLetter = answerInfo.getLetters();
            if (!arrayMap.containsKey(firstLetter)) {
                StudentListBean bean = new StudentListBean();
                List<StudentAnswerInfo> studentAnswerInfos = new ArrayList<>();
                studentAnswerInfos.add(answerInfo);
                bean.setFirstLetter(firstLetter);
                bean.setStudentAnswerInfos(studentAnswerInfos);
                arrayMap.put(firstLetter, bean);
            } else {
                // Later students with an existing key are appended to that group's list.
                arrayMap.get(firstLetter).getStudentAnswerInfos().add(answerInfo);
            }
        }
        ArrayList<StudentListBean> values = new ArrayList<>(arrayMap.values());
        Collections.sort(values);
        return values;
    }

    public interface OnStudentNameClickListener {
        void onStudentClick(StudentAnswerInfo answerInfo);
    }

    /**
     * One group: the shared letters value and the students that have it. It is an inner class
     * because it is created only inside this fragment.
     */
    public class StudentListBean implements Comparable<StudentListBean> {
        private String firstLetter;

        private List<StudentAnswerInfo> mStudentAnswerInfos;

        public String getFirstLetter() {
            return firstLetter;
        }

        public List<StudentAnswerInfo> getStudentAnswerInfos() {
            return mStudentAnswerInfos;
        }

        void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        void setStudentAnswerInfos(List<StudentAnswerInfo> studentAnswerInfos) {
            mStudentAnswerInfos = studentAnswerInfos;
        }

        @Override
        public int compareTo(StudentListBean o) {
            // A null other bean, or one without a student list, compares as equal. Otherwise the
            // order is case-sensitive String order of the letters value.
            if (o == null || o.getStudentAnswerInfos() == null) {
                return 0;
            }
            return firstLetter.compareTo(o.getFirstLetter());
        }

    }

    public class StudentListAdapter extends BaseQuickAdapter<StudentListBean, BaseViewHolder> {

        StudentListAdapter(@LayoutRes int layoutResId, @Nullable List<StudentListBean> data) {
            super(layoutResId, data);
        }

        StudentListAdapter(@Nullable List<StudentListBean> data) {
            this(R.layout.choice_search_student_list_layout, data);
        }

        /**
         * Each row shows its group's letters value as the title and adds one tag per student. A
         * tap is forwarded only when a listener is set and the tag object is a StudentAnswerInfo.
         */
        @Override
        protected void convert(BaseViewHolder helper, StudentListBean item) {
            helper.setText(R.id.student_name_tv, item.getFirstLetter());
            TagsLayout student_same_letter_tag_layout = helper.getView(R.id.student_same_letter_tag_layout);
            student_same_letter_tag_layout.addChildView(item.getStudentAnswerInfos());
            student_same_letter_tag_layout.setOnTagClickListener((tagId, text, adapterTag) -> {
                if (mOnStudentNameClickListener != null && adapterTag instanceof StudentAnswerInfo) {
                    StudentAnswerInfo answerInfo = (StudentAnswerInfo) adapterTag;
                    mOnStudentNameClickListener.onStudentClick(answerInfo);
                }
            });
        }

    }
}
