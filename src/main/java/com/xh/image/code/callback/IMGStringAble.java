package com.xh.image.code.callback;

/**
 * Turns an item into the string (a picture path) the builders pass on.
 */
public interface IMGStringAble<T> {
    String toString(T data);
}
