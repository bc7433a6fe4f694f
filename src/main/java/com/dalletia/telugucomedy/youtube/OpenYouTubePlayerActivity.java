/*
 * Plays a YouTube video full screen in a VideoView. onCreate builds the view and takes the id from
 * the intent data. A worker thread then fetches the video-info page, picks a stream URL and hands
 * it back on the UI thread. There playback starts, or a toast is shown and the activity finishes.
 * getStreamUrl maps each stream's itag to its URL, then walks fmt_list in the service's order and
 * returns the first entry that is in PLAYABLE_FORMATS and has a URL. Any exception ends in null.
 */
package com.dalletia.telugucomedy.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.webaccess.HttpHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Plays the YouTube video named by the intent's data, "ytv://ID". The video-info service lists the
 * video's streams ("fmt_list" of "itag/..." entries and "url_encoded_fmt_stream_map"); the first
 * stream in a format a VideoView can play is played full screen.
 */
public class OpenYouTubePlayerActivity extends Activity {

	/**
	 * Read once when the class loads; setting this system property before then points the player
	 * at another service.
	 */
	private static final String VIDEO_INFO_URL = System.getProperty("youtube.videoinfo",
			"http://www.youtube.com/get_video_info");
	private static final String SCHEME_PREFIX = "ytv://";
	/** MP4 360p, MP4 720p and 3GP 240p and 144p. */
	private static final List<Format> PLAYABLE_FORMATS = Arrays.asList(new Format(18), new Format(22),
			new Format(36), new Format(17));

	private VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout frame = new FrameLayout(this);
		mVideoView = new VideoView(this);
		mVideoView.setMediaController(new MediaController(this));
		frame.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(frame);

		final VideoId videoId = new VideoId(getIntent().getDataString().substring(SCHEME_PREFIX.length()));
		new Thread() {
			@Override
			public void run() {
				final String streamUrl = getStreamUrl(videoId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (streamUrl == null) {
							Toast.makeText(OpenYouTubePlayerActivity.this, "Unable to play this video.",
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							mVideoView.setVideoURI(Uri.parse(streamUrl));
							mVideoView.start();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * The URL of the first playable stream of the video, or null when the service has none or
	 * can't be reached.
	 */
	private String getStreamUrl(VideoId videoId) {
		try {
			Map<String, String> info = parseQuery(
					new Scanner(HttpHelper.getInputStreamFromOtherUrl(VIDEO_INFO_URL + "?video_id="
							+ Uri.encode(videoId.getId())), "UTF-8").useDelimiter("\\A").next());
			// Any status but "ok", a missing one included, logs the reason and gives null.
			if (!"ok".equals(info.get("status"))) {
				LogUtils.error("OpenYouTubePlayerActivity", "Video info refused: " + info.get("reason"));
				return null;
			}
			Map<Integer, String> streamUrls = new HashMap<Integer, String>();
			for (String stream : info.get("url_encoded_fmt_stream_map").split(",")) {
				Map<String, String> streamInfo = parseQuery(stream);
				// Keyed by itag so that fmt_list entries can be matched to URLs; a later stream
				// with the same itag replaces an earlier one.
				streamUrls.put(Integer.parseInt(streamInfo.get("itag")), streamInfo.get("url"));
			}
			for (String formatString : info.get("fmt_list").split(",")) {
				Format format = new Format(formatString);
				String streamUrl = streamUrls.get(format.getId());
				// Entries are tried in fmt_list order, not in the order of PLAYABLE_FORMATS. If
				// fmt_list names 22 before 18 and both pass, the URL for 22 is returned.
				if (PLAYABLE_FORMATS.contains(format) && streamUrl != null)
					return streamUrl;
			}
		} catch (Exception e) {
			LogUtils.error("OpenYouTubePlayerActivity", "Error while getting video info: " + e.toString());
		}
		return null;
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int index = pair.indexOf('=');
			// index > 0 skips pairs with no '=' and pairs with an empty name; values are
			// URL-decoded and names are not.
			if (index > 0)
				values.put(pair.substring(0, index), Uri.decode(pair.substring(index + 1)));
		}
		return values;
	}
}
