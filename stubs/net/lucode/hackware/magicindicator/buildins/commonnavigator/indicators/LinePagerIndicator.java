// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A line under the current title, sliding (and changing colour) with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final RectF line = new RectF();
    private List<RectF> titles = new ArrayList<>();
    private int[] colors = {0xFF000000};
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** Colours by tab (cycled); one colour for all tabs. */
    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    @Override
    public void onPositionsChanged(List<RectF> titleBounds) {
        titles = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) {
            return;
        }
        int index = Math.min(position, titles.size() - 1);
        RectF from = titles.get(index);
        // Past the last title, this stub keeps the line on that title, whereas MagicIndicator
        // makes up a position beyond the end.
        RectF to = titles.get(Math.min(index + 1, titles.size() - 1));
        line.set(from.left + (to.left - from.left) * offset, getHeight() - lineHeight,
                from.right + (to.right - from.right) * offset, getHeight());
        paint.setColor((Integer) EVALUATOR.evaluate(offset, colors[index % colors.length],
                colors[(index + 1) % colors.length]));
        canvas.drawRect(line, paint);
    }
}
