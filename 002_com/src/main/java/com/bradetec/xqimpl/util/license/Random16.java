/*
 * Linear congruential generator over an 18-bit state: each step sets the seed to (seed ×
 * multiplier + addend) masked to 18 bits. setSeed applies one such step to the given value, and
 * nextInt returns the top 16 bits, so results fall between 0 and 65535.
 */
package com.bradetec.xqimpl.util.license;

/**
* Random number generator.
*/
class Random16 {
	private long seed;
	private static final long multiplier = 0xCE677L;
	private static final long addend = 0xBL;
	private static final long seedBits = 18;
	private static final long mask = (1L << seedBits) - 1;
	public static final boolean bTraceEvents = false;

	Random16(long seed) {
		setSeed(seed);
	}

	final synchronized void setSeed(long seed) {
		this.seed = (seed * multiplier + addend) & mask;
	}

	private synchronized int next(int bits) {
		long nextseed = (seed * multiplier + addend) & mask;
		this.seed = nextseed;
		return (int) (nextseed >>> (seedBits - bits));
	}

	int nextInt() {
		return next(16);
	}
}
