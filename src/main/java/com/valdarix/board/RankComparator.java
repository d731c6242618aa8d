/*
 * Orders scene nodes by tower rank, from low to high.
 */
package com.valdarix.board;

import com.valdarix.ui.widget.Group;

import java.util.Comparator;

public final class RankComparator implements Comparator {
	public static final RankComparator instance = new RankComparator();

	private static int rankOf(final Group node) {
		if (node instanceof Tower) {
			Tower tower;
			return (tower = (Tower) node).rank;
		}
		// Every node that is not a Tower counts as rank 0, so a Tower of rank 3 sorts after any of
		// them.
		return 0;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		final Group c1 = (Group) o1, c2 = (Group) o2;
		return Integer.compare(rankOf(c1), rankOf(c2));
	}
}
