/*
 * Stand-in for the LINE SDK's API client. The server side is the static state below plus who is signed in
 * (LineAuthManager.signedIn). Answers are computed from it and reach the listener later on the main looper;
 * a failure comes with no response object. Pages start at 1 and `total` is the whole list's size.
 */
package jp.line.android.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.line.android.sdk.exception.LineSdkApiException;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.model.PostEventResult;
import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.User;
import jp.line.android.sdk.model.Users;

public class ApiClient {
	/** An event that postEvent delivered. */
	public static class Event {
		public final String fromMid;
		public final String[] toMids;
		public final int channelId;
		public final String eventType;
		public final Map<String, Object> content;

		Event(String fromMid, String[] toMids, int channelId, String eventType, Map<String, Object> content) {
			this.fromMid = fromMid;
			this.toMids = toMids;
			this.channelId = channelId;
			this.eventType = eventType;
			this.content = content;
		}
	}

	/** The signed-in account's friends, and those of them in this game's channel (also friends). */
	public static List<User> friends = new ArrayList<User>();
	public static List<User> sameChannelFriends = new ArrayList<User>();
	/** Events delivered by postEvent, in order. */
	public static final List<Event> postedEvents = Collections.synchronizedList(new ArrayList<Event>());

	public void getMyProfile(ApiRequestFutureListener<Profile> listener) {
		Profile me = LineAuthManager.signedIn;
		if (me == null) {
			deliver(listener, FutureStatus.FAILED, null, notSignedIn());
		} else {
			deliver(listener, FutureStatus.SUCCESS, me, null);
		}
	}

	public void getFriends(String[] mids, ApiRequestFutureListener<Users> listener) {
		if (LineAuthManager.signedIn == null) {
			deliver(listener, FutureStatus.FAILED, null, notSignedIn());
			return;
		}
		// Mids that are no friend are left out.
		List<User> found = new ArrayList<User>();
		for (String mid : mids) {
			User u = findFriend(mid);
			if (u != null)
				found.add(u);
		}
		deliver(listener, FutureStatus.SUCCESS, new Users(found, found.size()), null);
	}

	public void getFriends(int start, int display, ApiRequestFutureListener<Users> listener) {
		page(friends, start, display, listener);
	}

	public void getSameChannelFriend(int start, int display, ApiRequestFutureListener<Users> listener) {
		page(sameChannelFriends, start, display, listener);
	}

	public void postEvent(String[] toMids, int channelId, String eventType, Map<String, Object> content,
			Map<String, Object> push, ApiRequestFutureListener<PostEventResult> listener) {
		Profile me = LineAuthManager.signedIn;
		if (me == null) {
			deliver(listener, FutureStatus.FAILED, null, notSignedIn());
			return;
		}
		for (String mid : toMids) {
			if (findFriend(mid) == null) {
				deliver(listener, FutureStatus.FAILED, null,
						new LineSdkApiException(400, 404, "No such friend: " + mid));
				return;
			}
		}
		postedEvents.add(new Event(me.mid, toMids.clone(), channelId, eventType, content));
		deliver(listener, FutureStatus.SUCCESS, new PostEventResult(toMids.length), null);
	}

	private static void page(List<User> list, int start, int display, ApiRequestFutureListener<Users> listener) {
		if (LineAuthManager.signedIn == null) {
			deliver(listener, FutureStatus.FAILED, null, notSignedIn());
			return;
		}
		int from = Math.min(Math.max(start - 1, 0), list.size());
		int to = Math.min(from + Math.max(display, 0), list.size());
		deliver(listener, FutureStatus.SUCCESS, new Users(new ArrayList<User>(list.subList(from, to)), list.size()), null);
	}

	private static User findFriend(String mid) {
		for (User u : friends)
			if (u.mid.equals(mid))
				return u;
		for (User u : sameChannelFriends)
			if (u.mid.equals(mid))
				return u;
		return null;
	}

	private static LineSdkApiException notSignedIn() {
		return new LineSdkApiException(401, 401, "Not signed in");
	}

	private static <T> void deliver(final ApiRequestFutureListener<T> listener, FutureStatus status, T response,
			Throwable cause) {
		final ApiRequestFuture<T> future = new ApiRequestFuture<T>(status, response, cause);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.requestComplete(future);
			}
		});
	}
}
