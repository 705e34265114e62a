/*
 * Holds one page of resource items together with a flag that tells whether it is the final page.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ResourceInfo;
import java.util.ArrayList;

/**
 * One page of the resource center list.
 */
public class ResourceDataResponseBean {
    private ArrayList<ResourceInfo> page;
    /**
     * True on the final page, so a caller paging through the list can stop asking once it reads
     * true.
     */
    private boolean last;

    public ArrayList<ResourceInfo> getPage() {
        return page;
    }

    public void setPage(ArrayList<ResourceInfo> page) {
        this.page = page;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
