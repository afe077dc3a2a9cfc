package com.linecorp.game.present.android.domain;

/**
 * How many received presents wait to be accepted.
 */
public class PendingCount {
	private int count;

	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return "PendingCount [count=" + count + "]";
	}
}
