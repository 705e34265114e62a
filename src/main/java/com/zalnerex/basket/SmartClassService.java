/*
 * Checks whether its service is up for a class by asking the class's micro server for its server
 * list. It records the result through BaseService.setServiceStatus, which stores it and notifies
 * observers when it changes.
 */
package com.zalnerex.basket;

import android.text.TextUtils;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.BaseService;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceConfig;
import com.zalnerex.service.utils.ServiceJsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * desc :云课堂 微服务地址
 */
public class SmartClassService extends BaseService {

    public SmartClassService(@NotNull ServiceConfig serviceConfig) {
        super(serviceConfig);
    }

    @Override
    protected void checkStatus(final int classId, @NotNull final ServiceCallback.ServerCheck callBack) throws Exception {

        Map<String, String> params = new HashMap<>();
        params.put("serverType", getServiceType());

        // A null URL means no service address is known, so the class is marked disabled without
        // sending a request.
        String checkUrl = getMicroUrl(classId, "/api/v1/server/list");
        if(TextUtils.isEmpty(checkUrl)){
            callBack.onFinish(setServiceStatus(classId, false));
            return;
        }
        get(checkUrl).setQueryParams(params).setCallback(new XHRequestCallBack.HttpCallBack<String>() {
            @Override
            public void failed(int code, String msg) {
                callBack.onFinish(setServiceStatus(classId, false));
            }

            @Override
            public void success(String jsonStr) {

                SmartClassResponse classResponse = ServiceJsonUtil.parseJson(jsonStr, SmartClassResponse.class);

                // Stays false when the body cannot be parsed, the list is empty or no entry
                // matches this service type.
                boolean isEnable = false;

                if(classResponse != null){
                    List<SmartClassResponse.ServerStatusDTO> statusDTOList = classResponse.getData().getServerList();

                    if(statusDTOList != null && !statusDTOList.isEmpty()) {
                        for (SmartClassResponse.ServerStatusDTO statusDTO : statusDTOList) {
                            // The type match ignores case, and when several entries match, the
                            // last one's up flag wins.
                            if (getServiceConfig().getServiceType().equalsIgnoreCase(statusDTO.getServerType())) {
                                isEnable = statusDTO.isUp();
                            }
                        }
                    }
                }

                // Every path, including the empty URL and the failed request, ends in exactly one
                // onFinish call, which the blocking check in BaseService waits for.
                callBack.onFinish(setServiceStatus(classId, isEnable));
            }

        }).request();
    }

}
