/*
 * Mutable bean for one device's push registration details, filled through its setters; every field
 * starts null. toString prints all four values, including the device id and the MID.
 */
package com.linecorp.game.pushadapter.android.core;

/**
 * The device, MID, language and country of one push registration.
 */
public class PushAdapterDeviceInfo {
	private String deviceId;
	private String mid;
	private String langCd;
	private String countryCd;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getLangCd() {
		return langCd;
	}

	public void setLangCd(String langCd) {
		this.langCd = langCd;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	@Override
	public String toString() {
		return "PushAdapterDeviceInfo [deviceId=" + deviceId + ", mid=" + mid + ", langCd=" + langCd + ", countryCd=" + countryCd + "]";
	}
}
