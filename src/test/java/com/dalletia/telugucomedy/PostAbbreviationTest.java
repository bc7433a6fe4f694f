/*
 * Checks posting an abbreviation and the top-submitters list against the stub server. openPost
 * goes from Home to Abbrivations to AddAbbrivations, and fill sets all four fields and returns the
 * abbreviation so a test can look it up later. Posting is checked for empty fields, the sign-in
 * detour when logged out, a server error and no network, each by the popup it raises. A successful
 * post is confirmed by launching the app again and finding the row that the sync stored. The
 * top-submitters tests check order, capitalised names and the scaled picture, and feed Response
 * objects in directly for the empty and error cases.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.telugucomedy.dataaccess.DbHelper;
import com.dalletia.telugucomedy.dataobjects.TopSubmittersDO;
import com.dalletia.telugucomedy.handlers.BaseHandler;
import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.webaccess.ServiceMethods;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PostAbbreviationTest extends AppTest {

	private static AddAbbrivations openPost() throws Exception {
		Abbrivations abbrivations = open(launchApp(), R.id.ivAbbrivations, Abbrivations.class);
		// The ivDone view on Abbrivations opens the post screen.
		return open(abbrivations, R.id.ivDone, AddAbbrivations.class);
	}

	private static String fill(AddAbbrivations post, String abbreviation, String description) {
		((EditText) post.findViewById(R.id.etAbbreviation)).setText(abbreviation);
		((EditText) post.findViewById(R.id.etDescription)).setText(description);
		((EditText) post.findViewById(R.id.etMovieName)).setText("Test Movie");
		((EditText) post.findViewById(R.id.etMovieActors)).setText("Test Actor");
		return abbreviation;
	}

	@Test
	public void emptyAbbreviationOrDescriptionWarns() throws Exception {
		AddAbbrivations post = openPost();
		// Logged in, so the empty-field check is what the popup reports.
		logIn("1");
		fill(post, "", "Something");
		String expected = post.getString(R.string.enter_alldeatils);
		assertEquals(expected, popupAfter(click(post.findViewById(R.id.btnPost))));
		// Leaving either field empty gives the same message.
		fill(post, "ABC", "");
		assertEquals(expected, popupAfter(click(post.findViewById(R.id.btnPost))));
	}

	@Test
	public void loggedOutSignsInFirstThenPostsAndTheNextSyncBringsIt() throws Exception {
		final AddAbbrivations post = openPost();
		// nanoTime makes the abbreviation unique, so the later lookup finds this post and not one
		// from an earlier run.
		String abbreviation = fill(post, "T" + System.nanoTime(), "Test Description");
		// With no login stored, Post starts Submit for a result instead of posting.
		final ShadowActivity.IntentForResult signIn = startedForResult(post, click(post.findViewById(R.id.btnPost)));
		assertEquals(Submit.class.getName(), signIn.intent.getComponent().getClassName());

		// Submit signs the user in and answers RESULT_OK; the post then goes out at once.
		logIn("2");
		String message = popupAfter(new Runnable() {
			public void run() {
				shadowOf(post).receiveResult(signIn.intent, Activity.RESULT_OK, null);
			}
		});
		assertEquals("Abbreviation posted successfully.", message);
		// The fields are cleared only after success; the error tests show them kept.
		assertEquals("", text(post, R.id.etAbbreviation));
		assertEquals("", text(post, R.id.etDescription));

		// Launching again runs the splash sync, which brings the server's abbreviations into the
		// database.
		launchApp();
		Cursor cursor = new DbHelper(context()).getReadableDatabase()
				.rawQuery("SELECT mDesc, mAuthor FROM abbrivations WHERE mAbbrivation = ?", new String[] { abbreviation });
		assertTrue(cursor.moveToFirst());
		assertEquals("Test Description", cursor.getString(0));
		// The author comes from the server's record for user 2, not from anything typed here.
		assertEquals("sita devi", cursor.getString(1));
		cursor.close();
	}

	@Test
	public void serverErrorKeepsTheFields() throws Exception {
		AddAbbrivations post = openPost();
		// The server rejects this user id, and its error text is what the popup shows.
		logIn("999");
		fill(post, "ERR", "Kept");
		assertEquals("Please login to post an abbreviation.", popupAfter(click(post.findViewById(R.id.btnPost))));
		assertEquals("ERR", text(post, R.id.etAbbreviation));
		assertEquals("Kept", text(post, R.id.etDescription));
	}

	@Test
	public void withoutNetworkPostWarns() throws Exception {
		AddAbbrivations post = openPost();
		logIn("1");
		fill(post, "NET", "Down");
		// Disconnecting after filling but before the click shows that the network check happens
		// when posting.
		disconnectNetwork();
		assertEquals(post.getString(R.string.network_not_available), popupAfter(click(post.findViewById(R.id.btnPost))));
		assertEquals("NET", text(post, R.id.etAbbreviation));
	}

	@Test
	public void topSubmittersShowTheServersUsersInOrder() throws Exception {
		final TopSubmiters top = open(openPost(), R.id.ivDone, TopSubmiters.class);
		final ListView list = (ListView) top.findViewById(android.R.id.list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for at least three rows, so the order check compares more than one pair.
				return list.getAdapter().getCount() >= 3;
			}
		});
		// Counts must not rise from row to row, and MAX_VALUE lets the first row pass.
		int previous = Integer.MAX_VALUE;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
			// Each name must start with a capital letter; the name itself is the failure message.
			assertTrue(name, Character.isUpperCase(name.charAt(0)));
			int count = Integer.parseInt(((TextView) row.findViewById(R.id.tvNoofSubmissions)).getText().toString());
			assertTrue(count <= previous);
			previous = count;
		}
		// The picture address is on the stub server, which shows the row came from it.
		assertTrue(((TopSubmittersDO) list.getAdapter().getView(0, null, list).getTag()).user_pic.startsWith(SERVER));
		final ImageView picture = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.ivProfileIcon);
		// The server's picture, scaled to the row's 70 px width, replaces the avatar placeholder.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 70);
	}

	@Test
	public void topSubmittersShowTheEmptyLabelOrTheServersError() throws Exception {
		final TopSubmiters top = open(openPost(), R.id.ivDone, TopSubmiters.class);
		// A successful response with an empty list shows the empty label and hides the list.
		top.dataRetreived(new Response(ServiceMethods.GET_TOP_SUBMITTERS, false, new ArrayList<TopSubmittersDO>()));
		assertEquals(View.VISIBLE, top.findViewById(R.id.emptylist).getVisibility());
		assertEquals(View.GONE, top.findViewById(android.R.id.list).getVisibility());
		// An error response shows its message text in a popup.
		assertEquals("Service unavailable", popupAfter(new Runnable() {
			public void run() {
				top.dataRetreived(new Response(ServiceMethods.GET_TOP_SUBMITTERS, true, "Service unavailable"));
			}
		}));
		// An answer without the users list is an error, not an empty success.
		BaseHandler handler = BaseHandler.getHandler(ServiceMethods.GET_TOP_SUBMITTERS);
		handler.parse(new ByteArrayInputStream("{}".getBytes()));
		assertFalse(handler.getExecutionStatus());
	}
}
