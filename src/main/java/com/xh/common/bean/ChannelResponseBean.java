/*
 * Reply wrapper whose data is a ChannelBean. toString combines the inherited code and msg with the
 * data's own toString.
 */
package com.xh.common.bean;

import com.xh.common.base.BaseResBean;

public class ChannelResponseBean extends BaseResBean {

    private ChannelBean data;

    public ChannelBean getData() {
        return data;
    }

    public void setData(ChannelBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChannelResponseBean{code=" + getCode() + ", msg='" + getMsg() + "', data=" + data + "}";
    }
}
