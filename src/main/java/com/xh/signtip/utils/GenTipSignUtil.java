/*
 * Builds a TipSignBean from a JSON object by reading six keys through JSONUtil. classroomId,
 * classroomName, desktopId and taskId are read as strings, notifyType as an int and remainTime as
 * a long. A JSONException thrown by any read passes to the caller.
 */
package com.xh.signtip.utils;

import com.xh.signtip.bean.TipSignBean;

import frame.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GenTipSignUtil {


    /**
     * 处理，JSONObject生成实体类
     */
    public static TipSignBean genTipSign(JSONObject jsonObject) throws JSONException {
        TipSignBean tipSignBean = new TipSignBean();
        tipSignBean.setClassroomId(JSONUtil.getString(jsonObject,"classroomId"));
        tipSignBean.setClassroomName(JSONUtil.getString(jsonObject,"classroomName"));
        tipSignBean.setDesktopId(JSONUtil.getString(jsonObject,"desktopId"));
        tipSignBean.setNotifyType(JSONUtil.getInt(jsonObject,"notifyType"));
        tipSignBean.setRemainTime(JSONUtil.getLong(jsonObject,"remainTime"));
        tipSignBean.setTaskId(JSONUtil.getString(jsonObject,"taskId"));
        return tipSignBean;
    }

}
