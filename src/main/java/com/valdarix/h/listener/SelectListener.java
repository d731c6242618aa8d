/*
 * Generic callback receiving a value of type T through onSelect.
 */
package com.valdarix.h.listener;

public interface SelectListener<T> {
    void onSelect(T value);
}
