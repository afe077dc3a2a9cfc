/*
 * Mutable request body for push registration. appId and notifySvc have setters but no getters, so
 * outside code can only set them; the other four fields can also be read back.
 */
package com.linecorp.game.pushadapter.android.http.domain;

/**
 * JSON body of the push registration; the field names are its keys.
 */
public class ReqRegisterBody {
	private String appId;
	private String mid;
	private String deviceId;
	private String countryCd;
	private String langCd;
	private String notifySvc;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getLangCd() {
		return langCd;
	}

	public void setLangCd(String langCd) {
		this.langCd = langCd;
	}

	public void setNotifySvc(String notifySvc) {
		this.notifySvc = notifySvc;
	}
}
