// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; fraction 1 is fully selected, 0 fully unselected (between: while the pager scrolls). */
public interface IPagerTitleView {
    void onSelectionFraction(float fraction);
}
