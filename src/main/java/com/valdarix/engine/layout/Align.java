package com.valdarix.engine.layout;

/**
 * Horizontal alignment of a label's lines: LEFT starts them at x 0, CENTER centres them on half the
 * width and RIGHT ends them at the width.
 */
public enum Align {
    LEFT,
    CENTER,
    RIGHT
}
