/*
 * Event that carries only a public, mutable integer key code.
 */
package com.valdarix.ui.event;

public final class KeyEvent extends Event {
    public int keyCode;
}
