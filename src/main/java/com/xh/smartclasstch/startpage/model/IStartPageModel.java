package com.xh.smartclasstch.startpage.model;

/**
 * Sends the teacher start request.
 */
public interface IStartPageModel {
    void requestStartPage();
}
