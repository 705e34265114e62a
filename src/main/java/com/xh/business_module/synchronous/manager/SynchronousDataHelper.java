/*
 * Singleton that broadcasts the teacher's choice-chart page state to the whole class. Each public
 * method builds a fresh SynTransferDataBean holding only the fields its message needs and hands it
 * to send. send wraps the bean in a SocketMessage and passes it to
 * StartServiceHelper.sendMsgTeacherToAll.
 */
package com.xh.business_module.synchronous.manager;

import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;

import java.util.List;

/**
 * 老师同步中把选择题图表页的状态发给全班
 */
public class SynchronousDataHelper {
    private static SynchronousDataHelper instance;

    /**
     * Creates the single instance lazily. It is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized SynchronousDataHelper getInstance() {
        if (instance == null) {
            instance = new SynchronousDataHelper();
        }
        return instance;
    }

    /**
     * 同步列表滚动位置
     *
     * @param position    第一个可见项
     * @param offset      第一个可见项的偏移
     * @param messageType socket 消息类型
     */
    public void teaSendRecycleViewSynData(int position, int offset, String taskId, int messageType) {
        SynTransferDataBean bean = new SynTransferDataBean();
        bean.setTaskId(taskId);
        bean.setPosition(position);
        bean.setOffset(offset);
        send(bean, messageType);
    }

    /**
     * 同步当前选中项的学生(人数和名字)
     */
    public void teaSendChoiceSelectedIndex(int stuNum, List<String> stuNameList, String taskId) {
        SynTransferDataBean bean = new SynTransferDataBean();
        bean.setTaskId(taskId);
        bean.setStuNum(stuNum);
        bean.setStuNameList(stuNameList);
        // This message always uses type 108, while scroll sync takes its type from the caller.
        send(bean, 108);
    }

    private void send(SynTransferDataBean bean, int messageType) {
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(bean)
                .setMessageType(messageType).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }
}
