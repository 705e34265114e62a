package com.xh.communits;

import android.text.TextUtils;

import com.xh.business_module.db.Student;

import java.util.Comparator;

/**
 * Orders students by the pinyin of their names (Student.letters), A to Z; names whose pinyin does
 * not start with a letter go last, under "#".
 */
public class PinyinStudentComparator implements Comparator<Student> {

    @Override
    public int compare(Student o1, Student o2) {
        String l1 = sortKey(o1);
        String l2 = sortKey(o2);
        boolean other1 = l1.startsWith("#");
        boolean other2 = l2.startsWith("#");
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }

    private String sortKey(Student student) {
        String letters = student == null ? null : student.getLetters();
        if (TextUtils.isEmpty(letters) || !letters.substring(0, 1).matches("[A-Za-z]")) {
            return "#" + (letters == null ? "" : letters);
        }
        return letters.toUpperCase();
    }
}
