/*
 * Replays queued touch events into SynStrokesManager. Each intent with the matching action carries
 * a MotionEvent and pen settings, which are passed on in arrival order on the worker thread. When
 * the service is destroyed, the manager is asked to send its stroke list.
 */
package com.xh.business_module.pushmsgservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

/**
 * 笔迹意图服务
 */
public class HandWritingIntentService extends IntentService {

    public static final String HANDWRITINGINTENT_ACTION_DOWN_MOVE_UP = "handwritingintent_action_down_move_up";

    public HandWritingIntentService(String name) {
        super(name);
    }

    public HandWritingIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Null intents and other actions are ignored. Missing extras fall back to false, 0, or a
        // pen size of 1.
        if (intent != null) {
            final String action = intent.getAction();
            if (HANDWRITINGINTENT_ACTION_DOWN_MOVE_UP.equals(action)) {
                MotionEvent motionEvent = intent.getParcelableExtra("motionEvent");
                boolean isRubber=intent.getBooleanExtra("isRubber",false);//是否为橡皮
                int drawType=intent.getIntExtra("drawType",0);//画笔类型
                int penColor=intent.getIntExtra("penColor",0);//画笔颜色
                float penSize=intent.getFloatExtra("penSize",1);//画笔大小
                boolean isSynMaterial = intent.getBooleanExtra("isSynMaterial", false);//是否为同步资料
                // The sixth argument is always 0 here.
                SynStrokesManager.getInstance().obtainMotionAction(motionEvent,isRubber,drawType,penColor,penSize,0,isSynMaterial);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SynStrokesManager.getInstance().sendStrokesList();
    }
}
