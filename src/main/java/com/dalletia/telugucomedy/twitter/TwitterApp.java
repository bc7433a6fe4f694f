/*
 * Signs the user in to Twitter and posts statuses through twitter4j. authorize fetches a request
 * token on a worker thread and shows the authorization page in a WebView dialog on the UI thread.
 * The WebView client catches the redirect to the callback URL, and another worker thread exchanges
 * the verifier for an access token. That token is stored through PreferenceUtils, and the listener
 * is told on the UI thread. The request token is held in a field between these steps, and a saved
 * token is loaded in the constructor, so a user who is already signed in can post at once.
 */
package com.dalletia.telugucomedy.twitter;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.controls.CustomDialog;
import com.dalletia.telugucomedy.utilities.PreferenceUtils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in (OAuth through twitter4j, the authorization page shown in a WebView dialog) and
 * status updates. The access token is kept through PreferenceUtils.
 */
public class TwitterApp {

	/**
	 * The authorization page redirects here once access is allowed; the WebView client intercepts
	 * this address instead of loading it.
	 */
	private static final String CALLBACK_URL = "twitterapp://connect";

	private Activity context;
	private Twitter mTwitter;
	private PreferenceUtils mSession;
	private RequestToken mRequestToken;
	private TwDialogListener mListener;

	public interface TwDialogListener {
		public void onComplete(String value);

		public void onError(String value);
	}

	public TwitterApp(Activity context) {
		this.context = context;
		mSession = new PreferenceUtils(context);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(AppConstants.TWITTER_CONSUMER_KEY, AppConstants.TWITTER_CONSUMER_SECRET_KEY);
		// With no stored token this passes null, and the client stays without a user token until
		// authorize completes.
		mTwitter.setOAuthAccessToken(mSession.getAccessToken());
		// Logout resets the token of the latest instance through this field.
		AppConstants.mTwitter = this;
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSession.getAccessToken() != null;
	}

	public void resetAccessToken() {
		mSession.resetAccessToken();
		// Clears both the stored pair and the token in the live client, so hasAccessToken turns
		// false and later posts carry no user token.
		mTwitter.setOAuthAccessToken(null);
	}

	/**
	 * Posts a status; throws on any failure, such as a duplicate status.
	 */
	public void updateStatus(String status) throws Exception {
		mTwitter.updateStatus(status);
	}

	/**
	 * Gets a request token, shows its authorization page, and on the callback exchanges the
	 * verifier for the access token. The listener gets onComplete or onError on the UI thread.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					final String authorizationURL = mRequestToken.getAuthorizationURL();
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoginDialog(authorizationURL);
						}
					});
				} catch (Exception e) {
					postError(e);
				}
			}
		}.start();
	}

	private void showLoginDialog(String url) {
		WebView webView = new WebView(context);
		// The dialog is the display width less 30 pixels wide and fills the screen's height.
		final CustomDialog dialog = new CustomDialog(context, webView, AppConstants.DEVICE_DISPLAY_WIDTH - 30,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other address, such as the sign-in pages, loads in the WebView as usual.
				if (!url.startsWith(CALLBACK_URL))
					return false;
				dialog.dismiss();
				// The verifier is the callback's oauth_verifier query parameter. It is exchanged
				// on a worker thread because the exchange is a network call.
				processVerifier(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
		});
		webView.loadUrl(url);
		dialog.show();
	}

	private void processVerifier(final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					mSession.storeAccessToken(accessToken, accessToken.getScreenName());
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// mListener is used without a null check, so setListener must be
							// called before authorize.
							mListener.onComplete(accessToken.getScreenName());
						}
					});
				} catch (Exception e) {
					postError(e);
				}
			}
		}.start();
	}

	private void postError(final Exception e) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mListener.onError(e.getMessage());
			}
		});
	}
}
