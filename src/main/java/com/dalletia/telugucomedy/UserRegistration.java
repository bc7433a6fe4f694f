/*
 * Registration screen placed in Base's middle area: it inflates the form, wires the photo and
 * register buttons, and validates input before passing it to UserBL. A cropped photo from
 * onActivityResult becomes the profile background and is written as a PNG to the app cache. That
 * file's path goes to doRegistration as the photo argument, or null when no crop was saved. UserBL
 * reports back through dataRetreived, which on success stores a login flag and the user id in
 * SharedPreferences and finishes with RESULT_OK once the user confirms the dialog.
 */
package com.dalletia.telugucomedy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.UserBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.webaccess.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Declares API 16 so setBackground builds, while the crop handler still checks SDK_INT at runtime
 * and falls back to setBackgroundDrawable below that level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserRegistration extends Base implements BL2PLDataListener {

	private LinearLayout llRegister;
	private ImageView ivProfileIcon;
	private Button btnChoosePhoto, btnTakePhoto, btnRegister;
	private EditText etEmail, etUserName, etPassword, etConfirmPassword,
			etPhoneNumber;
	private Pattern emailPattern;
	/**
	 * Refilled from the form on every Register tap; phoneNumber is read only after the password
	 * length check passes.
	 */
	private String email, userName, phoneNumber;
	/**
	 * Absolute path of the cropped PNG in the app cache, or null when no photo should be sent; it
	 * is passed unchanged to doRegistration.
	 */
	private String mCurrentPhotoPath;

	@Override
	public void initializeCurrentView() {
		// Inflated without a parent and then attached to llMiddle to fill the middle area;
		// initializeControls searches this view, so it must exist first.
		llRegister = (LinearLayout) inflater.inflate(
				R.layout.activity_user_registration, null);
		llMiddle.addView(llRegister, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Register");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setVisibility(View.VISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		ivDone.setVisibility(View.INVISIBLE);
		// Must run before the typeface calls below, which dereference the fields it assigns.
		initializeControls();
		etEmail.setTypeface(AppConstants.NORMAL_FONT);
		etUserName.setTypeface(AppConstants.NORMAL_FONT);
		etPassword.setTypeface(AppConstants.NORMAL_FONT);
		etConfirmPassword.setTypeface(AppConstants.NORMAL_FONT);
		etPhoneNumber.setTypeface(AppConstants.NORMAL_FONT);

		ivProfileIcon.setBackgroundResource(R.drawable.register_avathar);

		// Keeps the keyboard closed when the screen opens, even though the form starts with
		// several EditTexts.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		btnChoosePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendIntentToGallery();
			}
		});

		btnTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendIntentToCamera();
			}
		});

		// Compiled once from a string resource and assigned before the register listener is
		// attached, because that listener reads it on every tap.
		emailPattern = Pattern.compile(getResources().getString(
				R.string.email_reg_exp));

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				userName = etUserName.getText().toString();
				email = etEmail.getText().toString();

				String password = etPassword.getText().toString();
				String confirmPassword = etConfirmPassword.getText().toString();

				// Checks run in a fixed order and the first failure shows a single warning and
				// stops: required fields, password length, phone length, password match, email
				// format. Username and email are trimmed for the empty test but passwords are not,
				// so a password made only of spaces counts as filled.
				if (!userName.trim().equalsIgnoreCase("")
						&& !email.trim().equalsIgnoreCase("")
						&& !password.equalsIgnoreCase("")
						&& !confirmPassword.equalsIgnoreCase("")) {

					// Example: "abcd" has 4 characters and passes; "abc" has 3 and shows the
					// password length warning.
					if (password.length() >= 4) {

						phoneNumber = etPhoneNumber.getText().toString();
						// Only length is tested, so any 10 or more characters pass, whether digits
						// or not.
						if (phoneNumber.length() >= 10) {

							// A case-sensitive comparison, unlike the empty-field checks above.
							if (password.equals(confirmPassword)) {
								// matches() requires the whole email string to fit the pattern,
								// not just part of it.
								if (emailPattern.matcher(email).matches()) {

									UserBL userBL = new UserBL(
											UserRegistration.this,
											UserRegistration.this);
									// The activity is both context and listener, so the outcome
									// arrives in dataRetreived; the photo path may be null when no
									// crop was saved.
									if (userBL.doRegistration(userName, email,
											password, phoneNumber,
											mCurrentPhotoPath)) {
										// Shown only when doRegistration returns true, which pairs
										// it with the hideLoader call in dataRetreived; a false
										// return shows the network warning instead.
										showLoader();
									} else {
										showDialog(
												UserRegistration.this,
												inflater,
												getResources().getString(
														R.string.warning),
												getResources()
														.getString(
																R.string.network_not_available),
												getResources().getString(
														R.string.ok), null,
												false);
									}

								} else {

									showDialog(
											UserRegistration.this,
											inflater,
											getResources().getString(
													R.string.warning),
											getResources()
													.getString(
															R.string.pleae_enter_valid_email),
											getResources()
													.getString(R.string.ok),
											null, false);

								}
							} else {
								showDialog(
										UserRegistration.this,
										inflater,
										getResources().getString(
												R.string.warning),
										getResources()
												.getString(
														R.string.password_confirm_password_must_same),
										getResources().getString(R.string.ok),
										null, false);
							}
						} else {

							showDialog(
									UserRegistration.this,
									inflater,
									getResources().getString(R.string.warning),
									getResources()
											.getString(
													R.string.phonenum_should_be_minimum_10_chars),
									getResources().getString(R.string.ok),
									null, false);

						}

					} else {

						showDialog(
								UserRegistration.this,
								inflater,
								getResources().getString(R.string.warning),
								getResources()
										.getString(
												R.string.password_should_be_minimum_8_chars),
								getResources().getString(R.string.ok), null,
								false);

					}
				} else {

					showDialog(
							UserRegistration.this,
							inflater,
							getResources().getString(R.string.warning),
							getResources().getString(
									R.string.please_fill_required_fields),
							getResources().getString(R.string.ok), null, false);

				}

			}
		});

	}

	/**
	 * Returns true when at least one activity can handle a plain Intent with this action, counting
	 * only activities that accept the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void initializeControls() {

		ivProfileIcon = (ImageView) llRegister.findViewById(R.id.ivProfileIcon);

		btnChoosePhoto = (Button) llRegister.findViewById(R.id.btnChoosePhoto);
		btnTakePhoto = (Button) llRegister.findViewById(R.id.btnTakePhoto);

		etEmail = (EditText) llRegister.findViewById(R.id.etEmail);
		etUserName = (EditText) llRegister.findViewById(R.id.etUserName);
		etPassword = (EditText) llRegister.findViewById(R.id.etPassword);
		etConfirmPassword = (EditText) llRegister
				.findViewById(R.id.etConfirmPassword);
		etPhoneNumber = (EditText) llRegister.findViewById(R.id.etPhoneNumber);
		btnRegister = (Button) llRegister.findViewById(R.id.btnRegister);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		// crop result carrying the cropped bitmap
		case CROP_IMAGE_REQUEST_CODE:

			// A cancelled crop or a missing result Intent clears the path so no earlier photo is
			// sent; a result whose extras bundle is null leaves the earlier path as it was.
			if (resultCode == RESULT_OK && data != null) {

				Bundle extras = data.getExtras();
				if (extras != null) {

					// The cropped image comes back as a Bitmap parcelable under the key "data".
					Bitmap capturedImage = (Bitmap) extras.getParcelable("data");
					// Releases the bitmap already on the icon before the new background replaces
					// it.
					recycleBitmap(ivProfileIcon);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						ivProfileIcon
								.setBackgroundDrawable(new BitmapDrawable(
										getResources(), capturedImage));
					} else {

						ivProfileIcon
								.setBackground(new BitmapDrawable(
										getResources(), capturedImage));
					}

					try {

						// Every crop uses the same file name, so each one replaces the previous
						// file, which is deleted first.
						mCurrentPhotoPath = AppConstants.appCacheDir
								+ "/tmpCropImage";

						File imageFile = new File(mCurrentPhotoPath);
						if (imageFile.exists()) {

							imageFile.delete();
						}
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument 0 does not change the output.
						capturedImage.compress(Bitmap.CompressFormat.PNG, 0, stream);
						byte[] bitmapdata = stream.toByteArray();

						FileOutputStream fos = new FileOutputStream(
								mCurrentPhotoPath);
						fos.write(bitmapdata);
						fos.flush();
						fos.close();
						stream.close();

					} catch (Exception ex) {
						// No photo is sent rather than a missing or partial file.
						mCurrentPhotoPath = null;
					}
				}

			} else {

				mCurrentPhotoPath = null;
			}

			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles the profile bitmap after the superclass has run its own teardown.
		recycleBitmap(ivProfileIcon);
	}

	@SuppressLint("WorldWriteableFiles")
	@Override
	public void dataRetreived(Response data) {

		// On success data.data must be a String holding the new user id; the cast throws for any
		// other type.
		if (!data.isError) {

			String value = (String) data.data;

			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("TELUGUCOMEDY",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("isLoginorNot", "1");
			editor.putString("Userid", value);
			// commit() writes synchronously, so the login flag and user id are stored before the
			// success dialog appears.
			editor.commit();

			showDialog(
					this,
					inflater,
					getResources().getString(R.string.Alert),
					getResources().getString(
							R.string.you_are_sucessfully_register),
					getResources().getString(R.string.ok),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Runs only when the user taps OK, so the caller receives RESULT_OK
							// after the dialog rather than as soon as registration succeeds.
							setResult(RESULT_OK);
							finish();
						}
					}, false);

		} else {

			// The error payload is turned into text by string concatenation, so a null payload
			// shows as "null".
			showDialog(this, inflater,
					getResources().getString(R.string.warning), "" + data.data,
					getResources().getString(R.string.ok), null, false);
		}
		// Runs for both outcomes, after the dialog has been requested.
		hideLoader();
	}
}
