/*
 * Login form inflated into Base's llMiddle container with the header hidden. The login button
 * checks that both fields are non-empty and calls UserBL.checkLogin, showing a loader while the
 * request runs. UserBL answers in dataRetreived: for CHECK_LOGIN, success stores the login flag
 * "1" and the user id in the TELUGUCOMEDY preferences, sets RESULT_OK and finishes; failure shows
 * the server message. Links open ForgotPassword, and UserRegistration for a result.
 */
package com.dalletia.telugucomedy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.UserBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.UserDO;
import com.dalletia.telugucomedy.webaccess.Response;

public class Login extends Base implements BL2PLDataListener {

	private Button btnLogin, btnRegister;
	private TextView tvForgotPassword;
	private EditText etEmail, etPassword;
	private LinearLayout llLogin;

	@Override
	public void initializeCurrentView() {
		llLogin = (LinearLayout) inflater.inflate(R.layout.activity_login, null);
		llMiddle.addView(llLogin, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		rlHeader.setVisibility(View.GONE);
		// The fields must be looked up here before the typefaces are set on them below.
		initializeControls();

		etEmail.setTypeface(AppConstants.NORMAL_FONT);
		etPassword.setTypeface(AppConstants.NORMAL_FONT);
		// HEADER_FONT is the shared font that Home assigns from its asset file.
		tvForgotPassword.setTypeface(AppConstants.HEADER_FONT);

		tvForgotPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent forgotpw = new Intent(Login.this, ForgotPassword.class);
				startActivity(forgotpw);
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent register = new Intent(Login.this, UserRegistration.class);
				// Started for a result, which comes back under the FINISH_PARENT_REQ_CODE request
				// code.
				startActivityForResult(register, FINISH_PARENT_REQ_CODE);
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = etEmail.getText().toString();
				String password = etPassword.getText().toString();
				// getText().toString() gives "" for an empty field, so the equality checks catch
				// blank input; text made only of spaces still passes.
				if (email != null && password != null && !email.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {
					UserBL userBL = new UserBL(Login.this, Login.this);
					// true means the request was sent and dataRetreived will hide the loader;
					// false is shown as no network.
					if (userBL.checkLogin(email, password))
						showLoader(getResources().getString(R.string.authenticating));
					else
						showDialog(Login.this, inflater, getResources().getString(R.string.warning),
								getResources().getString(R.string.network_not_available),
								getResources().getString(R.string.ok), null, false);
				} else
					showDialog(Login.this, inflater, getResources().getString(R.string.warning),
							getResources().getString(R.string.pleae_enter_email_password),
							getResources().getString(R.string.ok), null, false);
			}
		});
	}

	private void initializeControls() {
		etEmail = (EditText) llLogin.findViewById(R.id.etUserName);
		etPassword = (EditText) llLogin.findViewById(R.id.etPassword);
		btnLogin = (Button) llLogin.findViewById(R.id.btnLogin);
		tvForgotPassword = (TextView) llLogin.findViewById(R.id.tvForgotPassword);
		btnRegister = (Button) llLogin.findViewById(R.id.btnRegister);
	}

	@SuppressLint({ "CommitPrefEdits", "WorldWriteableFiles" })
	@Override
	public void dataRetreived(Response data) {
		switch (data.method) {
		case CHECK_LOGIN:
			// The loader is hidden before checking the outcome, so it closes on both success and
			// error.
			hideLoader();
			if (!data.isError) {
				UserDO loggedInUserDO = (UserDO) data.data;
				SharedPreferences preferences = getApplicationContext().getSharedPreferences("TELUGUCOMEDY",
						Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				// Home treats exactly "1" as logged in when deciding how its logout button
				// behaves.
				editor.putString("isLoginorNot", "1");
				editor.putString("Userid", loggedInUserDO.id);
				// commit() writes synchronously, so the values are stored before finish() runs.
				editor.commit();
				setResult(RESULT_OK);
				finish();
			} else
				showDialog(Login.this, inflater, getResources().getString(R.string.error), (String) data.data,
						getResources().getString(R.string.ok), null, false);
			break;
		default:
			break;
		}
	}
}
