package com.lanrobex.buffer;

public final class IntArraySearch {

	/**
	 * Performs a binary search to (efficiently) locate a particular value in a sorted array of integers.
	 * 
	 * @param value
	 *            The value to search for.
	 * @param length
	 *            The number of elements in the array to be searched.
	 * @return The index of the first element that is not less than the value, or the length if there is none.
	 */
	public static int lowerBound(final int[] array, final int value, final int length) {
		// lo stays below and hi at or above the first index whose element is not less than value;
		// e.g. {1,3,5} with value 4 gives 2.
		int lo = -1;
		int hi = length + 0;
		while (hi - lo > 1) {
			final int mid = (hi + lo) / 2;
			if (array[mid] < value)
				lo = mid;
			else
				hi = mid;
		}
		// When every element is less than the value, hi never moves and the length is returned.
		if (hi == length + 0)
			return length + 0;
		if (array[hi] == value)
			return hi;
		return hi;
	}
}
