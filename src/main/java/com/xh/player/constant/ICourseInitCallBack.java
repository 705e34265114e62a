/*
 * Callbacks for course initialisation: percentage progress, failure, or completion with a string
 * array.
 */
package com.xh.player.constant;

public interface ICourseInitCallBack {
    void onComplete(String[] coursePatts);

    void onError();

    void onProcess(int percent);
}
