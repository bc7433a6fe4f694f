/*
 * Main menu screen, inflated into the llMiddle container inherited from Base with the header
 * hidden. Five of the six image buttons open a section Activity with a slide or push transition.
 * The logout button reads the isLoginorNot flag from the TELUGUCOMEDY preferences, which Login
 * sets to "1" after a successful login. When it is "1" a confirm dialog logs out and clears
 * preferences; otherwise a dialog offers to open Login. It also sets the shared HEADER_FONT that
 * Login uses for its forgot-password label.
 */
package com.dalletia.telugucomedy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalletia.telugucomedy.common.AppConstants;

public class Home extends Base implements OnClickListener{
	private RelativeLayout rlHome;
	private ImageView ivAbbivations, ivPics, ivVideos, ivQuiz, ivInfo, ivLogout;
	private String strLoginValue;
	
	@Override
	public void initializeCurrentView() {
		// Inflated with no parent; the full-size layout params are given when it is added to
		// llMiddle.
		rlHome = (RelativeLayout) inflater.inflate(R.layout.activity_home, null);
		llMiddle.addView(rlHome, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rlHeader.setVisibility(View.GONE);
		
		// HEADER_FONT is a shared static; Login reads it for its forgot-password label, so
		// whatever is set here is what that screen uses.
		AppConstants.HEADER_FONT = Typeface.createFromAsset(getAssets(), "daniel.ttf");
		
		initializeControls();
	}
	
	/**
	 * Looks views up inside rlHome, so it must run after rlHome is inflated.
	 */
	private void initializeControls(){
		ivAbbivations = (ImageView) rlHome.findViewById(R.id.ivAbbrivations);
		ivPics = (ImageView) rlHome.findViewById(R.id.ivPics);
		ivVideos = (ImageView) rlHome.findViewById(R.id.ivVideos);
		ivQuiz = (ImageView) rlHome.findViewById(R.id.ivQuiz);
		ivInfo = (ImageView) rlHome.findViewById(R.id.ivInfo);
		ivLogout = (ImageView) rlHome.findViewById(R.id.ivLogout);
		
		ivAbbivations.setOnClickListener(this);
		ivPics.setOnClickListener(this);
		ivVideos.setOnClickListener(this);
		ivQuiz.setOnClickListener(this);
		ivInfo.setOnClickListener(this);
		ivLogout.setOnClickListener(this);
		
	}

	@Override
	public void onClick(final View v) {
		// Block repeated taps for a short moment
		v.setClickable(false);
		// The Handler posts the re-enable 200 ms later on this thread; taps in that window are
		// ignored, so a double tap cannot start the same screen twice.
		new Handler().postDelayed(new Runnable() {

        	@Override
            public void run() {
            	v.setClickable(true);
            }
        }, 200L);
		switch (v.getId()) {
		case R.id.ivAbbrivations:
			Intent abbrivations = new Intent(this, Abbrivations.class);
			startActivity(abbrivations);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		case R.id.ivVideos:
			Intent videos = new Intent(this, Videos.class);
			startActivity(videos);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		case R.id.ivPics:
			Intent pics = new Intent(this, Pictures.class);
			startActivity(pics);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		case R.id.ivQuiz:
			Intent quiz = new Intent(this, Quiz.class);
			startActivity(quiz);
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			break;
		case R.id.ivInfo:
			Intent info = new Intent(this, Information.class);
			startActivity(info);
			// Information uses the push animations; its close button plays the same pair reversed.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.ivLogout:
			
			SharedPreferences preferences = getSharedPreferences("TELUGUCOMEDY",
					Context.MODE_PRIVATE);
			// Defaults to "0" when nothing was stored; only "1" counts as logged in.
			strLoginValue = preferences.getString("isLoginorNot", "0");
			if (strLoginValue.equalsIgnoreCase("1")){
				
			showDialog(Home.this, inflater, getResources().getString(R.string.warning),
					getResources().getString(R.string.are_you_sure_you_want_to_logout),
					getResources().getString(R.string.ok),
					getResources().getString(R.string.cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Both calls are inherited from Base and receive the application
							// context rather than this Activity.
							logoutSocialNetworks(getApplicationContext());
							clearSharedPreferences(getApplicationContext());
						}
					}, null, false);
			}else{
				showDialog(Home.this,  inflater, getResources().getString(R.string.warning),
						getResources().getString(R.string.you_are_not_login), getResources().getString(R.string.ok), getResources().getString(R.string.cancel),
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Login is started plainly here, not for a result.
								Intent login = new Intent(Home.this,Login.class);
								startActivity(login);
							}
						}, null, false);
			}
			break;
		default:
			break;
		}
		
	}
	
}
