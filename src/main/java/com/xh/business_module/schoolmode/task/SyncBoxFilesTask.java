/*
 * Runs a two-step file sync. First it asks the school server, through the out-of-school-mode
 * request path, for the file URLs of the current classroom. Then it posts that list to the
 * classroom box's syncInstant endpoint. An empty URL list ends the chain at once with onSynDone
 * and skips the box call. The box answers with a JSON array of URLs; only an empty array counts as
 * success. Server errors, box errors and an unparseable box reply all end in onGetUrlFailed.
 */
package com.xh.business_module.schoolmode.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.schoolmode.bean.SynFileResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHMicroServer;
import com.xh.xhcore.common.http.strategy.xh.request.XHRequestOkHttpProxy;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作用描述：获取学校服务器上的文件urls，并让盒子同步这些文件
 */
public class SyncBoxFilesTask {
    /**
     * Reports the final result of the whole chain. Box-side failures use code -1 with a fixed
     * message, and only transport failures fill the tip from getHttpMsg().
     */
    public interface SynFileListener{
        void onSynDone();
        void onGetUrlFailed(int code,String msg, String tip);

    }

    /**
     * 从学校获取文件urls，然后让盒子同步urls文件
     */
    public static void syncFilesFromBox(final SynFileListener listener) {
        Map<String,Object> paramsMap=new HashMap<>();
        paramsMap.put("classroomId", ClassRoomConfig.getInstance().getClassRoomId());
        // "SA201003" is passed as the service identifier as given. The classroom id is read once,
        // when the request is built.
        HttpBusinessBaseReq.baseHttpMapRequestOutSchoolMode("SA201003", HttpRequest.RequestMethod.GET, "/api/v1/sync/files", paramsMap, true, new BaseRequestCallBack<SynFileResBean>() {
            @Override
            public void successCallBack(SynFileResBean synFileResBean) {
                PLog.d("SyncBoxFilesTask","获取校级盒子的文件urls成功： "+ synFileResBean);
                int code = synFileResBean.getCode();
                // The data list is read before the code is checked but is only used when the code
                // is 200.
                List<String> urlLists = synFileResBean.getData();
                if (code == 200) {
                    // Example: code 200 with data [] means nothing to sync, so onSynDone fires and
                    // the box is never contacted.
                    if (Utils.isListEmpty(urlLists)) {
                        if (listener != null) {
                            listener.onSynDone();
                        }
                    } else {
                        // The same listener is handed on, so the box step delivers the final
                        // success or failure.
                        callBoxSync(urlLists,listener);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetUrlFailed(code,synFileResBean.getMsg(),"");
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String message) {
                PLog.d("SyncBoxFilesTask","获取校级盒子的文件urls失败：code: "+code+" msg:"+message);
                if (listener != null) {
                    listener.onGetUrlFailed(code,message,getHttpMsg());
                }
            }
        });

    }

    private static void callBoxSync(List<String> boxUrlLists, final SynFileListener listener) {
        // The box address is resolved for "SB103013" on every call and prefixed directly to the
        // endpoint path.
        String boxIp = XHMicroServer.getInstance().getActualIp("SB103013");
        String boxSyncUrl = boxIp + "/api/v2/box/syncInstant";
        HashMap<String, Object> params = new HashMap<>();
        // The whole URL list is sent in the request body under the key "urls".
        params.put("urls", boxUrlLists);
        XHRequestOkHttpProxy.createOkHttp().setServerType("")
                .setMethod(HttpRequest.RequestMethod.POST.name())
                .setUrl(boxSyncUrl)
                .setBodyData(params)
                .setExchangeToMainThread(true)
                .setCallback(new BaseRequestCallBack<String>() {

                    @Override
                    public void successCallBack(String response) {
                        PLog.d("SyncBoxFilesTask","同步文件返回成功："+response);
                        try {
                            // 返回的列表为空表示全部同步完成
                            List<String> subUrls = new Gson().fromJson(response, new TypeToken<List<String>>() {
                            }.getType());
                            // Example: a reply of "[]" means done. A reply of ["x"] means some
                            // files were not synced and becomes code -1; the leftover URLs are not
                            // passed to the listener.
                            if (Utils.isListEmpty(subUrls)){
                                if (listener!=null){
                                    listener.onSynDone();
                                }
                            }else {
                                if (listener!=null){
                                    listener.onGetUrlFailed(-1,"盒子文件同步失败！","");
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            if (listener!=null){
                                listener.onGetUrlFailed(-1,"盒子文件同步失败！","");
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String message) {
                        PLog.d("SyncBoxFilesTask","同步文件失败 code: "+code+" msg: "+message);
                        if (listener!=null){
                            // Transport failures from the box call keep their own code and message
                            // and add getHttpMsg() as the tip.
                            listener.onGetUrlFailed(code,message,getHttpMsg());
                        }
                    }
                })
                .request();
    }


}
