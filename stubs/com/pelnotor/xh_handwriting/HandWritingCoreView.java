// Stand-in for the handwriting SDK com.pelnotor.xh_handwriting (not served): only the members this app calls.
package com.pelnotor.xh_handwriting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelnotor.xh_handwriting.utils.ConfigureHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drawing layer of a HandWritingView: keeps the strokes (in view pixels) and draws them.
 * Strokes text, in stroke units (view pixels through ConfigureHelper.toStroke):
 * {"w":canvasWidth,"h":canvasHeight,"strokes":[{"d":drawTypeCode,"c":argb,"s":size,"r":rubber,"p":[x0,y0,x1,y1,...]}]}
 * For CURVE the points are the pen path; for LINE and the shapes only the first and last point count.
 * An empty drawing gives "".
 */
@SuppressLint("ViewConstructor")
public class HandWritingCoreView extends View {
    private static final String TAG = "HandWritingCoreView";

    static class Stroke {
        final DrawType type;
        final int color;
        final float size;
        final boolean rubber;
        float[] points = new float[16];
        int count;

        Stroke(DrawType type, int color, float size, boolean rubber) {
            this.type = type;
            this.color = color;
            this.size = size;
            this.rubber = rubber;
        }

        void add(float x, float y) {
            if (count + 2 > points.length) {
                points = Arrays.copyOf(points, points.length * 2);
            }
            points[count++] = x;
            points[count++] = y;
        }

        /** For LINE and shapes: keep the start point, move the end point. */
        void setEnd(float x, float y) {
            if (count >= 4) {
                count = 2;
            }
            add(x, y);
        }

        boolean isGeometry() {
            return !rubber && type.isGeometry();
        }
    }

    final List<Stroke> mStrokes = new ArrayList<>();
    /** The stroke being written, drawn on top until it is finished. */
    Stroke mCurrent;
    private final ConfigureHelper mConfigureHelper;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    HandWritingCoreView(Context context, ConfigureHelper configureHelper) {
        super(context);
        mConfigureHelper = configureHelper;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mClearPaint.set(mPaint);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Every finished stroke as strokes text, or "" when there is none. */
    public String getStrokes() {
        return toJson(false);
    }

    String toJson(boolean geometryOnly) {
        JSONArray array = new JSONArray();
        try {
            for (Stroke stroke : mStrokes) {
                if (geometryOnly && !stroke.isGeometry()) {
                    continue;
                }
                JSONArray points = new JSONArray();
                for (int i = 0; i < stroke.count; i++) {
                    points.put(mConfigureHelper.toStroke(stroke.points[i]));
                }
                array.put(new JSONObject().put("d", stroke.type.getCode()).put("c", stroke.color)
                        .put("s", (double) stroke.size).put("r", stroke.rubber).put("p", points));
            }
            if (array.length() == 0) {
                return "";
            }
            return new JSONObject().put("w", mConfigureHelper.toStroke(getWidth()))
                    .put("h", mConfigureHelper.toStroke(getHeight())).put("strokes", array).toString();
        } catch (JSONException e) {
            Log.e(TAG, "toJson", e);
            return "";
        }
    }

    /** Strokes of a strokes text, in view pixels; bad text gives none. */
    List<Stroke> parse(String strokes) {
        List<Stroke> list = new ArrayList<>();
        if (TextUtils.isEmpty(strokes)) {
            return list;
        }
        try {
            JSONArray array = new JSONObject(strokes).getJSONArray("strokes");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Stroke stroke = new Stroke(DrawType.toDrawType(o.optInt("d")), o.optInt("c"),
                        (float) o.optDouble("s", 1.5), o.optBoolean("r"));
                JSONArray points = o.getJSONArray("p");
                for (int j = 0; j + 1 < points.length(); j += 2) {
                    stroke.add(mConfigureHelper.toLocal((float) points.getDouble(j)),
                            mConfigureHelper.toLocal((float) points.getDouble(j + 1)));
                }
                list.add(stroke);
            }
        } catch (JSONException e) {
            Log.e(TAG, "not a strokes text: " + strokes, e);
            list.clear();
        }
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : mStrokes) {
            drawStroke(canvas, stroke);
        }
        if (mCurrent != null) {
            drawStroke(canvas, mCurrent);
        }
        canvas.restoreToCount(layer);
    }

    void drawStroke(Canvas canvas, Stroke stroke) {
        if (stroke.count < 2) {
            return;
        }
        Paint paint = stroke.rubber ? mClearPaint : mPaint;
        paint.setColor(stroke.color);
        paint.setStrokeWidth(stroke.rubber ? stroke.size : Math.max(1f, stroke.size * 2));
        canvas.drawPath(toPath(stroke), paint);
    }

    private static Path toPath(Stroke s) {
        Path path = new Path();
        float[] p = s.points;
        float x0 = p[0], y0 = p[1], x1 = p[s.count - 2], y1 = p[s.count - 1];
        if (s.rubber || s.type == DrawType.CURVE) {
            path.moveTo(x0, y0);
            if (s.count == 2) {
                path.lineTo(x0 + 0.1f, y0);
            }
            for (int i = 2; i < s.count; i += 2) {
                // Through the midpoints, with each recorded point as control point.
                path.quadTo(p[i - 2], p[i - 1], (p[i - 2] + p[i]) / 2, (p[i - 1] + p[i + 1]) / 2);
            }
            path.lineTo(x1, y1);
            return path;
        }
        RectF r = new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
        float w = r.width(), cx = r.centerX(), cy = r.centerY();
        float radius = (float) Math.hypot(x1 - x0, y1 - y0);
        switch (s.type) {
            case LINE:
                path.moveTo(x0, y0);
                path.lineTo(x1, y1);
                break;
            case TRIANGLE:
                path.moveTo(cx, r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                break;
            case RECTANGLE:
                path.addRect(r, Path.Direction.CW);
                break;
            case TRAPEZIUM:
                path.moveTo(r.left + w / 4, r.top);
                path.lineTo(r.right - w / 4, r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                break;
            case OVAL:
                path.addOval(r, Path.Direction.CW);
                break;
            case COORDINATE:
                path.moveTo(r.left, cy);
                path.lineTo(r.right, cy);
                arrow(path, r.right, cy, 1, 0);
                path.moveTo(cx, r.bottom);
                path.lineTo(cx, r.top);
                arrow(path, cx, r.top, 0, -1);
                break;
            case NUMBER_AXIS:
                path.moveTo(r.left, y0);
                path.lineTo(r.right, y0);
                arrow(path, r.right, y0, 1, 0);
                for (int i = 1; i < 10; i++) {
                    path.moveTo(r.left + w * i / 10, y0);
                    path.lineTo(r.left + w * i / 10, y0 - 8);
                }
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                path.addCircle(x0, y0, 3, Path.Direction.CW);
                path.addCircle(x0, y0, radius, Path.Direction.CW);
                break;
            case CIRCLE:
                path.addCircle(x0, y0, radius, Path.Direction.CW);
                break;
            case ARC:
                path.addArc(r, 180, 180);
                break;
            case ARC2:
                path.addArc(r, 180, 90);
                break;
            default:
                break;
        }
        return path;
    }

    /** Arrow head at (x, y) pointing along (dx, dy). */
    private static void arrow(Path path, float x, float y, float dx, float dy) {
        path.moveTo(x - 12 * dx + 6 * dy, y - 12 * dy + 6 * dx);
        path.lineTo(x, y);
        path.lineTo(x - 12 * dx - 6 * dy, y - 12 * dy - 6 * dx);
    }
}
