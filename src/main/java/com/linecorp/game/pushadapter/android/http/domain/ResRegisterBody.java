package com.linecorp.game.pushadapter.android.http.domain;

/**
 * JSON answer of the push registration: {"success":true|false,"data":...}.
 */
public class ResRegisterBody {
	private boolean success;
	private Object data;

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}
}
