/*
 * Frame layout that scales all its children by one uniform factor when drawing, keeps a list of
 * the background image views it added so they can be removed together, and removes children tagged
 * "AfterImageView" on request. Each touch that reaches its own onTouchEvent is reported to an
 * optional ActionCallBack before default handling.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CwpContainerFrameLayout extends FrameLayout {
    public static String TAG="CwpContainerFrameLayout";

    /**
     * Factor applied to both axes in dispatchDraw; setCanvasScale ignores zero, negative and
     * unchanged values.
     */
    private float canvasScale=1f;

    private List<ImageView> mImageViewList = new ArrayList<>();

    private ActionCallBack actionCallBack;

    public CwpContainerFrameLayout(Context context) {
        super(context);
    }

    public CwpContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CwpContainerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanvasScale(float canvasScale) {
        if (this.canvasScale==canvasScale)return;
        if (canvasScale<=0)return;
        this.canvasScale=canvasScale;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Scaling is around the origin, so with factor 2 a child drawn at (10,10) appears at
        // (20,20).
        if (canvasScale!=1f)
        canvas.scale(canvasScale,canvasScale);

        super.dispatchDraw(canvas);
    }

    public void addBgImageView(ImageView imageView, int index) {
        addView(imageView,index);
        // Tracked so removeBgPictures removes only views added through this method.
        mImageViewList.add(imageView);
    }

    public void removeBgPictures() {
        for (ImageView view:mImageViewList){
            removeView(view);
        }
        mImageViewList.clear();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (actionCallBack!=null){
            // Called on each event delivered here, before the default handling decides whether it
            // is consumed.
            actionCallBack.switchControlPanel();
        }
        return super.onTouchEvent(event);
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public interface ActionCallBack{
        void switchControlPanel();
    }

    public void removeAfterImageView(){
        // Collected first and removed in a second loop, because removing while indexing children
        // would shift later indices and skip views.
        List<View> tags=new ArrayList<>();
        for (int i = 0; i <getChildCount() ; i++) {
            View view=getChildAt(i);
            if ("AfterImageView".equals(view.getTag())){
                tags.add(view);
            }
        }
        for (int i = 0; i < tags.size(); i++) {
            removeView(tags.get(i));
        }
        tags.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
