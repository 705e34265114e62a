package com.xh.smartclasstch.homepage.model;

/**
 * The classroom requests of the home page; the presenter is told the results.
 */
public interface ITeacherHomePageModel {
    /**
     * page counts from 0; type 0 lists the latest classrooms, 1 those of a week ago; filters is the
     * URL-encoded JSON array of the chosen filter, or "".
     */
    void getClassRoomList(int page, int size, int type, String filters);

    void copyClassRoomDetail(String classRoomName, String classRoomId);

    /**
     * id is the classroom's row, recordId its classroom id, classRoomServerId its box class id.
     */
    void deleteClassRoom(int id, String recordId, String classRoomServerId);
}
