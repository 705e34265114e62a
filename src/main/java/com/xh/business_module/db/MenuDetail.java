/*
 * Describes one entry of a tool list page: a tool type, icon source, name, tool id, task source,
 * index and extend string, plus an isTitle value. It implements the adapter library's
 * MultiItemEntity, and getItemType returns isTitle unchanged, so that single int decides which row
 * layout the list uses for the entry.
 */
package com.xh.business_module.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 功能描述：工具列表页
 */
public class MenuDetail implements MultiItemEntity {
    private long toolType;
    private String imgsrc;
    private String name;
    private int isTitle;
    private String toolId;//路径定位
    private String tasksrc;
    private int toolIndex;//定位
    private String extend;

    /**
     * Stores all eight values as given, with no checks; the isTitle argument becomes the row's
     * item type.
     */
    public MenuDetail(long toolType, String imgsrc, String name, int isTitle, String toolId, String tasksrc, int toolIndex, String extend) {
        this.toolType = toolType;
        this.imgsrc = imgsrc;
        this.name = name;
        this.isTitle = isTitle;
        this.toolId = toolId;
        this.tasksrc = tasksrc;
        this.toolIndex = toolIndex;
        this.extend = extend;
    }

    /**
     * Leaves isTitle 0, so getItemType returns 0 until setIsTitle is called.
     */
    public MenuDetail() {
    }

    /**
     * The item type is isTitle itself, so any value stored there must match a type registered with
     * the multi-item adapter.
     */
    @Override
    public int getItemType() {
        return isTitle;
    }

    public long getToolType() {
        return toolType;
    }

    public void setToolType(long toolType) {
        this.toolType = toolType;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsTitle() {
        return isTitle;
    }

    public void setIsTitle(int isTitle) {
        this.isTitle = isTitle;
    }

    public String getToolId() {
        return toolId;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public int getToolIndex() {
        return toolIndex;
    }

    public void setToolIndex(int toolIndex) {
        this.toolIndex = toolIndex;
    }

    public String getTasksrc() {
        return tasksrc;
    }

    public void setTasksrc(String tasksrc) {
        this.tasksrc = tasksrc;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
