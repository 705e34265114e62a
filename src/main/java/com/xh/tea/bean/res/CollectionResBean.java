/*
 * Response body for a paged favorites list: code and msg have getters, while the nested data holds
 * a total and one page of CollectStuAnswer items.
 */
package com.xh.tea.bean.res;

import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

/**
 * 收藏列表分页返回
 */
public class CollectionResBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        private int total;
        private List<CollectStuAnswer> list;
    }
}
