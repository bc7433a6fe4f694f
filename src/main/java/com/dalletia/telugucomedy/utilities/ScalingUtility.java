/*
 * Decodes an image from the app's assets or from a file into a Bitmap sized for a target box, and
 * creates the dated JPEG file and album folder that a captured photo is saved into. The two short
 * createScaledBitmap overloads forward to the full one with either the file or the asset name left
 * null. Decoding takes two passes: a bounds-only pass reads the original size, then a subsampled
 * decode follows, and a matrix fit sets the final size.
 */
package com.dalletia.telugucomedy.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import com.dalletia.telugucomedy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScalingUtility {

	private final static String JPEG_FILE_PREFIX = "IMG_";
	private final static String JPEG_FILE_SUFFIX = ".jpg";

	public ScalingUtility() {

	}

	public Bitmap createScaledBitmap(Context context, File f, int reqWidth,
			int reqHeight, boolean isAsset, boolean ScaleByHeight) {
		return createScaledBitmap(context, f, null, reqWidth, reqHeight,
				isAsset, ScaleByHeight);
	}

	public Bitmap createScaledBitmap(Context context, String assetName,
			int reqWidth, int reqHeight, boolean isAsset, boolean ScaleByHeight) {
		return createScaledBitmap(context, null, assetName, reqWidth, reqHeight,
				isAsset, ScaleByHeight);
	}

	/*
	 * This function can be used to load asset as well as any external image
	 * Please pass assetName when u want to load asset and parameter f should be
	 * null Please pass assetName as null and parameter f as File when u want to
	 * load external image-- (parameter 'f' should contain File objects of image
	 * that we want to load). isAsset=true when assets to be loaded
	 */

	public Bitmap createScaledBitmap(Context context, File f,
			String assetName, int width, int height, boolean isAsset,
			boolean ScaleByHeight) {
		Bitmap dstBmp = null;
		Bitmap roughBitmap = null;
		WeakReference<Bitmap> mBitmap = null;
		InputStream is = null;

		try {
			BitmapFactory.Options smallImageOp = new BitmapFactory.Options();
			// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
			// sample size can be picked before the real decode.
			smallImageOp.inJustDecodeBounds = true;

			if (isAsset) {
				try {
					is = context.getAssets().open(assetName);
				} catch (IOException e) {
					LogUtils.error(
							"ScalingUtility",
							"Error occured while creating image:"
									+ e.toString());

				}
				BitmapFactory.decodeStream(is, null, smallImageOp);

			} else {
				is = new FileInputStream(f);
				// The bounds pass consumes the stream it reads, so a separate stream is opened and
				// closed for it, leaving is unread for the full decode.
				InputStream isBounds = new FileInputStream(f);
				BitmapFactory.decodeStream(isBounds, null,
						smallImageOp);
				isBounds.close();
			}

			if (is == null) {
				LogUtils.error("ScalingUtility",
						"Error occured while creating image: is = NULL");
			} else {

				// dimensions of the original image
				int width_tmp = smallImageOp.outWidth, height_tmp = smallImageOp.outHeight;

				BitmapFactory.Options options;
				int rwidth = 0;
				int rheight = 0;
				int reqWidth = 0;
				int reqHeight = 0;
				// With ScaleByHeight the width is fixed at width pixels and the height follows the
				// decoded aspect ratio; height is ignored. Example: a 1200x800 file with width 300
				// gives inSampleSize 4, a 300x200 rough bitmap and a 300x200 target.
				if (ScaleByHeight) {
					options = new BitmapFactory.Options();
					options.inSampleSize = width_tmp / width;
					roughBitmap = BitmapFactory.decodeStream(is, null, options);
					if (roughBitmap != null) {
						rwidth = roughBitmap.getWidth();
						rheight = roughBitmap.getHeight();

						reqWidth = width;
						float ratio = (float) reqWidth / rwidth;
						reqHeight = (int) (rheight * ratio);
					}
				} else {

					// Otherwise width and height are dp, converted to a pixel box, while the
					// sample size still divides by the raw values. Example at density 2: 100x100
					// dp is a 200x200 px box, and a 1600x800 file gives inSampleSize max(16, 8) =
					// 16 and a 100x50 rough bitmap.
					float widthIndp = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, width, context
									.getResources().getDisplayMetrics());
					float heightIndp = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, height, context
									.getResources().getDisplayMetrics());

					reqWidth = (int) widthIndp;
					reqHeight = (int) heightIndp;

					options = new BitmapFactory.Options();
					options.inSampleSize = Math.max(width_tmp / width,
							height_tmp / height);

					roughBitmap = BitmapFactory.decodeStream(is, null, options);
					if (roughBitmap != null) {
						rwidth = roughBitmap.getWidth();
						rheight = roughBitmap.getHeight();
					}
				}

				// scale it to fit the target bounding box, using
				// imageMatrix
				Matrix matrix = new Matrix();
				RectF in = new RectF(0, 0, rwidth, rheight);
				RectF out = new RectF(0, 0, reqWidth, reqHeight);
				// CENTER keeps the aspect ratio by taking the smaller axis scale, so the result
				// fits inside the box; 100x50 into 200x200 scales by min(2, 4) = 2, giving
				// 200x100.
				matrix.setRectToRect(in, out, Matrix.ScaleToFit.CENTER);
				float[] values = new float[9];
				matrix.getValues(values);
				int dstW = (int) ((rwidth * values[0]));
				int dstH = (int) ((rheight * values[4]));

				// resize bitmap
				if ((dstW != 0) && (dstH != 0)) {
					dstBmp = Bitmap.createScaledBitmap(roughBitmap, dstW, dstH,
							true);
				} else {
					// If a fitted size truncates to zero, the bitmap is stretched to the full box
					// instead.
					dstBmp = Bitmap.createScaledBitmap(roughBitmap, reqWidth,
							reqHeight, true);
				}
				if (dstBmp != null)
					LogUtils.debug("Bmp", "dstBmpWidth=" + dstBmp.getWidth()
							+ ", dstBmpHeight=" + dstBmp.getHeight());
				else {
					LogUtils.debug("Bmp", "Scaled Image NULL");
				}

				if (dstBmp != null) {
					// Bitmap.createScaledBitmap can return the source itself when the size already
					// matches, so only a distinct rough bitmap is recycled.
					if (roughBitmap != dstBmp) {
						mBitmap = new WeakReference<Bitmap>(roughBitmap);
						mBitmap.enqueue();
						roughBitmap.recycle();
					}
					roughBitmap = dstBmp;
				}
			}
		} catch (Exception e) {
			LogUtils.error("ScalingUtility", "Error occured while creating image:"
					+ e.toString());
			// Any exception here makes the method return null.
			roughBitmap = null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return roughBitmap;
	}

	/**
	 * Creates an empty file named IMG_ plus the current time, with random characters added by
	 * createTempFile before .jpg; a null album directory makes createTempFile use the system temp
	 * directory, and a creation failure is logged and returns null.
	 */
	public File setUpPhotoFile(Context context) {

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = getAlbumDir(context);
		File imageF = null;
		try {
			imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX,
					albumF);
		} catch (IOException e) {
			LogUtils.error("AddActivity", e.toString());

		}
		return imageF;
	}

	/**
	 * Returns the album folder named by album_name under the public Pictures directory, or under
	 * dcim below Froyo, creating it if needed; unmounted storage shows a toast and returns null.
	 */
	public File getAlbumDir(Context context) {

		File storageDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				storageDir = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						context.getResources().getString(R.string.album_name));
			} else {
				storageDir = new File(Environment.getExternalStorageDirectory()
						+ "/dcim/"
						+ context.getResources().getString(R.string.album_name));
			}

			if (storageDir != null) {
				// mkdirs also returns false for an existing folder, so only a still-missing one
				// counts as failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						LogUtils.debug("AddActivity", "Failed to create directory");
						return null;
					}
				}
			}

		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.external_storage_is_not_mounted),
					Toast.LENGTH_SHORT).show();
		}

		return storageDir;
	}
}
