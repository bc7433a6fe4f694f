/*
 * Screen that takes an email address, checks it against a regular expression from the string
 * resources and asks UserBL to start a password request. UserBL answers through dataRetreived with
 * a Response whose method field names the request. For FORGOT_PASSWORD, the progress dialog opened
 * in loadData is closed and the reply text is shown in a dialog; on success, pressing OK closes
 * the screen. Blank or badly formed input, or a false return from forgotPassword, shows a warning
 * dialog instead and sends nothing.
 */
package com.dalletia.telugucomedy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.UserBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.DialogUtility;
import com.dalletia.telugucomedy.webaccess.Response;

import java.util.regex.Pattern;

public class ForgotPassword extends Activity implements BL2PLDataListener{
	private EditText etEmailAddress;
	private Button btnSend;
	private ImageView ivClose;
	private Pattern emailPattern;
	public LayoutInflater inflater;
	private ProgressDialog progressdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgotpassword);
		
		btnSend = (Button) findViewById(R.id.btnSend);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		etEmailAddress = (EditText) findViewById(R.id.etEmail);
		etEmailAddress.setTypeface(AppConstants.NORMAL_FONT);
		
		// Kept so each DialogUtility built below can inflate its own layout.
		inflater = getLayoutInflater();
		
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		
	}
	
	protected void loadData() {
		// The pattern is compiled again from the resource string on every tap of Send.
		emailPattern = Pattern.compile(getResources().getString(R.string.email_reg_exp));
		String email = etEmailAddress.getText().toString();
		// Empty or all-whitespace input gets the enter-email warning, but matches() below still
		// tests the untrimmed text as a whole string.
		if(email != null && email.trim().length() > 0) {
			if(emailPattern.matcher(email).matches()) {
				UserBL userBL = new UserBL(this, this);
				// A true return means the request went out and a reply will arrive in
				// dataRetreived, so the loader is shown only then; false is reported as no
				// network.
				if (userBL.forgotPassword(email))
					progressdialog = ProgressDialog.show(this,"", getResources().getString(R.string.sending_password));
				else
					runOnUiThread(new DialogUtility(this, inflater, getResources().getString(R.string.warning), 
							getResources().getString(R.string.network_not_available),
							getResources().getString(R.string.ok), null, null,null, false));
			} else {
				// DialogUtility is handed to runOnUiThread, so it runs as a Runnable that shows
				// the dialog.
				runOnUiThread(new DialogUtility(this, inflater, getResources().getString(R.string.warning), 
						getResources().getString(R.string.pleae_enter_valid_email),getResources().getString(R.string.ok), 
						null, null,null, false));
			}
		} else{
			runOnUiThread(new DialogUtility(this, inflater, getResources().getString(R.string.warning), 
					getResources().getString(R.string.pleae_enter_email),getResources().getString(R.string.ok), 
					null, null,null, false));
		}
		
	}

	@Override
	public void dataRetreived(Response data) {
		// Responses for any other method fall to the default case and are ignored.
		switch (data.method) {
		case FORGOT_PASSWORD:
			if(progressdialog.isShowing())
				progressdialog.dismiss();
			// In both branches data.data carries the text to show and is cast to String.
			if (!data.isError) {
				runOnUiThread(new DialogUtility(this, inflater, getResources().getString(R.string.Alert), 
						(String)data.data, getResources().getString(R.string.ok), 
						null, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The screen closes only after the user acknowledges the success
								// message.
								finish();
							}
						},
						null, false));
			} else {
				runOnUiThread(new DialogUtility(this, inflater, getResources().getString(R.string.error), 
						(String)data.data, getResources().getString(R.string.ok), 
						null, null,null, false));
			}
			break;
		default:
			break;
		}
		
	}
	

}
