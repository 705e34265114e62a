package com.xh.smartclasstch.personalcenter.model;

/**
 * Sends the teacher's new nickname.
 */
public interface IPersonalCenterModel {
    void updateNickName(String nickName);
}
