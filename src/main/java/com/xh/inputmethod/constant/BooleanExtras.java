/*
 * An enum with no constants; a constructor would store each key in value.
 */
package com.xh.inputmethod.constant;

/**
 * 写给输入法的布尔开关，value 是配置文件和输入框附加参数里的键
 */
public enum BooleanExtras {
    ;

    public final String value;

    BooleanExtras(String value) {
        this.value = value;
    }
}
