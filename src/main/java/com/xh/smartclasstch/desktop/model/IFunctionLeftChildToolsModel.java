package com.xh.smartclasstch.desktop.model;

/**
 * Reads the tool menu the start reply stored.
 */
public interface IFunctionLeftChildToolsModel {
    void queryAllMenus();
}
