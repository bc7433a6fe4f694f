/*
 * Shows the asset pictures passed in by Pictures in a full-screen, header-less gallery, opened at
 * the picture that was tapped. The path array and start position come from the intent extras
 * "imgPaths" and "position"; the adapter loads each picture from image_my at full display size
 * through ImageLazyLoader.
 */
package com.dalletia.telugucomedy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.controls.ImageGallery;
import com.dalletia.telugucomedy.utilities.ImageLazyLoader;

public class SlideShow extends Base {

	private String[] strArrImgPaths;
	private ImageGallery gallery;

	@Override
	public void initializeCurrentView() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout llAbbrivations = (LinearLayout) inflater.inflate(
				R.layout.image_preview, null);
		llMiddle.addView(llAbbrivations, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		rlHeader.setVisibility(View.GONE);
		ivHome.setVisibility(ImageView.VISIBLE);
		ivHome.setBackgroundResource(R.drawable.home_icon);
		gallery = (ImageGallery) findViewById(R.id.gallery1);
		Bundle bundle = getIntent().getExtras();
		// The array keeps the shuffled order from Pictures, so the passed position picks the same
		// picture here.
		strArrImgPaths = bundle.getStringArray("imgPaths");
		// With no "position" extra, the gallery opens at the first picture.
		int pos = bundle.getInt("position", 0);
		gallery.setAdapter(new PicturesAdapter(this, strArrImgPaths));
		gallery.setSelection(pos);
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
			// Pictures are requested at full display width and height, unlike the smaller grid
			// thumbnails.
			imgWidth = AppConstants.DEVICE_DISPLAY_WIDTH;
			imgHeight = AppConstants.DEVICE_DISPLAY_HEIGHT;
		}

		public int getCount() {
			return strImgPaths != null ? strImgPaths.length : 0;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new ImageView is built for each call; convertView is never used.
		 */
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			// The padding leaves a 30 px margin on each side and 20 px above and below inside the
			// full-size gallery cell.
			imageView.setPadding(30, 20, 30, 20);
			// The array holds bare names, so the image_my/ folder prefix is added here to form the
			// asset path.
			String imgPath = "image_my/" + strImgPaths[position];
			imageView.setTag(imgPath);
			lazyLoader.loadAndDisplayImage(imgPath, "", SlideShow.this,
					imageView, imgWidth, imgHeight, false, true, true, true,
					true);
			Gallery.LayoutParams p = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(p);
			return imageView;
		}

		public void refresh(String[] imgPaths) {
			// Swaps in the new array and tells the gallery to rebuild its items from it.
			strImgPaths = imgPaths;
			notifyDataSetChanged();
		}
	}
}
