/*
 * Owns an off-screen ARGB bitmap and a canvas that draws into it, so the strokes drawn here stay
 * between frames; drawCanvas copies the whole bitmap onto a target canvas at its top-left corner.
 */
package com.xh.player.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;

/**
 * Backing bitmap of MineHandWriteView that keeps the finished strokes.
 */
public class HandWritingCanvas {
    private final Bitmap bitmap;
    private final Canvas canvas;

    public HandWritingCanvas(int width, int height) {
        // Each side is raised to at least 1 because Android will not create a bitmap with a zero
        // or negative size; a request for 0 by 300 gives a 1 by 300 bitmap.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void clearCanvas() {
        // CLEAR mode sets every pixel to fully transparent. Drawing a transparent colour in the
        // normal blend mode would leave the existing strokes unchanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public void drawPath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }

    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * Copies the kept strokes onto the view's canvas.
     */
    public void drawCanvas(Canvas target, Paint paint) {
        target.drawBitmap(bitmap, 0, 0, paint);
    }
}
