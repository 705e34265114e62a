// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

/** Draws under the titles, whose bounds it is given, following the pager's scroll. */
public interface IPagerIndicator {
    void onPositionsChanged(List<RectF> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
