/*
 * Data for one XhExtendMenu row: its label, an icon resource, whether it responds to taps, and a
 * new-message marker.
 */
package com.xh.business_module.menu;

public class MenuBean {

    private String   menuName;//菜单名称
    private boolean  clickEnable=true;//是否触发点击
    /**
     * XhExtendMenu shows the new tag only when this is 1; any other value hides it.
     */
    private int      hasNew;//是否有新消息
    /**
     * Drawable resource id; a value of 0 makes XhExtendMenu hide the icon and center the label.
     */
    private int mentIcon;//菜单icon

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
    public int getMentIcon() {
        return mentIcon;
    }

    public void setMentIcon(int mentIcon) {
        this.mentIcon = mentIcon;
    }


    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }
}
