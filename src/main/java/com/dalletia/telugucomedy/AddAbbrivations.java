/*
 * Screen for posting an abbreviation with its description and optional movie name and actors,
 * built inside the shared header and middle area that Base sets up. initializeCurrentView inflates
 * the form, sets the header icons and wires the leaderboard icon and the post button. PostData
 * reads the login state from the TELUGUCOMEDY preferences and requires an abbreviation and a
 * description. It then either hands the fields to AbbrivationsBL or opens Submit for login, and
 * retries after a successful login result. The business layer answers through dataRetreived, which
 * hides the loader, shows the message and clears the form on success.
 */
package com.dalletia.telugucomedy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalletia.telugucomedy.businesslayer.AbbrivationsBL;
import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.NetworkUtility;
import com.dalletia.telugucomedy.webaccess.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 
 * Add abbrivation
 * 
 *
 */
public class AddAbbrivations extends Base implements BL2PLDataListener
{
	/**
	 * Request code for the login screen; onActivityResult matches it to retry posting once login
	 * returns RESULT_OK.
	 */
	private static final int REQ_CODE_FOR_LOGIN = 111;

	private LinearLayout llAddAbbrivations;

	private EditText etAbbreviation;
	private EditText etDescription;
	private EditText etMovieName;
	private EditText etMovieActors;
	private EditText etYourName;
	private Button btnPost;
	/**
	 * Re-read from preferences on every PostData call; "1" means logged in, and any other value,
	 * including the "0" default, sends the user to the login screen.
	 */
	private String strLoginValue;

	/**
	 * Stored user id, sent as the poster name; it is a single space when the key is absent.
	 */
	private String strUserid;
	
	@Override
	public void initializeCurrentView()
	{
		// Adding current screen layout.
		llAddAbbrivations =  (LinearLayout)inflater.inflate(R.layout.activity_addabbreviations, null);
		// llMiddle is the container Base found in onCreate before calling this method, so it
		// already exists here.
		llMiddle.addView(llAddAbbrivations, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		
		//header visiblte
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("PostAbbreviation");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		//HOME IMAGE ICON
		ivHome.setVisibility(View.VISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		
		ivDone.setVisibility(View.VISIBLE);
		// The done slot is reused here as a leaderboard button that leads to TopSubmiters.
		ivDone.setBackgroundResource(R.drawable.lead_board_icon);
		
		// Intalise the all comps
		initializeControls();

		//TopSubmiter seterns
		ivDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//check the network connectivity
				if(NetworkUtility.isNetworkConnectionAvailable(getApplicationContext())){
					Intent topsubmitters=new Intent(AddAbbrivations.this,TopSubmiters.class);
					startActivity(topsubmitters);
				} 
				else {
					showDialog(AddAbbrivations.this, inflater, 
							getResources().getString(R.string.warning), 
							getResources().getString(R.string.network_not_available),  
							getResources().getString(R.string.ok),
							null, 
							true);
				}
			}
		});
	
		// Adding post click listener
		btnPost.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{

				 PostData();	 				 
				
			}
		});

	}

	/**
	 * Will Check the Validations And it Will Post the data.
	 */
	@SuppressLint("SimpleDateFormat")
	private void PostData() {
		// To get The Login Value From SharedPreference;
		SharedPreferences prfs = getSharedPreferences("TELUGUCOMEDY", MODE_PRIVATE);
		strLoginValue = prfs.getString("isLoginorNot", "0");
		strUserid=prfs.getString("Userid", " ");
		
		// Get values of comps
		String abbreviation = etAbbreviation.getText().toString();
		String description = etDescription.getText().toString();
		String movieName = etMovieName.getText().toString();
		String movieActors = etMovieActors.getText().toString();
		// The poster name comes from the stored user id, not from the etYourName field.
		String yourName = strUserid;
		
		//To Get the Current Date
		Calendar c = Calendar.getInstance(); 
		System.out.println("Current time => "+c.getTime());

		// The date is sent as a four-digit year, then a two-digit month and day, in the device's
		// default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate= df.format(c.getTime());
		
		

		/**
		 * First Check Mandatory fields,and then Check Validations then Send
		 * Data for Posting .
		 */
		if (abbreviation != null && description != null	&& !abbreviation.equalsIgnoreCase("") && !description.equalsIgnoreCase(""))
		{
			if (strLoginValue.equalsIgnoreCase("1")) {

				// A false result is treated as no network and shows a warning; a true result shows
				// the loader until dataRetreived, on this activity passed as the listener, hides
				// it.
				boolean isNetwork = new AbbrivationsBL(AddAbbrivations.this,AddAbbrivations.this).addAbbrivation(
						abbreviation, description, movieName, movieActors,yourName,currentDate);

				if (isNetwork) {
					showLoader(getResources().getString(R.string.please_wait));
				} else {
					showDialog(AddAbbrivations.this, inflater, getResources().getString(R.string.warning), getResources().getString(R.string.network_not_available), getResources().getString(R.string.ok), null, false);
				}

			} else {
				//if login Value is 0, it will go to login screen
				Intent login = new Intent(AddAbbrivations.this, Submit.class);
				// After login, onActivityResult calls PostData again, which re-reads the
				// preferences and posts the fields as they were typed before.
				startActivityForResult(login, REQ_CODE_FOR_LOGIN);
			}
		} else
			showDialog(AddAbbrivations.this, inflater,
					getResources().getString(R.string.warning),
					getResources().getString(R.string.enter_alldeatils),
					getResources().getString(R.string.ok),
					null, false);

	}

	/**
	 * Initializing The comps.
	 */
	private void initializeControls()
	{
		etAbbreviation = (EditText) llAddAbbrivations.findViewById(R.id.etAbbreviation);
		etDescription = (EditText) llAddAbbrivations.findViewById(R.id.etDescription);
		etMovieName = (EditText) llAddAbbrivations.findViewById(R.id.etMovieName);
		etMovieActors = (EditText) llAddAbbrivations.findViewById(R.id.etMovieActors);
		etYourName = (EditText) llAddAbbrivations.findViewById(R.id.etYourName);
		btnPost = (Button) llAddAbbrivations.findViewById(R.id.btnPost);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so Base still handles its own request codes before this screen checks
		// for the login result.
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * If Lofin is complete,the it will call posting service .
		 */
		if (requestCode == REQ_CODE_FOR_LOGIN
				&& resultCode == Activity.RESULT_OK) {
			PostData();

		}

	}

	@Override
	public void dataRetreived(Response data)
	{
		// The loader shown in PostData is dismissed whatever the outcome.
		hideLoader();

		// On success data.data is cast to String for the message; the error branch concatenates it
		// instead, so a value of any type is shown.
		String value = (String) data.data;
		if(!data.isError)
		{
			showDialog(AddAbbrivations.this, inflater,
					getResources().getString(R.string.Alert),
					value,
					getResources().getString(R.string.ok),
					null, false);
			// Fields are cleared only on success, so a failed post keeps the user's input for
			// another try.
			etAbbreviation.setText("");
			etDescription.setText("");
			etMovieName.setText("");
			etMovieActors.setText("");
			etYourName.setText("");
			etAbbreviation.requestFocus();
		}
		else
			showDialog(AddAbbrivations.this, inflater,
					getResources().getString(R.string.warning),
					""+data.data,
					getResources().getString(R.string.ok),
					null, false);
	}
}
