package com.xh.smartclasstch.studentmanager.model;

/**
 * Loads the school classes for the student picker's tabs.
 */
public interface IManageStudentModel {
    void queryClassList();
}
