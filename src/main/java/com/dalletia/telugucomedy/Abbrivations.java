/*
 * Shows a searchable list of abbreviations kept in the shared AppConstants.alAbbrivations list. It
 * asks AbbrivationsBL for data only when that list is null or empty; otherwise it shuffles and
 * shows the cached entries. The business layer answers through dataRetreived, which stores the
 * result in the shared list and switches between the list and the empty-state text. The search
 * icon shows or hides a box whose text filters the shared list by title prefix and hands the
 * result to LazyAdapter. Tapping a row opens AbbrivationsDetails with that row's item, and the add
 * icon opens AddAbbrivations.
 */
package com.dalletia.telugucomedy;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.telugucomedy.businesslayer.AbbrivationsBL;
import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.AbbrivationsDO;
import com.dalletia.telugucomedy.webaccess.Response;

import java.util.ArrayList;
import java.util.Collections;

public class Abbrivations extends Base implements BL2PLDataListener{

	private LinearLayout llAbbrivations;
	private TextView tvNoData;
	private ListView lvAbbrivations;
	private LazyAdapter adapter;
	private EditText etSearch;
	/**
	 * Records whether the search box is showing; each click on the search icon flips it and picks
	 * the matching slide animation.
	 */
	private Boolean searchFlag = false;	
	
	@Override
	public void initializeCurrentView() {
		llAbbrivations = (LinearLayout) inflater.inflate(R.layout.activity_abbrivations,null);
		llMiddle.addView(llAbbrivations, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Abbreviations");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setVisibility(View.VISIBLE);
		ivDone.setVisibility(View.VISIBLE);
		// The shared header buttons take new roles here: ivDone becomes the add button and ivHome
		// the search toggle.
		ivDone.setBackgroundResource(R.drawable.add_icon);
		ivHome.setBackgroundResource(R.drawable.search_icon);
		// Must run before the listeners below, because they use lvAbbrivations and etSearch, which
		// this call looks up.
		initializeControls();
		lvAbbrivations.setFastScrollEnabled(true);
		ivHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!searchFlag) {
					// Showing slides the box down from 50 pixels above over 500 ms; hiding slides
					// it 100 pixels up over 800 ms and then removes it from layout.
					TranslateAnimation animation = new TranslateAnimation(0, 0, -50, 0);
					animation.setDuration(500);					
					etSearch.setAnimation(animation);
					etSearch.setVisibility(View.VISIBLE);
					searchFlag = true;
				}
				else {
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -100);
					animation.setDuration(800);					
					etSearch.setAnimation(animation);
					etSearch.setVisibility(View.GONE);
					searchFlag = false;
				}
			}
		});		
		// Starts with a null list, so getCount reports 0 until loadData or dataRetreived calls
		// refresh.
		lvAbbrivations.setAdapter(adapter = new LazyAdapter(null));
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing does nothing while the shared list is null or empty, so rows stay as they
				// are until data arrives.
				if (AppConstants.alAbbrivations != null && AppConstants.alAbbrivations.size()>0) {
					// Matching ignores case and checks title prefixes: the key "lo" keeps "LOL"
					// and "Lol" but not "Hello". Entries or titles that are null are skipped, and
					// empty text brings back the full list.
					String key = s.toString().toLowerCase();
					if (!key.equalsIgnoreCase("")) {
						ArrayList<AbbrivationsDO> alTemp = new ArrayList<AbbrivationsDO>();
						for (AbbrivationsDO obj : AppConstants.alAbbrivations) {
							if (obj != null && obj.title != null && obj.title.toLowerCase().startsWith(key)) {
								alTemp.add(obj);
							}
						}
						adapter.refresh(alTemp);
					}
					else {
						adapter.refresh(AppConstants.alAbbrivations);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});		
		
		lvAbbrivations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent Adetails = new Intent(Abbrivations.this,AbbrivationsDetails.class);
				// Reads the item from the row's tag, set in getView, so the item matches the
				// filtered row that was tapped.
				AbbrivationsDO obj = (AbbrivationsDO) v.getTag();
				Adetails.putExtra("obj", obj);
				startActivity(Adetails);
				overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			}

		});
		
		ivDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addAbrvnts = new Intent(Abbrivations.this,AddAbbrivations.class);
				startActivity(addAbrvnts);
				overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			}
		});
	}
	
	private void initializeControls(){
		tvNoData = (TextView) llAbbrivations.findViewById(R.id.emptylist);
		lvAbbrivations = (ListView) llAbbrivations.findViewById(android.R.id.list);
		etSearch = (EditText) llAbbrivations.findViewById(R.id.edittextsearch);
	}
	
	@Override
	public void loadData() {
		super.loadData();
		
		// Hits the business layer only when nothing is cached, and shows the loader only when
		// loadAbbrivations returns true.
		if(AppConstants.alAbbrivations == null || AppConstants.alAbbrivations.size() == 0){
			AbbrivationsBL abbrivationsBL = new AbbrivationsBL(this, this);
				if (abbrivationsBL.loadAbbrivations()) {
					showLoader();
				}
		}else{
			// Shuffles the shared list in place, so later filtering also sees the new order.
			Collections.shuffle(AppConstants.alAbbrivations);
			adapter.refresh(AppConstants.alAbbrivations);
			lvAbbrivations.setVisibility(View.VISIBLE);
			tvNoData.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void dataRetreived(Response data) {
		switch (data.method) {
		case GET_ABRRIVATIONS_FROM_DB:
			if (data.data != null) {
				// Stores the result in the shared list, so later visits reuse it instead of
				// loading again; a null or empty result shows the empty-state text.
				AppConstants.alAbbrivations = (ArrayList<AbbrivationsDO>) data.data;
				if (AppConstants.alAbbrivations != null && AppConstants.alAbbrivations.size() > 0) {
					adapter.refresh(AppConstants.alAbbrivations);
					lvAbbrivations.setVisibility(View.VISIBLE);
					tvNoData.setVisibility(View.GONE);
					hideLoader();
				}
				else {
					hideLoader();
					lvAbbrivations.setVisibility(View.GONE);
					tvNoData.setVisibility(View.VISIBLE);
				}
			}
			else {
				hideLoader();
				lvAbbrivations.setVisibility(View.GONE);
				tvNoData.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	class LazyAdapter extends BaseAdapter {

		private ArrayList<AbbrivationsDO> arabbrvtns;

		public LazyAdapter(ArrayList<AbbrivationsDO> abrvntarray) {
			arabbrvtns = abrvntarray;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows, which is how the adapter created with null shows
			// nothing.
			return arabbrvtns != null ? arabbrvtns.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			AbbrivationsDO objAbbrivation = arabbrvtns.get(position);

			// Reuses a recycled row view and inflates a new one only when none is given.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.abbreviations_inflatelist, null);
			}
			TextView tvAbrevation = (TextView) convertView.findViewById(R.id.tvTitle);
			TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);

			tvAbrevation.setText(objAbbrivation.title);
			tvDescription.setText(objAbbrivation.description);
			// Stores the item on the row view; the item click listener reads it from here.
			convertView.setTag(objAbbrivation);
			return convertView;
		}

		public void refresh(ArrayList<AbbrivationsDO> arAbbrivations) {
			// Shows a copy of the given list, so a later shuffle of the shared list leaves the
			// rows as they are until the next refresh.
			arabbrvtns = (ArrayList<AbbrivationsDO>) arAbbrivations.clone();
			adapter.notifyDataSetChanged();
		}
	}	
}
