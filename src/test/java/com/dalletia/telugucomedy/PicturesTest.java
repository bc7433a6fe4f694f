/*
 * Checks the picture grid and the slide show against the files in the app's image_my asset folder,
 * and checks ScalingUtility's aspect-preserving scaling directly. Images load off the main thread,
 * so shown waits until an ImageView holds a bitmap before its size is read. Cells are matched to
 * assets by the path stored in each ImageView's tag.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalletia.telugucomedy.common.AppConstants;
import com.dalletia.telugucomedy.controls.ImageGallery;
import com.dalletia.telugucomedy.utilities.ScalingUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class PicturesTest extends AppTest {

	private static Bitmap shown(final ImageView view) throws Exception {
		// Waits until the drawable becomes a BitmapDrawable, which the test takes as the loaded
		// picture.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void gridShowsEveryPictureOnceScaled() throws Exception {
		Pictures pictures = open(launchApp(), R.id.ivPics, Pictures.class);
		GridView grid = (GridView) pictures.findViewById(R.id.gridView1);
		String[] assets = pictures.getAssets().list("image_my");
		assertEquals(assets.length, grid.getAdapter().getCount());
		List<String> shownPaths = new ArrayList<String>();
		for (int i = 0; i < assets.length; i++) {
			// Each cell is a group whose first child is the ImageView.
			ImageView cell = (ImageView) ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0);
			shownPaths.add((String) cell.getTag());
			Bitmap bitmap = shown(cell);
			// 200 x 160 pictures fit a square box of width / 2.2.
			int box = (int) (AppConstants.DEVICE_DISPLAY_WIDTH / 2.2);
			assertEquals(box, bitmap.getWidth());
			// The height follows the 200:160 ratio, so a box of 200 gives 160; the delta of 1
			// allows for rounding.
			assertEquals(box * 160 / 200, bitmap.getHeight(), 1);
		}
		List<String> expected = new ArrayList<String>();
		for (String asset : assets)
			expected.add("image_my/" + asset);
		// Equal sets, together with a list as long as the asset count, show that each asset
		// appears exactly once.
		assertEquals(new HashSet<String>(expected), new HashSet<String>(shownPaths));
	}

	@Test
	public void tappedPictureOpensTheSlideShowAtFullWidth() throws Exception {
		Pictures pictures = open(launchApp(), R.id.ivPics, Pictures.class);
		GridView grid = (GridView) pictures.findViewById(R.id.gridView1);
		View cell = grid.getAdapter().getView(3, null, grid);
		// Position 3 also serves as the row id.
		grid.performItemClick(cell, 3, 3);
		Intent intent = shadowOf(pictures).getNextStartedActivity();
		String[] paths = intent.getStringArrayExtra("imgPaths");
		// The intent carries the whole path list plus the tapped index.
		assertEquals(3, intent.getIntExtra("position", -1));

		SlideShow slideShow = start(SlideShow.class, intent);
		ImageGallery gallery = (ImageGallery) slideShow.findViewById(R.id.gallery1);
		assertEquals(3, gallery.getSelectedItemPosition());
		ImageView selected = (ImageView) gallery.getSelectedView();
		assertEquals("image_my/" + paths[3], selected.getTag());
		// The slide show's image tag matches the grid cell's, so both show the same file.
		assertEquals(((ViewGroup) cell).getChildAt(0).getTag(), selected.getTag());
		// The slide show uses the full display width, unlike the grid's width / 2.2.
		assertEquals(AppConstants.DEVICE_DISPLAY_WIDTH, shown(selected).getWidth());
	}

	@Test
	public void scalingKeepsTheAspectRatio() {
		ScalingUtility scaling = new ScalingUtility();
		// By height: the width is kept and the height follows.
		Bitmap byHeight = scaling.createScaledBitmap(context(), "image_my/pic1.png", 100, 0, true, true);
		// pic1 is 200 x 160, so a width of 100 gives a height of 100 * 160 / 200 = 80.
		assertEquals(Arrays.asList(100, 80), Arrays.asList(byHeight.getWidth(), byHeight.getHeight()));
		// In a box: the tighter side sets the scale.
		Bitmap inBox = scaling.createScaledBitmap(context(), "image_my/pic1.png", 50, 50, true, false);
		// The width scale 50/200 = 0.25 is below the height scale 50/160 ≈ 0.31, so 0.25 wins and
		// gives 50 x 40.
		assertEquals(Arrays.asList(50, 40), Arrays.asList(inBox.getWidth(), inBox.getHeight()));
		// A missing asset gives null rather than an exception.
		assertNull(scaling.createScaledBitmap(context(), "image_my/missing.png", 100, 100, true, true));
	}
}
