/*
 * Abstract parent activity that builds the common frame, a header with home and done icons plus a
 * middle container, and lets each subclass fill it through initializeCurrentView and later
 * loadData. It also offers shared helpers that post to the UI thread: a single progress dialog,
 * message dialogs and a cached header font. Facebook login, camera or gallery image picking
 * followed by cropping, and a finish-chain code all meet in onActivityResult, which dispatches on
 * the request code. mCurrentPhotoPath and mImageCaptureUri carry the chosen image from the picker
 * launch to the crop step, and the logout helpers clear social sessions and stored login values.
 */
package com.dalletia.telugucomedy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.DialogUtility;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.utilities.PreferenceUtils;
import com.dalletia.telugucomedy.utilities.ScalingUtility;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class Base extends Activity 
{
	/**
	 * Static, so the font loaded from assets once is reused by every screen.
	 */
	private static Typeface typefaceHeader;
	/** This will be used for capture image photo path 	 */
	private String mCurrentPhotoPath;
	/** Image Capture Uri for capturing Image Gallery or Camera */
	private Uri mImageCaptureUri;
	
	
	/**
	 * Taken in onCreate; subclasses use it to inflate their screens and pass it to showDialog.
	 */
	public LayoutInflater inflater;
	
	
	public RelativeLayout rlHeader;
	
	public TextView tvHeader;
	
	public ImageView ivHome;
	
	public ImageView ivDone;
	
	/** Main LinearLayout parent which will be given to every sub screen, to add all their controls
	 * Don't Change its weight  */
	public LinearLayout llMain;
	
	/**
	 * Container inside the base layout where each subclass adds its own screen.
	 */
	public LinearLayout llMiddle;
	
	/**
	 * The single progress dialog of this activity; it is null whenever no loader is known to be
	 * showing.
	 */
	private ProgressDialog progressdialog;
	

	/**
	 * Request codes that onActivityResult routes on; a subclass that uses one of these values and
	 * calls super also reaches the matching branch here.
	 */
	public static final int CAPTURE_IMAGE_REQUEST_CODE 	= 111;
	public static final int GALLERY_IMAGE_REQUEST_CODE 	= 222;
	public static final int CROP_IMAGE_REQUEST_CODE 	= 105;
	
	public final static int AUTHORIZATION_REQUEST_CODE = 101;
	
	/**
	 * A child started with this code that returns RESULT_OK makes this activity finish with the
	 * same result, so a chain of screens can close together.
	 */
	public static final int FINISH_PARENT_REQ_CODE 			= 1234;
	
	/**
	 * Set by doFacebookAuthorization and called from onActivityResult once the session is open.
	 */
	private FBLoginListener fbLoginListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppConstants.curContext = this;
		setContentView(R.layout.activity_base);
		
		inflater = getLayoutInflater();
		// Base views must be found before initializeCurrentView runs, because subclasses write
		// into them there.
		intialiseBaseControls();
		
		// Adding home functionality
		ivHome.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
					Intent intent = new Intent(Base.this,Home.class);
					// CLEAR_TOP brings an existing Home to the front and finishes the activities
					// above it in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_rev, R.anim.slide_right_rev);
			}
		});
		
		initializeCurrentView();
		
		// Posted 5 ms later so it runs after onCreate returns; the header slides down 50 pixels
		// into place over 500 ms, and then the subclass loads its data.
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				
				TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, -50.0f, 0.0f);
				animation.setDuration(500);
				rlHeader.setAnimation(animation);
				loadData();
			}
		}, 5);
		
	}
	
	/**
	 * This will intailise the Base Views
	 */
	private void intialiseBaseControls()
	{
		llMain = (LinearLayout) findViewById(R.id.llMain);
		rlHeader = (RelativeLayout)findViewById(R.id.rlHeader);
		ivHome = (ImageView)findViewById(R.id.ivHome);
		ivDone = (ImageView)findViewById(R.id.ivDone);
		tvHeader = (TextView)findViewById(R.id.tvHeader);
		llMiddle = (LinearLayout)findViewById(R.id.llMiddle);
		
	}
	
	
	/**
	 * Override This method in order to initialize View and its controls.
	 */
	public void loadData() {};
	
	/**
	 * Override this method in order to initialize current view and add into Main linearlayout of base.
	 */
	public abstract void initializeCurrentView();
	
	/**
	 * Each overload posts to the UI thread, so a loader can be requested from background
	 * callbacks.
	 */
	public void showLoader(){
		
		runOnUiThread(new RunShowLoader(getResources().getString(R.string.loading),false));
	}
	
	public void showLoader(boolean isCancalable){
		
		runOnUiThread(new RunShowLoader(getResources().getString(R.string.loading),isCancalable));
	}
	
	public void showLoader(String msg){
		
		runOnUiThread(new RunShowLoader(msg,false));
	}
	
	class RunShowLoader implements Runnable{
		
		private String strMsg;
		private boolean isCancalable;
		
		public RunShowLoader(String strMsg, boolean isCancalable) {
			this.strMsg = strMsg;
			this.isCancalable = isCancalable;
		}
		
		public void run() 
		{
			try 
			{
				// A new dialog is created only when none is showing, so repeated calls never stack
				// loaders and the first message stays.
				if(progressdialog == null || (progressdialog != null && !progressdialog.isShowing()))
				{
					progressdialog = ProgressDialog.show(Base.this, "", strMsg);
					progressdialog.setCancelable(isCancalable);
				}
			} 
			catch (Exception e) 
			{
				// If showing fails, the reference is cleared so the next call tries again.
				progressdialog = null;
			}
		}
	}
	
	
	public void hideLoader()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				try
				{
					if(progressdialog != null && progressdialog.isShowing())
						progressdialog.dismiss();
					// Cleared even when it was not showing, so the next showLoader always builds a
					// fresh dialog.
					progressdialog = null;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/***
	 * Callback for a successful Facebook login.
	 *
	 */
	public interface FBLoginListener 
	{
		/**
		 *  Will do further activity after logging into FB
		 */
		public void onSuccessfulLogin();	
	}
	
	
	
	/**
	 * Each overload wraps its arguments in a DialogUtility runnable and posts it to the UI thread,
	 * passing null for the buttons and listeners it does not take.
	 */
	public void showDialog(Context context, LayoutInflater inflater, String strTitle, String strMessage, boolean isCancellable)
	{
		runOnUiThread( new DialogUtility(context, inflater, strTitle,  strMessage, null, null, null, null, isCancellable));
	}
	
	public void showDialog(Context context, LayoutInflater inflater, String strTitle, String strMessage, String btnText, View.OnClickListener btnClickListener, boolean isCancellable)
	{
		runOnUiThread( new DialogUtility(context, inflater, strTitle,  strMessage,  btnText, null, btnClickListener, null, isCancellable));
	}
			
	
	public void showDialog(Context context, LayoutInflater inflater, String strTitle, String strMessage, String postiveBtnText, String negativeBtnText, View.OnClickListener positiveBtnClickListener, View.OnClickListener negativeBtnClickListener, boolean isCancellable)
	{
		runOnUiThread(new DialogUtility(context, inflater, strTitle,  strMessage, postiveBtnText, negativeBtnText, positiveBtnClickListener, negativeBtnClickListener, isCancellable));
	}
	
	
	public Typeface getHeaderTypefaceInstance()
	{
		if(typefaceHeader == null)
		{
			// Loaded only on the first call; later calls from any activity return the cached
			// instance.
			typefaceHeader = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-ThCn.otf");
		}
		
		return typefaceHeader;
	}
	
	
	
	/**
	 * Checks facebook authorization.
	 * 
	 * @return
	 */
	public boolean checkFBAuthorization() 
	{
		boolean isAuthorized = false;
		Session currentSession = Session.getActiveSession();

		// A missing or closed session is replaced by a freshly built one, so a token cached by an
		// earlier login can appear as CREATED_TOKEN_LOADED.
		if (currentSession == null || currentSession.getState().isClosed()) 
		{
			currentSession = new Session.Builder(this).build();
			Session.setActiveSession(currentSession);
		} 

		// Authorized means a cached token was loaded or the session is open; any other state, such
		// as CREATED, gives false.
		if (currentSession.getState() == SessionState.CREATED_TOKEN_LOADED || currentSession.getState() == SessionState.OPENED)
			isAuthorized = true;

		return isAuthorized;
	}
	
	/**
	 * To get users original pictures from social networks using their ID
	 */
	public Bitmap getUserPic(String userID)
	{
		LogUtils.debug("Base","Loading Picture");
		// Public Graph picture address for the given id, in the small size.
		String imageURL="http://graph.facebook.com/"+userID+"/picture?type=small";
		Bitmap bitmap = null;
		// Downloads synchronously on the calling thread; any failure is logged and null is
		// returned.
		try 
		{
			URL url = new URL(imageURL);
			InputStream is = (InputStream)url.getContent();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} 
		catch (Exception e)
		{
			LogUtils.debug("TAG","Loading Picture FAILED");
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/***
	 * 
	 * Logins Into Facebook if the user is not already logedin.
	 * 
	 * @param fbLoginListener
	 */
	public void doFacebookAuthorization(FBLoginListener fbLoginListener) 
	{
		this.fbLoginListener = fbLoginListener;
		
		Session.OpenRequest op = new Session.OpenRequest(this);
		// SUPPRESS_SSO skips the installed Facebook app and logs in through a web dialog.
		op.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
		op.setCallback(null);

		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_stream");
		permissions.add("email");

		op.setPermissions(permissions);
		// A new session always replaces the active one, forcing a fresh login that asks for
		// publish and email permissions; the outcome arrives in onActivityResult under
		// Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE.
		Session session = new Session.Builder(this).build();

		Session.setActiveSession(session);
		session.openForPublish(op);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (resultCode == Activity.RESULT_OK && requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) 
		{
			// The result goes to the session first so its state is updated before it is checked
			// below.
			Session.getActiveSession().onActivityResult(this, requestCode,resultCode, data);
			Session session = Session.getActiveSession();
			// A session that is still closed counts as a failed login: the stored token is cleared
			// and the error extra, or a generic message, is shown.
			if (null == session || (null != session && session.isClosed())) 
			{
				logoutFacebook(this);
				if (null != data && null != data.getExtras()&& data.getExtras().containsKey("error"))
				{
					Toast.makeText(this, data.getExtras().getString("error"),Toast.LENGTH_SHORT).show();
				} 
				else
				{
					Toast.makeText(this,"Authentication failed, please try again.",Toast.LENGTH_SHORT).show();
				}
				LogUtils.error("SyncWithFriends","Facebook session not opened");
			}
			else
			{
				if(fbLoginListener != null)
					fbLoginListener.onSuccessfulLogin();
			}
		}
		else if(resultCode == Activity.RESULT_OK && requestCode == FINISH_PARENT_REQ_CODE)
		{
			// Passes the child's result up and closes this screen too.
			setResult(resultCode);
			finish();
		}
		else if(requestCode == CAPTURE_IMAGE_REQUEST_CODE)
		{
			// Cropping starts only when the camera took the photo into the recorded path.
			if(resultCode == Activity.RESULT_OK && mCurrentPhotoPath != null)
				doCrop();
		}
		else if(requestCode == GALLERY_IMAGE_REQUEST_CODE && data != null)
		{
			// For a gallery pick the content URI serves as both the URI and the path, which is why
			// onCancel compares them before deleting anything.
			mImageCaptureUri = data.getData();
			mCurrentPhotoPath = mImageCaptureUri.toString();
			doCrop();
		}
	}
	
	/**
	 * This will send Intent to Camera 
	 */
	public void sendIntentToCamera()
	{
		// A null file means none could be set up, and then no camera is launched.
		File 			fileCapturePhoto = new ScalingUtility().setUpPhotoFile(this);
		if(fileCapturePhoto != null)
		{
			Intent 			takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Path and URI are recorded before launching so the camera result can be cropped from
			// the same file.
			mCurrentPhotoPath = fileCapturePhoto.getAbsolutePath();
			mImageCaptureUri = Uri.fromFile(fileCapturePhoto);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST_CODE);
		}
		else
		{
			LogUtils.info("UserRegistration", "Error occured while creating capture image file");
		}
	}
	
	/***
	 * Will Send Intent To Gallery For Choosing Image.
	 */
	public void sendIntentToGallery()
	{
		Intent 			intent = new Intent();  
		// Accepts any image type, and GET_CONTENT lets the user pick from any app that supplies
		// content.
		intent.setType("image/*");  
		intent.setAction(Intent.ACTION_GET_CONTENT);  
		startActivityForResult(intent, GALLERY_IMAGE_REQUEST_CODE);
		overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
	}
	
	
	/**
	 * Will do the cropping part
	 */
	private void doCrop()
	{
		/** This List will be used to show list of App which will be used for cropping image */
		final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>(); 
		Intent			intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		// Apps that answer the crop action for images; their count decides between a toast, a
		// direct launch or a chooser.
		List<ResolveInfo> 	list = getPackageManager().queryIntentActivities(intent, 0 );
		int 			size = list.size();
		if (size == 0) 
		{
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// 100 dp converted to pixels, for example 200 px on a screen of density 2.0; the same
			// value is used for width and height.
			int 			widthIndp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
			int 			heightIndp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");
			intent.putExtra("outputX", widthIndp);
			intent.putExtra("outputY", heightIndp);
			// Equal aspect values ask for a square crop, and return-data asks for the cropped
			// bitmap in the result extras.
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 5);
			intent.putExtra("scale", false);
			intent.putExtra("return-data", true);
			// A single crop app is launched directly without a chooser.
			if (size == 1) 
			{
				Intent i   		= new Intent(intent);
				ResolveInfo res	= list.get(0);
				i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				startActivityForResult(i, CROP_IMAGE_REQUEST_CODE);
			}
			else
			{
				// Each app gets its own copy of the crop intent pinned to its component, so a tap
				// in the chooser starts exactly that app.
				for (ResolveInfo res : list)
				{
					CropOption co = new CropOption();
					co.title 	= getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
					co.icon		= getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
					co.appIntent= new Intent(intent);
					co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
					cropOptions.add(co);
				}
				CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Select application for image crop");
				builder.setAdapter( adapter, new DialogInterface.OnClickListener() 
				{
					public void onClick( DialogInterface dialog, int item )
					{
						// item is the tapped row index, which matches cropOptions because the
						// adapter was built from that list.
						startActivityForResult(cropOptions.get(item).appIntent, CROP_IMAGE_REQUEST_CODE);
					}
				});

				builder.setOnCancelListener( new DialogInterface.OnCancelListener()
				{
					public void onCancel( DialogInterface dialog )
					{
						// Cancelling the chooser deletes the camera's capture file, the only case where
						// the path is the URI's. A gallery pick keeps the whole URI string and stays.
						if (mImageCaptureUri != null )
						{
							if (mCurrentPhotoPath.equals(mImageCaptureUri.getPath()))
								new File(mCurrentPhotoPath).delete();
							mImageCaptureUri = null;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	class CropOption 
	{
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}
	
	class CropOptionAdapter extends ArrayAdapter<CropOption> 
	{
		private ArrayList<CropOption> 	mOptions;
		private LayoutInflater 			mInflater;

		public CropOptionAdapter(Context context, ArrayList<CropOption> options) 
		{
			super(context, R.layout.crop_selector, options);
			mOptions = options;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView( int position, View convertView, ViewGroup group )
		{
			// A recycled row view is reused when given; otherwise a new row is inflated.
			if ( convertView == null )
				convertView = mInflater.inflate(R.layout.crop_selector, null);
			CropOption 				item = mOptions.get(position);
			if (item != null ) 
			{
				((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
				return convertView;
			}
			// A null option yields a null row view.
			return null;
		}
	}
	
	/**
	 * It will log out the FB/Twitter etc Session and Destroy them.
	 * @param context
	 */
	public void logoutSocialNetworks(Context context)
	{
		// Facebook is logged out first, then Twitter.
		logoutFacebook(context);
		logoutTwitter(context);
	}
	
	/**
	 *  This method will clear the login values from the shared preferences
	 */
	public void clearSharedPreferences(Context context)
	{
		// Removes the login flag and user id that AddAbbrivations reads, so afterwards it sees the
		// defaults "0" and a space and sends the user to login before posting.
		SharedPreferences preferences = context.getSharedPreferences("TELUGUCOMEDY", Context.MODE_PRIVATE);
		preferences.edit().remove("isLoginorNot").commit();
		preferences.edit().remove("Userid").commit();
	}
	
	/**
	 * Logs out the Facebook Session.
	 * 
	 * @param context
	 */
	public void logoutFacebook(Context context)
	{
		/**
		 * Logs out FB session on the basis of the active FB session.if not
		 * found then creates a new session and closes it.
		 */
		Session facebookSession = Session.getActiveSession();
		// With no active session a new one is made only to clear the stored token, so cached
		// Facebook login data is removed either way.
		if (facebookSession != null)
		{
			facebookSession.closeAndClearTokenInformation();
		}

		else
		{
			Session s = new Session(context);
			s.closeAndClearTokenInformation();
		}
	}
	
	
	/**
	 * Logs out Twitter session.
	 * 
	 * @param context
	 */
	public void logoutTwitter(Context context)
	{
		// The shared Twitter client may not exist, so its token is reset only when present; the
		// stored token and credentials are cleared in every case.
		if (AppConstants.mTwitter != null)
			AppConstants.mTwitter.resetAccessToken();

		PreferenceUtils preferenceUtils = new PreferenceUtils(context);
		preferenceUtils.resetAccessToken();
		preferenceUtils.clearCredentials();
		
		// WebView cookies are removed as well, dropping any web login left in the embedded
		// browser.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
	
	/**
	 * This will hide the soft keyboard
	 * @param v Current view performing the keyboard operation
	 */
	public void hideSoftKeyboard(final View v)
	{
		InputMethodManager 	imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that v belongs to.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	
	public void recycleBitmap(ImageView imgView)
	{
	     Drawable d = imgView.getDrawable();
	     if(d != null && d instanceof BitmapDrawable)
	     {
	         BitmapDrawable              bd = (BitmapDrawable) d;
	         Bitmap                      b = bd.getBitmap();
	         // The view drops its image before the bitmap is recycled so it never draws a recycled
	         // bitmap; only BitmapDrawable images are handled.
	         imgView.setBackgroundResource(0);
	         imgView.setImageResource(0);
	         b.recycle();
	     }
	 }
}
