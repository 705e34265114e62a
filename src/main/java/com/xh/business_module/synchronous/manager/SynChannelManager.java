/*
 * Wraps each kind of classroom-sync payload in a new SocketMessage with a fixed numeric type, then
 * hands it to StartServiceHelper, either to every student through sendMsgTeacherToAll or to one
 * student through sendSocketMsgTeacherToStudent. Overloads come in pairs that set the same type
 * code and differ only in the dispatch target, so the type alone cannot tell a receiver whether a
 * message was broadcast or sent to one student. Types 113 and 117 are marked with
 * setMessageCreateByWwz and all other types with setMessageCreateBYjj. Apart from the singleton
 * reference the class keeps no state, so its methods can be called in any order.
 */
package com.xh.business_module.synchronous.manager;

import android.util.Log;

import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;

public class SynChannelManager {
    private static final String TAG = "SynChannelManager";
    /**
     * Created on the first getInstance call and reused afterwards; it is the only state the class
     * holds.
     */
    private static SynChannelManager instance;

    private SynChannelManager(){

    }

    public static SynChannelManager getInstance() {
        if(instance==null){
            instance = new SynChannelManager();
        }
        return instance;
    }

    /**
     * Sends to one student: it uses the same type 113 and marker as the broadcast overload below,
     * and passes studentId unchanged as the target.
     */
    public void sendRealTimeAction(ChannelStokesBean data,int studentId){
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setMessageType(113);//单个， 实时动作同步标签
        socketMessage.setDataBean(data);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage,studentId);
    }

    /**
     * 群发 实时动作同步  画笔 选择工具 和文本框标签
     * @param data 笔迹数据
     */
    public void sendRealTimeAction(ChannelStokesBean data){
        HLog.d(TAG, "sendRealTimeAction: sendRealTimeAction");
        // Calling data.isSynMaterial here means a null data throws before any message is built, so
        // callers must pass a non-null bean.
        Log.d(TAG, "sendRealTimeAction: channelStokesBean.isSynMaterial="+data.isSynMaterial());
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setMessageType(113);//实时动作同步标签
        socketMessage.setDataBean(data);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发 滚动事件
     * @param data 滚动位置以及滑动方向
     */
    public void sendScrollViewPosition(SynScrollViewPosition data){
        HLog.d(TAG, "sendScrollViewPosition: 群发单个滚动事件");
        SocketMessage socketMessage=new SocketMessage();
        // Scroll sync uses type 287; unlike the stroke and material methods, it has no
        // single-student overload.
        socketMessage.setMessageType(287);
        socketMessage.setDataBean(data);
        socketMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 单发单个页面的所有信息
     */
    public void sendOnePageInfo(ChannelPageInfoBean channelPageInfoBean,int userId) {
        HLog.d(TAG, "sendOnePageInfo: 单发一个页面所有信息");
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setMessageType(289);
        socketMessage.setDataBean(channelPageInfoBean);
        socketMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, userId);
    }

    public void sendOnePageInfo(ChannelPageInfoBean channelPageInfoBean) {
        HLog.d(TAG, "sendOnePageInfo: 群发一个页面所有信息");
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setMessageType(289);
        socketMessage.setDataBean(channelPageInfoBean);
        socketMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发 草稿纸显示和隐藏
     * @param data 草稿纸显示状态
     */
    public void sendScratchPaperVisible(SynScratchPaperVisible data){
        HLog.d(TAG, "sendScratchPaperVisible: 群发单个草稿纸的显示和隐藏");
        SocketMessage socketMessage=new SocketMessage();
        // The visibility flag travels inside the bean, so showing and hiding both use type 285 and
        // differ only in the payload.
        socketMessage.setMessageType(285);
        socketMessage.setDataBean(data);
        socketMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发 图形
     * @param data 图形数据
     */
    public void sendGeometryStokes(Gs data){
        HLog.d(TAG, "sendGeometryStokes: 群发图形");
        SocketMessage socketMessage=new SocketMessage();
        // The data is set before the type here, unlike in the other methods; each call still fills
        // a freshly created message before dispatch.
        socketMessage.setDataBean(data);
        socketMessage.setMessageType(282);
        socketMessage.setMessageCreateBYjj();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 群发 材料的打开或关闭状态
     * @param synAttachMaterialBean bean
     */
    public void sendOpenOrCloseState(SynAttachMaterialBean synAttachMaterialBean) {
        HLog.d(TAG, "sendOpenOrCloseState: 群发打开or关闭了材料");
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setDataBean(synAttachMaterialBean);
        socketMessage.setMessageType(117);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 单发 材料的打开或关闭状态
     * @param synAttachMaterialBean bean
     */
    public void sendOpenOrCloseState(SynAttachMaterialBean synAttachMaterialBean, int studentId) {
        HLog.d(TAG, "sendOpenOrCloseState: 单发打开or关闭了材料");
        SocketMessage socketMessage=new SocketMessage();
        socketMessage.setDataBean(synAttachMaterialBean);
        socketMessage.setMessageType(117);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage,studentId);
    }

}
