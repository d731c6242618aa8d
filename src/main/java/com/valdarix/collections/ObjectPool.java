package com.valdarix.collections;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * Reuses objects by moving them between a free list and an in-use list. Identity decides
 * membership.
 */
public strictfp class ObjectPool<T> {
	private final ObjectFactory<T> factory;
	private T[] freeItems;
	private int freeCount;
	private T[] inUse;
	private int inUseCount;

	public ObjectPool(ObjectFactory<T> factory, Class<? extends T> itemType, int initialCapacity) {
		this.factory = factory;
		inUse = (T[]) Array.newInstance(itemType, 10);
		freeItems = (T[]) Array.newInstance(itemType, 10);
	}

	/**
	 * Returns the backing array of in-use objects. Only the first getInUseCount() entries are valid.
	 * Do not modify this array.
	 */
	public T[] getInUse() {
		return inUse;
	}

	/**
	 * Returns the number of items currently in use. Use alongside getInUse() for index-based iteration.
	 */
	public int getInUseCount() {
		return inUseCount;
	}

	public T obtain() {
		T item = null;
		if (freeCount > 0) {
			// Takes the most recently released item first.
			item = freeItems[--freeCount];
			freeItems[freeCount] = null; // allow the GC to reclaim
		}
		if (item == null) {
			// Creates a new object only when no released object is available.
			item = factory.create();
		}
		if (inUseCount + 1 > inUse.length) {
			// Doubles the capacity, for example 10 to 20.
			int newCapacity = inUseCount << 1;
			inUse = Arrays.copyOf(inUse, newCapacity);
		}
		inUse[inUseCount++] = item;
		return item;
	}

	public void release(T item) {
		int index = -1;
		for (int i = 0; i < inUseCount; i++) {
			if (inUse[i] == item) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			// Moves the last in-use item into the freed slot instead of shifting, so in-use order
			// is not preserved.
			if (index < --inUseCount) {
				inUse[index] = inUse[inUseCount];
				inUse[inUseCount] = null;
			} else {
				inUse[index] = null;
			}
		}
		if (freeCount + 1 > freeItems.length) {
			int newCapacity = freeCount << 1;
			freeItems = Arrays.copyOf(freeItems, newCapacity);
		}
		freeItems[freeCount++] = item;
	}
}
