/*
 * Page number and page size are stored as given, without checks. toString shows favoId, page and
 * size, followed by the parent's string.
 */
package com.xh.tea.bean.req;

/**
 * 分页获取收藏列表
 */
public class CollectListReqBean extends BaseTeaReqBean {
    private String favoId;
    private int page;
    private int size;

    public CollectListReqBean(String favoId, int page, int size) {
        this.favoId = favoId;
        this.page = page;
        this.size = size;
    }

    @Override
    public String toString() {
        return "CollectListReqBean{favoId='" + favoId + "', page=" + page + ", size=" + size + ", " + super.toString() + '}';
    }
}
