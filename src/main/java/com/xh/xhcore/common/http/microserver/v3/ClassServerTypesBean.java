/*
 * One class entry in the list request; Gson writes classId and serverTypes by field name, and
 * leaves a null serverTypes list out of the JSON.
 */
package com.xh.xhcore.common.http.microserver.v3;

import com.xh.xhcore.common.http.XHMicroServerV2;

import java.util.List;

/**
 * 微服务列表请求中的一个班级及其需要的服务类型；classId 为 0 表示学校盒子。
 */
public class ClassServerTypesBean {

    private int classId;
    private List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setServerTypes(List<XHMicroServerV2.MicroServerReqBeanV2.ServerTypeBean> serverTypes) {
        this.serverTypes = serverTypes;
    }
}
