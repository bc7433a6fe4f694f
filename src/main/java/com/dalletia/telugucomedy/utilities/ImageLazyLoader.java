/*
 * Loads pictures off the UI thread and shows them on an ImageView. A request is first looked up in
 * a shared memory cache keyed by path, size and scaling mode. On a miss, a pool of three threads
 * reads the asset or the web file, scales it with ScalingUtility and may cache the bitmap. The
 * bitmap is then posted to the main thread, where the tag check and the recycling happen. Web
 * pictures are downloaded once into the cache directory under a name made from the URL's hash, so
 * later requests read the file instead.
 */
package com.dalletia.telugucomedy.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dalletia.telugucomedy.webaccess.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the UI thread, scales them with ScalingUtility and shows them on an ImageView.
 * Web pictures are kept as files in the cache directory, so each is downloaded once.
 */
public class ImageLazyLoader {

	/**
	 * Static, so all loaders share it and at most three pictures load at once across the app.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Synchronized because worker threads write to it while callers read it; this class never
	 * removes an entry.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLazyLoader(Context context) {
		this.context = context;
	}

	/**
	 * Loads a web picture. With a null view it only fetches the picture into the cache.
	 */
	public void loadAndDisplayImage(String url, Context context, ImageView imageView, int width, int height,
			boolean cacheInMemory, boolean scaleByHeight) {
		loadAndDisplayImage(null, url, context, imageView, width, height, cacheInMemory, scaleByHeight, false, true,
				false);
	}

	/**
	 * Loads the asset at assetPath, or the web picture at url when isAsset is false. The scaled
	 * bitmap is kept in memory when cacheInMemory is set; scaleByHeight keeps the width and lets the
	 * height follow (else the picture fits width x height dp). With checkTag it is shown only while
	 * the view's tag still equals the path; recyclePrevious frees the bitmap the view showed before.
	 * A picture that can't be read leaves the view as it was.
	 */
	public void loadAndDisplayImage(String assetPath, String url, Context context, final ImageView imageView,
			final int width, final int height, final boolean cacheInMemory, final boolean scaleByHeight,
			final boolean isAsset, final boolean checkTag, final boolean recyclePrevious) {
		final String path = isAsset ? assetPath : url;
		// The key holds every input that changes the scaled result, so one URL at two sizes gets
		// two entries. Example: a.jpg at 100x80 scaled by width gives "a.jpg_100x80_false".
		final String key = path + "_" + width + "x" + height + "_" + scaleByHeight;
		Bitmap cached = memoryCache.get(key);
		// With a null view a cache hit is ignored and the request goes to a worker, which for a
		// web picture still makes sure the file is downloaded.
		if (cached != null && imageView != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (isAsset) {
					bitmap = new ScalingUtility().createScaledBitmap(ImageLazyLoader.this.context, path, width, height,
							true, scaleByHeight);
				} else {
					File file = getCachedFile(path);
					// getCachedFile has already run, so a null view still gets the file
					// downloaded; only the decoding is skipped.
					if (file != null && imageView != null)
						bitmap = new ScalingUtility().createScaledBitmap(ImageLazyLoader.this.context, file, width,
								height, false, scaleByHeight);
				}
				if (bitmap == null || imageView == null)
					return;
				// Only decoded results are cached, so a failed read is tried again on the next
				// request.
				if (cacheInMemory)
					memoryCache.put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The tag guards views that are reused for other items: if the view was
						// given another path while this one loaded, the result is dropped.
						if (checkTag && !path.equals(imageView.getTag()))
							return;
						Drawable previous = imageView.getDrawable();
						// The bitmap shown before is freed just before it is replaced; only
						// BitmapDrawable content is recycled.
						if (recyclePrevious && previous instanceof BitmapDrawable)
							((BitmapDrawable) previous).getBitmap().recycle();
						imageView.setImageBitmap(result);
					}
				});
			}
		});
	}

	/**
	 * The cached file of a web picture, downloaded first when missing; null when it can't be had.
	 */
	private File getCachedFile(String url) {
		if (url == null)
			return null;
		// The file name comes from the URL's hash code, so the same URL always maps to the same
		// file and is downloaded once.
		File file = new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		if (file.exists())
			return file;
		InputStream is = HttpHelper.getInputStreamFromOtherUrl(url);
		if (is == null)
			return null;
		// Writing under a temporary name and renaming at the end means an interrupted download
		// never sits under the final name.
		File tmpFile = new File(file.getPath() + ".tmp");
		try {
			FileOutputStream fos = new FileOutputStream(tmpFile);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = is.read(buffer)) != -1)
				fos.write(buffer, 0, count);
			fos.close();
			is.close();
			// A failed rename returns null, so the picture is not shown on this attempt.
			return tmpFile.renameTo(file) ? file : null;
		} catch (Exception e) {
			LogUtils.error("ImageLazyLoader", "Error while downloading " + url + ": " + e.toString());
			// The partial file is removed so the next request downloads again from the start.
			tmpFile.delete();
			return null;
		}
	}
}
