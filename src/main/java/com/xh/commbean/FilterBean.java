package com.xh.commbean;

/**
 * A search text for the student page named by tag.
 */
public class FilterBean {
    private String tag;
    private String filtervalue;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getFiltervalue() {
        return filtervalue;
    }

    public void setFiltervalue(String filtervalue) {
        this.filtervalue = filtervalue;
    }
}
