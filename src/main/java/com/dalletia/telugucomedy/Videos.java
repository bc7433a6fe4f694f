/*
 * Lists videos from the shared static list AppConstants.alVideos and opens the tapped one in
 * OpenYouTubePlayerActivity when a network connection is available. loadData either asks VideoBL
 * for the list, which dataRetreived then stores, or reuses the list already held. Both paths
 * shuffle the shared list and then hand it to the adapter, which keeps its own shallow copy. Since
 * the copy is taken right after each shuffle, a row position in the adapter matches the same
 * position in the shared list that the click handler reads.
 */
package com.dalletia.telugucomedy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletia.telugucomedy.businesslayer.BL2PLDataListener;
import com.dalletia.telugucomedy.businesslayer.VideoBL;
import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.dataobjects.VideoDO;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;
import com.dalletia.telugucomedy.utilities.NetworkUtility;
import com.dalletia.telugucomedy.webaccess.Response;
import com.dalletia.telugucomedy.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.Collections;

public class Videos extends Base implements BL2PLDataListener{

	private ListView lvVideos;
	private VideosAdapter adapter;
	
	@Override
	public void initializeCurrentView() {
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Videos");
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		ivHome.setBackgroundResource(R.drawable.home_icon);

		// The list is built in code rather than inflated, and it fills the middle area.
		lvVideos = new ListView(this);
		lvVideos.setCacheColorHint(Color.TRANSPARENT);
		lvVideos.setFadingEdgeLength(0);
		lvVideos.setVerticalScrollBarEnabled(false);
		lvVideos.setScrollContainer(false);
		lvVideos.setBackgroundResource(R.drawable.inner_screens_bg);
		llMiddle.addView(lvVideos, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// AppConstants.alVideos may still be null or empty here; the adapter then reports zero
		// rows until refresh is called.
		adapter = new VideosAdapter(Videos.this, AppConstants.alVideos);
		lvVideos.setAdapter(adapter);
		
		lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				if (NetworkUtility.isNetworkConnectionAvailable(getApplicationContext()))
				{
					Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" +AppConstants.alVideos.get(position).video_ytubeid), Videos.this, OpenYouTubePlayerActivity.class);
					lVideoIntent.putExtra("videoid", ""+AppConstants.alVideos.get(position).video_ytubeid);
					startActivity(lVideoIntent);
					// Called right after startActivity so the slide animations apply to this
					// transition.
					overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
				}
				
				else
				{
					showDialog(Videos.this, inflater, getResources().getString(R.string.warning), getResources().getString(R.string.network_not_available), getResources().getString(R.string.ok), null,false);
				}
			}
		});
	
	}
	
	@Override
	public void loadData()
	{
		
		// A null or empty list starts a load through VideoBL whose result arrives in
		// dataRetreived; otherwise the cached list is shuffled again so each visit shows a new
		// order.
		if (AppConstants.alVideos==null || AppConstants.alVideos.size()==0)
		{
			VideoBL videosBL = new VideoBL(Videos.this,Videos.this);
			if (videosBL.loadVideos())
			{
				// Shown only when loadVideos returns true; hideLoader runs in dataRetreived.
				showLoader();
			}
		}
		
		else
		{
			Collections.shuffle(AppConstants.alVideos);
			adapter.refresh(AppConstants.alVideos);
			lvVideos.setVisibility(View.VISIBLE);
		}
		
		// Called on both paths, after this screen has started its own loading.
		super.loadData();
	}
	
	@Override
	public void dataRetreived(Response data) {
		
		// Only GET_VIDEOS_FROM_DB is handled; any other method leaves the list and the loader
		// untouched.
		switch (data.method) {
		case GET_VIDEOS_FROM_DB:	
			
			if (data.data!=null)
			{
				// Replaces the shared list, so later calls to loadData reuse it instead of loading
				// again.
				AppConstants.alVideos = (ArrayList<VideoDO>)data.data;
				if (AppConstants.alVideos!=null && AppConstants.alVideos.size()>0)
				{
					Collections.shuffle(AppConstants.alVideos);
					adapter.refresh(AppConstants.alVideos);
					lvVideos.setVisibility(View.VISIBLE);
				}
				else
				{
					// An empty result hides the list instead of showing an empty ListView.
					lvVideos.setVisibility(View.GONE);
				}
			}
			
			else
			{
				lvVideos.setVisibility(View.GONE);
			}
			
			// Hides the loader for every outcome of this case, including a null payload.
			hideLoader();
			
			break;
			
		default:
			break;	
		}
	}
	
	
	class VideosAdapter extends BaseAdapter
	{
		/**
		 * A shallow copy: the ArrayList is new, but its VideoDO objects are shared with the list
		 * it was cloned from.
		 */
		private ArrayList<VideoDO> alVideos;
		
		public ImageLazyLoader imageLoader;
		
		VideosAdapter(Context context, ArrayList<VideoDO> alVideos)
		{
			if (alVideos!=null)
			{
				this.alVideos = (ArrayList<VideoDO>)alVideos.clone();
			}
			
			else
			{
				this.alVideos = null;
			}
			
			this.imageLoader = new ImageLazyLoader(context);
		}
		
		@Override
		public int getCount() {
			// A null list gives zero rows, so the ListView asks getView for nothing.
			return (alVideos!=null ? alVideos.size():0) ;
		}

		@Override
		public Object getItem(int position) {
			return (alVideos!=null ? alVideos.get(position):null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			VideoDO objVideo = alVideos.get(position);
			
			if (convertView==null)
			{
				// Inflated only when no recycled row is offered; a recycled row gets its title and
				// thumbnail replaced below.
				convertView = inflater.inflate(R.layout.videos_list_inflate, parent, false);
			}
			
			TextView tv = (TextView)convertView.findViewById(R.id.tv_video_title);
			tv.setText(objVideo.video_name);
			
			
			ImageView iv = (ImageView) convertView.findViewById(R.id.thumnail_image);
			// The id is trimmed before it is placed between the fixed prefix and "/default.jpg",
			// so an id stored as " abc " gives the same URL as "abc".
			String imgUrl = "http://i.ytimg.com/vi/"+objVideo.video_ytubeid.trim()+"/default.jpg";
			iv.setTag(imgUrl);
			imageLoader.loadAndDisplayImage(imgUrl, Videos.this, iv, 80, 60, true, true);
			
			
			return convertView;
		}
		
		public void refresh(ArrayList<VideoDO> arVideos)
		{
			if (arVideos!=null)
			{
				this.alVideos = (ArrayList<VideoDO>)arVideos.clone();
			}
			
			else
			{
				this.alVideos = null;
			}
			
		      // Goes through the outer adapter field, which holds this same instance once
		      // initializeCurrentView has run.
		      Videos.this.adapter.notifyDataSetChanged();
		}
	}

}
