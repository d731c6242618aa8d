package com.valdarix.h.sprite;

/**
 * Every method except isSameSource throws UnsupportedOperationException by default, so an
 * implementation must override whatever its callers use.
 */
public interface Drawable {
    /**
     * @return the width of the drawable
     */
    default int getWidth() { throw new UnsupportedOperationException(); }

    /**
     * @return the height of the drawable
     */
    default int getHeight() { throw new UnsupportedOperationException(); }

    /**
     * Binds the drawable
     */
    default void bind() { throw new UnsupportedOperationException(); }

    /**
     * @return the handle of the underlying source that this sprite is based on.
     * <br/>
     * This will be used to determine if a sprite has the same source (e.g. same Texture).
     */
    default Object getHandle() { throw new UnsupportedOperationException(); }

    /**
     * @return the UV coordinates of this drawable
     */
    default UvRect getUv() { throw new UnsupportedOperationException(); }

    /**
     * @return the trim margins of this drawable or <b>null</b>.
     */
    default Margins getTrim() { throw new UnsupportedOperationException(); }

    /**
     * @param x the x coordinate
     * @param y the y coordinate
     * @return <b>true</b>, if the pixel at the provided coordinates is transparent or outside of the drawable
     */
    default boolean hit(float x, float y) { throw new UnsupportedOperationException(); }

    /**
     * @param drawable the frame to compare with
     * @return <b>true</b> if this drawable is based on the same source as the provided drawable
     */
    default boolean isSameSource(Drawable drawable) {
        // A null drawable never shares a source.
        if (drawable == null) return false;
        // Handles are compared by identity, so two drawables match only when getHandle returns the
        // very same object.
        if (getHandle() == drawable.getHandle()) return true;
        return false;
    }
}
