/*
 * Stand-in for the notice service library's local notice table: the notices last received from the
 * server, kept as JSON in SharedPreferences.
 */
package jp.naver.common.android.notice.notification.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jp.naver.common.android.notice.notification.model.NotificationData;

public class NotificationPrefDBHelper {
	private final SharedPreferences prefs;

	public NotificationPrefDBHelper(Context context) {
		prefs = context.getSharedPreferences("line_notice_notifications", Context.MODE_PRIVATE);
	}

	public void deleteTable() { prefs.edit().clear().commit(); }

	public void save(List<NotificationData> notices) {
		prefs.edit().putString("notifications", new Gson().toJson(notices)).commit();
	}

	public List<NotificationData> load() {
		String json = prefs.getString("notifications", null);
		if (json == null) return new ArrayList<NotificationData>();
		return new Gson().fromJson(json, new TypeToken<List<NotificationData>>() {}.getType());
	}
}
