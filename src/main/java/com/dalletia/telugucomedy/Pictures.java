/*
 * Shows a grid of thumbnails for every file in the image_my asset folder and opens SlideShow at
 * the tapped picture. initializeCurrentView builds the grid with an empty adapter, then loadData
 * lists the folder, shuffles the names in place and hands the array to the adapter. The same
 * shuffled array is put into the click intent, so a grid position and the slideshow index point to
 * the same picture.
 */
package com.dalletia.telugucomedy;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;

import java.io.IOException;
import java.util.Random;

public class Pictures extends Base {

	private LinearLayout llPictures;
	/**
	 * Bare file names from image_my in shuffled order; loadData fills it, and the click listener
	 * sends it to SlideShow.
	 */
	private String[] strArrImgPaths;
	private PicturesAdapter adapter;

	@Override
	public void initializeCurrentView() {
		llPictures = (LinearLayout) inflater.inflate(R.layout.activity_pictures, null);
		llMiddle.addView(llPictures, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rlHeader.setVisibility(View.VISIBLE);
		tvHeader.setText("Pictures");
		ivHome.setBackgroundResource(R.drawable.home_icon);
		tvHeader.setTypeface(AppConstants.HEADER_FONT);
		GridView gv = (GridView) llPictures.findViewById(R.id.gridView1);
		// The adapter starts with a null array, so the grid shows zero cells until loadData calls
		// refresh.
		adapter = new PicturesAdapter(this, null);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Intent in = new Intent(getApplicationContext(), SlideShow.class);
				// The whole array and the tapped position go together so SlideShow can open on the
				// same picture in the same order.
				in.putExtra("imgPaths", strArrImgPaths);
				in.putExtra("position", pos);
				startActivity(in);
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		// The loader stays up for a fixed 1500 ms, whether the asset listing ends sooner or later.
		showLoader();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				hideLoader();
			}
		}, 1500);
		AssetManager amImg = getResources().getAssets();
		try {
			// AssetManager.list returns names relative to the folder, so getView adds the
			// image_my/ prefix back.
			strArrImgPaths = amImg.list("image_my");
			shuffleArray(strArrImgPaths);
			adapter.refresh(strArrImgPaths);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Implementing Fisher-Yates shuffle
	private void shuffleArray(String[] ar) {
		Random rnd = new Random();
		// Walks from the last index down, swapping each slot with a random slot at or below it;
		// for three names, i=2 picks from 0..2 and i=1 from 0..1. At i=0 the slot swaps with
		// itself, and an empty array skips the loop.
		for (int i = ar.length - 1; i >= 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			String a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

	public class PicturesAdapter extends BaseAdapter {
		private Context context;
		private String[] strImgPaths;
		private ImageLazyLoader lazyLoader;
		private int imgWidth;
		private int imgHeight;

		public PicturesAdapter(Context context, String[] strImgPaths) {
			this.context = context;
			this.strImgPaths = strImgPaths;
			lazyLoader = new ImageLazyLoader(context);
			// Decode size is a square of the display width over 2.2, truncated; for a 720 px wide
			// display both sides are 327.
			imgWidth = (int) (AppConstants.DEVICE_DISPLAY_WIDTH / 2.2);
			imgHeight = (int) (AppConstants.DEVICE_DISPLAY_WIDTH / 2.2);
		}

		public int getCount() {
			// A null array, as before the first refresh, counts as zero items.
			return strImgPaths != null ? strImgPaths.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new cell and ImageView are built for every call; convertView is never used.
		 */
		public View getView(int position, View convertView, final ViewGroup parent) {
			LinearLayout llImage = new LinearLayout(context);
			llImage.setOrientation(LinearLayout.VERTICAL);
			llImage.setBackgroundColor(context.getResources().getColor(R.color.orange));
			llImage.setBackgroundResource(R.drawable.pictures_no_img_thumb);
			llImage.setPadding(2, 2, 2, 2);
			ImageView imageView = new ImageView(context);
			String imgPath = "image_my/" + strImgPaths[position];
			// The tag holds the same asset path that is passed to the lazy loader.
			imageView.setTag(imgPath);
			lazyLoader.loadAndDisplayImage(imgPath, "", Pictures.this, imageView, imgWidth,
					imgHeight, true, false, true, true, false);
			android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(p);
			llImage.addView(imageView);
			// Each cell is the display width over 3.5 wide and over 3 high; at 720 px that is 205
			// by 240.
			llImage.setLayoutParams(new AbsListView.LayoutParams((int) (AppConstants.DEVICE_DISPLAY_WIDTH / 3.5),
					AppConstants.DEVICE_DISPLAY_WIDTH / 3));
			return llImage;
		}

		public void refresh(String[] imgPaths) {
			// Swaps in the new array and tells the grid to rebuild its cells from it.
			strImgPaths = imgPaths;
			notifyDataSetChanged();
		}
	}
}
