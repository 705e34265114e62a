/*
 * A relative layout that cuts each of its four corners to a radius set per corner. dispatchDraw
 * draws the children into an offscreen layer, then paints one wedge per corner with a DST_OUT
 * paint, which erases the layer's pixels under each wedge. Restoring the canvas then composites
 * the layer with the corners cut away. Radii are in pixels, and a corner whose radius is 0 or less
 * stays square.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import frame.view.alpha.AlphaRelativeLayout;

public class RoundAngleRelativeView extends AlphaRelativeLayout {

    // 圆形 Paint
    private Paint roundPaint = new Paint();

    // 图片 Paint
    private Paint imagePaint;

    // 左上角半径
    private float topLeftRadius;

    // 右上角半径
    private float topRightRadius;

    // 左下角半径
    private float bottomLeftRadius;

    // 右下角半径
    private float bottomRightRadius;

    public RoundAngleRelativeView(Context context) {
        this(context, null);
    }

    public RoundAngleRelativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so both paints are set up for every instance.
     */
    public RoundAngleRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置画笔颜色为白色
        roundPaint.setColor(Color.WHITE);
        // 设置抗锯齿
        roundPaint.setAntiAlias(true);
        // 设置画笔风格为充满
        roundPaint.setStyle(Paint.Style.FILL);
        // 设置混合模式为 DST_OUT
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Used only for saveLayer; with no transfer mode the layer is blended back normally.
        imagePaint = new Paint();
        // 不设置混合模式
        imagePaint.setXfermode(null);
    }

    /**
     * 设置四个角的弧度
     */
    public void setRadius(int length) {
        setRadius(length, length, length, length);
    }

    /**
     * Parameters run clockwise from top-left, unlike the field order; the new radii are read on
     * the next dispatchDraw, since nothing here asks for a redraw.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 创建新的图层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole canvas goes into the separate layer, so the erasing below removes only the
            // children's pixels and not what lies beneath this view.
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.ALL_SAVE_FLAG);
        } else {
            // Below API 23 the layer is saved with the matrix and clip flags instead of
            // ALL_SAVE_FLAG.
            canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), imagePaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG);
        }
        // Children must be drawn before the corner paths, since DST_OUT removes only pixels
        // already in the layer.
        super.dispatchDraw(canvas);

        // 绘制左上方的圆角矩形
        drawTopLeft(canvas);
        // 绘制右上方的圆角矩形
        drawTopRight(canvas);
        // 绘制左下角的圆角矩形
        drawBottomLeft(canvas);
        // 绘制右下角的圆角矩形
        drawBottomRight(canvas);

        // Pops the layer and blends it onto the canvas with the corners removed.
        canvas.restore();
    }

    /**
     * 绘制左上方的圆角矩形
     */
    private void drawTopLeft(Canvas canvas) {

        if (topLeftRadius > 0) {
            Path path = new Path();
            // Example with radius 10: the path runs from (0,10) to (0,0) to (10,0), then the arc
            // on the 20 by 20 box starts at its top point (-90 degrees) and sweeps back 90 degrees
            // to (0,10), enclosing the sliver between the corner and the arc.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }

    }

    /**
     * 绘制右上方的圆角矩形
     */
    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            // Width is read at draw time, so the corner follows size changes.
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at the right point (0 degrees) of the 2r box in the top-right and
            // sweeps back to its top point.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 绘制左下角的圆角矩形
     */
    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc starts at the bottom point (90 degrees) and sweeps to the left point (180
            // degrees), mirroring the top-left wedge.
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }

    }

    /**
     * 绘制右下角的圆角矩形
     */
    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc sweeps from the right point (0 degrees) to the bottom point (90 degrees) of
            // the bottom-right box.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
