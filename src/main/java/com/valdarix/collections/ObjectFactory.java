/*
 * Supplies a fresh T whenever ObjectPool has no freed item to reuse.
 */
package com.valdarix.collections;

public interface ObjectFactory<T> {
	T create();
}
