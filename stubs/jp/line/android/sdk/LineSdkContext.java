/*
 * Stand-in for the LINE SDK's context: gives the API client and the auth manager.
 */
package jp.line.android.sdk;

import jp.line.android.sdk.api.ApiClient;
import jp.line.android.sdk.login.LineAuthManager;

public class LineSdkContext {
	private final ApiClient apiClient = new ApiClient();
	private final LineAuthManager authManager = new LineAuthManager();

	public ApiClient getApiClient() {
		return apiClient;
	}

	public LineAuthManager getAuthManager() {
		return authManager;
	}
}
