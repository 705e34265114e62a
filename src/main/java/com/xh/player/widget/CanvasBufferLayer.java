package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * While the player re-renders the course after a seek, this layer shows a snapshot of the content
 * taken just before, so the viewer does not see the canvas being rebuilt.
 */
public class CanvasBufferLayer extends View {
    private Bitmap buffer;

    public CanvasBufferLayer(Context context) {
        super(context);
    }

    public CanvasBufferLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanvasBufferLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the snapshot of the content; nothing is taken while the content has no size.
     */
    public void switchBuffer(ViewGroup content) {
        releaseBuffer();
        if (content == null || content.getWidth() <= 0 || content.getHeight() <= 0) {
            return;
        }
        buffer = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(buffer));
        invalidate();
    }

    /**
     * Drops the snapshot; the live content is shown again.
     */
    public void switchCanvas(ViewGroup content) {
        releaseBuffer();
        invalidate();
    }

    private void releaseBuffer() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buffer != null) {
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBuffer();
    }
}
