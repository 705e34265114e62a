package com.xh.business_module.db;

import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：自定义选项
 */
public class CustomSelectionEntity {
    /**
     * options and optionsStr hold the same choices in two forms. They are kept in step only
     * through convert2String and convert2List.
     */
    private  String tempId;
    private List<String> options;

    public String getOptionsStr() {
        return optionsStr;
    }

    public void setOptionsStr(String optionsStr) {
        this.optionsStr = optionsStr;
    }

    private String optionsStr;

    /**
     * 扩展字段
     */
    private String extend;

    public CustomSelectionEntity(String tempId, String optionsStr, String extend) {
        this.tempId = tempId;
        this.optionsStr = optionsStr;
        this.extend = extend;
    }

    public CustomSelectionEntity() {
    }

    /**
     * A null or empty options list leaves optionsStr unchanged, so an older string survives.
     * List.toString gives the form "[a, b]".
     */
    public void convert2String (){
        if (!Utils.isListEmpty(options)) {
            optionsStr = options.toString();
        }
    }

    /**
     * Strips every bracket and splits on commas (and the space List.toString puts after them), so
     * "[a, b]" becomes "a" and "b". optionsStr is overwritten with the stripped text. The result comes from Arrays.asList
     * and is fixed-size, so add and remove throw.
     */
    public void convert2List() {
        if (optionsStr == null) {
            return;
        }

        XHLog.d("自定义",optionsStr);

        optionsStr = optionsStr.replace("[", "");
        optionsStr = optionsStr.replace("]", "");
        options = Arrays.asList(optionsStr.split(", ?"));

    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "CustomSelectionEntity{" +
                "tempId='" + tempId + '\'' +
                ", options=" + options +
                ", optionStr='" + optionsStr + '\'' +
                '}';
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }


}
