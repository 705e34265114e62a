/*
 * Contract for the create-classroom screen: the presenter reads the classroom id, name, public
 * flag and checked class and student ids from it, and pushes loaded lists, removals, restored
 * relations and create results back.
 */
package com.xh.smartclasstch.createclassroom.ui;

import android.widget.TextView;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.Student;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

public interface ICreateClassroomView extends IBaseView {

    void updateClassDetailList(ArrayList<ClassDetail> classDetails);

    /**
     * type names which selected list to remove from; the presenter passes "class" with a class id.
     */
    void removeItemSelectAdapter(String type, long id);

    void removeUpdateClassAdapter(long id, int position);

    void removeUpdateStudentAdapter(long id, int position);

    void addToAddAdapterNewData(ClassDetail classDetail);

    void updateStudentList(ArrayList<Student> students);

    ArrayList<Long> getCheckClassIdList();

    ArrayList<Long> getCheckStudentIdList();

    String getClassRoomId();

    String getClassName();

    boolean getIsPublic();

    void callBackCreateSuccess();

    void callBackCreateError(int code, String msg);

    void callBackRelations(ArrayList<Long> classIds, ArrayList<Long> studentIds, ArrayList<ClassDetail> classDetails, ArrayList<Student> students, int subject);

    void checkoutFailure(String message);

    /**
     * The presenter sets this label's text, hint and selected state while a subject is chosen.
     */
    TextView getTvSubjectName();
}
