/*
 * Checks the Information screen by opening it from Home, swiping its two-page pager and reading
 * the indicator's drawn pixels to see which circle is filled. The circles helper reads the pixel
 * at the centre of each circle, taking two circles spaced three radii apart and centred in the
 * view. The links on the first page are clicked in turn, and each recorded start is compared with
 * its target. Activity checking is then switched on to see the toast shown when nothing can open a
 * store link.
 */
package com.dalletia.telugucomedy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.TCViewPager;
import android.view.View;

import com.dalletia.telugucomedy.controls.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// Real drawing, so that the test can read the indicator's circles.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InformationTest extends AppTest {

	/** The colour that the indicator draws at the centre of each page's circle. */
	private static int[] circles(CirclePageIndicator indicator) {
		// Drawing onto an ARGB bitmap of the indicator's own size gives the pixels it would show
		// on screen.
		Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));
		float radius = indicator.getResources().getDimension(R.dimen.default_circle_indicator_radius);
		int y = (int) (indicator.getPaddingTop() + radius);
		// Centres sit one radius below the top padding, and the two centres, 3 * radius apart, are
		// centred across the width; for example, width 100 and radius 4 give a left centre of (100
		// - 12) / 2 = 44 and a right centre of 56.
		int left = (int) ((indicator.getWidth() - 3 * radius) / 2);
		return new int[] { bitmap.getPixel(left, y), bitmap.getPixel((int) (left + 3 * radius), y) };
	}

	@Test
	public void pagesSwipeWithTheIndicatorAndLinksOpenTheirTargets() throws Exception {
		Information information = open(launchApp(), R.id.ivInfo, Information.class);
		TCViewPager pager = (TCViewPager) information.findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator) information.findViewById(R.id.indicator);
		int fill = information.getResources().getColor(R.color.default_circle_indicator_fill_color);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 0 is current at first, so only the left circle has the fill colour.
		assertEquals(fill, circles(indicator)[0]);
		assertNotEquals(fill, circles(indicator)[1]);

		pager.setCurrentItem(1);
		// idle lets the page change reach the indicator before it is drawn again.
		idle();
		assertNotEquals(fill, circles(indicator)[0]);
		assertEquals(fill, circles(indicator)[1]);
		pager.setCurrentItem(0);
		idle();
		assertEquals(fill, circles(indicator)[0]);

		int[] links = { R.id.ivMmts, R.id.ivHydCalls, R.id.ivIndianHolidays, R.id.btnWebsite, R.id.btnRating };
		String[] targets = { "market://details?id=com.org.mmts", "market://details?id=com.org.emercalls",
				"market://details?id=com.org.dalletia.holidayfinder", "http://www.vendor.example",
				"market://details?id=com.dalletia.telugucomedy" };
		// All the link buttons are found in the pager's first child.
		View page1 = pager.getChildAt(0);
		for (int i = 0; i < links.length; i++) {
			page1.findViewById(links[i]).performClick();
			// Each click is matched with the next recorded start, so the order of links and
			// targets must agree.
			Intent intent = shadowOf(information).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(targets[i], intent.getDataString());
		}
		// On a device without a store app the link says so.
		shadowOf(information.getApplication()).checkActivities(true);
		page1.findViewById(R.id.ivMmts).performClick();
		assertEquals("No app found to open market://details?id=com.org.mmts", ShadowToast.getTextOfLatestToast());
		shadowOf(information.getApplication()).checkActivities(false);
		page1.findViewById(R.id.btnEmail).performClick();
		// The email button starts a wrapping intent, and the mail itself is the intent carried in
		// its EXTRA_INTENT.
		Intent mail = shadowOf(information).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@vendor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The close button is on the second page.
		pager.getChildAt(1).findViewById(R.id.btnClose).performClick();
		assertTrue(information.isFinishing());
	}
}
