/*
 * Robolectric tests of app start-up and the home screen, built on helpers inherited from AppTest
 * (launchApp, count, preferences, popupAfter, clickPopup). The first test checks that a first
 * launch fills the abbrivations, quiz and VIDEOS counts and stores a positive lastDownloadedTime.
 * It also checks that a second launch copies that stored time into
 * AppConstants.LAST_DOWNLOADED_TIME without changing the counts. The sync test hands
 * SyncAllDataBL.dataDownloaded hand-made QuestionDO and PictureDO lists directly. The rest advance
 * main-Looper time, click home icons and the logout popup, and read the next started activity
 * through Robolectric shadows.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalletia.telugucomedy.businesslayer.SyncAllDataBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.PictureDO;
import com.dalletia.telugucomedy.dataobjects.QuestionDO;
import com.dalletia.telugucomedy.dataobjects.SyncAllDataDO;
import com.dalletia.telugucomedy.utilities.PreferenceUtils;
import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;
import com.facebook.Session;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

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
		// Kept so that the second launch can be shown to add nothing to this count.
		int abbreviations = count("abbrivations");

		// The next start sends the stored time and gets no row twice.
		launchApp();
		assertEquals(syncedTime, AppConstants.LAST_DOWNLOADED_TIME);
		assertEquals(abbreviations, count("abbrivations"));
		assertEquals(15, count("quiz"));
		assertEquals(4, count("VIDEOS"));
		// Strictly greater: the second sync must store a fresh time rather than keep the first
		// one.
		assertTrue(Long.parseLong(preferences().getString("lastDownloadedTime", "0")) > Long.parseLong(syncedTime));
	}

	/**
	 * Fills every text field with the id, so questions differ only by id and status; the sync test
	 * then nulls one field to make a batch fail.
	 */
	private static QuestionDO question(String id, String status) {
		QuestionDO question = new QuestionDO();
		question.question_id = question.question = question.question_pic = id;
		question.answer1 = question.answer2 = question.answer3 = question.answer4 = question.correct_answer = id;
		question.question_status = status;
		return question;
	}

	@Test
	public void syncKeepsTheOldQuestionsOnAFailureAndSavesUpdatesAndPictures() throws Exception {
		launchApp();
		// Built directly, with no network call; each response below is handed to dataDownloaded by
		// hand.
		SyncAllDataBL sync = new SyncAllDataBL(context(), null);
		SyncAllDataDO data = new SyncAllDataDO();
		QuestionDO broken = question("100", "");
		// The null answer4 makes the whole batch throw IllegalArgumentException; the count of 15
		// checked after the catch shows that neither the valid question 101 nor any clearing of
		// old questions took effect.
		broken.answer4 = null;
		data.alQuestions = new ArrayList<QuestionDO>(Arrays.asList(question("101", ""), broken));
		try {
			sync.dataDownloaded(new Response(ServiceMethods.SYNC_SERVICE, false, data));
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(15, count("quiz"));

		// One question with status Update: the count afterwards is 1, so a successful question
		// batch replaces the 15 from launch instead of adding to them.
		data.alQuestions = new ArrayList<QuestionDO>(Arrays.asList(question("101", "Update")));
		PictureDO picture = new PictureDO();
		picture.picture_id = picture.picture_name = "1";
		data.alPictures = new ArrayList<PictureDO>(Arrays.asList(picture));
		sync.dataDownloaded(new Response(ServiceMethods.SYNC_SERVICE, false, data));
		assertEquals(1, count("quiz"));
		assertEquals(1, count("PICTURES"));
	}

	@Test
	public void withoutNetworkHomeOpensAfterTwoSecondsWithoutSync() throws Exception {
		disconnectNetwork();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
		// After 1900 ms nothing has started yet; the next 200 ms (2100 in all) passes the
		// two-second delay, and Home starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// No lastDownloadedTime key and a zero abbrivations count show that no sync ran while
		// offline.
		assertFalse(preferences().contains("lastDownloadedTime"));
		assertEquals(0, count("abbrivations"));
	}

	@Test
	public void homeIconsOpenTheirScreens() throws Exception {
		Home home = launchApp();
		// icons and screens are parallel arrays: the i-th icon must start the i-th screen, and
		// getNextStartedActivity takes intents off the queue in order, so each pass reads the
		// intent of its own click.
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
		// 64206 is Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE; an OK result with an id extra opens
		// the session with user 7.
		session.onActivityResult(home, 64206, Activity.RESULT_OK, new Intent().putExtra("id", "7"));
		Session.setActiveSession(session);
		// Facebook session, Twitter token and login flag are all set before logout, so each one
		// can be checked as cleared.
		new PreferenceUtils(home).storeAccessToken(new AccessToken("token", "secret"), "user1");

		// The first popup only asks for confirmation; the logout itself happens after btnPositive
		// is clicked.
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
		// With nobody logged in, the same icon shows you_are_not_login instead, and its positive
		// button leads to Login.
		String message = popupAfter(click(home.findViewById(R.id.ivLogout)));
		assertEquals(home.getString(R.string.you_are_not_login), message);
		clickPopup(R.id.btnPositive);
		assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
