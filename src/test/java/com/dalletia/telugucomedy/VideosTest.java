/*
 * Robolectric tests of the Videos list and of OpenYouTubePlayerActivity, using the same AppTest
 * helpers. The private helpers find views by position: the list is the first child of llMiddle,
 * and the VideoView is the first child of the first child of the content view, so a layout change
 * there breaks them. openVideos opens the screen from the home icon and waits for at least one row
 * before returning. The tests cover row titles and thumbnail tags, the hidden list when offline,
 * the intent and stream that a tapped row leads to, an unknown video id, and the offline warning.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalletia.telugucomedy.dataobjects.VideoDO;
import com.dalletia.telugucomedy.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VideosTest extends AppTest {

	private static ListView videoList(Videos videos) {
		return (ListView) ((ViewGroup) videos.findViewById(R.id.llMiddle)).getChildAt(0);
	}

	private static Videos openVideos() throws Exception {
		final Videos videos = open(launchApp(), R.id.ivVideos, Videos.class);
		waitFor(() -> videoList(videos).getAdapter().getCount() > 0);
		return videos;
	}

	private static VideoView videoView(OpenYouTubePlayerActivity player) {
		return (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void listShowsOneRowPerSyncedVideo() throws Exception {
		ListView list = videoList(openVideos());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_video_title)).getText().toString());
		assertEquals(new HashSet<String>(Arrays.asList("Brahmanandam best comedy scenes", "Ali comedy collection",
				"Sunil hilarious moments", "Kovai Sarala comedy")), new HashSet<String>(names));
		// The set comparison ignores order; this size check then rules out duplicate rows.
		assertEquals(4, names.size());
		View row = list.getAdapter().getView(0, null, list);
		// The thumbnail view's tag holds the URL built from that row's YouTube id.
		assertEquals("http://i.ytimg.com/vi/" + ((VideoDO) list.getAdapter().getItem(0)).video_ytubeid + "/default.jpg",
				row.findViewById(R.id.thumnail_image).getTag());
	}

	@Test
	public void emptyTableHidesTheList() throws Exception {
		// Offline before launch, no sync runs, so the list has nothing to show and must end up
		// GONE.
		disconnectNetwork();
		final Videos videos = open(launchApp(), R.id.ivVideos, Videos.class);
		waitFor(() -> videoList(videos).getVisibility() == View.GONE);
	}

	@Test
	public void tappedRowPlaysThatVideosStream() throws Exception {
		Videos videos = openVideos();
		ListView list = videoList(videos);
		String id = ((VideoDO) list.getAdapter().getItem(2)).video_ytubeid;
		// Row 2 is used so that the check cannot pass by only handling the first item.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent intent = shadowOf(videos).getNextStartedActivity();
		assertEquals(Uri.parse("ytv://" + id), intent.getData());
		assertEquals(id, intent.getStringExtra("videoid"));

		final OpenYouTubePlayerActivity player = start(OpenYouTubePlayerActivity.class, intent);
		// The stand-in lists a WebM stream first; the first playable one is MP4 itag 18.
		waitFor(() -> shadowOf(videoView(player)).getVideoURIString() != null);
		assertEquals(SERVER + "/videos/" + id + "/18.mp4", shadowOf(videoView(player)).getVideoURIString());
		assertFalse(player.isFinishing());
	}

	@Test
	public void unknownVideoShowsAMessageAndCloses() throws Exception {
		final OpenYouTubePlayerActivity player = start(OpenYouTubePlayerActivity.class,
				new Intent(null, Uri.parse("ytv://NoSuchVideo"), context(), OpenYouTubePlayerActivity.class));
		waitFor(() -> player.isFinishing());
		assertEquals("Unable to play this video.", ShadowToast.getTextOfLatestToast());
		// No URI was ever set on the VideoView before the activity finished.
		assertNull(shadowOf(videoView(player)).getVideoURIString());
	}

	@Test
	public void withoutNetworkPlayWarns() throws Exception {
		Videos videos = openVideos();
		ListView list = videoList(videos);
		// The network is cut only after the list has loaded, so rows exist but a tap must warn
		// instead of starting the player.
		disconnectNetwork();
		assertEquals(videos.getString(R.string.network_not_available),
				popupAfter(() -> list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0)));
		assertNull(shadowOf(videos).getNextStartedActivity());
	}
}
