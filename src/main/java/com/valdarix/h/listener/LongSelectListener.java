/*
 * Generic callback receiving a value of type T through onLongSelect.
 */
package com.valdarix.h.listener;

public interface LongSelectListener<T> {
    void onLongSelect(T value);
}
