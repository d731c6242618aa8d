/*
 * Contract for a table row that shows one item, reports taps and shows selection; long-select is
 * optional and ignored by default.
 */
package com.valdarix.h.ui;

import com.valdarix.h.listener.LongSelectListener;
import com.valdarix.h.listener.SelectListener;

public interface ItemCell<T> {
    void setItem(T item);

    void setSelectListener(SelectListener<T> listener);

    default void setLongSelectListener(LongSelectListener<T> listener) {

    }

    void setSelected(boolean selected);
}
