/*
 * Empty interface that declares no methods and imposes nothing on implementers.
 */
package com.valdarix.h.listener;

public interface BaseListener {
}
