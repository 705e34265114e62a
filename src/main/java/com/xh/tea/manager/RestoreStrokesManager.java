/*
 * Turns received stroke points into saved strokes, via StoreStokesIntentService, or into live
 * drawing on a view. It also reloads whole saved stroke sets onto a view at a configured scale.
 * Each point's event code is passed to MotionEvent as its action (0 down, 1 up, 2 move, 3 cancel),
 * and -100 means clear. The shared instance remembers the previous batch's last point so that
 * checkStrokesFull can close or open a stroke split across batches. Clears and full restores
 * forget that point, so batches must be fed in arrival order.
 */
package com.xh.tea.manager;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.LLog;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.util.Utils;
import com.xh.tea.intentservice.StoreStokesIntentService;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * 还原笔迹
 */

public class RestoreStrokesManager {

    private static final String TAG = "RestoreStrokesManager";

    private static RestoreStrokesManager instance;

    /**
     * 因为使用的是单指绘制笔迹，快速绘制时，一条笔迹可能阶段不完整，为保证笔迹完整性
     * 需要使用最后一个笔迹对接管之后的第一条笔迹的断点
     */
    private Ma mLastMa;

    private RestoreStrokesManager() {
    }

    /**
     * Creates the instance lazily; every caller shares its remembered last point.
     */
    public static RestoreStrokesManager getInstance() {
        if (instance == null) {
            instance = new RestoreStrokesManager();
        }
        return instance;
    }

    /**
     * Call when a new stroke stream begins, so the next batch is not joined to points from an
     * older one.
     */
    public void resetLastMa() {
        mLastMa = null;
    }

    /**
     * 还原收到的笔迹数据
     * 和 {@link RestoreStrokesManager#restoreReceivedStokesPpt(List, boolean)}区别之一是相应的存储方式
     * @param maList 笔迹数据
     */
    public void restoreReceivedStokes(List<Ma> maList) {
        Context context = Utils.getContext();
        // checkStrokesFull may insert at the front of the list, so the list must be modifiable.
        maList = checkStrokesFull(maList);
        // The same service call as the isMaterial overload with false.
        StoreStokesIntentService.startReceiveDataService(context, maList,false);
    }

    /**
     * 保存PPT笔迹信息
     * @param maList 收到的笔迹列表
     * @param isIncrement 是否增量笔迹
     */
    public void restoreReceivedStokesPpt(List<Ma> maList, boolean isIncrement) {
        Context context = Utils.getContext();
        maList = checkStrokesFull(maList);
        // Uses the four-argument service start with true and the increment flag.
        StoreStokesIntentService.startReceiveDataService(context, maList,true,isIncrement);
    }

    /**
     * 补全上一段和当前段之间中断的笔迹，确保收笔方笔迹的完整性
     * @param maList 需要还原的当前笔迹列表
     */
    private List<Ma> checkStrokesFull(List<Ma> maList) {
        // Null or empty batches pass through and leave the remembered point unchanged.
        if (maList == null || maList.size() == 0) {
            return maList;
        }
        Ma ma = maList.get(0);
        ////确保每条笔迹完整
        if(ma.getE()==0){//以落笔开始，上一段未收笔时补上收笔点
            // The batch opens with a down, but the previous one ended on a down or move. An up
            // copied from that last point is prepended. For example, previous ends with a move at
            // (10,20), so an up at (10,20) goes first.
            if(mLastMa != null &&( mLastMa.getE()== 0|| mLastMa.getE()== 2)){
                Ma upMa = new Ma(1, mLastMa.getC(), mLastMa.getS(), mLastMa.isR(),mLastMa.getX(), mLastMa.getY(), mLastMa.getP(), mLastMa.getD());
                maList.add(0, upMa);
            }
        }else if(ma.getE()== 2 || ma.getE()== 1){//以移动或抬笔开始，上一段已收笔时补上落笔点
            // The batch opens with a move or up, and there is no previous point or it ended with
            // an up. A down copying the first point is prepended. Other opening codes, such as 3,
            // get no repair.
            if(mLastMa == null || mLastMa.getE()== 1){
                Ma downMa = new Ma(0, ma.getC(), ma.getS(), ma.isR(),ma.getX(), ma.getY(), ma.getP(), ma.getD());
                maList.add(0, downMa);
            }
        }

        //记录列表中最后一个点，用于下次落笔判断
        mLastMa = maList.get(maList.size() - 1);

        return maList;
    }

    /**
     * 还原收到的笔迹数据：学生保存本地笔迹或者老师保存课堂笔迹
     * @param maList
     */
    public void restoreReceivedStokes(List<Ma> maList, boolean isMaterial) {
        Context context = Utils.getContext();
        maList = checkStrokesFull(maList);
        // isMaterial is forwarded as the service's third argument.
        StoreStokesIntentService.startReceiveDataService(context, maList, isMaterial);
    }

    /**
     * 交互实时还原笔迹
     * @param maList
     */
    public void restoreRealTimeStrokes(List<Ma> maList, SyncHandWritingView canvasView) {
        // Uses the answer-area scale.
        restoreRealTimeStrokes(false, maList, canvasView);
    }

    /**
     * 学生端实时缓存还原笔迹
     * @param isMaterialPart 是否材料部分的笔迹
     * @param maList
     * @param canvasView
     */
    public void restoreRealTimeStrokes(boolean isMaterialPart, List<Ma> maList, SyncHandWritingView canvasView) {
        // This live path does not call checkStrokesFull. It touches the remembered point only on a
        // clear.
        if (maList == null || maList.size() == 0) {
            return;
        }

        // Material and answer strokes use separate scales. The chosen one is set on the view and
        // passed to every drawPenMark.
        float scareSize = 0;
        if(isMaterialPart){
            scareSize = StudentClassRoomConfig.getInstance().getMaterialScareSize();
        }else{
            scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        }
        canvasView.setStrokesScaleOffset(scareSize);
        LLog.d("dev_alpha","学生恢复增量笔迹: scareSize="+scareSize);
        for (Ma ma : maList) {
            if(ma == null){
                continue;
            }

            int event = ma.getE();

            switch (event) {
                case 0:
                case 1:
                case 2:
                case 3:
                    canvasView.drawPenMark(ma, scareSize);
                    // Each point is also replayed as a synthetic touch, with its code as the
                    // action plus its coordinates and pressure. Down and event times are 0.
                    MotionEvent motionEvent = MotionEvent.obtain(0, 0, event, ma.getX(), ma.getY(), (float) ma.getP(), 0, 0, 0, 0, 0, 0);
                    canvasView.pourIntoTouchEvent(motionEvent);
                    break;
                case -100:
                    // A clear also forgets the last point, so the next batch starts without a
                    // repair.
                    canvasView.clear();//清空当前画布
                    mLastMa = null;//清空断点记录
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 还原所有的笔迹数据到画板上（课堂笔迹）。
     *
     * @param strokesView
     */
    public void restoreTotalStrokes(HandWritingView strokesView, String fileDir) {
        // Full restore: forget the last point, clear the view, set the answer scale, then load
        // from fileDir.
        resetLastMa();
        strokesView.clear();
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        LLog.d(TAG,"恢复所有的答案部分笔迹: scareSize="+scareSize);
        strokesView.setStrokesScaleOffset(scareSize);
        strokesView.restoreToImage(fileDir);
    }

    /**
     * 还原所有的笔迹数据到画板上（材料部分）。
     *
     * @param strokesView
     */
    public void restoreMaterialTotalStrokes(HandWritingView strokesView, String fileDir) {
        // Same sequence, with the material scale.
        resetLastMa();
        strokesView.clear();
        float materialScareSize = StudentClassRoomConfig.getInstance().getMaterialScareSize();
        LLog.d(TAG,"恢复所有的材料部分笔迹: scareSize="+materialScareSize);
        strokesView.setStrokesScaleOffset(materialScareSize);
        strokesView.restoreToImage(fileDir);
    }

    /**
     * 还原所有的笔迹数据到画板上（课堂笔迹）。
     *
     * @param strokesView
     */
    public void teaRestoreTotalStrokes(HandWritingView strokesView, String fileDir) {
        // Same sequence, but the scale comes from the teacher-side ClassRoomConfig.
        resetLastMa();
        strokesView.clear();
        float scareSize = ClassRoomConfig.getInstance().getScareSize();
        LLog.d(TAG,"restoreTotalStrokes: scareSize="+scareSize);
        strokesView.setStrokesScaleOffset(scareSize);
        strokesView.restoreToImage(fileDir);
    }
    
    /**
     * 恢复有关几何图形部分数据到画板上。(材料）
     *
     * @param strokesView
     */
    public void restoreMaterialGeometryStrokes(HandWritingView strokesView, String fileDir) {
        // Unlike the full restores, this neither clears the view nor forgets the last point before
        // loading geometry.
        float materialScareSize = StudentClassRoomConfig.getInstance().getMaterialScareSize();
        LLog.d(TAG,"恢复材料图形笔迹: scareSize="+materialScareSize);
        strokesView.setStrokesScaleOffset(materialScareSize);
        strokesView.restoreToGeometryOnly(fileDir);
    }

    /**
     * 恢复有关几何图形部分数据到画板上。(答案）
     *
     * @param strokesView
     */
    public void restoreGeometryStrokes(HandWritingView strokesView, String fileDir) {
        // The answer-area counterpart of restoreMaterialGeometryStrokes.
        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
        Log.d(TAG, "恢复答案图形笔迹: scareSize="+scareSize);
        strokesView.setStrokesScaleOffset(scareSize);
        strokesView.restoreToGeometryOnly(fileDir);
    }

    /**
     * 按画板宽高还原整份笔迹（图片页）：缩放取宽、高比例中较小的一个，记录不到原尺寸时不缩放。
     */
    public void imgRestoreTotalStrokes(HandWritingView strokesView, String strokes, int width, int height) {
        resetLastMa();
        strokesView.clear();
        float scale = 1f;
        int[] size = com.xh.comm.utils.Utils.getWidthAndHeight(strokes);
        if (size != null && size[0] > 0 && size[1] > 0) {
            // Fits the recorded canvas inside width and height while keeping its aspect ratio. For
            // example, 1600x900 into 800x600 gives min(0.5, 0.667) = 0.5. A missing or
            // non-positive recorded size keeps the scale at 1.
            scale = Math.min((float) width / size[0], (float) height / size[1]);
        }
        strokesView.setStrokesScaleOffset(scale);
        strokesView.restoreToImage(strokes);
    }
}
