package com.xh.player.base;

import com.pelnotor.xh_handwriting.DrawType;

/**
 * Changes of the player's handwriting board: geometry views added or removed, and the pen type.
 */
public interface IHandWritingViewChangeListener {
    void onGeometryViewChange(boolean isGeometryEditable);

    void onDrawTypeChange(DrawType drawType);
}
