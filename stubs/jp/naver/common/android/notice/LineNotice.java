/*
 * Stand-in for the notice service library's entry point. The notice server is the static state
 * below, which the example and the tests set; each request computes its answer from it and the
 * callback gets it later on the main looper. No screen is ever opened: what would be shown is
 * logged and recorded in `shown`.
 */
package jp.naver.common.android.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.board.model.BoardInfo;
import jp.naver.common.android.notice.board.model.BoardNewCount;
import jp.naver.common.android.notice.board.model.DocumentContent;
import jp.naver.common.android.notice.board.model.DocumentList;
import jp.naver.common.android.notice.model.NoticeCallbackResult;
import jp.naver.common.android.notice.model.NoticeException;
import jp.naver.common.android.notice.model.NoticeOption;
import jp.naver.common.android.notice.notification.db.NotificationPrefDBHelper;
import jp.naver.common.android.notice.notification.model.NotificationData;
import jp.naver.common.android.notice.notification.model.NotificationList;
import jp.naver.common.android.notice.notification.model.UnifiedNotices;
import jp.naver.common.android.notice.util.NoticePreference;

public class LineNotice {
	private static final String TAG = "LineNotice";
	private static final long DAY = 24L * 60 * 60 * 1000;

	// The notice server.
	public static List<NotificationData> serverNotices = new ArrayList<NotificationData>();
	/** Board documents per category, in list order. */
	public static Map<String, List<DocumentContent>> serverBoards = new HashMap<String, List<DocumentContent>>();
	/** null: the server has no app info. */
	public static AppInfoData serverAppInfo;
	/** true: every request fails with a NETWORK error. */
	public static boolean serverDown;

	/** What would have been on screen: "notice:<id>", "board:<category>", "boardContent:<category>/<id>". */
	public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());

	/** The context given to init. */
	public static Context context;
	private static LineNoticeListener listener;

	public static void init(Context c) { context = c; }

	public static void setNoticeListener(LineNoticeListener l) { listener = l; }

	/** Whether now lies between the notice's open and close times. */
	public static boolean isValidNotificationDate(NotificationData data) {
		long now = System.currentTimeMillis();
		return data.getOpen() <= now && now <= data.getClose();
	}

	public static void getNotices(boolean requestToServer, LineNoticeCallback<UnifiedNotices> callback) {
		deliver(callback, notices(requestToServer));
	}

	public static void showNotices(boolean requestToServer, LineNoticeCallback<UnifiedNotices> callback) {
		showNotices(requestToServer, null, callback);
	}

	/** Like getNotices, and the notices valid now are "shown" and passed to the listener's onShowBanner. */
	public static void showNotices(boolean requestToServer, NoticeOption option, final LineNoticeCallback<UnifiedNotices> callback) {
		final NoticeCallbackResult<UnifiedNotices> result = notices(requestToServer);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (result.isSuccess()) {
					for (NotificationData data : result.getData().notifications.getNotifications()) {
						if (isValidNotificationDate(data)) {
							show("notice:" + data.getId());
							if (listener != null) listener.onShowBanner(data);
						}
					}
				}
				callback.onResult(result.isSuccess(), result);
			}
		});
	}

	public static void showBoard(String category) { show("board:" + category); }

	public static void showBoardContent(String category, String documentId) { show("boardContent:" + category + "/" + documentId); }

	public static void getBoardNewCount(String category, LineNoticeCallback<BoardNewCount> callback) {
		deliver(callback, serverDown ? LineNotice.<BoardNewCount>down() : new NoticeCallbackResult<BoardNewCount>(new BoardNewCount(newCount(category)), null));
	}

	/** Pages hold the configured BoardInfo.listSize documents (all when none is set); nextSeq 0 is the first page. */
	public static void getBoardList(String category, long nextSeq, LineNoticeCallback<DocumentList> callback) {
		if (serverDown) {
			deliver(callback, LineNotice.<DocumentList>down());
			return;
		}
		List<DocumentContent> docs = documents(category);
		BoardInfo info = LineNoticeConfig.boardInfo;
		int start = (int) Math.min(nextSeq, docs.size());
		int end = (int) Math.min(start + (info != null ? info.listSize : docs.size()), docs.size());
		List<DocumentContent> page = new ArrayList<DocumentContent>();
		for (DocumentContent d : docs.subList(start, end)) page.add(answer(d, info == null || info.includeBody));
		deliver(callback, new NoticeCallbackResult<DocumentList>(new DocumentList(end < docs.size() ? end : -1, page), null));
	}

	public static void getBoardContent(String category, String documentId, LineNoticeCallback<DocumentContent> callback) {
		if (serverDown) {
			deliver(callback, LineNotice.<DocumentContent>down());
			return;
		}
		for (DocumentContent d : documents(category)) {
			if (d.getId().equals(documentId)) {
				deliver(callback, new NoticeCallbackResult<DocumentContent>(answer(d, true), null));
				return;
			}
		}
		deliver(callback, new NoticeCallbackResult<DocumentContent>(null,
				new NoticeException(NoticeException.Type.NOT_FOUND, "no document " + documentId + " in " + category)));
	}

	public static void getAppInfo(LineNoticeCallback<AppInfoData> callback) {
		deliver(callback, serverDown ? LineNotice.<AppInfoData>down() : new NoticeCallbackResult<AppInfoData>(serverAppInfo, serverAppInfo != null ? null : noAppInfo()));
	}

	/**
	 * From the server (and stored locally, with its last revision and time) or, without requestToServer,
	 * from local storage. The new count is for the configured board's category ("notice" when none).
	 */
	private static NoticeCallbackResult<UnifiedNotices> notices(boolean requestToServer) {
		if (serverDown) return down();
		UnifiedNotices u = new UnifiedNotices();
		NotificationPrefDBHelper db = new NotificationPrefDBHelper(context);
		if (requestToServer) {
			long lastRv = 0, now = System.currentTimeMillis();
			for (NotificationData d : serverNotices) lastRv = Math.max(lastRv, d.getRevision());
			List<NotificationData> list = new ArrayList<NotificationData>(serverNotices);
			db.save(list);
			NoticePreference.putLong("notice_last_revision", lastRv);
			NoticePreference.putLong("notice_local_timestamp", now);
			u.notifications = new NotificationList(lastRv, now, false, list);
		} else {
			u.notifications = new NotificationList(NoticePreference.getLong("notice_last_revision"),
					NoticePreference.getLong("notice_local_timestamp"), true, db.load());
		}
		u.notificationResult = true;
		BoardInfo info = LineNoticeConfig.boardInfo;
		u.newCount = new BoardNewCount(newCount(info != null ? info.category : "notice"));
		u.newCountResult = true;
		u.appInfo = serverAppInfo;
		u.appInfoResult = serverAppInfo != null;
		u.appInfoError = serverAppInfo != null ? null : noAppInfo();
		return new NoticeCallbackResult<UnifiedNotices>(u, null);
	}

	private static List<DocumentContent> documents(String category) {
		List<DocumentContent> docs = serverBoards.get(category);
		return docs != null ? docs : new ArrayList<DocumentContent>();
	}

	/** A document is new when updated within the configured BoardInfo.newMarkTerm days (0 when none is set). */
	private static boolean isNew(DocumentContent d) {
		BoardInfo info = LineNoticeConfig.boardInfo;
		return d.getUpdated() >= System.currentTimeMillis() - (info != null ? info.newMarkTerm : 0) * DAY;
	}

	private static int newCount(String category) {
		int n = 0;
		for (DocumentContent d : documents(category)) {
			if (isNew(d)) n++;
		}
		return n;
	}

	/** A copy of a stored document as the server sends it, with its new badge. */
	private static DocumentContent answer(DocumentContent d, boolean withBody) {
		DocumentContent c = new DocumentContent();
		c.id = d.id;
		c.revision = d.revision;
		c.registered = d.registered;
		c.updated = d.updated;
		c.title = d.title;
		c.body = withBody ? d.body : null;
		c.newBadge = isNew(d);
		return c;
	}

	private static NoticeException noAppInfo() {
		return new NoticeException(NoticeException.Type.NOT_FOUND, "no app info");
	}

	private static <T> NoticeCallbackResult<T> down() {
		return new NoticeCallbackResult<T>(null, new NoticeException(NoticeException.Type.NETWORK, "notice server unreachable"));
	}

	private static void show(String what) {
		Log.i(TAG, "show " + what);
		shown.add(what);
	}

	private static <T> void deliver(final LineNoticeCallback<T> callback, final NoticeCallbackResult<T> result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result.isSuccess(), result);
			}
		});
	}
}
