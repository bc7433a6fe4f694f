/*
 * Two-page help screen: a TCViewPager with a CirclePageIndicator, filled by a PagerAdapter that
 * inflates each page when the pager asks for it. Page one binds seven buttons and page two binds
 * one, all to this Activity's onClick. onClick opens store listings or a web page through
 * ShowWebPage, starts an email composer, or closes the screen with a push animation. ShowWebPage
 * turns a missing handler app into a short toast instead of a crash.
 */
package com.dalletia.telugucomedy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.TCViewPager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalletia.telugucomedy.controls.CirclePageIndicator;

public class Information extends Activity implements OnClickListener {
	private TCViewPager mPager;
	private LayoutInflater inflater;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pager);
		inflater = getLayoutInflater();
		mPager = (TCViewPager) findViewById(R.id.pager);
		// The adapter is set on the pager before the indicator is bound to it.
		mPager.setAdapter(new CircleFragmentAdapter());
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}

	class CircleFragmentAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Fixed at two, so the pager only asks for positions 0 and 1, the two cases below.
			return 2;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = null;
			// Every call inflates a fresh page view and binds its listeners.
			switch (position) {
			case 0:
				RelativeLayout rlInfopage1 = (RelativeLayout) inflater
						.inflate(R.layout.activity_info1, null);
				// Information.this is needed because plain this here would be the adapter, which
				// is not a click listener.
				rlInfopage1.findViewById(R.id.ivMmts).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.ivHydCalls).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.ivIndianHolidays).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.btnWebsite).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.btnEmail).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.btnRating).setOnClickListener(Information.this);
				rlInfopage1.findViewById(R.id.btnClose).setOnClickListener(Information.this);
				v = rlInfopage1;

				break;
			case 1:
				RelativeLayout rlInfopage2 = (RelativeLayout) inflater
						.inflate(R.layout.activity_info2, null);
				rlInfopage2.findViewById(R.id.btnClose).setOnClickListener(Information.this);
				v = rlInfopage2;
				break;
			default:
				break;
			}
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public void destroyItem(View container, int position, Object view) {
			((ViewPager) container).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivMmts:
			// A market: URI is opened by the store app when one is installed; otherwise
			// ShowWebPage shows a toast.
			ShowWebPage("market://details?id=com.org.mmts");
			break;
		case R.id.ivHydCalls:
			ShowWebPage("market://details?id=com.org.emercalls");
			break;
		case R.id.ivIndianHolidays:
			ShowWebPage("market://details?id=com.org.dalletia.holidayfinder");
			break;
		case R.id.btnWebsite:
			ShowWebPage("http://www.vendor.example");
			break;
		case R.id.btnEmail:
			SendEmail();
			break;
		case R.id.btnRating:
			ShowWebPage("market://details?id=com.dalletia.telugucomedy");
			break;
		case R.id.btnClose:
			// The push animations are passed in the reverse order from how Home opens this screen.
			overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
			finish();
			break;
		default:
			break;
		}
	}

	private void SendEmail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// With text/plain and EXTRA_EMAIL the chosen app starts with the recipient filled in and
		// the subject set; the chooser has an empty title.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "support@vendor.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "TeluguComedy");
		intent.putExtra(Intent.EXTRA_TEXT, " ");
		startActivity(Intent.createChooser(intent, ""));
	}

	/**
	 * When no installed app handles the URI, a message says so.
	 */
	private void ShowWebPage(String webUrl) {
		Uri uri = Uri.parse(webUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app found to open " + webUrl, Toast.LENGTH_SHORT).show();
		}
	}

}
