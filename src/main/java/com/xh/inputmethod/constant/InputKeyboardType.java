package com.xh.inputmethod.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 输入法键盘类型（写入输入框附加参数 "InputKeyboardType"）
 */
@IntDef({})
@Retention(RetentionPolicy.SOURCE)
public @interface InputKeyboardType {
}
