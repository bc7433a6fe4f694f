/*
 * Sign-in screen that offers Facebook login or the app's own Login screen. The Facebook path makes
 * sure there is an active session, authorizing first if needed. It then fetches the Graph user,
 * downloads the profile picture into the cache directory, and hands name, email and picture path
 * to UserBL. dataRetreived saves the login flag and user id in the TELUGUCOMEDY preferences and
 * closes with RESULT_OK, or shows the server's message in a warning dialog.
 */
package com.dalletia.telugucomedy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.UserBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.webaccess.HttpHelper;
import com.dalletia.telugucomedy.webaccess.ServiceURLs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Submit extends Base implements BL2PLDataListener {

	private Button btnFacebook, btnLogin;
	private ImageView ivClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit);

		btnFacebook = (Button) findViewById(R.id.btnFacebook);
		btnLogin = (Button) findViewById(R.id.btnLoginAA);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Submit.this.finish();
			}
		});
		btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an existing authorization the server step runs at once. Otherwise it runs
				// only from the login listener's success callback.
				if (checkFBAuthorization()) {
					authenticateWithServer();
				} else {
					// initiates FB authentication procedure
					doFacebookAuthorization(new FBLoginListener() {
						public void onSuccessfulLogin() {
							authenticateWithServer();
						}
					});
				}
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Submit.this, Login.class);
				// Login is started for a result under FINISH_PARENT_REQ_CODE rather than replacing
				// this screen.
				startActivityForResult(i, FINISH_PARENT_REQ_CODE);
			}
		});
	}

	private void authenticateWithServer() {
		showLoader("Authenticating...");
		// Uses whatever session is currently active, which checkFBAuthorization or
		// doFacebookAuthorization has just set up.
		Session session = Session.getActiveSession();
		Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, com.facebook.Response response) {
				// These stay null when the Graph call returns no user, which sends control to the
				// error branch below.
				String fbUserName = null, fbEmail = null, fbUserId = null;
				if (user != null) {
					fbUserId = user.getId();
					fbUserName = user.getName();
					fbEmail = (String) user.getProperty("email");
				}
				// An email is required. A user whose profile carries no "email" property is
				// treated as a failed Facebook login.
				if (fbEmail != null) {
					LogUtils.info("Submit", "Facebook login success, retrieved username:" + fbUserName + ", email:" + fbEmail);
					// Final copies let the anonymous Runnable capture the values.
					final String userName = fbUserName, email = fbEmail, userId = fbUserId;
					// This callback runs on the main thread, so the picture download and the login
					// go to a background thread; the loader and dialog calls post to the UI thread.
					new Thread(new Runnable() {
						public void run() {
							// Null if the download failed.
							String fbUserPicPath = getFBUserPic(userId);
							// Show loader
							UserBL userBL = new UserBL(Submit.this, Submit.this);
							// True means the request is under way and dataRetreived will finish
							// the flow. False means it could not start, so the network warning is
							// shown instead.
							if (userBL.checkLoginThroughFB(userName, email, fbUserPicPath))
								showLoader();
							else {
								hideLoader();
								showDialog(Submit.this, inflater, getResources().getString(R.string.warning), getResources()
										.getString(R.string.network_not_available), getResources().getString(R.string.ok), null, false);
							}
						}
					}).start();
				} else {
					hideLoader();
					showDialog(Submit.this, inflater, getResources().getString(R.string.error),
							"Unable to get login details from Facebook server", getResources().getString(R.string.ok), null,
							false);
				}
			}
		});
	}

	@Override
	public void initializeCurrentView() {

	}

	/**
	 * Downloads FB user profile image
	 */
	private String getFBUserPic(String fbUserId) {
		// Stays null unless the whole picture is copied to disk, so callers get a path only for a
		// complete download.
		String filePath = null;
		InputStream isRes = null;
		// ServiceURLs.FB_USER_PIC_URL is a format template, and the user id is substituted into
		// it.
		String fbUserPicUrl = String.format(ServiceURLs.FB_USER_PIC_URL, fbUserId);

		LogUtils.debug("Submit", "fbUserPicUrl--" + fbUserPicUrl);

		isRes = HttpHelper.getInputStreamFromOtherUrl(fbUserPicUrl);

		if (isRes != null) {
			// A fixed file name, so each download replaces the previous user's picture.
			File fbUserImg = new File(AppConstants.appCacheDir, "fb_user_pic");
			if (fbUserImg != null && fbUserImg.exists()) {
				fbUserImg.delete();
			}
			BufferedInputStream bis;
			try {
				bis = new BufferedInputStream(isRes);

				FileOutputStream fos = new FileOutputStream(fbUserImg);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				int noBytes = 0;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream. Each pass writes only the noBytes actually
				// read, so a final partial 1024-byte chunk is not padded.
				while ((noBytes = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, noBytes);
				}

				// Flushing before close pushes any bytes still held in the buffer out to the file
				// before the path is returned.
				bos.flush();
				bos.close();
				fos.close();
				bis.close();
				if (fbUserImg != null) {
					filePath = fbUserImg.getAbsolutePath();
				}
			} catch (Exception e) {
				LogUtils.error("Submit", "Error occured while getting FB user picture:" + e.toString());
			}
		}
		return filePath;

	}

	@Override
	public void dataRetreived(com.dalletia.telugucomedy.webaccess.Response data) {
		hideLoader();
		// On success data.data holds the user id string. On error it holds the message shown in
		// the dialog.
		if (!data.isError) {
			String strUserName = (String) data.data;

			// Case: Successful login
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("TELUGUCOMEDY", MODE_PRIVATE);
			SharedPreferences.Editor spEditor = prefs.edit();
			// The login state is stored as the string "1", not a boolean.
			spEditor.putString("isLoginorNot", "1");
			spEditor.putString("Userid", strUserName);
			spEditor.commit();
			// RESULT_OK tells the caller that a login was saved before this screen closes.
			setResult(RESULT_OK);
			finish();
		} else {
			showDialog(Submit.this, inflater, getResources().getString(R.string.warning), "" + data.data, getResources()
					.getString(R.string.ok), null, false);
		}
	}

	/**
	 * Back is swallowed, so the screen closes only through ivClose or a successful login.
	 */
	@Override
	public void onBackPressed() {

	}

}
