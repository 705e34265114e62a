/*
 * Checked exception holding only a message and no cause, so callers must catch or declare it.
 */
package com.xh.common.exception;

/**
 * 图片模块的业务异常，message 直接展示给用户
 */
public class IMGException extends Exception {

    public IMGException(String message) {
        super(message);
    }
}
