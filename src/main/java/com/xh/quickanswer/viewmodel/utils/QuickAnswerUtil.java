/*
 * Static helpers that build QuickAnswer objects from JSON, used both for server replies and for
 * socket messages. Missing fields become empty strings or defaults instead of errors.
 */
package com.xh.quickanswer.viewmodel.utils;

import com.xh.quickanswer.data.bean.QuickAnswer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 快答数据解析
 */
public class QuickAnswerUtil {

    /**
     * 把服务器或消息里的快答 JSON 转成 QuickAnswer。answerMsg 数组中每项含 userId、userName、msg；
     * 没有 count 时人数取答案条数。json 为 null 时返回 null。
     */
    public static QuickAnswer parseQuick(JSONObject json) {
        if (json == null) {
            return null;
        }
        QuickAnswer quickAnswer = new QuickAnswer();
        // Reads quickAnswerId and falls back to id; if both are missing, the id is the empty
        // string.
        quickAnswer.setQuickAnswerId(json.optString("quickAnswerId", json.optString("id")));
        quickAnswer.setClassroomId(json.optString("classroomId"));
        quickAnswer.setDesktopId(json.optString("desktopId"));
        quickAnswer.setTaskId(json.optString("taskId"));
        // A missing status means running (1), and a missing startTime means the current time.
        quickAnswer.setStatus(json.optInt("status", 1));
        quickAnswer.setStartTime(json.optLong("startTime", System.currentTimeMillis()));
        quickAnswer.setBackgroundImg(json.optString("backgroundImg"));
        List<QuickAnswer.AnswerMsg> msgList = new ArrayList<>();
        JSONArray array = json.optJSONArray("answerMsg");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Array entries that are not JSON objects are skipped.
                if (item != null) {
                    msgList.add(parseAnswerMsg(item));
                }
            }
        }
        quickAnswer.setAnswerMsgList(msgList);
        // For example, three answers and no count give a count of 3, while a count of 10 with
        // three answers keeps 10.
        quickAnswer.setCount(json.optInt("count", msgList.size()));
        return quickAnswer;
    }

    public static QuickAnswer.AnswerMsg parseAnswerMsg(JSONObject item) {
        // Missing fields give userId 0 and empty strings for the name and message.
        return new QuickAnswer.AnswerMsg(item.optLong("userId"), item.optString("userName"), item.optString("msg"));
    }
}
