/*
 * Robolectric tests for the abbreviations list, its search and the details screen with SMS, mail,
 * Facebook and Twitter sharing. Each test starts from the home screen through the AppTest helpers.
 * It polls with waitFor for work done on other threads, and reads results from views, started
 * intents and the latest toast or dialog. The Twitter test plays the browser's part of OAuth
 * itself: it opens the page the WebView was told to load, reads the redirect, and hands that
 * address to the WebView client.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AbbreviationsTest extends AppTest {

	/**
	 * Each row is built through the adapter's getView and its tvTitle is read, so the list
	 * reflects whatever filter the adapter currently applies.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
		return titles;
	}

	/**
	 * The list fills asynchronously, so this waits until the adapter has at least one row.
	 */
	private static Abbrivations openList() throws Exception {
		final Abbrivations abbrivations = open(launchApp(), R.id.ivAbbrivations, Abbrivations.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) abbrivations.findViewById(android.R.id.list)).getAdapter().getCount() > 0;
			}
		});
		return abbrivations;
	}

	private static AbbrivationsDetails openDetails(String title) throws Exception {
		Abbrivations abbrivations = openList();
		ListView list = (ListView) abbrivations.findViewById(android.R.id.list);
		// The row is looked up by its title, so the test does not depend on the list's order.
		int position = titles(list).indexOf(title);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		Intent intent = shadowOf(abbrivations).getNextStartedActivity();
		// assertSame requires the row's tag and the obj extra to be the same object, not equal
		// copies.
		assertSame(row.getTag(), intent.getSerializableExtra("obj"));
		return start(AbbrivationsDetails.class, intent);
	}

	@Test
	public void listShowsTheSyncedAbbreviations() throws Exception {
		Abbrivations abbrivations = openList();
		ListView list = (ListView) abbrivations.findViewById(android.R.id.list);
		// The adapter must hold exactly as many rows as count reports for the abbrivations table,
		// so no row is dropped or duplicated.
		assertEquals(count("abbrivations"), list.getAdapter().getCount());
		assertTrue(titles(list).containsAll(java.util.Arrays.asList("MBBS", "CID", "PhD", "NRI", "SMS", "VIP")));
		assertEquals(View.GONE, abbrivations.findViewById(R.id.emptylist).getVisibility());
	}

	@Test
	public void emptyTableShowsTheEmptyLabel() throws Exception {
		// The network is cut before launch, so the list gets no rows; the empty label must appear
		// and the list must be hidden.
		disconnectNetwork();
		final Abbrivations abbrivations = open(launchApp(), R.id.ivAbbrivations, Abbrivations.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return abbrivations.findViewById(R.id.emptylist).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, abbrivations.findViewById(android.R.id.list).getVisibility());
	}

	@Test
	public void searchKeepsTitlesStartingWithThePrefix() throws Exception {
		Abbrivations abbrivations = openList();
		ListView list = (ListView) abbrivations.findViewById(android.R.id.list);
		EditText search = (EditText) abbrivations.findViewById(R.id.edittextsearch);
		int all = list.getAdapter().getCount();
		// The home button toggles the search box: the first click shows it and the second hides
		// it.
		abbrivations.findViewById(R.id.ivHome).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());

		search.setText("p");
		// A lower-case prefix must match capitalised titles, so the match ignores case; here only
		// PhD is left.
		assertEquals(new HashSet<String>(java.util.Arrays.asList("PhD")), new HashSet<String>(titles(list)));
		search.setText("S");
		// MBBS contains an S but does not start with one, so its absence shows the filter matches
		// prefixes, not substrings.
		for (String title : titles(list))
			assertTrue(title, title.toLowerCase().startsWith("s"));
		assertTrue(titles(list).contains("SMS"));
		assertFalse(titles(list).contains("MBBS"));
		// Clearing the text must bring back every row.
		search.setText("");
		assertEquals(all, list.getAdapter().getCount());
		abbrivations.findViewById(R.id.ivHome).performClick();
		assertEquals(View.GONE, search.getVisibility());
	}

	@Test
	public void detailsShowTheItemAndShareBySmsAndMail() throws Exception {
		AbbrivationsDetails details = openDetails("CID");
		assertEquals(": CID", text(details, R.id.tvMovie_abrevation));
		assertEquals("Comedy In Dialogues", text(details, R.id.tvMovie_desc));
		assertEquals(": Ali", text(details, R.id.tvMovie_actors));
		assertEquals(": Jokes Unlimited", text(details, R.id.tvMovie_name));
		assertEquals(": ravi kumar", text(details, R.id.tvEmp_name));
		// Each share button must have a width and fit fully inside the root view horizontally, so
		// none is pushed off the screen.
		for (int id : new int[] { R.id.ivSmsBtn, R.id.ivFacebookBtn, R.id.ivTwitterBtn, R.id.ivGmailBtn }) {
			View button = details.findViewById(id);
			int[] at = new int[2];
			button.getLocationOnScreen(at);
			assertTrue("share button off the screen", button.getWidth() > 0 && at[0] >= 0
					&& at[0] + button.getWidth() <= button.getRootView().getWidth());
		}

		details.findViewById(R.id.ivSmsBtn).performClick();
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("CID\nComedy In Dialogues", sms.getStringExtra("sms_body"));
		// With activity checking on, Robolectric finds no app for the SMS intent, so the screen
		// must fall back to a toast. Checking is turned off again so later intents are only
		// recorded.
		shadowOf(details.getApplication()).checkActivities(true);
		details.findViewById(R.id.ivSmsBtn).performClick();
		assertEquals("No app found to send SMS", ShadowToast.getTextOfLatestToast());
		shadowOf(details.getApplication()).checkActivities(false);

		details.findViewById(R.id.ivGmailBtn).performClick();
		// Mail goes through a chooser that wraps an ACTION_SEND intent carrying the same text as
		// the SMS.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("CID\nComedy In Dialogues", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void withoutNetworkFacebookTwitterAndMailWarn() throws Exception {
		AbbrivationsDetails details = openDetails("VIP");
		// The network is cut after the details open, so each button must check connectivity when
		// it is tapped.
		disconnectNetwork();
		for (int id : new int[] { R.id.ivFacebookBtn, R.id.ivTwitterBtn, R.id.ivGmailBtn }) {
			assertEquals(details.getString(R.string.network_not_available), popupAfter(click(details.findViewById(id))));
			// Besides the popup, no activity may be started while offline.
			assertNull(shadowOf(details).getNextStartedActivity());
		}
	}

	@Test
	public void facebookSignsInThenPostsToTheFeed() throws Exception {
		AbbrivationsDetails details = openDetails("NRI");
		// With no saved session, the first tap starts the Facebook login for a result.
		Intent signIn = startedForResult(details, click(details.findViewById(R.id.ivFacebookBtn))).intent;
		assertEquals("com.facebook.LoginActivity", signIn.getComponent().getClassName());
		// This returns a successful sign-in with an id, a name and an email; idle lets the post
		// that follows finish.
		shadowOf(details).receiveResult(signIn, Activity.RESULT_OK,
				new Intent().putExtra("id", "42").putExtra("name", "Ravi").putExtra("email", "ravi@example.com"));
		idle();
		assertEquals("Posted successfully.", ShadowToast.getTextOfLatestToast());

		// Signed in, the next share posts at once.
		ShadowToast.reset();
		// A null here means the second tap started nothing for a result, because the session is
		// reused.
		assertNull(startedForResult(details, click(details.findViewById(R.id.ivFacebookBtn))));
		assertEquals("Posted successfully.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookSignInWithoutUserFails() throws Exception {
		AbbrivationsDetails details = openDetails("NRI");
		Intent signIn = startedForResult(details, click(details.findViewById(R.id.ivFacebookBtn))).intent;
		// An OK result with no user data must still count as a failed sign-in.
		shadowOf(details).receiveResult(signIn, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("Authentication failed, please try again.", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The composer is told apart from the sign-in dialog by its etMsg field; the helper returns
	 * the composer's send button.
	 */
	private static View waitForTweetDialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.etMsg) != null;
			}
		});
		return ShadowDialog.getLatestDialog().findViewById(R.id.btnSendTweet);
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void twitterAuthorizesThenTweetsAndRefusesADuplicate() throws Exception {
		AbbrivationsDetails details = openDetails("SMS");
		details.findViewById(R.id.ivTwitterBtn).performClick();
		// The first dialog is the sign-in WebView, which has no etMsg.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null
						&& ShadowDialog.getLatestDialog().findViewById(R.id.etMsg) == null
						&& ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The browser's part: open the authorization page and follow it to the callback.
		WebView webView = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the Location header, the callback that carries the
		// verifier, can be read.
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		page.disconnect();
		assertTrue(callback, callback.startsWith("twitterapp://connect?"));
		// The client must claim the callback by returning true, which starts the token exchange.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback));

		View send = waitForTweetDialog();
		EditText message = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etMsg);
		// The composer opens prefilled with the abbreviation and its description on two lines.
		assertEquals("SMS\nSarada Maata Saradaga", message.getText().toString());
		// The timestamp makes the text unique, so the first post cannot clash with an earlier run.
		message.setText("Tweet " + System.nanoTime());
		String tweet = message.getText().toString();
		send.performClick();
		waitForToast("Posted successfully.");

		// The token is kept: the next share tweets at once, and the same text is a duplicate.
		details.findViewById(R.id.ivTwitterBtn).performClick();
		send = waitForTweetDialog();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etMsg)).setText(tweet);
		send.performClick();
		waitForToast("Posting failed because of duplicate message.");
	}

	@Test
	public void emptyTweetIsRefused() throws Exception {
		AbbrivationsDetails details = openDetails("SMS");
		// A stored token skips the sign-in, so the composer opens straight away.
		new com.dalletia.telugucomedy.utilities.PreferenceUtils(details)
				.storeAccessToken(new twitter4j.auth.AccessToken("token", "secret"), "user");
		details.findViewById(R.id.ivTwitterBtn).performClick();
		View send = waitForTweetDialog();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etMsg)).setText("");
		send.performClick();
		// idle runs the posted work so the refusal toast can appear.
		idle();
		assertEquals("Provide message", ShadowToast.getTextOfLatestToast());
	}
}
