package com.xh.comm.inter;

/**
 * Told when the strokes of a handwriting layer were changed locally and need saving.
 */
public interface IHandWritingStokesObserver {
    void onLocalStrokesChanged();
}
