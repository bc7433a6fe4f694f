/*
 * List screen of top submitters. initializeCurrentView inflates the activity_abbrivations layout
 * into the base middle area, sets up the header, and attaches an empty LazyAdapter. loadData asks
 * UserBL for the list. dataRetreived stores the result in AppConstants.alTopSubmitters and either
 * refreshes the adapter or shows the empty-list text. LazyAdapter renders each row with a
 * capitalized name, the submission count and a lazily loaded profile picture.
 */
package com.dalletia.telugucomedy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.UserBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.TopSubmittersDO;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;
import com.dalletia.telugucomedy.webaccess.Response;

import java.util.ArrayList;

public class TopSubmiters extends Base implements BL2PLDataListener {
	private LinearLayout llTopSubmitters;
	private LazyAdapter adapter;
	private ListView lvTopSubmitters;
	private TextView tvNoData;

	@Override
	public void initializeCurrentView() {
		llTopSubmitters = (LinearLayout) inflater.inflate(
				R.layout.activity_abbrivations, null);
		llMiddle.addView(llTopSubmitters,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("TopSubmitters");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.INVISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		initializeControls();
		// Removes the dividers and makes the selector transparent, so rows show no separators or
		// press highlight.
		lvTopSubmitters.setDividerHeight(0);
		lvTopSubmitters.setDivider(null);
		lvTopSubmitters.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Starts with a null list, so getCount reports 0 until refresh supplies data.
		adapter = new LazyAdapter(this, null);
		lvTopSubmitters.setAdapter(adapter);
	}

	private void initializeControls() {
		tvNoData = (TextView) llTopSubmitters.findViewById(R.id.emptylist);
		lvTopSubmitters = (ListView) llTopSubmitters
				.findViewById(android.R.id.list);
	}

	@Override
	public void loadData() {
		super.loadData();
		UserBL userBL = new UserBL(this, this);
		// The loader is shown only when the request was started. If it returns false the list
		// stays empty and no loader appears.
		if (userBL.getTopSubmitters()) {
			showLoader();
		}
	}

	@Override
	public void dataRetreived(Response data) {
		// Only GET_TOP_SUBMITTERS responses are handled. Any other method falls to the default
		// case and is ignored.
		switch (data.method) {
		case GET_TOP_SUBMITTERS:

			if (!data.isError) {
				if (data.data != null) {
					AppConstants.alTopSubmitters = (ArrayList<TopSubmittersDO>) (data.data);

					if (AppConstants.alTopSubmitters != null
							&& AppConstants.alTopSubmitters.size() > 0) {

						adapter.refresh(AppConstants.alTopSubmitters);
						lvTopSubmitters.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
						hideLoader();
						// Leaves the switch early, so the empty-state lines below run only when
						// data is null or the list is empty.
						break;
					}
				}
				// Reached for a null payload or a zero-length list. The list is hidden and the
				// "emptylist" text shown instead.
				hideLoader();
				lvTopSubmitters.setVisibility(View.GONE);
				tvNoData.setVisibility(View.VISIBLE);

			} else {
				hideLoader();
				// On error data.data is shown through toString as the dialog message.
				showDialog(TopSubmiters.this, inflater, getResources()
						.getString(R.string.warning), data.data.toString(),
						getResources().getString(R.string.ok), null, false);
			}
			break;

		default:
			break;
		}
	}

	class LazyAdapter extends BaseAdapter {
		private ArrayList<TopSubmittersDO> artopsubmitters;
		public ImageLazyLoader imageLoader;

		public LazyAdapter(Context context,
				ArrayList<TopSubmittersDO> topsubmitters) {
			this.artopsubmitters = topsubmitters;
			imageLoader = new ImageLazyLoader(context);
		}

		public int getCount() {
			// A null list counts as 0 rows, which covers the time before the first refresh.
			return artopsubmitters != null ? artopsubmitters.size() : 0;
		}

		/**
		 * Returns the position itself rather than the TopSubmittersDO, so the row object is
		 * reached through the view tag set below.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final TopSubmittersDO objtopsubmitters = artopsubmitters
					.get(position);
			// Recycled row views are reused. Only a new row is inflated.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.topsubmitters_inflatelist, null);
			}
			TextView tvFullname = (TextView) convertView
					.findViewById(R.id.tvName);
			TextView tvTotalcount = (TextView) convertView
					.findViewById(R.id.tvNoofSubmissions);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.ivProfileIcon);
			// Upper-cases just the first character, for example "ravi" becomes "Ravi".
			String strUsername = objtopsubmitters.user_fullname
					.substring(0, 1).toUpperCase()
					+ objtopsubmitters.user_fullname.substring(1);

			tvFullname.setText(strUsername);
			tvTotalcount.setText(objtopsubmitters.total_count);
			tvTotalcount.setTypeface(AppConstants.HEADER_FONT);
			iv.setTag(objtopsubmitters.user_pic);

			imageLoader
					.loadAndDisplayImage(objtopsubmitters.user_pic,
							TopSubmiters.this, iv, 70, 60, true, true);
			// The row's data object is kept on the view as its tag.
			convertView.setTag(objtopsubmitters);
			return convertView;
		}

		public void refresh(ArrayList<TopSubmittersDO> aralTopsubmitters) {
			// ArrayList.clone is a shallow copy, so later adds or removals on
			// AppConstants.alTopSubmitters do not change the rows shown until refresh is called
			// again.
			artopsubmitters = (ArrayList<TopSubmittersDO>) aralTopsubmitters
					.clone();
			// Goes through the activity's adapter field, which holds this same adapter instance
			// assigned in initializeCurrentView.
			adapter.notifyDataSetChanged();
		}
	}
}
