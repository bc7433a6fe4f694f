/*
 * Robolectric tests for login, forgotten password, registration with a profile photo, and the
 * sign-in choice shown when posting while logged out. Each test reaches its screen from the home
 * screen through the AppTest helpers and fills fields with type. It then checks the popup text,
 * the started intents, the activity result and the isLoginorNot and Userid preferences. Photo
 * tests register crop apps with the shadow package manager, and camera tests install
 * MediaStoreProvider. The gallery, camera and crop steps are then driven by handing results back
 * to the screen.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.dalletia.telugucomedy.common.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AccountsTest extends AppTest {

	/**
	 * Logs out by confirming the home screen's popup, then starts the Login activity that the home
	 * screen launched.
	 */
	private static Login openLogin() throws Exception {
		Home home = launchApp();
		popupAfter(click(home.findViewById(R.id.ivLogout)));
		clickPopup(R.id.btnPositive);
		return start(Login.class, shadowOf(home).getNextStartedActivity());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * A successful request finishes the screen asynchronously, so tests wait for isFinishing
	 * instead of checking at once.
	 */
	private static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void loginChecksFieldsAndStoresTheLoggedInUser() throws Exception {
		Login login = openLogin();
		// Empty fields are refused with a popup before any request is made.
		assertEquals(login.getString(R.string.pleae_enter_email_password), popupAfter(click(login.findViewById(R.id.btnLogin))));

		type(login, R.id.etUserName, "sita@example.com");
		type(login, R.id.etPassword, "wrong");
		assertEquals("Invalid email or password.", popupAfter(click(login.findViewById(R.id.btnLogin))));
		// A failed login must not write the logged-in flag at all.
		assertFalse(preferences().contains("isLoginorNot"));

		type(login, R.id.etPassword, "sita1234");
		login.findViewById(R.id.btnLogin).performClick();
		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Success stores "1" as the logged-in flag and the id the server returned.
		assertEquals("1", preferences().getString("isLoginorNot", "0"));
		assertEquals("2", preferences().getString("Userid", ""));
	}

	@Test
	public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() throws Exception {
		ForgotPassword forgot = open(openLogin(), R.id.tvForgotPassword, ForgotPassword.class);
		// The checks come in order: empty field, malformed address, unknown address, and finally
		// success.
		assertEquals(forgot.getString(R.string.pleae_enter_email), popupAfter(click(forgot.findViewById(R.id.btnSend))));
		type(forgot, R.id.etEmail, "not-an-email");
		assertEquals(forgot.getString(R.string.pleae_enter_valid_email), popupAfter(click(forgot.findViewById(R.id.btnSend))));
		type(forgot, R.id.etEmail, "nobody@example.com");
		assertEquals("This email is not registered.", popupAfter(click(forgot.findViewById(R.id.btnSend))));
		// An unknown address leaves the screen open; only the positive button of the success popup
		// finishes it.
		assertFalse(forgot.isFinishing());

		type(forgot, R.id.etEmail, "anil@example.com");
		assertEquals("Your password has been sent to anil@example.com.", popupAfter(click(forgot.findViewById(R.id.btnSend))));
		clickPopup(R.id.btnPositive);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void registrationChecksTheFieldsInOrder() throws Exception {
		UserRegistration registration = open(openLogin(), R.id.btnRegister, UserRegistration.class);
		// Each row fills email, name, password, confirmation and phone, and then names the string
		// resource of the popup expected. The rows pin the order of the checks. For example, "abc"
		// fails the password length check while "abcd" passes it, so the third row reaches the
		// phone check.
		String[][] steps = {
				{ "", "", "", "", "", "please_fill_required_fields" },
				{ "a@b.com", "Ann", "abc", "abc", "", "password_should_be_minimum_8_chars" },
				{ "a@b.com", "Ann", "abcd", "abcd", "12345", "phonenum_should_be_minimum_10_chars" },
				{ "a@b.com", "Ann", "abcd", "abce", "1234567890", "password_confirm_password_must_same" },
				{ "a@b", "Ann", "abcd", "abcd", "1234567890", "pleae_enter_valid_email" },
				{ "ravi@example.com", "Ann", "abcd", "abcd", "1234567890", null },
		};
		int[] fields = { R.id.etEmail, R.id.etUserName, R.id.etPassword, R.id.etConfirmPassword, R.id.etPhoneNumber };
		for (String[] step : steps) {
			for (int i = 0; i < fields.length; i++)
				type(registration, fields[i], step[i]);
			// A null in the last column means every local check passes, and the server's
			// already-registered answer is expected.
			String expected = step[5] == null ? "This email is already registered."
					: registration.getString(registration.getResources().getIdentifier(step[5], "string", registration.getPackageName()));
			assertEquals(expected, popupAfter(click(registration.findViewById(R.id.btnRegister))));
		}
		// Valid fields without a network must give the network popup, and no login is stored.
		disconnectNetwork();
		assertEquals(registration.getString(R.string.network_not_available),
				popupAfter(click(registration.findViewById(R.id.btnRegister))));
		assertFalse(preferences().contains("isLoginorNot"));
	}

	/** An app on the device that handles the crop action. */
	private static void installCropApp(Activity activity, String name) {
		ResolveInfo cropApp = new ResolveInfo();
		cropApp.activityInfo = new ActivityInfo();
		cropApp.activityInfo.applicationInfo = new ApplicationInfo();
		cropApp.activityInfo.packageName = cropApp.activityInfo.applicationInfo.packageName = "com.example." + name;
		cropApp.activityInfo.name = "com.example." + name + ".CropActivity";
		// The crop app matches the CROP action with an image type, which is how the screen looks
		// for croppers.
		shadowOf(activity.getPackageManager())
				.addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);
	}

	@Test
	public void registrationUploadsTheCroppedGalleryPhotoAndLogsIn() throws Exception {
		UserRegistration registration = open(openLogin(), R.id.btnRegister, UserRegistration.class);
		installCropApp(registration, "crop");

		ShadowActivity.IntentForResult gallery = startedForResult(registration, click(registration.findViewById(R.id.btnChoosePhoto)));
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Only the URI of this empty temporary file is handed back from the gallery; the crop
		// intent must carry the same URI.
		Uri photo = Uri.fromFile(File.createTempFile("gallery", ".jpg"));
		// startedForResult runs the lambda and returns the activity it started for a result, here
		// the crop app.
		ShadowActivity.IntentForResult crop = startedForResult(registration, () -> shadowOf(registration)
				.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo)));
		assertEquals("com.example.crop.CropActivity", crop.intent.getComponent().getClassName());
		assertEquals(photo, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop app returns its bitmap in the data extra, and the screen must write it to
		// tmpCropImage in the app cache directory.
		shadowOf(registration).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		File photoFile = new File(AppConstants.appCacheDir, "tmpCropImage");
		assertTrue(photoFile.exists());

		// A unique email avoids the already-registered answer on repeated runs.
		String email = "new" + System.nanoTime() + "@example.com";
		type(registration, R.id.etEmail, email);
		type(registration, R.id.etUserName, "new user");
		type(registration, R.id.etPassword, "pass1");
		type(registration, R.id.etConfirmPassword, "pass1");
		type(registration, R.id.etPhoneNumber, "9999999999");
		assertEquals(registration.getString(R.string.you_are_sucessfully_register),
				popupAfter(click(registration.findViewById(R.id.btnRegister))));
		String userId = preferences().getString("Userid", "");
		assertEquals("1", preferences().getString("isLoginorNot", "0"));
		// No log line may contain the password.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("pass1"));
		// The picture the server stores must match the cropped file byte for byte.
		assertArrayEquals(Files.readAllBytes(photoFile.toPath()), fetch(SERVER + "/userpic/" + userId));
		clickPopup(R.id.btnPositive);
		assertTrue(registration.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
	}

	/** The device's media store, which files handed to the camera are scanned into. */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * The remaining operations do nothing and return null or 0, while getType reports JPEG.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri uri) { return "image/jpeg"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	@Test
	public void takenPhotoGoesToTheCropApp() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		UserRegistration registration = open(openLogin(), R.id.btnRegister, UserRegistration.class);
		installCropApp(registration, "crop");
		ShadowActivity.IntentForResult camera = startedForResult(registration, click(registration.findViewById(R.id.btnTakePhoto)));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// A cancelled camera result must start nothing.
		assertNull(startedForResult(registration,
				() -> shadowOf(registration).receiveResult(camera.intent, Activity.RESULT_CANCELED, null)));
		ShadowActivity.IntentForResult crop = startedForResult(registration,
				() -> shadowOf(registration).receiveResult(camera.intent, Activity.RESULT_OK, null));
		// The crop app gets the camera's picture as a file URI ending in .jpg.
		assertEquals("file", crop.intent.getData().getScheme());
		assertTrue(crop.intent.getData().getPath().endsWith(".jpg"));
	}

	@Test
	public void cancellingTheCropChooserDeletesOnlyTheCameraFile() throws Exception {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		UserRegistration registration = open(openLogin(), R.id.btnRegister, UserRegistration.class);
		installCropApp(registration, "crop");
		// With two crop apps installed, the screen shows a chooser instead of starting one
		// directly.
		installCropApp(registration, "othercrop");
		ShadowActivity.IntentForResult camera = startedForResult(registration, click(registration.findViewById(R.id.btnTakePhoto)));
		shadowOf(registration).receiveResult(camera.intent, Activity.RESULT_OK, null);
		idle();
		AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
		// The chooser's first option carries the intent with the captured file's path.
		File capture = new File(((Base.CropOption) chooser.getListView().getAdapter().getItem(0)).appIntent.getData().getPath());
		assertTrue(capture.exists());
		// Cancelling the chooser must delete the camera file the app created.
		chooser.cancel();
		idle();
		assertFalse(capture.exists());

		ShadowActivity.IntentForResult gallery = startedForResult(registration, click(registration.findViewById(R.id.btnChoosePhoto)));
		// A gallery picture belongs to the media store, so cancelling its chooser must delete
		// nothing through the content resolver.
		shadowOf(registration).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idle();
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(0, shadowOf(registration.getContentResolver()).getDeletedUris().size());
	}

	/** Posting while logged out opens the sign-in choice. */
	private static Submit openSubmit() throws Exception {
		// Posting an abbreviation while logged out makes the post button start Submit for a
		// result, which the test then launches itself.
		AddAbbrivations post = open(open(launchApp(), R.id.ivAbbrivations, Abbrivations.class), R.id.ivDone,
				AddAbbrivations.class);
		type(post, R.id.etAbbreviation, "FB");
		type(post, R.id.etDescription, "Facebook");
		return start(Submit.class, startedForResult(post, click(post.findViewById(R.id.btnPost))).intent);
	}

	@Test
	public void submitSignsInWithFacebookThenWithTheServer() throws Exception {
		Submit submit = openSubmit();
		ShadowActivity.IntentForResult signIn = startedForResult(submit, click(submit.findViewById(R.id.btnFacebook)));
		assertEquals(64206, signIn.requestCode);
		String email = "fb" + System.nanoTime() + "@example.com";
		// A new email each run means the server must create an account, not reuse an earlier one.
		shadowOf(submit).receiveResult(signIn.intent, Activity.RESULT_OK,
				new Intent().putExtra("id", "100").putExtra("name", "Face Book").putExtra("email", email));
		waitForFinish(submit);
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		assertEquals("1", preferences().getString("isLoginorNot", "0"));
		assertTrue(Integer.parseInt(preferences().getString("Userid", "")) > 3);
	}

	@Test
	public void submitLoginOpensTheEmailLogin() throws Exception {
		Submit submit = openSubmit();
		ShadowActivity.IntentForResult login = startedForResult(submit, click(submit.findViewById(R.id.btnLoginAA)));
		// The email option must open the regular Login screen.
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
	}
}
