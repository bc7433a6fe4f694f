package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.PreferenceUtils;
import com.facebook.Session;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import twitter4j.auth.AccessToken;

public class StartTest extends AppTest {

	@Test
	public void startSyncsTheServerDataAndOpensHome() throws Exception {
		launchApp();
		assertTrue(count("abbrivations") >= 6);
		assertEquals(15, count("quiz"));
		assertEquals(4, count("VIDEOS"));
		String syncedTime = preferences().getString("lastDownloadedTime", "0");
		assertTrue(Long.parseLong(syncedTime) > 0);
		int abbreviations = count("abbrivations");

		// The next start sends the stored time and gets no row twice.
		launchApp();
		assertEquals(syncedTime, AppConstants.LAST_DOWNLOADED_TIME);
		assertEquals(abbreviations, count("abbrivations"));
		assertEquals(15, count("quiz"));
		assertEquals(4, count("VIDEOS"));
		assertTrue(Long.parseLong(preferences().getString("lastDownloadedTime", "0")) > Long.parseLong(syncedTime));
	}

	@Test
	public void withoutNetworkHomeOpensAfterTwoSecondsWithoutSync() throws Exception {
		disconnectNetwork();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertFalse(preferences().contains("lastDownloadedTime"));
		assertEquals(0, count("abbrivations"));
	}

	@Test
	public void homeIconsOpenTheirScreens() throws Exception {
		Home home = launchApp();
		int[] icons = { R.id.ivAbbrivations, R.id.ivPics, R.id.ivVideos, R.id.ivQuiz, R.id.ivInfo };
		Class<?>[] screens = { Abbrivations.class, Pictures.class, Videos.class, Quiz.class, Information.class };
		for (int i = 0; i < icons.length; i++) {
			home.findViewById(icons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void logoutClearsFacebookTwitterAndLoginState() throws Exception {
		Home home = launchApp();
		logIn("1");
		Session session = new Session(home);
		session.onActivityResult(home, 64206, Activity.RESULT_OK, new Intent().putExtra("id", "7"));
		Session.setActiveSession(session);
		new PreferenceUtils(home).storeAccessToken(new AccessToken("token", "secret"), "user1");

		String message = popupAfter(click(home.findViewById(R.id.ivLogout)));
		assertEquals(home.getString(R.string.are_you_sure_you_want_to_logout), message);
		clickPopup(R.id.btnPositive);
		assertTrue(session.isClosed());
		assertNull(new PreferenceUtils(home).getAccessToken());
		assertFalse(preferences().contains("isLoginorNot"));
		assertFalse(preferences().contains("Userid"));
	}

	@Test
	public void logoutWhenLoggedOutOffersLogin() throws Exception {
		Home home = launchApp();
		String message = popupAfter(click(home.findViewById(R.id.ivLogout)));
		assertEquals(home.getString(R.string.you_are_not_login), message);
		clickPopup(R.id.btnPositive);
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
