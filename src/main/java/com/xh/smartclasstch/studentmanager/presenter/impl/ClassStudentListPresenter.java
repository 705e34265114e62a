/*
 * Loads the class's students for the view. Each request normalizes the search text, builds the
 * list inside an AbstractRxAsyncTask and hands the sorted result to the view in onResult.
 * queryStudentListByClassId is the same request with an empty filter. Name and pinyin letters are
 * both compared in lower case, so matching ignores case.
 */
package com.xh.smartclasstch.studentmanager.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.communits.PinyinStudentComparator;
import com.xh.smartclasstch.studentmanager.ui.IClassStudentListView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Loads one class's students from the database, sorted by pinyin, whole or filtered by a search.
 */
public class ClassStudentListPresenter extends XhBasePresenter<IClassStudentListView> {
    /**
     * The view that receives each finished list; the constructor sets it once.
     */
    private IClassStudentListView classStudentListView;

    public ClassStudentListPresenter(IClassStudentListView classStudentListView) {
        this.classStudentListView = classStudentListView;
    }

    public void queryStudentListByClassId(long classId) {
        dofilterDateList("", classId);
    }

    /**
     * Keeps the students whose name or pinyin contains the text (case ignored); an empty text keeps
     * all.
     */
    public void dofilterDateList(String filter, long classId) {
        // The text is trimmed and lower-cased once here so every student is compared against the
        // same key. Locale.ROOT makes the result independent of the device language. Example: " BC
        // " becomes "bc", which keeps a student whose letters are "ABCD".
        final String key = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        new AbstractRxAsyncTask<ArrayList<Student>>() {
            @Override
            protected ArrayList<Student> call() {
                ArrayList<Student> students = new ArrayList<>();
                ArrayList<ClassStudentRelation> relations = ClassStudentRelationDaoHelper.getInstance().queryList(classId);
                // A null relation list gives an empty list, and that list is still sorted and
                // delivered, so the view always receives a result.
                if (relations != null) {
                    for (ClassStudentRelation relation : relations) {
                        Student student = relation.getStudent();
                        // Relations without a student are skipped.
                        if (student != null && matches(student, key)) {
                            students.add(student);
                        }
                    }
                }
                // Sorting after filtering keeps pinyin order for both full and filtered lists.
                Collections.sort(students, new PinyinStudentComparator());
                return students;
            }

            @Override
            protected void onResult(ArrayList<Student> students) {
                if (mView != null) {
                    classStudentListView.updateListData(students);
                }
            }
        }.execute();
    }

    private boolean matches(Student student, String key) {
        // An empty key keeps everyone. Below, a null name or null letters count as empty text, so
        // they never match a non-empty key.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        String name = student.getUserName() == null ? "" : student.getUserName().toLowerCase(Locale.ROOT);
        String letters = student.getLetters() == null ? "" : student.getLetters().toLowerCase(Locale.ROOT);
        return name.contains(key) || letters.contains(key);
    }
}
