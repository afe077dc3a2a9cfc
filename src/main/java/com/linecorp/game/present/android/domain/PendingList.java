package com.linecorp.game.present.android.domain;

import java.util.List;

/**
 * One page of the received presents that wait to be accepted, and how many there are in all.
 */
public class PendingList {
	private List<Present> presents;
	private int total;

	public List<Present> getPresents() {
		return presents;
	}

	public int getTotal() {
		return total;
	}

	@Override
	public String toString() {
		return "PendingList [presents=" + presents + ", total=" + total + "]";
	}

	/** id names this received present (acceptPresent takes it); presentId is what was sent. */
	public static class Present {
		private String id;
		private String presentId;
		private String sender;

		public String getId() {
			return id;
		}

		public String getPresentId() {
			return presentId;
		}

		public String getSender() {
			return sender;
		}

		@Override
		public String toString() {
			return "Present [id=" + id + ", presentId=" + presentId + ", sender=" + sender + "]";
		}
	}
}
