/*
 * Shows a dialog listing students grouped by the letter value stored on each student record, with
 * groups sorted by that letter, and reports taps on a student name to a listener. The caller
 * builds it with newInstance, optionally with a title, and passes student ids through
 * setStudentAnswerInfos before showing it. When the view is built, initView sets the title and the
 * list, then calls getStudentList. Its task looks up each id through StudentDaoHelper and folds
 * the results into one StudentListBean per letter. The sorted list goes to StudentListAdapter,
 * whose tag clicks forward the tapped StudentAnswer to OnStudentNameClickListener.
 */
package com.xh.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.util.AbstractRxAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 学生查询部分
 */
public class SearchStudentDialogFragment extends BaseDialogFragment {
    /**
     * Student ids that getStudentList resolves; left at the empty default, the grouping loop runs
     * zero times and the list shows no rows, so set it before the dialog is shown.
     */
    private List<Integer> mStudentAnswerInfos = new ArrayList<>();
    private RecyclerView studentRv;

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Assigned in initView, so getTvTitle returns null until the view has been built.
     */
    private TextView tvTitle;

    private String title = "";

    /**
     * May stay null; the tag click handler checks for null before calling it.
     */
    private OnStudentNameClickListener mOnStudentNameClickListener;

    public void setOnStudentNameClickListener(OnStudentNameClickListener mOnStudentNameClickListener) {
        this.mOnStudentNameClickListener = mOnStudentNameClickListener;
    }

    /**
     * No "title" argument is stored here, so initView reads null, TextUtils.isEmpty is true and
     * the layout's own title text stays.
     */
    public static SearchStudentDialogFragment newInstance(ArrayList<String> students) {
        SearchStudentDialogFragment studentDialogFragment = new SearchStudentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("student", students);
        studentDialogFragment.setArguments(bundle);
        return studentDialogFragment;
    }

    public static SearchStudentDialogFragment newInstance(ArrayList<String> students, String title) {
        SearchStudentDialogFragment studentDialogFragment = new SearchStudentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("student", students);
        bundle.putString("title", title);
        studentDialogFragment.setArguments(bundle);
        return studentDialogFragment;
    }

    /**
     * Stores the given list reference and returns this for chaining, e.g.
     * newInstance(names).setStudentAnswerInfos(ids).show(...).
     */
    public SearchStudentDialogFragment setStudentAnswerInfos(List<Integer> studentAnswerInfos) {
        mStudentAnswerInfos = studentAnswerInfos;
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

    /**
     * Reapplies the window setup on every resume: a transparent background so only the layout's
     * drawing shows, a fixed size from two dimension resources, centred, and dismissal on outside
     * touch.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = (int) getResources().getDimension(R.dimen.dp_484);
            attributes.width = (int) getContext().getResources().getDimension(R.dimen.dp_500);
            // The animation style goes onto the window's current attributes object and is applied
            // by the setAttributes call below.
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            window.setLayout(attributes.width, attributes.height);
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
            getDialog().setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    @Override
    protected void initView() {
        tvTitle = generateFindViewById(R.id.tvTitle);
        // getArguments is dereferenced directly, so the fragment must be created through one of
        // the newInstance factories, which both set arguments.
        title = getArguments().getString("title");
        if(!TextUtils.isEmpty(title)) tvTitle.setText(title);
        studentRv = generateFindViewById(R.id.choice_search_student_rv);
        studentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        studentRv.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
        getStudentList();

    }

    /**
     * call builds the grouped, sorted list and onResult installs a fresh adapter with it; calling
     * this again replaces the adapter.
     */
    public void getStudentList() {
        new AbstractRxAsyncTask<List<StudentListBean>>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            protected List<StudentListBean> call() {
                // Grouping example: ids 7 and 12 with letters "A" and id 9 with "B" give bean A
                // holding [7, 12] and bean B holding [9]; within a group the order follows
                // mStudentAnswerInfos.
                ArrayMap<String, StudentListBean> map = new ArrayMap<>();
                for (Integer integer : mStudentAnswerInfos) {
                    Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(integer);
                    String firstChar = student.getLetters();
                    StudentAnswer studentAnswerInfo = new StudentAnswer();
                    studentAnswerInfo.setStuId(integer);
                    studentAnswerInfo.setStuName(student.getUserName());
                    if (!map.containsKey(firstChar)) {
                        StudentListBean studentListBean = new StudentListBean();
                        List<StudentAnswer> studentAnswerInfos1 = new ArrayList<>();
                        studentAnswerInfos1.add(studentAnswerInfo);
                        studentListBean.setFirstLetter(firstChar);
                        studentListBean.setStudentAnswerInfos(studentAnswerInfos1);
                        map.put(firstChar, studentListBean);
                    } else {
                        StudentListBean studentListBean = map.get(firstChar);
                        studentListBean.getStudentAnswerInfos().add(studentAnswerInfo);
                    }
                }
                // Map order is not relied on; the sort below decides the final order.
                List<StudentListBean> data = new ArrayList<>(map.values());
                // Uses StudentListBean.compareTo, i.e. String order of the letters, so "B" sorts
                // before "a" because uppercase character codes are lower.
                Collections.sort(data);
                return data;
            }

            @Override
            protected void onResult(List<StudentListBean> data) {
                StudentListAdapter studentListAdapter = new StudentListAdapter(data);
                // The adapter is attached only while the list view reference exists.
                if (studentRv != null) {
                    studentRv.setAdapter(studentListAdapter);
                }
            }
        }.execute();
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    public interface OnStudentNameClickListener {
        void onStudentClick(StudentAnswer studentAnswer);
    }

    /**
     * One row per letter group: the letter as a header and a TagsLayout holding that group's
     * student names.
     */
    public class StudentListAdapter extends BaseQuickAdapter<StudentListBean, BaseViewHolder> {


        StudentListAdapter(@LayoutRes int layoutResId, @Nullable List<StudentListBean> data) {
            super(layoutResId, data);
        }

        StudentListAdapter(@Nullable List<StudentListBean> data) {
            this(R.layout.choice_search_student_list_layout, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, StudentListBean item) {
            helper.setText(R.id.student_name_tv, item.getFirstLetter());
            TagsLayout tagsLayout = helper.getView(R.id.student_same_letter_tag_layout);
            tagsLayout.addChildView(item.getStudentAnswerInfos(), true);
            // The listener is set again on each bind; only tag objects that are StudentAnswer
            // instances are forwarded.
            tagsLayout.setOnTagClickListener((position, text, o) -> {
                if (mOnStudentNameClickListener != null && o instanceof StudentAnswer) {
                    StudentAnswer studentAnswer = (StudentAnswer) o;
                    mOnStudentNameClickListener.onStudentClick(studentAnswer);
                }
            });
        }
    }


    /**
     * One letter group; getStudentList creates each bean with a non-null list that it then appends
     * to.
     */
    public class StudentListBean implements Comparable<StudentListBean> {
        private String firstLetter;
        private List<StudentAnswer> mStudentAnswerInfos;

        public String getFirstLetter() {
            return firstLetter;
        }

        void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public List<StudentAnswer> getStudentAnswerInfos() {

            return mStudentAnswerInfos;
        }

        void setStudentAnswerInfos(List<StudentAnswer> studentAnswerInfos) {
            mStudentAnswerInfos = studentAnswerInfos;
        }

        @Override
        public int compareTo(StudentListBean o) {
            // Treats a null other bean, or one without a list, as equal; beans built in
            // getStudentList always have a list, so there the result is the letter comparison.
            if (o == null || o.getStudentAnswerInfos() == null)
                return 0;
            return firstLetter.compareTo(o.getFirstLetter());
        }
    }

}
