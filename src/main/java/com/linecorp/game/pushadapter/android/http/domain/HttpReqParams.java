/*
 * Request input for ServerCommunicator.registerPushServer, which writes the entity as UTF-8 only
 * when it is not null and sets headers only when the map is not null.
 */
package com.linecorp.game.pushadapter.android.http.domain;

import java.util.Map;

/**
 * A request's body (JSON text) and headers.
 */
public class HttpReqParams {
	private String entity;
	private Map<String, String> headers;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
