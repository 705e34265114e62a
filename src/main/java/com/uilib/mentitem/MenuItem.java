/*
 * Holds the text of a single floating-menu entry.
 */
package com.uilib.mentitem;

/**
 * 浮动菜单的一项
 */
public class MenuItem {

    private String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
