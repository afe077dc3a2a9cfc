package com.linecorp.game.present.android.domain;

/**
 * What the server tells about a present (e.g. its name and type) as data.
 */
public class PresentMeta<T> {
	private String presentId;
	private T data;

	public String getPresentId() {
		return presentId;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		return "PresentMeta [presentId=" + presentId + ", data=" + data + "]";
	}
}
