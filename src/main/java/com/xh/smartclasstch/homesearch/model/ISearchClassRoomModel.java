/*
 * Declares the single operation for running a class-room search by text.
 */
package com.xh.smartclasstch.homesearch.model;

/**
 * @Description : 搜索班级列表数据处理
 */
public interface ISearchClassRoomModel {
    void searchClassRoom(String content);
}
