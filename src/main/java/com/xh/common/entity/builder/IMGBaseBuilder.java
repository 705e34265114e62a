package com.xh.common.entity.builder;

import java.io.Serializable;

/**
 * 图片模块各页面的启动参数。requestCode 同时是启动请求码：10001 拍照、10002 选图、10003 单图预览、
 * 10004 多图预览、10005 裁剪、10006 压缩
 */
public abstract class IMGBaseBuilder implements Serializable {

    private static final long serialVersionUID = 1L;

    protected short requestCode;

    public short getRequestCode() {
        return requestCode;
    }
}
