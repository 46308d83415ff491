package com.zalmerix.games.xgalaga2;

/**
 * Turns non-negative numbers into characters without allocating, for the text drawn every frame.
 */
final class StringUtil {

	private StringUtil() {
	}

	/** Number of decimal digits of n, which must not be negative; 0 has one digit. */
	public static int getSize(int n) {
		int size = 1;
		while (n >= 10) {
			n /= 10;
			size++;
		}
		return size;
	}

	/** Writes the size digits of n into chars[0] to chars[size - 1], most significant first. */
	public static void getChars(int n, int size, char[] chars) {
		// The lowest digit goes last, so 305 with size 3 fills '3', '0', '5'. A larger size pads
		// with leading '0's.
		for (int i = size - 1; i >= 0; i--) {
			chars[i] = (char) ('0' + n % 10);
			n /= 10;
		}
	}
}
