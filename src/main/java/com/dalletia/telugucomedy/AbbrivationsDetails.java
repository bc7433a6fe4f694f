/*
 * Shows the full details of one abbreviation passed in under the "obj" extra. It lets the user
 * share its title and description by SMS, a Facebook feed dialog, a Twitter status update or an
 * email chooser. One onClick handles all four share buttons; it briefly disables the tapped button
 * and checks for a network connection before every option except SMS. Facebook and Twitter sign in
 * first when there is no session or access token, and post from the login callback. The tweet is
 * sent on a background thread, which reports back through showToast and mHandler.
 */
package com.dalletia.telugucomedy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.controls.CustomDialog;
import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;
import com.dalletia.telugucomedy.twitter.TwitterApp;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.utilities.NetworkUtility;

public class AbbrivationsDetails extends Base implements View.OnClickListener{

	private RelativeLayout rlAbbrivationsDetails;
	private TextView tvMovieAbrevation;
	private TextView tvMovieDesc;
	private TextView tvMovieActors;
	private TextView tvMovieName;
	private TextView tvAuthorName;
	private ImageView ivSms;
	private ImageView ivFacebook;
	private ImageView ivTwitter;
	private ImageView ivGmail;	
	private AbbrivationsDO objAbbrivationsDO;
	private TwitterApp mTwitter;
	/**
	 * Created in initializeCurrentView; showToast posts through it so that toasts raised by the
	 * tweet thread run on the thread that created it.
	 */
	private Handler mHandler;
	
	@Override
	public void initializeCurrentView() {
		rlAbbrivationsDetails = (RelativeLayout) inflater.inflate(R.layout.activity_abbrivationsdetails,null);
		llMiddle.addView(rlAbbrivationsDetails, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Details");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setVisibility(View.VISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		mHandler = new Handler();
		// Built here so that shareOnTwitter can check for a stored access token.
		mTwitter = new TwitterApp(this);
		initializeControls();
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("obj")) {
			objAbbrivationsDO = (AbbrivationsDO) extras.get("obj");
			// Each value is trimmed and wrapped in bold tags before Html.fromHtml, so markup
			// inside a value is shown as formatting too; every value except the description gets a
			// ": " prefix.
			tvMovieAbrevation.setText(Html.fromHtml(": <b>" +objAbbrivationsDO.title.trim()+ "</b>"));
			tvMovieDesc.setText(Html.fromHtml("<b>" +objAbbrivationsDO.description.trim()+ "</b>"));
			tvMovieActors.setText(Html.fromHtml(": <b>" +objAbbrivationsDO.movieActors.trim()+ "</b>"));
			tvMovieName.setText(Html.fromHtml(": <b>" +objAbbrivationsDO.movieName.trim()+ "</b>"));
			tvAuthorName.setText(Html.fromHtml(": <b>" +objAbbrivationsDO.authorName.trim()+ "</b>"));			
		}
		
	}
	
	private void initializeControls(){
		tvMovieAbrevation = (TextView) rlAbbrivationsDetails.findViewById(R.id.tvMovie_abrevation);
		tvMovieDesc = (TextView) rlAbbrivationsDetails.findViewById(R.id.tvMovie_desc);
		tvMovieActors = (TextView) rlAbbrivationsDetails.findViewById(R.id.tvMovie_actors);
		tvMovieName = (TextView) rlAbbrivationsDetails.findViewById(R.id.tvMovie_name);
		tvAuthorName = (TextView) rlAbbrivationsDetails.findViewById(R.id.tvEmp_name);
		ivSms = (ImageView) rlAbbrivationsDetails.findViewById(R.id.ivSmsBtn);
		ivFacebook = (ImageView) rlAbbrivationsDetails.findViewById(R.id.ivFacebookBtn);
		ivTwitter = (ImageView) rlAbbrivationsDetails.findViewById(R.id.ivTwitterBtn);
		ivGmail = (ImageView) rlAbbrivationsDetails.findViewById(R.id.ivGmailBtn);
		ivSms.setOnClickListener(this);
		ivFacebook.setOnClickListener(this);
		ivTwitter.setOnClickListener(this);
		ivGmail.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Turns the tapped button off for 200 ms, so a quick double tap does not start the same
		// share twice.
		v.setClickable(false);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				v.setClickable(true);
			}
		}, 200);

		switch (v.getId()) {
		case R.id.ivSmsBtn:
			sendSms();
			break;
		case R.id.ivFacebookBtn:
			// Facebook, Twitter and email each need a connection; without one a warning dialog
			// appears, while SMS skips this check.
			if(NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())){
				shareOnFacebook();
			}else{
				showDialog(this,inflater,getResources().getString(R.string.warning),getResources().getString(R.string.network_not_available),getResources().getString(R.string.ok), null,false);
			}			
			break;
		case R.id.ivTwitterBtn:
			if(NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())){
				shareOnTwitter();
			}else{
				showDialog(this,inflater,getResources().getString(R.string.warning),getResources().getString(R.string.network_not_available),getResources().getString(R.string.ok), null,false);
			}	
			break;
		case R.id.ivGmailBtn:
			if(NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())){
				sendMail();
			}else{
				showDialog(this,inflater,getResources().getString(R.string.warning),getResources().getString(R.string.network_not_available),getResources().getString(R.string.ok), null,false);
			}	
			break;


		default:
			break;
		}
	
	}	
	
	private void sendSms(){
		 // An "smsto:" URI with no number opens a messaging app with no recipient, and the
		 // sms_body extra fills in the text.
		 Uri uri = Uri.parse("smsto:");
		 Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		 intent.putExtra("sms_body", objAbbrivationsDO.title+"\n"+objAbbrivationsDO.description);
		 // A device without a messaging app gets a message instead of a crash.
		 try {
			 startActivity(intent);
		 } catch (ActivityNotFoundException e) {
			 Toast.makeText(this, "No app found to send SMS", Toast.LENGTH_SHORT).show();
		 }
	}
	
	private void shareOnFacebook() {
		// Posts at once when a Facebook session is already authorized; otherwise it signs in first
		// and posts from onSuccessfulLogin.
		if (checkFBAuthorization()) {
			shareFacebookInvitationOnUserWall();
		} else {
			doFacebookAuthorization(new FBLoginListener() {
				
				@Override
				public void onSuccessfulLogin() {
					shareFacebookInvitationOnUserWall();
				}
				
			});
		}
	}
	private void shareFacebookInvitationOnUserWall() {
		Bundle params = new Bundle();
	    // The feed post takes its name and description from the item, and its link and picture are
	    // fixed values.
	    params.putString("name", objAbbrivationsDO.title);
	    params.putString("link", "https://play.google.com/store/apps/details?id=com.dalletia.telugucomedy&hl=en");
	    params.putString("description", objAbbrivationsDO.description);
	    params.putString("picture", "http://203.0.113.52:90/test/moviedb/images/app_icon.png");
	    WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(this,Session.getActiveSession(),params))
	    		.setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values,FacebookException error) {
						// A returned post_id counts as success. No error but no post id, a
						// cancellation, or any other error all show the request_cancelled toast.
						if (error == null) {
						    final String postId = values.getString("post_id");
						    if (postId != null) {
						    	showToast("Posted successfully.");
						    } else {
							    Toast.makeText(AbbrivationsDetails.this,getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							error.printStackTrace();
							Toast.makeText(AbbrivationsDetails.this,getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
						} else {
							error.printStackTrace();
						    Toast.makeText(AbbrivationsDetails.this,getResources().getString(R.string.request_cancelled), Toast.LENGTH_SHORT).show();
						}   
					}

				}).build();
	    feedDialog.show();		
	}
	public void showToast(final String msg){
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast toast = Toast.makeText(AbbrivationsDetails.this,msg,Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	private void shareOnTwitter() {
		// Sets the listener before the token check, so the result of authorize reaches
		// mTwLoginDialogListener.
		mTwitter.setListener(mTwLoginDialogListener);
		if(mTwitter.hasAccessToken()){
			shareTwitterInvitationAsTweet();
		}else{
			mTwitter.authorize();
		}
	}
	private TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {

		@Override
		public void onComplete(String value) {
			// After sign-in succeeds the tweet dialog opens; any exception here is only printed.
			try {
				shareTwitterInvitationAsTweet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String value) {
			Toast.makeText(AbbrivationsDetails.this,getResources().getString(R.string.twitter_authentication_failed),Toast.LENGTH_LONG).show();
			LogUtils.error("SyncWithFriends", "Twitter dialog error" + value);
			// Clears the stored token after a failed sign-in, so the next tap asks the user to
			// authorize again.
			mTwitter.resetAccessToken();
		}

	};
	private void shareTwitterInvitationAsTweet() {
		final View view = inflater.inflate(R.layout.tweet_dialog, null);
	    // The dialog is 30 pixels narrower than the device width and as tall as its content.
	    final CustomDialog dialog = new CustomDialog(this, view,AppConstants.DEVICE_DISPLAY_WIDTH-30, ViewGroup.LayoutParams.WRAP_CONTENT,true);
	    final EditText etMsg= (EditText)view.findViewById(R.id.etMsg);
	    final Button btnSendTweet = (Button)view.findViewById(R.id.btnSendTweet);
	    final String statusMsg = objAbbrivationsDO.title+"\n"+objAbbrivationsDO.description;
	    // Fills in the title and description, which the user can edit before sending.
	    etMsg.setText(statusMsg);
	    btnSendTweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String statusMsg= etMsg.getText().toString();
				// An empty message shows a prompt and sends nothing.
				if(statusMsg!=null && statusMsg.length()>0){
					showLoader(getResources().getString(R.string.sending_tweet));
					// updateStatus makes a network call, so it runs on a new thread; both success
					// and failure close the loader and dialog and report through showToast.
					new Thread(new Runnable(){
						public void run(){
							try{
								mTwitter.updateStatus(statusMsg);
								hideLoader();
								dialog.dismiss();
								showToast("Posted successfully.");
							}catch(Exception e){
								hideLoader();
								dialog.dismiss();
								// A failure whose message contains "duplicate" gets its own toast;
								// any other failure gets a generic one.
								if (e.getMessage() != null && e.getMessage().contains("duplicate")) {
									showToast("Posting failed because of duplicate message.");
								}
								else {
									showToast("Posting failed");
								}
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					showToast("Provide message");
				}
			}
		});
	    dialog.show();
		
	}
	
	private void sendMail(){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// A single empty address leaves the recipient field blank for the user to fill in.
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Telugu Comedy");
		emailIntent.putExtra(Intent.EXTRA_TEXT, objAbbrivationsDO.title+"\n"+objAbbrivationsDO.description);
		// The chooser lets the user pick which app sends the mail.
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}	

}
