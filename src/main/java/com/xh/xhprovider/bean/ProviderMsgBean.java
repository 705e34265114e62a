package com.xh.xhprovider.bean;

import org.json.JSONObject;

/**
 * A message pushed by the platform app: its type (1 is the roll call / sign reminder) and the
 * whole inner message as JSON.
 */
public class ProviderMsgBean {
    private int type;
    private JSONObject paramJson;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getParamJson() {
        return paramJson;
    }

    public void setParamJson(JSONObject paramJson) {
        this.paramJson = paramJson;
    }

    @Override
    public String toString() {
        return "ProviderMsgBean{type=" + type + ", paramJson=" + paramJson + '}';
    }
}
