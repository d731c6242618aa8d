package com.valdarix.ui.widget;

import com.valdarix.h.sprite.Drawable;

/**
 * Image that shows the left part of its drawable, uncut until setProgress is called.
 */
public class ProgressBar extends ScrollImage {

    public ProgressBar(Drawable drawable) {
        super(drawable);
    }

    /**
     * @param progress shown fraction of the width, clamped to 0..1
     */
    public void setProgress(float progress) {
        x2 = x4 = Math.max(0f, Math.min(1f, progress));
    }
}
