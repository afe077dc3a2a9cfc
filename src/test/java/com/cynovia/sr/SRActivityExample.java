package com.cynovia.sr;

import com.unity3d.player.UnityPlayer;

import jp.naver.common.android.notice.LineNotice;
import jp.naver.common.android.notice.appinfo.dto.AppInfoData;
import jp.naver.common.android.notice.notification.model.NotificationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part and no more: starts the game's activity, sets what the LINE app and the servers
 * hold, calls the manager as the game's Unity scripts would and prints every message Unity gets.
 * Run it with: mvn -q test -Dtest=SRActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class SRActivityExample extends GameTestBase {
	@Test
	public void play() {
		AppInfoData appInfo = new AppInfoData();
		appInfo.version = "1.0.3";
		appInfo.marketAppLink = "market://details?id=com.linecorp.LGTM";
		appInfo.extras.put("proxyServerIP", server.url());
		LineNotice.serverAppInfo = appInfo;
		NotificationData notice = new NotificationData();
		notice.id = 1;
		notice.title = "Welcome";
		notice.open = System.currentTimeMillis() - 1000;
		notice.close = System.currentTimeMillis() + 86400000L;
		LineNotice.serverNotices.add(notice);

		startGame();
		manager.requestAppInfo();
		awaitMessage("TitleMain.onAppInfoSuccess");
		manager.login();
		awaitMessage("TitleMain.onLoginComplete");
		manager.localUser(true);
		awaitMessage("TitleMain.onLocalUserComplete");
		manager.friends(true);
		awaitMessage("TitleMain.onFriendsComplete");
		manager.showNotice();
		awaitMessage("LineUtil.onShowNotice");

		for (String message : UnityPlayer.messages) {
			System.out.println("Unity <- " + message);
		}
	}
}
