package com.xh.smartclasstch.objectmanager.model;

import java.util.ArrayList;

/**
 * Classes and self-built groups from the database, and the group changes sent to the server.
 */
public interface IObjectManagementModel {
    void getClassAndGroupList();

    void queryAll();

    void queryByGroupId(long groupId, int type);

    void changeStudentList(long groupId, ArrayList<Long> oldIds, ArrayList<Long> newsStuIds);

    void deleteGroupById(long groupId);

    /**
     * buildId 0 creates a group; adapterPos is the renamed group's row.
     */
    void addBuildSelfGroup(String className, long buildId, int adapterPos);
}
