/*
 * Base type that the key, scroll, text and touch event classes extend.
 */
package com.valdarix.ui.event;

public class Event {
}
