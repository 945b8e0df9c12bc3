/*
 * Enumerates each m-element combination of 0..n-1 in lexicographic order, where m is the smaller
 * constructor argument; next() returns one shared array that it updates in place.
 */
package com.netease.game.common.util;

import java.util.Iterator;

public class Combinatorics implements Iterable<int[]> {
	private int m;
	private int n;

	public Combinatorics(int m, int n) {
		if (m < n) {
			this.m = m;
			this.n = n;
		} else {
			this.m = n;
			this.n = m;
		}
	}

	@Override
	public Iterator<int[]> iterator() {
		return new CombinatoricsIterator();
	}

	private class CombinatoricsIterator implements Iterator<int[]> {
		private int[] c;		
		private boolean hasNext;
		private int index;

		private CombinatoricsIterator() {
			hasNext = m > 0;
			index = m - 1;
			if (m > 0) {
				c = new int[m];
				for (int i = 0; i < m; i++) {
					c[i] = i;
				}
				// The last slot starts one below its first value, so the first next() yields
				// 0..m-1; m=2, n=3 gives [0,1], [0,2], [1,2], and hasNext goes false once c[0]
				// reaches n-m.
				c[m - 1]--;
			}
		}

		public boolean hasNext() {
			return hasNext;
		}

		public int[] next() {
			while (true) {
				if (c[index] < n - 1) {
					c[index]++;
					if (index == m - 1) {
						hasNext = (c[0] != n - m);
						return c;
					}
					c[index + 1] = c[index++];
					continue;
				}
				index--;
			}
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
