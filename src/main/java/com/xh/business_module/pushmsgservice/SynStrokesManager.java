/*
 * Collects touch points for handwriting sync, scales them into teacher-side coordinates and sends
 * them in batches at most about every 110 ms. obtainMotionAction filters out geometric shapes and
 * hands the rest to obtainMotionAction2. That method builds a Ma record and appends it to either
 * the material buffer or the ordinary one. sendStrokesList drains both buffers by copy-then-clear,
 * sends each non-empty batch under its own action, then records the send time that drives the
 * throttle.
 */
package com.xh.business_module.pushmsgservice;

import android.util.Log;
import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.ZhLog;
import com.xh.comm.bean.channel.Ma;
import com.xh.common.util.ContextMessage;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.Locale;
import java.util.Vector;

/**
 * 用于同步笔迹
 */
public class SynStrokesManager {

    private long sendMilliSeconds;
    private static final int PERIOD_TIME = 110;
    public static final String HANDWRITING_CALLBACK_DATA_ACTION = "handwriting_callback_data_action";

    public static final String HANDWRITING_CALLBACK_DATA_ACTION_SYN_MATERIAL = "handwriting_callback_data_action_syn_material";

    /**
     * Created lazily on the first getInstance call; both buffers and the send timestamp live on
     * this one object.
     */
    private static SynStrokesManager instance;

    //Motion.Action
    private Vector<Ma> localTempActionList = new Vector<>();

    /**
     * Holds points collected with isSynMaterial true; they are sent under the material action.
     */
    private Vector<Ma> localMaterialTempActionList = new Vector<>();

    private SynStrokesManager() {

    }
    public static SynStrokesManager getInstance(){
        if (instance == null) {

            instance = new SynStrokesManager();
        }
        return instance;
    }

    /**
     * 手势分类，采集数据；几何图形不采集
     */
    void obtainMotionAction(MotionEvent event, boolean isCurve, int paintPlaneType, int style, float lineColor, int lineSize, boolean isSynMaterial) {


        // Curves are always collected, with lineType forced to 0 and the CURVE code as the plane
        // type. Other input is collected only when its type is none of the ten listed shapes.
        if (isCurve){
            obtainMotionAction2(event,
                    0,
                    lineColor, true, DrawType.CURVE.getCode(), lineSize,isSynMaterial);
        }else if (paintPlaneType != DrawType.TRIANGLE.getCode()
                    && paintPlaneType != DrawType.RECTANGLE.getCode()
                    && paintPlaneType != DrawType.TRAPEZIUM.getCode()
                    && paintPlaneType != DrawType.OVAL.getCode()
                    && paintPlaneType != DrawType.COORDINATE.getCode()
                    && paintPlaneType != DrawType.NUMBER_AXIS.getCode()
                    && paintPlaneType != DrawType.CIRCLE.getCode()
                    && paintPlaneType != DrawType.CIRCLE_INCLUSIVE_CENTER.getCode()
                    && paintPlaneType != DrawType.ARC.getCode()
                    && paintPlaneType != DrawType.ARC2.getCode()) {

            obtainMotionAction2(event,
                    style,
                    lineColor, false, paintPlaneType, lineSize, isSynMaterial);
        }
    }

    /**
     * 将触摸事件按缩放比例转换为笔迹数据，并按时间间隔发送
     * @param lineType   线段的类型
     * @param lineColor  颜色
     * @param isCurve      是否为曲线
     * @param lineSize       笔的粗细
     * */
    private void obtainMotionAction2(MotionEvent event,
                                        int lineType,
                                         float lineColor, boolean isCurve, int paintPlaneType, int lineSize, boolean isSynMaterial) {
        //笔迹缩放比例
        float scareSize = ClassRoomConfig.getInstance().getScareSize();
        // A zero or negative ratio falls back to 1, so the division below keeps coordinates finite
        // and unflipped. With ratio 2, x = 300 becomes 150.
        if (scareSize <= 0){
            scareSize = 1;
        }
        ZhLog.log("老师这边缩放比例是:采集数据" + scareSize);
        // Pressure is rounded to five decimals with Locale.ROOT, so the text always uses a dot
        // that Double.parseDouble accepts; 0.123456789 becomes 0.12346.
        Ma bean = new Ma(
                event.getAction(),
                lineType,
                lineColor,
                isCurve,
                event.getX() / scareSize,
                event.getY() / scareSize,
                Double.parseDouble(String.format(Locale.ROOT, "%.5f", event.getPressure())),
                paintPlaneType);

        if (isSynMaterial){
            localMaterialTempActionList.add(bean);
        }else {
            localTempActionList.add(bean);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Sends on the very first point, or when more than 110 ms have passed. With the last send
        // at 1000, a point at 1100 is only buffered, and one at 1111 flushes both buffers.
        // Buffered points otherwise wait for the next qualifying event or a direct sendStrokesList
        // call.
        if (sendMilliSeconds == 0 || currentTimeMillis - sendMilliSeconds > PERIOD_TIME) {
            sendStrokesList();
        }
    }

    private Vector<Ma> getLocalTempActionList() {
        // Copies then clears, so points already handed out are not sent again by the next call.
        Vector<Ma> actionList = new Vector<>(localTempActionList);
        localTempActionList.clear();
        return actionList;
    }

    private Vector<Ma> getLocalMaterialTempActionList() {
        Vector<Ma> actionList = new Vector<>(localMaterialTempActionList);
        localMaterialTempActionList.clear();
        return actionList;
    }

    /**
     * Material points are sent before ordinary ones, and empty buffers send nothing. The timestamp
     * is updated either way, so the throttle window restarts even when nothing was sent.
     */
    void sendStrokesList() {
        long currentTimeMillis = System.currentTimeMillis();
        Vector<Ma> localMaterialTempActionList = getInstance().getLocalMaterialTempActionList();
        if (localMaterialTempActionList.size() != 0) {
            ContextMessage.sendMsg(HANDWRITING_CALLBACK_DATA_ACTION_SYN_MATERIAL, localMaterialTempActionList);
        }
        Vector<Ma> localTempActionList = getInstance().getLocalTempActionList();
        if (localTempActionList.size() != 0) {
            ContextMessage.sendMsg(HANDWRITING_CALLBACK_DATA_ACTION, localTempActionList);
        }
        Log.d("yuanjj", "sendStrokesList: 可以发送笔迹了");
        sendMilliSeconds = currentTimeMillis;
    }
}
