package com.xh.smartclasstch.resourcecenter.model;

/**
 * Asks for one page (20 rows) of the resource center; content is already URL-encoded, type 5
 * limits the list to courseware.
 */
public interface IResourceCenterModel {
    void getResourceList(int page, String content, int type);
}
